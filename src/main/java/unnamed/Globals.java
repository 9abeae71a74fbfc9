package unnamed;

/**
 * The name HighScores uses for GameScreen's statics and, through it, the record buffers of
 * BaseCanvas.
 * Never created: the game canvas is a plain GameScreen.
 */
public abstract class Globals extends GameScreen {

    /**
     * Only hands the midlet to GameScreen; this class adds no fields.
     */
    Globals(MidletBase midlet) {
        super(midlet);
    }
}
