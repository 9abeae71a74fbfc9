package unnamed;

import android.view.KeyEvent;

/**
 * Maps Android key codes to MIDP key codes: -1 to -5 for up, down, left, right and fire, the
 * characters '0' to '9', '*' and '#', and the three codes below.
 */
public final class KeyEvents {
    /** Left soft key (OK), also the Menu key. */
    public static final int SOFT_LEFT = -6;
    /** Right soft key (Back). */
    public static final int SOFT_RIGHT = -7;
    /** The device Back key. */
    public static final int BACK = -8;

    private KeyEvents() {
    }

    /**
     * Returns 0 for keys the game has no use for.
     */
    public static int mapKeyCode(int keyCode, KeyEvent event) {
        // The event argument is not read; only the key code decides the result, so repeats and
        // modifier keys map the same way.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return -1;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return -2;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return -3;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return -4;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return -5;
            case KeyEvent.KEYCODE_SOFT_LEFT:
            case KeyEvent.KEYCODE_MENU:
                return SOFT_LEFT;
            case KeyEvent.KEYCODE_SOFT_RIGHT:
                return SOFT_RIGHT;
            case KeyEvent.KEYCODE_BACK:
                return BACK;
            case KeyEvent.KEYCODE_STAR:
                return '*';
            case KeyEvent.KEYCODE_POUND:
                return '#';
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digit key codes are contiguous from KEYCODE_0 to KEYCODE_9, so KEYCODE_5 gives '0' +
            // 5, the character '5'.
            return '0' + keyCode - KeyEvent.KEYCODE_0;
        }
        return 0;
    }
}
