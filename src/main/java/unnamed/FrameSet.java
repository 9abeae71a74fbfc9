package unnamed;

/**
 * One sprite of a sprite set: its frames and its size.
 */
public class FrameSet {
    /**
     * Nothing in this class ties frameCount to frames.length.
     */
    int frameCount;
    int width;
    int height;
    Frame[] frames;
}
