package main;

import unnamed.GameScreen;
import unnamed.MidletBase;
import unnamed.ScreenManager;

/**
 * The MIDlet the descriptor names. Reads the feature flags from the descriptor, each under its
 * own name, and runs GameScreen.
 */
public class GameMIDlet extends MidletBase {
    /**
     * Set by the constructor, so it is null until the system creates the MIDlet.
     */
    public static GameMIDlet instance;

    // "true" turns the feature on; the strings are never null.
    public static String unlockFlag;
    public static String unlockCode;
    public static String eX;
    public static String eY;
    public static String splashFlag;

    public static boolean eT;
    public static boolean swapSoftKeys;
    public static boolean showExtraButtons;
    public static boolean touchMode;

    private GameScreen canvas;

    public GameMIDlet() {
        instance = this;
    }

    public static GameMIDlet getInstance() {
        return instance;
    }

    private String attribute(String name) {
        String value = getManifestAttribute(name);
        // A missing attribute gives "", so the flag strings are never null and equals("true")
        // never throws.
        return value == null ? "" : value;
    }

    /**
     * The first call reads the flags and shows a new GameScreen; later calls resume it.
     */
    public void onStartApp() {
        // canvas is null only before the first start, so the flags are read once per MIDlet.
        if (canvas == null) {
            unlockFlag = attribute("unlockFlag");
            unlockCode = attribute("unlockCode");
            eX = attribute("eX");
            eY = attribute("eY");
            splashFlag = attribute("splashFlag");
            eT = attribute("eT").equals("true");
            swapSoftKeys = attribute("swapSoftKeys").equals("true");
            showExtraButtons = attribute("showExtraButtons").equals("true");
            touchMode = attribute("touchMode").equals("true");
            canvas = new GameScreen(this);
            ScreenManager.getInstance(this).show(canvas);
        } else if (canvas.isShown()) {
            canvas.onShow();
        }
    }

    public void onStopApp() {
        if (canvas != null) {
            canvas.onHide();
        }
    }

    /**
     * Called on destroy: ends the game thread, which the activity then waits for.
     */
    public void onDestroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stopThread();
        }
    }

    /**
     * Runs on the game thread (the exit menu), so it must not wait for that thread.
     */
    public void exit(boolean unconditional) {
        // Assumes onStartApp has run, since canvas is null before then. stopThread only sets a
        // flag, so this returns at once and the loop sends events 5 and 3 after its current pass.
        canvas.stopThread();
        exitApp();
    }
}
