/*
 * Marker interface that extends Loadable without adding any members.
 */
package unnamed;

public interface LayeredHandler extends Loadable {
}
