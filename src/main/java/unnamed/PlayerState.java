package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * States of an Android MediaPlayer, each with the MIDP player state code it reports.
 */
public enum PlayerState {
    /**
     * Several states share one code. Initialized and Preparing read 200, and Prepared, Paused,
     * Stopped and PlaybackCompleted read 300.
     */
    Idle(100),
    Initialized(200),
    Preparing(200),
    Prepared(300),
    Started(400),
    Paused(300),
    Stopped(300),
    PlaybackCompleted(300),
    End(0),
    Error(100);

    private final int code;

    /**
     * The states a player may move here from: those the PlayerOperation lists allow for the
     * operations that end in this state. Idle, End and Error can be reached from any state.
     */
    Collection validSources;

    static {
        // values() is already filled when this block runs, so Idle lists every state, itself
        // included.
        Idle.validSources = Arrays.asList(values());
        Initialized.validSources = Arrays.asList(Idle);
        Preparing.validSources = Arrays.asList(Initialized, Stopped);
        Prepared.validSources = Arrays.asList(Initialized, Stopped);
        Started.validSources = Arrays.asList(Prepared, Started, Paused, PlaybackCompleted);
        Paused.validSources = Arrays.asList(Started, Paused);
        Stopped.validSources = Arrays.asList(Prepared, Started, Stopped, Paused, PlaybackCompleted);
        // Only the completion callback moves a player here, and it sets the state directly.
        PlaybackCompleted.validSources = Collections.EMPTY_LIST;
        // End and Error share the same list object as Idle.
        End.validSources = Idle.validSources;
        Error.validSources = Idle.validSources;
    }

    PlayerState(int code) {
        this.code = code;
    }

    public static PlayerState[] allStates() {
        return values();
    }

    /**
     * 0 closed, 100 unrealized, 200 realized, 300 prefetched, 400 started.
     */
    public int getCode() {
        return code;
    }
}
