/*
 * Draws a rectangle of a layer's image at a screen position, clamping the source rectangle to the
 * image first.
 */
package unnamed;

public class RegionDrawer {
    private int screenWidth;
    private int screenHeight;

    public RegionDrawer(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void drawRegionClipped(Graphics g, Layer layer, int screenX, int screenY, int imgX, int imgY, int regionW, int regionH, int transform, int extra) {
        if (imgX < 0) {
            imgX = 0;
        }

        if (imgY < 0) {
            imgY = 0;
        }

        // Width and height are cut so the region ends at the image edge: imgX 90 with regionW 20
        // on a 100-wide image draws 10.
        int drawW = imgX + regionW > layer.image.getWidth() ? layer.image.getWidth() - imgX : regionW;
        int drawH = imgY + regionH > layer.image.getHeight() ? layer.image.getHeight() - imgY : regionH;
        try {
            g.drawRegion(layer.image, imgX, imgY, drawW, drawH, transform, screenX, screenY, 20);
        } catch (Exception e) {
            System.out.println("imgX : " + imgX + " imgY: " + imgY + "  screenX  : " + screenX + "  screenY: " + screenY);
        }
    }
}
