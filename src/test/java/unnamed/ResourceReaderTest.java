/*
 * Loads entries from the RP containers that MakeData writes, through ImageLoader, SpriteSet and
 * BitmapFont, and checks them against the sizes MakeData gives. A resource id holds the group
 * above bit 10 and the entry below it: 19456 = 19 << 10 is group 19, entry 0, and 41985 is group
 * 41, entry 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceReaderTest {

    @Test
    public void imageEntriesLoadAtTheirStoredSize() {
        // 19:0 sits in a chunked group, 59:0 in the single file rp59.rp
        Image arrow = ImageLoader.getImage(19456);
        assertEquals(70, arrow.getWidth());
        assertEquals(26, arrow.getHeight());
        // MakeData puts nothing in group 59, so its write fills the entry with a 48 × 48 grey
        // square.
        Image spare = ImageLoader.getImage(59 << 10);
        assertEquals(48, spare.getWidth());
        assertEquals(48, spare.getHeight());
    }

    @Test
    public void frameTableReadsOneAndTwoByteColumns() {
        // scroll bar: widths fit one byte, heights (320) need two
        Frame2[] bar = ImageLoader.loadFrameSet(52224);
        assertEquals(3, bar.length);
        assertEquals(8, bar[0].width);
        assertEquals(320, bar[0].height);
        assertEquals(16, bar[1].width);
        assertEquals(12, bar[1].height);
        assertEquals(20, bar[2].height);
    }

    @Test
    public void spriteSetLoadsAndDraws() {
        SpriteSet effects = new SpriteSet();
        // MakeData stores the sprite table in entry 0 and its sheet in entry 1, so the sheet id is
        // given before load reads the table.
        effects.initSingle(41985);
        effects.load(41984);
        assertEquals(11, effects.spriteCount);
        assertEquals(3, effects.sprites[10].frameCount);
        assertEquals(160, effects.sprites[10].width);
        Image target = Image.createImage(200, 80);
        // In frame 2 of 3 the inset is (3 − 1 − 2) × … = 0, so the oval fills 160 × 60. Placed at
        // 10, 10, its centre is 90, 40, while 5, 5 lies outside it.
        effects.drawSprite(target.getGraphics(), new RegionDrawer(0, 0), false, 10, 2, 10, 10, 0);
        assertNotEquals(0xffffffff, target.getBitmap().getPixel(90, 40));
        assertEquals(0xffffffff, target.getBitmap().getPixel(5, 5));
    }

    @Test
    public void bitmapFontMeasuresAndDraws() {
        BitmapFont font = new BitmapFont();
        font.setGlyphs(ImageLoader.loadFrameSet(5120));
        int width = font.stringWidth("Wi");
        assertEquals(font.charWidth('W') + font.charWidth('i'), width);
        assertNotEquals(font.charWidth('W'), font.charWidth('i'));
        Image target = Image.createImage(100, 40);
        // Anchor 20 is 16 | 4, top and left.
        font.drawString(target.getGraphics(), "Wi", 0, 0, 20);
        int inked = 0;
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < font.getHeight(); y++) {
                inked += target.getBitmap().getPixel(x, y) != 0xffffffff ? 1 : 0;
            }
        }
        assertNotEquals(0, inked);
        assertEquals(0xffffffff, target.getBitmap().getPixel(width + 5, 5));
    }

    @Test
    public void missingGroupLeavesNoEntries() {
        // group 6 has no file: ensureLoaded swallows the failure, so the first lookup finds no sizes
        try {
            ImageLoader.getSize(6 << 10);
            fail();
        } catch (NullPointerException expected) {
        }
        // Another group still loads after the failed lookup.
        assertEquals(70, ImageLoader.getImage(19456).getWidth());
    }
}
