package unnamed;

/**
 * The batsman: sprite 0 is the stance, sprites 1 to 7 the shots RegionTable.regionOf picks. A
 * shot plays once and holds its last frame until reset.
 */
public class Batsman {
    // Top-left of the batsman, set by CricketScreen.resetBall for the striker's side.
    public static int baseX;
    public static int baseY;
    SpriteSet spriteSet;
    int animIndex;
    int frameIndex;
    boolean finished;
    boolean idle;
    int height;
    // The bat's hit box: the batsman's width across the stumps' band.
    int hitX;
    int hitY;
    int hitWidth;
    int hitHeight;

    public Batsman() {
        spriteSet = new SpriteSet();
        spriteSet.initSingle(10241);
        spriteSet.load(10240);
        reset();
    }

    public void reset() {
        animIndex = 0;
        frameIndex = 0;
        finished = false;
        idle = true;
        // height always follows the current sprite.
        height = spriteSet.sprites[animIndex].height;
    }

    public boolean isRunning() {
        // False both before a shot starts (idle) and after its last frame (finished).
        return !idle && !finished;
    }

    public void update() {
        if (isRunning()) {
            frameIndex++;
            if (frameIndex >= spriteSet.sprites[animIndex].frameCount) {
                // Holds the last frame. For a sprite of 5 frames, frameIndex stays at 4.
                frameIndex = spriteSet.sprites[animIndex].frameCount - 1;
                finished = true;
            }
        }
        height = spriteSet.sprites[animIndex].height;
        hitX = baseX;
        // The hit box spans the stumps' band vertically, not the sprite's own height.
        hitY = BannerLayer.originY;
        hitWidth = spriteSet.sprites[animIndex].width;
        hitHeight = BannerLayer.frameHeight;
    }

    public void draw(Graphics g, int offsetX) {
        // A left-handed striker (debugMode) is drawn mirrored.
        spriteSet.drawSprite(g, IplGame.viewport, IplGame.debugMode, animIndex, frameIndex, baseX + offsetX, baseY, 0);
    }
}
