package unnamed;

/**
 * The name most screens use for IplGame. GameScreen creates the shared state as one, so it is also
 * an IplGame wherever it is passed or cast as one.
 */
public class GameCore extends IplGame {
}
