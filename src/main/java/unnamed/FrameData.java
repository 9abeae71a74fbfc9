package unnamed;

/**
 * One part of a frame: a cell of a layer drawn at left/top, maybe mirrored.
 */
public class FrameData {
    /**
     * Shorts limit part positions to plus or minus 32767.
     */
    short left;
    short top;
    short cell;
    boolean flipped;
    byte layer;
}
