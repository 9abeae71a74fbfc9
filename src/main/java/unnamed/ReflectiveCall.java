package unnamed;

/**
 * The seek task AudioPlayer builds from its own method name.
 */
public class ReflectiveCall extends SeekTask {
    final Object target;
    final String method;

    public ReflectiveCall(Object target, String method) {
        this.target = target;
        this.method = method;
    }
}
