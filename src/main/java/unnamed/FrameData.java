package unnamed;

/**
 * One part of a frame: a cell drawn at left/top, maybe mirrored; alpha is the layer index.
 */
public class FrameData {
    short left;
    short top;
    short frame;
    boolean flipped;
    byte alpha;
}
