/*
 * Static player factory: each createPlayer passes a stream with its content type, or a locator, on
 * to MediaCache.
 */
package unnamed;

import java.io.InputStream;

public class Manager {
   /**
    * Private, so nothing outside can create an instance.
    */
   private Manager() {
   }

   public static Player createPlayer(InputStream stream, String contentType) {
      return MediaCache.createTempMedia(stream, contentType);
   }

   public static Player createPlayer(String locator) {
      return MediaCache.createMediaSource(locator);
   }
}
