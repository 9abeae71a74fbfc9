package unnamed;

import java.util.LinkedList;

/**
 * Queue of pointer events, filled on the UI thread and read on the game thread. Event types: 1
 * press, 2 drag, 3 release.
 */
public final class PointerInput {
    /**
     * Every access goes through synchronized static methods, which lock on the class, so the two
     * threads never touch the queue at once.
     */
    private static final LinkedList<int[]> queue = new LinkedList<int[]>();
    private static boolean enabled;
    private static boolean repeat;
    // type, x, y of the event hasEvent took last
    private static int[] current = new int[3];

    private PointerInput() {
    }

    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Without repeat, a drag replaces a drag still waiting at the end of the queue.
     */
    public static synchronized void setRepeat(boolean value) {
        repeat = value;
    }

    /**
     * Queues an event; does nothing until input is enabled.
     */
    public static synchronized void add(int type, int x, int y) {
        // Events that arrive while input is disabled are dropped, not held back.
        if (enabled) {
            // Only the newest of back-to-back drags is kept. Presses and releases are always
            // queued.
            if (!repeat && type == 2 && !queue.isEmpty() && queue.getLast()[0] == 2) {
                queue.removeLast();
            }
            queue.addLast(new int[] {type, x, y});
        }
    }

    /**
     * Takes the next event, if any, for the getters below.
     */
    public static synchronized boolean hasEvent() {
        if (queue.isEmpty()) {
            return false;
        }
        // The getters read this last taken event. Before any event is taken they return 0.
        current = queue.removeFirst();
        return true;
    }

    /**
     * The bridge reports one pointer only, so the id is always 0.
     */
    public static synchronized byte getPointerId() {
        return 0;
    }

    public static synchronized int getEventType() {
        return current[0];
    }

    public static synchronized int getX() {
        return current[1];
    }

    public static synchronized int getY() {
        return current[2];
    }
}
