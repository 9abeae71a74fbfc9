package unnamed;

/**
 * A seek request and its completion. Nothing in the game seeks, so both do nothing here.
 */
public class SeekTask {
    /**
     * Returns at once without touching any state.
     */
    public void invoke() {
    }

    public void onSeekDone() {
    }
}
