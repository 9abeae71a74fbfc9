package unnamed;

/**
 * Forwards events to a canvas only when it is non-null, so callers need no null checks of their
 * own.
 */
public class SafeCalls {
   public static void keyPressed(BaseCanvas2 canvas, int keyCode) {
      if(canvas != null) {
         canvas.onKeyDown(keyCode);
      }

   }

   public static void sizeChanged(BaseCanvas2 canvas, int width, int height) {
      if(canvas != null) {
         canvas.onSizeChanged(width, height);
      }

   }

   public static void makeInvisible(BaseCanvas2 canvas) {
      if(canvas != null) {
         canvas.onHide();
      }

   }

   public static void keyReleased(BaseCanvas2 canvas, int keyCode) {
      if(canvas != null) {
         canvas.onKeyUp(keyCode);
      }

   }

   public static void pointerReleased(BaseCanvas2 canvas, int x, int y) {
      if(canvas != null) {
         canvas.onPointerReleased(x, y);
      }

   }

   public static void makeVisible(BaseCanvas2 canvas) {
      if(canvas != null) {
         canvas.onShow();
      }

   }

   public static void pointerDragged(BaseCanvas2 canvas, int x, int y) {
      if(canvas != null) {
         canvas.onPointerDragged(x, y);
      }

   }

   public static void pointerPressed(BaseCanvas2 canvas, int keyCode, int repeats) {
      if(canvas != null) {
         canvas.onKeyRepeat(keyCode, repeats);
      }

   }
}
