package unnamed;

/**
 * View that may own a media player; nothing assigns the player yet.
 */
public class BaseView {
    /**
     * Null unless assigned, so callers must check it.
     */
    Player player;
}
