package unnamed;

/**
 * One frame of a sprite; frameId holds the number of parts.
 */
public class Frame {
    short frameId;
    short offsetX;
    short offsetY;
    short clipWidth;
    short clipHeight;
    FrameData[] parts;
}
