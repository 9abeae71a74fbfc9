package unnamed;

/**
 * Frame2 that can be rendered with alpha. Copies the frame data of the
 * given frame at construction.
 */
class AlphaSprite extends Frame2
{
	private short alpha = 255;

	AlphaSprite( Frame2 frame2 )
	{
		frame2.copyImageTo( this );
		frame2.copyOffsetsTo( this );
		frame2.copyRegionTo( this );
	}

	@Override
	public void draw(Graphics g, int x, int y, int frameNum) {
		if( alpha == 0 )
			return;
		int dx = x + getOffsetX( frameNum );
		int dy = y + getOffsetY( frameNum );
		Image si = image;
		short sx = srcX;
		short sy = srcY;
		int currentAlpha = g.getAlpha();
		// Changes the graphics alpha only when it differs, and restores the caller's value
		// afterwards.
		if( currentAlpha != alpha )
		{
			g.setAlpha( alpha );
			// frameNum is passed in as the drawRegion transform argument.
			g.drawRegion( si, sx, sy, regionWidth, regionHeight, frameNum, dx, dy, 20 );
			g.setAlpha( currentAlpha );
		}
		else
		{
			g.drawRegion( si, sx, sy, regionWidth, regionHeight, frameNum, dx, dy, 20 );
		}
	}

	@Override
	public void setAlpha( int alpha ){
		this.alpha = (short) alpha;
	}

	@Override
	public boolean isVisible(){
		return true;
	}

	@Override
	public Frame2 asDrawable(){
		return this;
	}
}
