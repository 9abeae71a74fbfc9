package unnamed;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * MIDP font over an Android Paint. Style bits 1 bold and 2 italic; sizes 8 small, 0 medium and
 * 16 large. Every face uses the device's default typeface.
 */
public class Font {
    final Paint paint = new Paint();

    private Font() {
    }

    public static Font getFont(int face, int style, int size) {
        Font font = new Font();
        // & 3 keeps the bold and italic bits, which match Typeface.BOLD (1) and ITALIC (2).
        font.paint.setTypeface(Typeface.defaultFromStyle(style & 3));
        // Small 12, large 20, anything else 16, scaled by density. At density 2, medium is 32 px.
        int points = size == 8 ? 12 : size == 16 ? 20 : 16;
        font.paint.setTextSize(points * Resources.getSystem().getDisplayMetrics().density);
        return font;
    }

    public int getHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Android's ascent is negative, so this difference is the positive line height.
        return metrics.descent - metrics.ascent;
    }

    /**
     * Distance from the top of a line to its baseline.
     */
    public int getBaselinePosition() {
        return -paint.getFontMetricsInt().ascent;
    }

    public int stringWidth(String s) {
        // Rounds partial pixels up so that measured text always fits.
        return (int) Math.ceil(paint.measureText(s));
    }

    public int charsWidth(char[] ch, int offset, int length) {
        return (int) Math.ceil(paint.measureText(ch, offset, length));
    }
}
