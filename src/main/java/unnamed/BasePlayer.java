/*
 * Abstract media player base that runs a numeric state lifecycle and tells registered handlers
 * what happened. The state codes are 0, 100, 200, 300 and 400, which stateName labels CLOSED to
 * STARTED. Subclasses report the state through getState and do the real work in doStart, doStop,
 * doDeallocate and releaseResources. start, stop and close wrap those hooks with state checks and
 * post "started", "stopped", "error" and "closed" events through postEvent. A start failure is
 * posted as an error event and then rethrown as a MediaException without a throws clause.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BasePlayer implements Player {
    /**
     * Registered event handlers; postEvent locks on this list only while it picks the handlers to
     * call.
     */
    private final List listeners = new ArrayList();;
    protected final String contentType;
    protected final int uid;
    private List pendingListeners=new ArrayList();
    /**
     * The count setLoopCount stores; -1 plays the clip in a loop.
     */
    protected volatile int loopCount = 1;

    protected BasePlayer(final String contentType, int uid) {
        this.contentType = contentType;
        this.uid = uid;
    }

    private void setStateValue(int value) {
    }

    /**
     * Maps a state code to the label toString shows; any code other than the five listed, such as
     * 250, gives "Unknown".
     */
    public static String stateName(int state) {
        String name;
        switch (state) {
        case 0:
            name = "CLOSED";
            break;
        case 100:
            name = "UNREALIZED";
            break;
        case 200:
            name = "REALIZED";
            break;
        case 300:
            name = "PREFETCHED";
            break;
        case 400:
            name = "STARTED";
            break;
        default:
            name = "Unknown";
        }
        return name;
    }

    protected abstract void releaseResources();

    protected abstract void doDeallocate();

    protected abstract void doStart();

    protected abstract void doStop();

    protected void fail(final Exception e) {
        failWith(e, null);
    }

    protected void failWith(final Exception exception, final String state) {
        // The message joins the cause's text, the optional state text and this player's toString,
        // so it ends with " on Player mimeType:..., state:STARTED, object@..." for a started
        // player.
        String msg = exception.toString() + (state != null ? " " + state : "") + " on " + this;
        // sneakyThrow never returns; the throw keyword here only satisfies the compiler's flow
        // check.
        throw sneakyThrow(new MediaException(msg));
    }

    protected void postEvent(final String eventType, final Object eventData) {
        if (eventData instanceof Throwable) {
        }
        final EventHandler handler;
        final List active ;
        // Only the choice of handlers is made under the lock. With one listener it is called
        // directly; with more, a copy is taken. Either way the handlers run outside the lock, and
        // a handler that edits the list does not disturb the loop.
        synchronized (listeners) {
            int ct = listeners.size();
            if (ct == 1) {
                handler = (EventHandler) listeners.get(0);
                active= null;
            } else if (ct > 1) {
                active = new ArrayList(listeners);
                handler = null;
            } else {
                active = null;
                handler = null;
            }
        }
        if (handler != null) {
            handler.onEvent(this, eventType, eventData);
        } else if (active != null) {
            Iterator i = active.iterator();
            while (i.hasNext()) {
                ((EventHandler) i.next()).onEvent(this, eventType, eventData);
            }
        }
    }

    @Override
    public void deallocate() {
    }

    @Override
    public void prefetch() {
    }

    /**
     * The change is refused while closed or started, and a count of 0 is rejected; any other count
     * passes, including -1 for looping.
     */
    protected void checkLoopCount(final int loopCount) {
        if (getState() == 0) {
            throw new IllegalStateException("CLOSED state does not support setLoopCount");
        }
        if (getState() == 400) {
            throw new IllegalStateException("STARTED state does not support setLoopCount");
        }
        if (loopCount == 0) {
            throw new IllegalArgumentException("loop count invalid: " + loopCount);
        }
    }

    /**
     * setMediaTime is refused only before realization and after close; every other state passes.
     */
    protected void checkMediaTime(final long time) {
        if (getState() == 100) {
            throw new IllegalStateException("UNREALIZED state does not support setMediaTime");
        }
        if (getState() == 0) {
            throw new IllegalStateException("CLOSED state does not support setMediaTime");
        }
    }

    @Override
    public void close() {
        // A second close does nothing once getState reports 0.
        if (getState() == 0) {
            return;
        }
        // Each teardown step has its own try, so a failing stop or deallocate still lets the later
        // steps run. Failures become "error" events instead of exceptions.
        try {
            stop();
        } catch (Exception ex) {
            postEvent("error", ex);
        }
        try {
            doDeallocate();
        } catch (Exception ex) {
            postEvent("error", ex);
        }
        try {
            releaseResources();
        } catch (Exception ex) {
            postEvent("error", ex);
        }
        setStateValue(0);
        postEvent("closed", null);
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public abstract int getState();

    @Override
    public void start() {
        // Starting an already started player does nothing and posts no event.
        if (getState() == 400) {
            return;
        }
        try {
            doStart();
            setStateValue(400);
            postEvent("started", Integer.valueOf(0));
        } catch (Exception ex) {
            // The error event goes out before fail throws, so listeners learn of the failure even
            // though the caller gets the exception.
            postEvent("error", ex);
            fail(ex);
        }
    }

    @Override
    public void stop() {
        // Only a started player is stopped, and failures are posted as "error" events, never
        // thrown; that lets close call this unconditionally.
        if (getState() != 400) {
            return;
        }
        try {
            doStop();
            setStateValue(300);
            postEvent("stopped", Long.valueOf(-1L));
        } catch (Exception ex) {
            postEvent("error", ex);
        }
    }

    @Override
    public String toString() {
        return "Player mimeType:" + getContentType() + ", state:" + stateName(getState()) + ", object@" + System.identityHashCode(this);
    }

    // Rethrows any throwable without requiring a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original throwable propagates
        // unchanged. The RuntimeException return type exists only so callers can write throw in
        // front of the call.
        throw (T) thrown;
    }
}
