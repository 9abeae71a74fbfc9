/*
 * Holds a mutable rectangle as public x, y, width and height fields, all zero until set.
 */
package unnamed;

public class Bounds {
   public int x = 0;
   public int y = 0;
   public int width = 0;
   public int height = 0;

   public void set(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public void reset() {
      this.x = this.y = this.width = this.height = 0;
   }
}
