/*
 * Holds one timer's settings: a period in milliseconds, 10 by default, and five flags. copyFrom
 * overwrites all six fields with another timer's values.
 */
package unnamed;

public class FrameTimer {
    public long periodMs = 10;

    public boolean autoStart = false;

    public boolean repeatable = true;

    public boolean restartable = true;

    public boolean stopped = false;

    public boolean active = true;

    void copyFrom(FrameTimer other) {
        periodMs = other.periodMs;
        autoStart = other.autoStart;
        repeatable = other.repeatable;
        restartable = other.restartable;
        stopped = other.stopped;
        active = other.active;
    }
}
