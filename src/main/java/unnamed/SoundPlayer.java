package unnamed;

/**
 * The game's sound-clip player: clips are loaded into numbered slots and played on channels.
 */
public abstract class SoundPlayer {
    public abstract boolean hasClip(int clip);

    public abstract void loadClip(int clip, int resourceId, int loopCount, int priority);

    /**
     * True while the channel is playing.
     */
    public abstract boolean isPlaying(int channel);

    /**
     * clip is a byte, so this call only reaches slots up to 127.
     */
    public abstract void play(int channel, byte clip);

    /**
     * Stops the channel, or every channel for -1.
     */
    public abstract void stop(int channel);

    public abstract void setEnabled(boolean enabled);
}
