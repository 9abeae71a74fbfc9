package unnamed;

public class RegionTable {
   public static final int[] cornerWidths;
   public static final int[] edgeWidths;
   public static byte defaultMode;

   /**
    * Maps a y position to a region number using the target rows; x is not used. Anything outside
    * the bands falls back to 4.
    */
   public static int regionOf(int x, int y, int mode) {
      if (mode == 0) {
         if (y >= BannerLayer.clipY && y <= CricketScreen.targetY[0]) {
            return 7;
         }

         if (y > CricketScreen.targetY[0] && y <= CricketScreen.targetY[2]) {
            return 4;
         }

         if (y > CricketScreen.targetY[2] && y <= CricketScreen.targetY[2] + GameTuning.bottomZoneHeight) {
            return 2;
         }
      } else {
         if (y >= BannerLayer.clipY && y <= CricketScreen.targetY[0]) {
            return 1;
         }

         if (y > CricketScreen.targetY[0] && y <= CricketScreen.targetY[1]) {
            return 6;
         }

         if (y > CricketScreen.targetY[1] && y <= CricketScreen.targetY[2]) {
            return 5;
         }

         if (y > CricketScreen.targetY[2] && y <= CricketScreen.targetY[2] + GameTuning.bottomZoneHeight) {
            return 3;
         }
      }

      return 4;
   }

   static {
      // Slot 0 of both tables stays 0; indices 1 to 7 match the region numbers regionOf returns.
      int[] corners = new int[8];
      corners[1] = 110;
      corners[2] = 15;
      corners[3] = 195;
      corners[4] = 25;
      corners[5] = 120;
      corners[6] = 135;
      corners[7] = 45;
      cornerWidths = corners;
      int[] edges = new int[8];
      edges[1] = 70;
      edges[2] = 165;
      edges[3] = 345;
      edges[4] = 155;
      edges[5] = 60;
      edges[6] = 50;
      edges[7] = 135;
      edgeWidths = edges;
      defaultMode = 0;
   }
}
