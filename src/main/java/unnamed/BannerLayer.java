/*
 * Shows an animated banner from a two-sheet sprite set, centred horizontally and resting
 * GameTuning.bottomMargin above the screen bottom. The layout values are static, so every instance
 * shares and overwrites them. finishAndSwitch moves to the second sheet and reset returns to the
 * first, recentring each time.
 */
package unnamed;

public class BannerLayer
{
	public static int originX;
	public static int originY;
	public static int frameWidth;
	public static int frameHeight;
	public static int clipX;
	public static int clipY;
	public static int clipRight;
	public static int bottomEdge;
	final byte baseIndex = 0;
	final byte nextIndex = 1;
	int frameIndex = 0;
	int sheetIndex = 0;
	SpriteSet sheet;
	boolean finished;

    public BannerLayer() {
		if( sheet == null ){
			sheet = new SpriteSet();
			sheet.initSingle(30721);
			sheet.load( baseIndex+30720 );
		}
		frameWidth = sheet.sprites[sheetIndex].width;
		frameHeight = sheet.getSpriteHeight( sheetIndex );
		// E.g. screenWidth 240 and frameWidth 100 give originX 70.
		originX = (IplGame.screenWidth-frameWidth)>>1;
		originY = (IplGame.screenHeight-frameHeight)-GameTuning.bottomMargin;
		// The clip bounds reach one frame width left of the banner and one past its right side,
		// and one frame height above its top.
		clipX = (originX - frameWidth);
		clipY = (originY - frameHeight);
		clipRight = (originX + (frameWidth<<1));
		bottomEdge = (originY + 1);
		finished = false;
    }

    public void drawLayer(Graphics g, int offsetY) {
    	sheet.drawSprite( g, IplGame.viewport, false, sheetIndex, frameIndex, originX, originY + offsetY, 1 );
		// Resets the clip to the whole screen, so drawing after the layer is not held to any
		// smaller clip.
		g.setClip( 0, 0, IplGame.screenWidth, IplGame.screenHeight );
    }

    public void advanceFrame(){
		frameIndex++;
		if( frameIndex >= sheet.sprites[sheetIndex].frameCount )
			frameIndex = 0;
	}

	public void finishAndSwitch(){
		advanceFrame();
		finished = true;
		sheetIndex = nextIndex;
		// Only the width and x origin are recomputed here; frameHeight and the clip bounds keep
		// their constructor values, and frameIndex carries on rather than restarting.
		frameWidth = sheet.sprites[sheetIndex].width;
		originX = (IplGame.screenWidth-frameWidth)>>1;
	}

	public void reset(){
		frameIndex = 0;
		sheetIndex = baseIndex;
		finished = false;
		frameWidth = sheet.sprites[frameIndex].width;
		originX = (IplGame.screenWidth-frameWidth)>>1;
	}
}
