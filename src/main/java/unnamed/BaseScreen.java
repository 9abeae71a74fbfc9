/*
 * Provides empty hook methods that screens override for drawing, showing, focus, pausing, keys,
 * overlays and teardown. switchTo queues the requested slot on the static scheduler when one is
 * set, and always stores the index in GameCore.tabIndex, narrowed to a byte.
 */
package unnamed;

public class BaseScreen {
    public static Object sharedState;

    static LoopScheduler screenManager;

    boolean flag = true;
    int heldKeys = 0;

    protected void drawContent(Graphics graphics) {
    }

    protected void onShow() {
    }

    protected void onFocusChanged(boolean focused) {
    }

    protected Object getSharedState() {
        return sharedState;
    }
    protected FrameTimer frameTimer = new FrameTimer();

    protected void setPaused(boolean paused) {
    }

    int slot = 0;
    int previousSlot = -1;

    public void switchTo(int index, boolean restart) {
        if (screenManager != null) {
            screenManager.queueSlot(index, restart);
        }
        GameCore.tabIndex = (byte) index;
    }

    protected void onKeyPressed(int key) {
    }

    protected void onKeyReleased(int key) {
    }


    protected void drawOverlay(Graphics graphics) {
    }

    public void destroy() {
    }
}
