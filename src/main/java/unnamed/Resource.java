package unnamed;

/**
 * The playback a player hands its work to: started, maybe in a loop, stopped, closed and asked
 * for its state.
 */
public interface Resource {
    boolean start(boolean loop);

    void close();

    boolean stop();

    int getState();
}
