/*
 * Holds two integer offsets, both zero on construction and after reset, that set replaces
 * together.
 */
package unnamed;

public class OffsetPair {
   public int offsetX = 0;
   public int offsetY = 0;

   public OffsetPair() {
      this.reset();
   }

   public void reset() {
      this.offsetX = 0;
      this.offsetY = 0;
   }

   public void set(int offsetX, int offsetY) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }
}
