package unnamed;

/**
 * The fielder who ends a play: mode 1 the keeper appealing at the stumps after a wicket, 2 a
 * fielder watching a six go over the rope, 3 a fielder chasing a four to the rope. update, at
 * half the result pause, turns him back with the ball; finishPlay clears the play.
 */
public class FieldingAi {
    int mode;
    SpriteSet sheet;
    int x;
    int y;
    int phase;
    boolean returning;

    public FieldingAi() {
        sheet = new SpriteSet();
        sheet.initSingle(13313);
        sheet.load(13312);
        finishPlay();
    }

    public void update() {
        returning = true;
    }

    public void finishPlay() {
        mode = 0;
        phase = 0;
        returning = false;
    }

    public void paint(Graphics g) {
        if (mode == 0) {
            return;
        }
        // Modes 1 to 3 use sprites 0 to 2; mode 0 returned above.
        FrameSet sprite = sheet.sprites[mode - 1];
        // Phase is 0 only on the first paint after finishPlay, so the start position is set once
        // per play.
        if (phase == 0) {
            // A new play: the keeper stands over the stumps, a boundary fielder starts mid-field.
            x = (IplGame.screenWidth - sprite.width) >> 1;
            y = mode == 1 ? BannerLayer.originY - sprite.height : CricketScreen.bowlerY + sprite.height;
        }
        if (mode != 1) {
            // Runs up to the rope at the top of the field, and back once the ball is returned.
            y += returning ? 4 : -4;
            if (y < 0) {
                y = 0;
            }
        }
        // Returning draws him mirrored.
        sheet.drawSprite(g, IplGame.viewport, returning, mode - 1, phase % sprite.frameCount, x, y, 0);
        phase++;
    }
}
