package unnamed;

import java.io.InputStream;

/**
 * Static entry points that pass media loading to MediaCache; not instantiable.
 */
public class ResourceFactory {
   private ResourceFactory() {
   }

   public static MediaPlayer2 loadFromStream(InputStream stream, String name) {
      return MediaCache.createTempMedia(stream, name);
   }

   public static MediaPlayer2 loadByName(String name) {
      return MediaCache.createMediaSource(name);
   }
}
