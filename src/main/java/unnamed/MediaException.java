package unnamed;

/**
 * A media player failure, raised unchecked by BasePlayer.
 */
public class MediaException extends Exception {
    /**
     * The message is kept as the exception's detail message.
     */
    public MediaException(String message) {
        super(message);
    }
}
