/*
 * Marker interface that adds no members to LayeredHandler.
 */
package unnamed;

public interface DefaultHandler extends LayeredHandler {
}
