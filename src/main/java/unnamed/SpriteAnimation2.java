package unnamed;

/**
 * Plays an animation once and holds its last frame for 16 more advances before flagging finished.
 */
public class SpriteAnimation2
{
	int animIndex;
	int frameIndex;
	int loopCount = 0;
	SpriteSet sheet;
	public int drawWidth;
	public int drawHeight;
	boolean finished;

    public SpriteAnimation2() {
		if( sheet == null ){
			sheet = new SpriteSet();
			sheet.initSingle( 41985 );
			sheet.load( 41984 );
		}
		drawWidth = (sheet.sprites[animIndex].width >> 1);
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
			// loopCount reaches 16 before the animation ends and rewinds to frame 0.
			if( loopCount > 15 ){
				frameIndex = 0;
				finished = true;
				loopCount = 0;
			}
		}
	}

    public void draw( Graphics g ) {
		// drawWidth is half the sprite width, so the x value centres the sprite on the screen.
		drawWidth = (sheet.sprites[animIndex].width >> 1);
		drawHeight = sheet.sprites[animIndex].height;
		sheet.drawSprite( g, IplGame.viewport, false, animIndex, frameIndex, (IplGame.screenWidth>>1)-drawWidth, CricketScreen.bowlerY, 0 );
    }
}
