/*
 * Canvas base that takes its size and visibility from DisplayHolder's Android view. Its input and
 * show/hide hooks are empty defaults for subclasses to override, reached through SafeCalls.
 */
package unnamed;

import android.util.AndroidRuntimeException;
import android.view.View;

public abstract class MidpCanvas extends Component {
    private static boolean suppressed = false;

    protected MidpCanvas() {
    }

    @Override
    protected void onSizeChanged(int width, int height) {
    }

    protected void onPointerDragged(int x, int y) {
    }

    protected void onPointerReleased(int x, int y) {
    }

    public void setFullScreen(boolean enabled) {
        if(enabled) {
            try {
                // An AndroidRuntimeException from setFullscreen is swallowed, so the canvas stays
                // in its current mode.
                DisplayHolder.getActivity().setFullscreen();
            } catch (AndroidRuntimeException ignored) {
                ;
            }
        }

    }

    protected void onPointerPressed(int x, int y) {
    }

    @Override
    public int getHeight() {
        return DisplayHolder.getView().getHeight();
    }

    @Override
    public int getWidth() {
        return DisplayHolder.getView().getWidth();
    }

    @Override
    public boolean isShown() {
        View view = DisplayHolder.getView();
        // Requires a non-zero size as well, so a view that is attached but not yet laid out
        // reports false.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }

    protected void onKeyDown(int keyCode) {
    }

    protected void onKeyUp(int keyCode) {
    }

    protected void onShow() {
    }

    protected void onHide() {
    }
}
