package unnamed;

/**
 * View that may own a media player; nothing assigns the player yet.
 */
public class BaseView {
    MediaPlayer2 player;
}
