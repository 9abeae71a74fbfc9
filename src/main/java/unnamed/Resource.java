package unnamed;

/**
 * Contract for a resource that can be closed, queried for activity and counted.
 */
public interface Resource {
    boolean applyFlag(boolean flag);

    void close();

    boolean isActive();

    int getCount();
}
