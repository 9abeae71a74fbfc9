package unnamed;

/**
 * Frame clock. update and elapsedMillis time the splash stages; getFrameTime times each frame for
 * the pad in GameScreen.paint.
 */
public class FrameClock {
	private long lastUpdate;
	private int elapsed;
	private long frameEnd;

	public FrameClock() {
		reset();
		// The first frame time counts from construction.
		frameEnd = lastUpdate;
	}

	/** Takes the time since the previous update or reset. */
	public void update() {
		long now = System.currentTimeMillis();
		// The first update after reset gives the time since reset.
		elapsed = (int) (now - lastUpdate);
		lastUpdate = now;
	}

	public int elapsedMillis() {
		return elapsed;
	}

	public void reset() {
		lastUpdate = System.currentTimeMillis();
		elapsed = 0;
	}

	/**
	 * Time since the previous frame ended. GameScreen sleeps a frame under 125 ms up to 125 ms, so
	 * that sleep is counted as part of the frame it pads, not of the next one.
	 */
	public int getFrameTime() {
		long now = System.currentTimeMillis();
		int time = (int) (now - frameEnd);
		// An 80 ms frame sets frameEnd 45 ms ahead, past the pad. At 125 ms or more, or at 0 or
		// less, there is no pad.
		frameEnd = now + (time > 0 && time < 125 ? 125 - time : 0);
		return time;
	}
}
