/*
 * Turns keypad key codes into typed characters by multi-tap. Repeated presses of one digit key
 * before timeout runs out step through that key's letters; '*' switches to capitals and '#' gives
 * a space. handleKey stores a printable result in currentChar and returns 0, and tick(dt) counts
 * the timeout down and moves currentChar into savedChar, which getSavedChar reads until the next
 * tick. While disabled, codes pass through unchanged; setEnabled also resets all state.
 */
package unnamed;

public class MultiTapInput {
    /**
     * Indexed by key code minus 48; repeated presses step through a string and wrap.
     */
    private static final String[] keyTable = {
            // 0
            "0",
            // 1
            "111",
            // 2
            "abc2",
            // 3
            "def3",
            // 4
            "ghi4",
            // 5
            "jkl5",
            // 6
            "mno6",
            // 7
            "pqrs7",
            // 8
            "tuv8",
            // 9
            "wxyz9"
    };

    /**
     * Current case: 0 means lower case, 1 means CAPS
     */
    private int caseMode;
    private int lastKey;
    private int prevLastKey;
    private int cycleIndex;
    private char currentChar;
    private boolean wrapped;
    /**
     * Counts down by tick's dt; a digit press sets it to 750, and a repeat of the same digit
     * cycles only while it is positive.
     */
    public int timeout;
    private int savedMode;
    private char savedChar;
    private boolean savedWrapped;
    private boolean pending;
    private volatile boolean enabled = false;

    /**
     * Set when a new digit key starts a cycle; cleared by each tick.
     */
    public boolean changed = false;

    /**
     * Pressing '2' (code 50) three times before the timeout ends gives 'a', 'b', 'c'; a fourth
     * press gives '2' and a fifth wraps to 'a'. A different key, or the same key after the
     * timeout, restarts at index 0. '*' (42) steps the case and maps to 0, '#' (35) maps to a
     * space, and other codes pass through with the cycle cleared.
     */
    private int mapKey(int code) {
        if (code == 42) {
            advanceCase();
            this.cycleIndex = 0;
            this.timeout = 0;
            code = 0;
        } else if (code == 35) {
            code = 32;
            this.cycleIndex = 0;
            this.timeout = 0;
        } else if (code >= 48 && code <= 57) {
            String special = keyTable[code - 48];
            if (code == this.lastKey && this.timeout > 0) {
                this.cycleIndex++;
                if (this.cycleIndex >= special.length()) {
                    this.cycleIndex = 0;
                }

                // Set when the repeated key was also the last key at the previous tick.
                if (this.prevLastKey == code) {
                    this.wrapped = true;
                }
            } else {
                this.lastKey = code;
                this.cycleIndex = 0;
                this.changed = true;
            }

            code = special.charAt(this.cycleIndex);
            this.timeout = 750;
        } else {
            this.cycleIndex = 0;
            this.timeout = 0;
        }
        return code;
    }

    /**
     * Clamps at 1, so '*' only sets capitals and never returns to lower case.
     */
    private void advanceCase() {
        caseMode++;
        if (caseMode >= 1) {
            caseMode = 1;
        }
        pending = false;
    }

    /**
     * A mapped printable code, backspace 8 or newline 10 is stored in currentChar, upper-cased in
     * caps mode, and 0 is returned to mark it consumed; any other mapped code is returned as is.
     */
    public int handleKey(int code) {
        if (code != 0 && enabled) {
            code = mapKey(code);
            if ((code >= 32 && code <= 127) || code == 8 || code == 10) {
                currentChar = (char) code;
                if ((currentChar >= 'a' && currentChar <= 'z') && caseMode == 1) {
                    currentChar = (char) (currentChar - ('a' - 'A'));
                }

                if (this.timeout <= 0) {
                    this.pending = false;
                }

                code = 0;
            }
        }
        return code;
    }

    /**
     * Moves this frame's character, case and wrapped flag into the saved fields read by the
     * getters, then clears them, so a character is visible for one tick.
     */
    public void tick(int dt) {
        if (enabled) {
            if (this.timeout > 0) {
                this.timeout -= dt;
            }

            if (this.pending && this.timeout <= 0) {
                this.pending = false;
            }

            this.savedMode = caseMode;
            this.savedChar = currentChar;
            this.currentChar = 0;

            this.savedWrapped = this.wrapped;
            this.wrapped = false;
            this.changed = false;

            this.prevLastKey = this.lastKey;
        }
    }

    public void reset() {
        this.pending = false;
        this.changed = false;
        this.lastKey = 0;
        this.cycleIndex = 0;
        this.prevLastKey = 0;
        this.caseMode = 1;
        this.currentChar = 0;
        this.wrapped = false;
        this.savedMode = 1;
        this.savedChar = 0;
        this.savedWrapped = false;
    }

    public char getSavedChar() {
        return savedChar;
    }

    public boolean isSavedWrapped() {
        return savedWrapped;
    }

    /**
     * Each call also resets all state, starting in capitals.
     */
    public void setEnabled(boolean enabledData) {
        this.enabled = enabledData;
        reset();
    }
}
