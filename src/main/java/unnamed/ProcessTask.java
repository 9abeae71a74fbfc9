package unnamed;

import java.io.File;

public class ProcessTask extends BasePlayer {
    private final String sourcePath;

    private final boolean deleteOnClose;

    private final Resource handler;


    /**
     * Player built from an integer source, with no file to delete.
     */
    protected ProcessTask(int i, String s, int i1) {
        super(s, i1);
        this.sourcePath = null;
        this.deleteOnClose = false;
        this.handler = new AudioPlayer(this, s, i);
    }

    protected ProcessTask(String sourcePath, String s, int i, boolean deleteOnClose) {
        super(s, i);
        this.sourcePath = sourcePath;
        this.deleteOnClose = deleteOnClose;
        this.handler = new AudioPlayer(this, s, sourcePath);
    }

    @Override
    protected void releaseResources() {
        boolean closed = false;

        // The handler is closed only when its state is nonzero, and the source file is deleted
        // only after such a close.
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
    protected void deallocate2() {

    }

    @Override
    protected void doStart() {
        if (getState() != 400)
            this.handler.applyFlag(this.state == -1);
    }

    @Override
    protected void doStop() {
        this.handler.isActive();
    }


//    Time management overrides.
    @Override
    public long setMediaTime(long l)
    {
        try
        {
            // A rejected time is logged and reported as 0 instead of propagating.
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
        // With no handler the state reads as 100.
        return this.handler != null ? this.handler.getCount() : 100;
    }

    @Override
    public void setVolume(int volume) {
        checkLoopCount(volume);
        this.state = volume;
    }
}
