package unnamed;

/**
 * Keeps each clip as a media player over a copy of its resource data and plays it on request.
 * Playing is refused while disabled; the caller checks the game's sound setting.
 */
public class ClipPlayer extends SoundPlayer {
    private final Player[] clips;
    // The clip each channel played last.
    private final Player[] channels;
    /**
     * Starts false, so nothing plays until setEnabled(true).
     */
    private boolean enabled;

    /**
     * The canvas is not kept; count is the number of clips and of channels.
     */
    public ClipPlayer(BaseCanvas canvas, int count) {
        clips = new Player[count];
        channels = new Player[count];
    }

    public boolean hasClip(int clip) {
        return clips[clip] != null;
    }

    /**
     * The priority is not used. A clip that fails to load stays missing and plays nothing.
     */
    public void loadClip(int clip, int resourceId, int loopCount, int priority) {
        try {
            // Any exception leaves the slot null, and play then skips the clip.
            clips[clip] = Manager.createPlayer(ImageLoader.openStream(resourceId), "audio/x-wav");
            clips[clip].setLoopCount(loopCount);
        } catch (Exception e) {
            clips[clip] = null;
        }
    }

    public boolean isPlaying(int channel) {
        // Only a channel that has played a clip can report playing.
        return channels[channel] != null && channels[channel].getState() == 400;
    }

    /**
     * A clip the device cannot play is skipped.
     */
    public void play(int channel, byte clip) {
        if (enabled && clips[clip] != null) {
            // Stops whatever this channel played last before it takes the new clip.
            stop(channel);
            // Channels hold the same Player objects as clips, so one clip on two channels is one
            // player.
            channels[channel] = clips[clip];
            try {
                clips[clip].start();
            } catch (Exception e) {
            }
        }
    }

    public void stop(int channel) {
        for (int i = 0; i < channels.length; i++) {
            // A channel of -1 stops every channel.
            if ((channel == -1 || i == channel) && channels[i] != null) {
                channels[i].stop();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
