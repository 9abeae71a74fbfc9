package unnamed;

/**
 * The game's sound-clip player: clips are loaded into numbered items and played on channels.
 */
public abstract class SoftKeyMenu {
    public abstract boolean hasItem(int item);

    public abstract void setItem(int item, int resourceId, int loopCount, int priority);

    /**
     * True while the channel is playing.
     */
    public abstract boolean isItemActive(int channel);

    public abstract void showItem(int channel, byte item);

    /**
     * Stops the channel, or every channel for -1.
     */
    public abstract void select(int channel);

    public abstract void setEnabled(boolean enabled);
}
