package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphicsTest {
    /**
     * Blank images come out white, so white marks pixels nothing was drawn on.
     */
    private static final int WHITE = 0xffffffff;
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    // a 2x1 source: red, blue
    private final Image source = Image.createRGBImage(new int[] {RED, BLUE}, 2, 1, false);

    private static int[] row(Image image, int y) {
        int[] pixels = new int[image.getWidth()];
        image.getBitmap().getPixels(pixels, 0, pixels.length, 0, y, pixels.length, 1);
        return pixels;
    }

    @Test
    public void mirroredRegionIsAnchoredRightAndClipped() {
        Image target = Image.createBlank(4, 1, Bitmap.Config.ARGB_8888);
        Graphics g = target.getGraphics();
        // Only x 0 and 1 can take paint.
        g.setClip(0, 0, 2, 1);
        // mirrored: blue, red; its right edge at x 3 (RIGHT | TOP), so red at x 2 falls outside the clip
        g.drawRegion(source, 0, 0, 2, 1, 2, 3, 0, 8 | 16);
        assertEquals(Arrays.toString(new int[] {WHITE, BLUE, WHITE, WHITE}),
                Arrays.toString(row(target, 0)));
    }

    @Test
    public void rotatedRegionIsCentredOnItsTurnedBounds() {
        // The turned region is 1 wide and 2 tall; centring on 1, 1 puts its left at 1 - 1/2 = 1
        // and its top at 1 - 2/2 = 0, with integer halving.
        Image target = Image.createBlank(3, 3, Bitmap.Config.ARGB_8888);
        // ROT90 turns the row clockwise into a column, red on top; centred (HCENTER | VCENTER) on 1, 1
        target.getGraphics().drawRegion(source, 0, 0, 2, 1, 5, 1, 1, 1 | 2);
        assertEquals(RED, target.getBitmap().getPixel(1, 0));
        assertEquals(BLUE, target.getBitmap().getPixel(1, 1));
        assertEquals(WHITE, target.getBitmap().getPixel(1, 2));
        assertEquals(WHITE, target.getBitmap().getPixel(0, 0));
    }
}
