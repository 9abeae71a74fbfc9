package unnamed;

/**
 * The name IplGame uses for its Limits screen.
 */
public class HighScores extends Limits {

	public HighScores(GameScreen store, IplGame canvas) {
		super(store, canvas);
	}
}
