package unnamed;

import java.util.Random;

public class GraphicsUtil
{

  static Random random = new Random(System.currentTimeMillis());

  /**
   * Returns a random integer from iStart (inclusive) up to iEnd (exclusive).
   */
  public static int randomInt(int iStart, int iEnd)
  {
    // iEnd equal to iStart divides by zero.
    int r = random.nextInt() >>> 1;
    return r % (iEnd - iStart) + iStart;
  }

  /**
   * Clear the full screen with black color
   * @param	g	graphics
   */
  public static void clearScreen(Graphics g)
  {
    g.setColor(0);
    g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
  }

  /**
   * check if the two rect intersect
   */
  public static boolean rectsIntersect(int x1, int y1, int width1, int height1,
      int x2, int y2, int width2, int height2)
  {
    // Rectangles that only touch at an edge count as intersecting.
    if (x1 + width1 < x2) return false;
    if (x1 > x2 + width2) return false;
    if (y1 + height1 < y2) return false;
    if (y1 > y2 + height2) return false;

    return true;
  }

  /**
   * fill the full screen with given color
   * @param	iColor	color to fill
   */
  public static void fillBackground(Graphics g, int iColor)
  {
    g.setColor(iColor);
    g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
  }
}
