/*
 * Plays a one-shot animation from a single-sprite sheet, centred horizontally at the bowler's y.
 * It holds its last frame for a while before flagging finished, and resetAnimation rearms it.
 */
package unnamed;

public class ShotEffect
{
	int animIndex;
	int frameIndex;
	int loopCount = 0;
	SpriteSet sheet;
	public int halfWidth;
	public int drawHeight;
	boolean finished;

    public ShotEffect() {
		if( sheet == null ){
			sheet = new SpriteSet();
			sheet.initSingle( 41985 );
			sheet.load( 41984 );
		}
		// halfWidth and drawHeight are refreshed again on every draw.
		halfWidth = (sheet.sprites[animIndex].width >> 1);
		drawHeight = sheet.sprites[animIndex].height;
		finished = false;
		loopCount = 0;
    }

	public void resetAnimation(){
		finished = false;
		loopCount = 0;
		frameIndex = 0;
	}

	public void advanceFrame(){
		frameIndex++;
		if( frameIndex >= sheet.sprites[animIndex].frameCount ){
			// Hold the last frame for a while before finishing
			frameIndex = sheet.sprites[animIndex].frameCount-1;
			loopCount++;
			// With 4 frames, frame 3 shows for 16 calls, and the 19th call sets finished and
			// returns to frame 0.
			if( loopCount > 15 ){
				frameIndex = 0;
				finished = true;
				loopCount = 0;
			}
		}
	}

    public void draw( Graphics g ) {
		// The x value centres the sprite on the screen.
		halfWidth = (sheet.sprites[animIndex].width >> 1);
		drawHeight = sheet.sprites[animIndex].height;
		sheet.drawSprite( g, IplGame.viewport, false, animIndex, frameIndex, (IplGame.screenWidth>>1)-halfWidth, CricketScreen.bowlerY, 0 );
    }
}
