package unnamed;

import java.io.DataInputStream;

/**
 * One frame of a frame table: ten values and the sheet region it draws. The frames of a table
 * sit side by side on one sheet in table order, so each region starts where the last one ended.
 */
public class Frame2 {
    public short offsetX;
    public short offsetY;
    public short x;
    public short y;
    public short width;
    public short height;
    public short originX;
    public short originY;
    public short advance;
    public short param;

    protected Image image;
    protected short srcX;
    protected short srcY;
    protected int regionWidth;
    protected int regionHeight;

    // x where the next frame's region starts; reset by readAll for each table
    private static int nextSrcX;

    public Frame2() {
    }

    /**
     * Attaches sheet imageId (recoloured by palette when given) to every frame; setValues then
     * places the regions.
     */
    static void readAll(Frame2[] frames, char imageId, byte[] palette, DataInputStream in) {
        // One sheet is loaded per table and shared by all its frames.
        Image sheet = ImageLoader.loadImage(imageId, palette);
        for (int i = 0; i < frames.length; i++) {
            frames[i].image = sheet;
        }
        // nextSrcX is static, so a table's setValues calls must follow its readAll before any
        // other table is read.
        nextSrcX = 0;
    }

    // Columns: offsetX, offsetY, x, y, width, height, originX, originY, advance, param.
    void setValues(short[] v) {
        offsetX = v[0];
        offsetY = v[1];
        x = v[2];
        y = v[3];
        width = v[4];
        height = v[5];
        originX = v[6];
        originY = v[7];
        advance = v[8];
        param = v[9];
        // Widths 10, 12 and 8 give srcX 0, 10 and 22.
        srcX = (short) nextSrcX;
        // All regions lie in one row at the top of the sheet.
        srcY = 0;
        regionWidth = width;
        regionHeight = height;
        nextSrcX += width;
    }

    public void draw(Graphics g, int x, int y, int transform) {
        g.drawRegion(image, srcX, srcY, regionWidth, regionHeight, transform, x + getOffsetX(transform), y + getOffsetY(transform), 20);
    }

    // Mirroring (transforms 2 and 3) flips the offset to the other side of x.
    protected int getOffsetX(int transform) {
        // offsetX 3 and width 10 give -13, so the mirrored region spans -13 to -3 from x, matching
        // 3 to 13 unmirrored.
        return transform == 2 || transform == 3 ? -offsetX - width : offsetX;
    }

    // Vertical flips (transforms 1 and 3) flip the offset to the other side of y.
    protected int getOffsetY(int transform) {
        return transform == 1 || transform == 3 ? -offsetY - height : offsetY;
    }

    // Transforms 4 to 7 turn the frame by 90 degrees, so width and height swap.
    public int getFrameWidth(int transform) {
        return transform >= 4 ? height : width;
    }

    public int getFrameHeight(int transform) {
        return transform >= 4 ? width : height;
    }

    /**
     * Does nothing here; withAlpha gives a copy that can fade.
     */
    public void setAlpha(int alpha) {
    }

    public boolean isVisible() {
        return image != null;
    }

    public Frame2 asDrawable() {
        return this;
    }

    public Frame2 withAlpha(int alpha) {
        // Returns a new sprite and leaves this frame unchanged.
        AlphaSprite sprite = new AlphaSprite(this);
        sprite.setAlpha(alpha);
        return sprite;
    }

    void copyImageTo(AlphaSprite sprite) {
        // The sprite draws from the same sheet; the image is shared, not copied.
        sprite.image = image;
    }

    void copyOffsetsTo(AlphaSprite sprite) {
        sprite.offsetX = offsetX;
        sprite.offsetY = offsetY;
        sprite.x = x;
        sprite.y = y;
        sprite.width = width;
        sprite.height = height;
        sprite.originX = originX;
        sprite.originY = originY;
        sprite.advance = advance;
        sprite.param = param;
    }

    void copyRegionTo(AlphaSprite sprite) {
        sprite.srcX = srcX;
        sprite.srcY = srcY;
        sprite.regionWidth = regionWidth;
        sprite.regionHeight = regionHeight;
    }
}
