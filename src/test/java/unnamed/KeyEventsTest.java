/*
 * Checks that KeyEvents.mapKeyCode turns Android key codes into the game's values. The D-pad
 * becomes -1 to -5, digits, star and pound become their own characters, and menu, soft right and
 * back become KeyEvents constants. An unhandled key such as volume up becomes 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyEventsTest {

    @Test
    public void mapsTheKeysTheGameReads() {
        int[][] pairs = {
                {KeyEvent.KEYCODE_DPAD_UP, -1}, {KeyEvent.KEYCODE_DPAD_DOWN, -2},
                {KeyEvent.KEYCODE_DPAD_LEFT, -3}, {KeyEvent.KEYCODE_DPAD_RIGHT, -4},
                {KeyEvent.KEYCODE_DPAD_CENTER, -5}, {KeyEvent.KEYCODE_0, '0'}, {KeyEvent.KEYCODE_9, '9'},
                {KeyEvent.KEYCODE_STAR, '*'}, {KeyEvent.KEYCODE_POUND, '#'},
                {KeyEvent.KEYCODE_MENU, KeyEvents.SOFT_LEFT}, {KeyEvent.KEYCODE_SOFT_RIGHT, KeyEvents.SOFT_RIGHT},
                {KeyEvent.KEYCODE_BACK, KeyEvents.BACK}, {KeyEvent.KEYCODE_VOLUME_UP, 0}};
        for (int[] pair : pairs) {
            // The key code in the message names the failing pair.
            assertEquals("key " + pair[0], pair[1],
                    KeyEvents.mapKeyCode(pair[0], new KeyEvent(KeyEvent.ACTION_DOWN, pair[0])));
        }
    }
}
