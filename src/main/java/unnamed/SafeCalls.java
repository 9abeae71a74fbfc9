/*
 * Static forwarders from the display layer into MidpCanvas's protected hooks, each skipping a null
 * canvas. Being in the same package lets them reach those hooks. keyPressed maps to onKeyDown,
 * keyReleased to onKeyUp, makeVisible to onShow and makeInvisible to onHide, and the pointer and
 * size calls map to their matching hooks.
 */
package unnamed;

public class SafeCalls {
   public static void keyPressed(MidpCanvas canvas, int keyCode) {
      if(canvas != null) {
         canvas.onKeyDown(keyCode);
      }

   }

   public static void sizeChanged(MidpCanvas canvas, int width, int height) {
      if(canvas != null) {
         canvas.onSizeChanged(width, height);
      }

   }

   public static void makeInvisible(MidpCanvas canvas) {
      if(canvas != null) {
         canvas.onHide();
      }

   }

   public static void keyReleased(MidpCanvas canvas, int keyCode) {
      if(canvas != null) {
         canvas.onKeyUp(keyCode);
      }

   }

   public static void pointerReleased(MidpCanvas canvas, int x, int y) {
      if(canvas != null) {
         canvas.onPointerReleased(x, y);
      }

   }

   public static void makeVisible(MidpCanvas canvas) {
      if(canvas != null) {
         canvas.onShow();
      }

   }

   public static void pointerDragged(MidpCanvas canvas, int x, int y) {
      if(canvas != null) {
         canvas.onPointerDragged(x, y);
      }

   }

   public static void pointerPressed(MidpCanvas canvas, int x, int y) {
      if(canvas != null) {
         canvas.onPointerPressed(x, y);
      }

   }
}
