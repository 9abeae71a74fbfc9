package unnamed;

public interface EventHandler {
   /**
    * Receives playback events by type name with an event-specific payload.
    */
   void onEvent(MediaPlayer2 source, String eventType, Object payload);
}
