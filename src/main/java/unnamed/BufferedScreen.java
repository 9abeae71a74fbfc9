/*
 * Draws a screen off-screen into an RGB_565 image the size of the canvas and copies that image
 * onto the display surface on flush. getBufferGraphics must be called before flush, because flush
 * reads the buffer it creates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

public class BufferedScreen extends MidpCanvas {
   private Image buffer;
   private Canvas canvas;
   private Rect clipRect;
   boolean buffered;

   protected BufferedScreen(boolean buffered) {
      this.buffered = buffered;
      this.clipRect = new Rect();
      DisplayHolder.ignoreTarget(this);
   }

   private void ensureBuffer(int width, int height) {
      if (this.buffer != null) {
         int currentWidth = this.buffer.getWidth();
         int currentHeight = this.buffer.getHeight();
         if (currentWidth == width && currentHeight == height) {
            return;
         }

         // The old bitmap is recycled to free its pixels before a buffer of the new size replaces
         // it.
         this.buffer.getBitmap().recycle();
      }

      this.buffer = Image.createBlank(width, height, Bitmap.Config.RGB_565);
   }

   protected Graphics getBufferGraphics() {
      if (this.buffer == null || this.buffer.getHeight() != this.getHeight() || this.buffer.getWidth() != this.getWidth()) {
         this.ensureBuffer(this.getWidth(), this.getHeight());
      }

      return this.buffer.getGraphics();
   }

   public void flush() {
      SurfaceHolder holder = DisplayHolder.getSurfaceHolder();
      if (holder != null) {
         this.canvas = holder.lockCanvas();
         // lockCanvas returns null when the surface is not ready, and the frame is then skipped.
         if (this.canvas != null) {
            this.canvas.drawBitmap(this.buffer.getBitmap(), 0.0F, 0.0F, null);
            holder.unlockCanvasAndPost(this.canvas);
         }

      }
   }
}
