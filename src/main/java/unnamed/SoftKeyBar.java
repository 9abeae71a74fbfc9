package unnamed;

/**
 * Keeps each clip as a media player over a copy of its resource data and plays it on request.
 * Playing is refused while disabled; the caller checks the game's sound setting.
 */
public class SoftKeyBar extends SoftKeyMenu {
    private final MediaPlayer2[] clips;
    // The clip each channel played last.
    private final MediaPlayer2[] channels;
    private boolean enabled;

    /**
     * The canvas is not kept; count is the number of items and of channels.
     */
    public SoftKeyBar(BaseCanvas canvas, int count) {
        clips = new MediaPlayer2[count];
        channels = new MediaPlayer2[count];
    }

    public boolean hasItem(int item) {
        return clips[item] != null;
    }

    /**
     * The priority is not used. A clip that fails to load stays missing and plays nothing.
     */
    public void setItem(int item, int resourceId, int loopCount, int priority) {
        try {
            clips[item] = ResourceFactory.loadFromStream(ImageLoader.openStream(resourceId), "audio/x-wav");
            // MediaPlayer2.setVolume takes the loop count.
            clips[item].setVolume(loopCount);
        } catch (Exception e) {
            clips[item] = null;
        }
    }

    public boolean isItemActive(int channel) {
        return channels[channel] != null && channels[channel].getState() == 400;
    }

    /**
     * A clip the device cannot play is skipped.
     */
    public void showItem(int channel, byte item) {
        if (enabled && clips[item] != null) {
            select(channel);
            channels[channel] = clips[item];
            try {
                clips[item].start();
            } catch (Exception e) {
            }
        }
    }

    public void select(int channel) {
        for (int i = 0; i < channels.length; i++) {
            if ((channel == -1 || i == channel) && channels[i] != null) {
                channels[i].stop();
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
