package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP Graphics over an Android Canvas. Anchors: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8, TOP 16,
 * BOTTOM 32, BASELINE 64 (0 counts as TOP | LEFT). Angles are in degrees, counter-clockwise from
 * three o'clock.
 */
public class Graphics {
    // Clockwise rotation of the MIDP transforms 0-7; 1, 2, 4 and 7 also mirror first.
    private static final int[] ROTATION = {0, 180, 0, 180, 270, 90, 270, 90};

    private Canvas canvas;
    // Shapes and text.
    private final Paint paint = new Paint();
    // Images: carries the alpha and the draw mode.
    private final Paint imagePaint = new Paint();
    private int color;
    private int drawMode;
    private Font font;
    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    public Graphics(Canvas canvas) {
        setCanvas(canvas);
        setFont(Font.getFont(0, 0, 0));
    }

    /**
     * Also drops any clip left on the canvas, as a new MIDP Graphics starts unclipped.
     */
    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
        canvas.restoreToCount(1);
    }

    public void setColor(int rgb) {
        // Alpha is dropped from rgb and the paint is always opaque, so setAlpha affects images
        // only.
        color = rgb & 0xffffff;
        paint.setColor(0xff000000 | color);
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        imagePaint.setAlpha(alpha);
    }

    public int getAlpha() {
        return imagePaint.getAlpha();
    }

    /**
     * Mode 1 copies image pixels, alpha included; any other mode blends them over the target.
     */
    public void setDrawMode(int mode) {
        drawMode = mode;
        // null restores Android's default source-over blending.
        imagePaint.setXfermode(mode == 1 ? new PorterDuffXfermode(PorterDuff.Mode.SRC) : null);
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setClip(int x, int y, int width, int height) {
        // Drops the previous clip's save first, so each setClip replaces the clip as MIDP does;
        // clipRect alone would only narrow it.
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x, y, x + width, y + height);
    }

    public void setFont(Font font) {
        this.font = font;
        // Only the typeface and text size are taken from the font's paint.
        paint.setTypeface(font.paint.getTypeface());
        paint.setTextSize(font.paint.getTextSize());
    }

    public Font getFont() {
        return font;
    }

    private static int alignX(int x, int width, int anchor) {
        if ((anchor & 1) != 0) {
            // HCENTER is tested first, so it wins over RIGHT when both are set.
            return x - width / 2;
        }
        return (anchor & 8) != 0 ? x - width : x;
    }

    private static int alignY(int y, int height, int anchor) {
        if ((anchor & 2) != 0) {
            return y - height / 2;
        }
        return (anchor & 32) != 0 ? y - height : y;
    }

    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        paint.setStyle(Paint.Style.STROKE);
        bounds.set(x, y, x + width, y + height);
        // Android angles run clockwise, so both angles are negated. Start 90 and arc 90 become -90
        // and -90, sweeping from twelve to nine o'clock.
        canvas.drawArc(bounds, -startAngle, -arcAngle, false, paint);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        paint.setStyle(Paint.Style.FILL);
        bounds.set(x, y, x + width, y + height);
        // useCenter true closes the arc through the centre as a pie slice.
        canvas.drawArc(bounds, -startAngle, -arcAngle, true, paint);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        canvas.drawBitmap(image.getBitmap(), alignX(x, image.getWidth(), anchor), alignY(y, image.getHeight(), anchor), imagePaint);
    }

    /**
     * Draws the region sx, sy, width, height of image turned by a MIDP transform (0 none, 2 mirror,
     * ...); the anchor places the turned region.
     */
    public void drawRegion(Image image, int sx, int sy, int width, int height, int transform, int x, int y, int anchor) {
        matrix.reset();
        if (transform == 1 || transform == 2 || transform == 4 || transform == 7) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(ROTATION[transform]);
        bounds.set(0, 0, width, height);
        // Turned bounds can start left of or above 0: a 10x20 region turned 90 degrees maps to x
        // -20..0 and y 0..10, giving w 20 and h 10.
        matrix.mapRect(bounds);
        int w = Math.round(bounds.width());
        int h = Math.round(bounds.height());
        // Subtracting bounds.left and bounds.top moves the turned region's corner onto the
        // anchored point.
        matrix.postTranslate(alignX(x, w, anchor) - bounds.left, alignY(y, h, anchor) - bounds.top);
        source.set(sx, sy, sx + width, sy + height);
        target.set(0, 0, width, height);
        // save and restore keep the matrix off later drawing and leave the clip depth as setClip
        // set it.
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image.getBitmap(), source, target, imagePaint);
        canvas.restore();
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
        paint.setStyle(Paint.Style.FILL);
        x = alignX(x, font.charsWidth(data, offset, length), anchor);
        if ((anchor & 64) == 0) {
            // TOP or BOTTOM: move y to the baseline
            y += font.getBaselinePosition() - ((anchor & 32) != 0 ? font.getHeight() : 0);
        }
        canvas.drawText(data, offset, length, x, y, paint);
    }

    public void drawString(String s, int x, int y, int anchor) {
        drawChars(s.toCharArray(), 0, s.length(), x, y, anchor);
    }
}
