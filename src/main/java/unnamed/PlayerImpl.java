/*
 * Media player that sends start, stop, state and closing to an AudioPlayer built from either a
 * resource id or a file path. When built from a path with deleteOnClose set, the file is removed
 * once the handler has been closed.
 */
package unnamed;

import java.io.File;

public class PlayerImpl extends BasePlayer {
    private final String sourcePath;

    private final boolean deleteOnClose;

    private final Resource handler;


    protected PlayerImpl(int resourceId, String contentType, int uid) {
        super(contentType, uid);
        this.sourcePath = null;
        this.deleteOnClose = false;
        this.handler = new AudioPlayer(this, contentType, resourceId);
    }

    protected PlayerImpl(String sourcePath, String contentType, int uid, boolean deleteOnClose) {
        super(contentType, uid);
        this.sourcePath = sourcePath;
        this.deleteOnClose = deleteOnClose;
        this.handler = new AudioPlayer(this, contentType, sourcePath);
    }

    @Override
    protected void releaseResources() {
        boolean closed = false;

        // The handler is closed only when the state is not 0, and the file is deleted only if that
        // close happened.
        if(getState() != 0)
        {
            this.handler.close();
            closed = true;
        }

        if (closed && this.deleteOnClose)
        {
            new File(this.sourcePath).delete();
        }
    }

    @Override
    protected void doDeallocate() {

    }

    @Override
    protected void doStart() {
        // Start is skipped in state 400; a loop count of -1 makes the handler loop.
        if (getState() != 400)
            this.handler.start(this.loopCount == -1);
    }

    @Override
    protected void doStop() {
        this.handler.stop();
    }


//    Time management overrides.
    @Override
    public long setMediaTime(long l)
    {
        try
        {
            // A time rejected by checkMediaTime is printed and 0 is returned instead; the time
            // itself is only returned, not passed to the handler.
            checkMediaTime(l);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
            l = 0L;
        }

        return l;
    }

    //    Returns the current state.
    @Override
    public int getState()
    {
        // Without a handler the state reads as 100.
        return this.handler != null ? this.handler.getState() : 100;
    }

    @Override
    public void setLoopCount(int count) {
        // loopCount is stored only if checkLoopCount returns without throwing.
        checkLoopCount(count);
        this.loopCount = count;
    }
}
