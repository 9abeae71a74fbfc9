/*
 * Joins Lifecycle and Renderable2 into one type without adding members.
 */
package unnamed;

public interface Loadable extends Lifecycle, Renderable2 {
}
