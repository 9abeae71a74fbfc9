package unnamed;

/**
 * Text entry on the phone keypad, with MultiTapInput as the engine: a digit key types its first
 * letter and, pressed again within the tap timeout, steps to the next one in place of the last.
 * '#' with shiftHeld deletes the last letter; 27 commits the text.
 */
public class TextEntry {
	public boolean cursorVisible;
	public boolean shiftHeld;
	private MultiTapInput keypad = new MultiTapInput();
	private StringBuffer text = new StringBuffer();
	private boolean active;
	private boolean changed;
	private long lastTick;
	final GameScreen owner;

	public TextEntry(GameScreen owner) {
		this.owner = owner;
	}

	public void setInputText(String s) {
		text.setLength(0);
		text.append(s);
		keypad.setEnabled(true);
		active = true;
		changed = false;
		lastTick = System.currentTimeMillis();
	}

	public String getInputText() {
		return text.toString();
	}

	public String getCommittedText() {
		return text.toString();
	}

	/** False once the text is committed, until setInputText starts a new entry. */
	public boolean isActive() {
		return active;
	}

	public void handleKey(int key) {
		// 27 commits. The text is kept, active turns false, and the next inputChanged returns
		// true.
		if (key == 27) {
			active = false;
			changed = true;
		} else {
			// 35 is '#'. With shiftHeld it becomes 8, the code inputChanged treats as a deletion.
			if (key == 35 && shiftHeld)
				key = 8;
			// Shift applies to one key press only.
			shiftHeld = false;
			keypad.handleKey(key);
		}
	}

	/**
	 * Advances the tap timeout and applies the letter typed since the last call. True when the text
	 * or its committed state changed.
	 */
	public boolean inputChanged() {
		long now = System.currentTimeMillis();
		// The milliseconds since the last call drive the tap timeout.
		keypad.tick((int) (now - lastTick));
		lastTick = now;
		char c = keypad.getSavedChar();
		if (c != 0 && active) {
			// A wrapped tap replaces the last letter instead of adding a new one.
			if ((c == 8 || keypad.isSavedWrapped()) && text.length() > 0)
				text.setLength(text.length() - 1);
			// Letters past HighScores.maxNameLength are dropped. At the limit, a replacement still
			// removes the old letter first.
			if (c != 8 && text.length() < HighScores.maxNameLength)
				text.append(c);
			changed = true;
		}
		boolean result = changed;
		changed = false;
		return result;
	}
}
