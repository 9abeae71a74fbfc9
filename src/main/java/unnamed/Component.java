package unnamed;

/**
 * Something the screen manager can show: a canvas or a popup.
 */
public abstract class Component {
    /**
     * BaseCanvas queues event 2 here only while it is shown.
     */
    protected abstract void onSizeChanged(int width, int height);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isShown();
}
