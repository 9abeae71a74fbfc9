package unnamed;

/**
 * A media player failure, raised unchecked by BasePlayer.
 */
public class PlayerException extends Exception {
    public PlayerException(String message) {
        super(message);
    }
}
