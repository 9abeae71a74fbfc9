package unnamed;

import android.graphics.Bitmap;

import java.util.zip.CRC32;

/**
 * An image loaded from the resources, optionally recoloured with a team palette.
 */
public class Layer {
    public Image image;

    /**
     * palette, when given, is swapped into the PNG's PLTE chunk for decoding (see
     * ImageLoader.swapPalette).
     */
    public void load(int id, byte[] palette) {
        image = ImageLoader.loadImage(id, palette);
    }

    /**
     * Recolours the image's own PLTE: entry k takes colors[tables[1][k]]; an index past colors
     * (0xff) keeps the stored colour. Without colors, or an image without PLTE, loads unchanged.
     */
    public void loadWithPalette(int id, int[] colors, byte[][] tables) {
        // tables[1] is read only when colors is non-null, so tables itself must be non-null
        // whenever colors is.
        byte[] plte = colors != null && tables[1] != null ? ImageLoader.readPalette(id) : null;
        if (plte != null) {
            // readPalette returns the PLTE payload followed by its four CRC bytes
            int size = plte.length - 4;
            // The k * 3 + 2 < size bound stops at the last full RGB triple, so table entries
            // beyond the PLTE's colour count are left unused.
            for (int k = 0; k < tables[1].length && k * 3 + 2 < size; k++) {
                int c = tables[1][k] & 255;
                if (c < colors.length) {
                    // The byte casts keep the low 8 bits, so colour 0x00AABBCC writes AA, BB and
                    // CC; the top byte is dropped.
                    plte[k * 3] = (byte) (colors[c] >> 16);
                    plte[k * 3 + 1] = (byte) (colors[c] >> 8);
                    plte[k * 3 + 2] = (byte) colors[c];
                }
            }
            CRC32 crc = new CRC32();
            // The PNG CRC covers the chunk type followed by the data, so the type bytes must be
            // fed in first.
            crc.update(new byte[] {'P', 'L', 'T', 'E'});
            crc.update(plte, 0, size);
            int value = (int) crc.getValue();
            for (int i = 0; i < 4; i++) {
                // The subtraction binds before the shift, so this writes big-endian as PNG
                // requires: 0x12345678 becomes 12 34 56 78.
                plte[size + i] = (byte) (value >> 24 - i * 8);
            }
        }
        load(id, plte);
    }

    /**
     * Gives dst its own copy of the w x h region of src at x, y, drawn with transform mode.
     */
    static void copyRegion(Layer src, Layer dst, int x, int y, int w, int h, int mode) {
        dst.image = Image.createBlank(w, h, Bitmap.Config.ARGB_8888);
        // Clearing to 0 makes every pixel transparent, so any part of the region that the drawn
        // image does not cover stays clear.
        dst.image.getBitmap().eraseColor(0);
        dst.image.getGraphics().drawRegion(src.image, x, y, w, h, mode, 0, 0, 20);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void destroy() {
        image = null;
    }
}
