package unnamed;

/**
 * One frame of a sprite and its parts.
 */
public class Frame {
    /**
     * Shorts limit offsets and clip sizes to 32767.
     */
    short partCount;
    short offsetX;
    short offsetY;
    short clipWidth;
    short clipHeight;
    FrameData[] parts;
}
