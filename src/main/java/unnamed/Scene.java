package unnamed;

/**
 * Holder for IplGame.scene, which nothing fills.
 */
public class Scene {
}
