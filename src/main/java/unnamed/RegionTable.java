/*
 * Sorts a y position into numbered screen bands bounded by the CricketScreen target rows, and
 * holds two angle tables indexed 0 to 7.
 */
package unnamed;

public class RegionTable {
   public static final int[] shotAngles;
   public static final int[] mirroredShotAngles;
   public static byte defaultMode;

   public static int regionOf(int x, int y, int mode) {
      // Mode 0 gives three bands, numbered 7, 4 and 2. Other modes give four, numbered 1, 6, 5 and
      // 3, and also split at targetY[1].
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

      // A y outside every band falls back to 4.
      return 4;
   }

   static {
      // Index 0 stays zero. Most mirrored angles are 180 minus the plain one, so 110 gives 70 and
      // 195 wraps to 345.
      int[] angles = new int[8];
      angles[1] = 110;
      angles[2] = 15;
      angles[3] = 195;
      angles[4] = 25;
      angles[5] = 120;
      angles[6] = 135;
      angles[7] = 45;
      shotAngles = angles;
      int[] mirrored = new int[8];
      mirrored[1] = 70;
      mirrored[2] = 165;
      mirrored[3] = 345;
      mirrored[4] = 155;
      mirrored[5] = 60;
      mirrored[6] = 50;
      mirrored[7] = 135;
      mirroredShotAngles = mirrored;
      defaultMode = 0;
   }
}
