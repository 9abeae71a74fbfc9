package unnamed;

import java.util.Vector;

/**
 * A text wrapped to a width in a bitmap font, drawn as a block of lines.
 */
public class WrappedText {
	final GameScreen owner;
	private BitmapFont font;
	private Vector lines = new Vector();
	private int textWidth;

	public WrappedText(GameScreen owner) {
		this.owner = owner;
	}

	/**
	 * Breaks text at spaces into lines no wider than maxWidth; '\n' always breaks. A word wider
	 * than maxWidth gets a line of its own.
	 */
	public void layoutText(BitmapFont font, String text, int maxWidth) {
		// Drops lines and width from any earlier layout.
		reset();
		this.font = font;
		int start = 0;
		// The test uses <= so that text ending in '\n' gets a final empty line, and empty text
		// gives one empty line.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0)
				end = text.length();
			String line = "";
			int wordStart = start;
			while (wordStart <= end) {
				int wordEnd = text.indexOf(' ', wordStart);
				if (wordEnd < 0 || wordEnd > end)
					wordEnd = end;
				String word = text.substring(wordStart, wordEnd);
				String joined = line.length() == 0 ? word : line + " " + word;
				// The first word always goes on the line, so a word is never split however wide it
				// is.
				if (line.length() > 0 && font.stringWidth(joined) > maxWidth) {
					addLine(line);
					line = word;
				} else {
					line = joined;
				}
				wordStart = wordEnd + 1;
			}
			addLine(line);
			start = end + 1;
		}
	}

	private void addLine(String line) {
		lines.addElement(line);
		int w = font.stringWidth(line);
		if (w > textWidth)
			textWidth = w;
	}

	/**
	 * (x, y) is the top left of the block. With HCENTER (1) in anchor each line is centred in the
	 * block's width, otherwise lines start at x.
	 */
	public void drawText(Graphics g, int x, int y, int anchor) {
		int lineHeight = getLineHeight();
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// 17 is HCENTER|TOP, so x is the block's centre. 20 is LEFT|TOP.
			if ((anchor & 1) != 0)
				font.drawString(g, line, x + (textWidth >> 1), y + i * lineHeight, 17);
			else
				font.drawString(g, line, x, y + i * lineHeight, 20);
		}
	}

	public int getLineCount() {
		return lines.size();
	}

	public int getLineHeight() {
		// Before any layout the font is null, and the height reads 0.
		return font == null ? 0 : font.getHeight();
	}

	public int getHeight() {
		return getLineCount() * getLineHeight();
	}

	/** Width of the widest line. */
	public int getTextWidth() {
		return textWidth;
	}

	public void reset() {
		lines.removeAllElements();
		textWidth = 0;
	}
}
