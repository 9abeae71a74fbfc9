/*
 * Plays one audio clip, from a resource id or a file path, through an Android MediaPlayer while
 * tracking the player's lifecycle in the state field. Each operation first asks the matching
 * PlayerOperation whether the current state allows it, then calls the MediaPlayer, then asks for a
 * move to that operation's result state, which transitionTo grants only along permitted edges.
 * start rebuilds a player that has already played, then sets the file source, looping and prepare
 * before starting; stop waits for playback to end; close releases the native player. Checked
 * exceptions from the MediaPlayer escape unchecked through sneakyThrow.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.FileInputStream;

public class AudioPlayer implements Resource {

    /**
     * Null after close until createPlayer makes a new one.
     */
    MediaPlayer mediaPlayer;
    private final String contentType;
    private final String filePath;
    final PlayerImpl host;
    /**
     * Zero for a file clip; createPlayer uses it only when filePath is null.
     */
    private final int resourceId;
    private final boolean isMidi;
    /**
     * Set after the first start call, even one that fails, so every later start rebuilds the
     * player first.
     */
    private boolean hasStarted;
    private final PlayerListener listener;
    /**
     * Changed by setStateNow once transitionTo's checks pass, except in createPlayer, which sets
     * Prepared directly.
     */
    PlayerState state = PlayerState.Idle;

    SeekTask seekTask = new SeekTask();

    public AudioPlayer(PlayerImpl host, String contentType, int resourceId) {
        this(host, contentType, null, resourceId);
    }

    public AudioPlayer(PlayerImpl host, String contentType, String filePath) {
        this(host, contentType, filePath, 0);
    }

    private AudioPlayer(PlayerImpl host, String contentType, String filePath,
                        int resourceId) {
        DisplayHolder.ignoreTarget(this);
        this.host = host;
        this.contentType = contentType;
        this.filePath = filePath;
        this.resourceId = resourceId;
        // Any content type containing "mid", in any case, is treated as MIDI.
        this.isMidi = contentType.toLowerCase().contains("mid");
        this.listener = new PlayerListener(this);

        createPlayer();
        attachListeners();
    }

    /**
     * A request for the current state is ignored. From Error only a reset may move on, and in
     * PlaybackCompleted a stop is dropped. Otherwise the move happens only if newState lists the
     * current state among its valid sources. For example, a stop arriving in PlaybackCompleted
     * leaves that state unchanged.
     */
    private synchronized void transitionTo(PlayerState newState,
                                           PlayerOperation incomingOperation) {
        if (state != newState) {
            boolean isErrorState = state == PlayerState.Error;
            boolean errorRecovery = isErrorState
                    && incomingOperation == PlayerOperation.reset;
            boolean completionRecovery = state == PlayerState.PlaybackCompleted
                    && incomingOperation == PlayerOperation.stop;

            if (isErrorState == false || errorRecovery) {
                if (completionRecovery == false) {
                    if (newState.validSources.contains(state)) {
                        setStateNow(newState);
                    }
                }
            }
        }
    }

    private void requestTransition(PlayerOperation op) {
        transitionTo(op.resultState, op);
    }

    /**
     * Code 100 is the platform's server-died error and gets its own text; every other code gets
     * the generic message.
     */
    final String errorMessage(int id) {
        String msg = "Unspecified media player error.";

        switch (id) {
            case 100: {
                msg = "Media server died.";
                break;
            }
        }

        return msg;
    }

    /**
     * Passes no operation, so it cannot leave Error, since only a reset can, but it is otherwise
     * bound by the same valid-source check.
     */
    void forceState(PlayerState newState) {
        transitionTo(newState, null);
    }

    final void triggerSeek() {
        seekTask.invoke();
    }

    /**
     * Moves to prepare's result state before the blocking prepare call, then reports whether the
     * state is Prepared afterwards; false when the state check refuses.
     */
    private boolean prepareInternal() {
        try {
            boolean result = false;

            if (PlayerOperation.prepare.checkState(this)) {
                requestTransition(PlayerOperation.prepare);
                checkpoint();
                mediaPlayer.prepare();
                traceCall("prepare");

                result = state == PlayerState.Prepared;
            }

            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Releases any current player first. A resource clip comes from MediaPlayer.create, which
     * returns an already prepared player, so the state is set to Prepared directly. A file clip
     * gets a fresh player in the newInstance state and still needs a data source and prepare.
     * Listeners are not attached here; callers do that next.
     */
    private void createPlayer() {
        close();

        if (filePath == null) {
            mediaPlayer = MediaPlayer.create(DisplayHolder.getActivity(), resourceId);
            state = PlayerState.Prepared;
        } else {
            mediaPlayer = new MediaPlayer();
            requestTransition(PlayerOperation.newInstance);
        }
    }

    // Debug hook; does nothing.
    private static void checkpoint() {
    }

    /**
     * Returns true whenever the state ends as Idle, including when the reset check refused but the
     * state was already Idle.
     */
    final boolean resetPlayer() {
        boolean result = false;

        if (PlayerOperation.reset.checkState(this)) {
            mediaPlayer.reset();
            // Reapplies the stream type and listeners to the reset player.
            attachListeners();
            requestTransition(PlayerOperation.reset);
        }

        result = state == PlayerState.Idle;
        return result;
    }

    /**
     * Routes completion, seek-complete and error callbacks to the one shared PlayerListener and
     * selects the music stream; must run on each new player, because createPlayer does not do it.
     */
    private void attachListeners() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(listener);
        mediaPlayer.setOnSeekCompleteListener(listener);
        mediaPlayer.setOnErrorListener(listener);
    }

    final synchronized void setStateNow(PlayerState newState) {
        this.state = newState;
    }

    private void log(String msg) {
    }

    /**
     * Returns false without asking the MediaPlayer when the state check refuses; stop's wait loop
     * relies on this to end.
     */
    private boolean isPlaying() {
        boolean result = false;

        if (PlayerOperation.isPlaying.checkState(this)) {
            result = mediaPlayer.isPlaying();
        }

        return result;
    }

    /**
     * The stream is closed in finally even if setDataSource throws. Returns whether the state is
     * Initialized afterwards, including when the check refused.
     */
    private boolean setDataSourceFile(String fileName) {
        try {
            boolean result = false;

            if (PlayerOperation.setDataSource.checkState(this)) {
                checkpoint();

                FileInputStream in =
                        new FileInputStream(fileName);
                try {
                    mediaPlayer.setDataSource(in.getFD());
                } finally {
                    in.close();
                }
                traceCall("setDataSource");
                requestTransition(PlayerOperation.setDataSource);
            }

            result = state == PlayerState.Initialized;
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Debug hook; does nothing.
    private static void traceCall(String methodName) {
    }

    private void setLooping(boolean loop) {
        if (PlayerOperation.setLooping.checkState(this)) {
            mediaPlayer.setLooping(loop);
        }
    }

    /**
     * Each start sets the source and prepares again. Any step whose state check refuses is
     * skipped, and the start check below alone decides the result.
     */
    @Override
    public boolean start(boolean loop) {
        // A player that has played once is rebuilt, with its listeners, before the next start.
        if (hasStarted) {
            createPlayer();
            attachListeners();
        }

        setDataSourceFile(this.filePath);

        setLooping(loop);

        prepareInternal();

        boolean result = false;

        if (PlayerOperation.start.checkState(this)) {
            checkpoint();
            mediaPlayer.start();
            traceCall("start");
            requestTransition(PlayerOperation.start);
            result = state == PlayerState.Started;
        }

        // Set whatever the result.
        hasStarted = true;
        return result;
    }

    /**
     * Does nothing once mediaPlayer is null, so the constructor's first call through createPlayer
     * and repeated calls release nothing.
     */
    @Override
    public void close() {
        if (mediaPlayer != null) {
            if (PlayerOperation.release.checkState(this)) {
                checkpoint();
                mediaPlayer.release();
                traceCall("release");
                // Cleared before the transition, so later calls skip the release.
                mediaPlayer = null;
                requestTransition(PlayerOperation.release);
            }
        }
    }

    /**
     * Returns true whenever the stop check passes. After MediaPlayer.stop it spins with
     * Thread.yield until isPlaying reports false, and only then records the transition.
     */
    @Override
    public boolean stop() {
        boolean result = false;

        if (PlayerOperation.stop.checkState(this)) {
            checkpoint();
            mediaPlayer.stop();
            traceCall("stop");

            checkpoint();
            while (isPlaying()) {
                log("isPlaying()=true, waiting until mediaPlayer stops...");
                Thread.yield();
            }

            traceCall("until isPlaying becomes false");
            requestTransition(PlayerOperation.stop);
            result = true;
        }

        return result;
    }

    @Override
    public int getState() {
        return state.getCode();
    }

    @Override
    public String toString() {
        return "state: " + state + ", toString:" + mediaPlayer;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The return type lets callers write throw sneakyThrow(...), so the compiler treats each
        // catch block as ending the method.
        throw (T) thrown;
    }
}
