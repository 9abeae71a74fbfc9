package unnamed;

/**
 * A fielder near the bowler's end. state picks the sprite: 0 standing, 1 appealing after a
 * wicket, 2 throwing at the stumps for a run-out, 3 chasing the ball.
 */
public class Fielder {
    /**
     * Static, so the first Fielder loads the sheet and all fielders share it.
     */
    static SpriteSet sheet;
    int index;
    int x;
    int y;
    int width;
    int height;
    byte state;
    int phase;
    boolean resetFlag;
    boolean faceLeft;
    // The place given by CricketScreen.layoutFielders, where a fielder walks back to.
    int homeX;
    int homeY;

    public Fielder(int index) {
        if (sheet == null) {
            sheet = new SpriteSet();
            sheet.initSingle(11265);
            sheet.load(11264);
        }
        this.index = index;
        // Size comes from sprite 0 whatever the state.
        width = sheet.sprites[0].width;
        height = sheet.sprites[0].height;
    }

    /**
     * One frame: a chasing fielder runs the way he faces, a released one walks home, a standing
     * one takes his layout place as home. pose is the standing frame.
     */
    public void update(byte pose) {
        phase++;
        if (state == 3) {
            // 4 px per frame, clamped to the screen below.
            x += faceLeft ? -4 : 4;
            if (x < 0) {
                x = 0;
            } else if (x > IplGame.screenWidth - width) {
                x = IplGame.screenWidth - width;
            }
        } else if (state == 0 && resetFlag) {
            // Within 4 px it snaps home, so it never overshoots. For homeX 10 and x 17: 13, then
            // 10.
            if (Math.abs(homeX - x) <= 4) {
                x = homeX;
                y = homeY;
                resetFlag = false;
            } else {
                x += homeX < x ? -4 : 4;
            }
        } else if (state == 0) {
            // A standing fielder's current place becomes home, so moving him while standing moves
            // his home.
            homeX = x;
            homeY = y;
            phase = pose;
        }
    }

    public void draw(Graphics g, int offsetX) {
        // The modulo keeps the frame in range for any phase.
        int frame = phase % sheet.sprites[state].frameCount;
        sheet.drawSprite(g, IplGame.viewport, faceLeft, state, frame, x + offsetX, y, 0);
    }

    public void resetPose() {
        state = 0;
        phase = 0;
        resetFlag = false;
        faceLeft = false;
        // Jumps straight home instead of walking there.
        x = homeX;
        y = homeY;
    }
}
