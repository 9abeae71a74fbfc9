/*
 * Callback handed a Player source, an event type name and a payload.
 */
package unnamed;

public interface EventHandler {
   void onEvent(Player source, String eventType, Object payload);
}
