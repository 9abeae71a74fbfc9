/*
 * Returns null for every size and mode; it creates no image.
 */
package unnamed;

public class SpriteFactory {
    public static Image createSprite(int width, int height, int mode) {
        return null;
    }
}
