/*
 * Keeps one shared manager per MidletBase host, which switches the display between a game canvas
 * and popups. Requesting the instance for a different host discards the old one along with its
 * current screen and dialog. Only the first canvas is stored. It becomes the activity's runtime
 * before the DisplayHolder view is set as content.
 */
package unnamed;

import com.evsazo.android.AndroidBridgeActivity;

public class ScreenManager {
    private static ScreenManager instance;
    private MidpCanvas currentScreen;
    private Popup currentDialog;
    private MidletBase host;

    private ScreenManager() {
        DisplayHolder.ignoreTarget(this);
    }

    public static ScreenManager getInstance(MidletBase host) {
        if (instance != null && instance.getHost() != host) {
            instance = null;
        }

        if (instance == null) {
            instance = new ScreenManager();
            instance.setHost(host);
        }

        return instance;
    }

    private MidletBase getHost() {
        return host;
    }

    public void show(Component screen) {
        // The first canvas becomes the activity's content view; later canvas requests only show
        // the current screen again, and any open popup is closed first. A popup hides the canvas.
        if (screen instanceof MidpCanvas) {
            if (currentDialog != null) {
                currentDialog.hide();
                currentDialog = null;
            }

            MidpCanvas gameScreen = (MidpCanvas) screen;
            if (currentScreen == null) {
                currentScreen = gameScreen;
                AndroidBridgeActivity activity = DisplayHolder.getActivity();
                activity.setRuntime(gameScreen);
                activity.setContentView(DisplayHolder.getView());
            } else {
                currentScreen.onShow();
            }
        } else {
            // The canvas is hidden only if one has been shown, so a popup shown first just opens.
            if (currentScreen != null) {
                currentScreen.onHide();
            }

            // Any component that is not a MidpCanvas is cast to Popup, so other types throw
            // ClassCastException.
            currentDialog = (Popup) screen;
            currentDialog.show();
        }
    }

    public void setHost(MidletBase host) {
        this.host = host;
    }
}
