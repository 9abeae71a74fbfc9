/*
 * Wraps an existing frame's image, offsets and source region so it can be drawn with its own
 * alpha. The graphics alpha changes only for this sprite's draw and is restored afterwards.
 */
package unnamed;

/**
 * Frame2 that can be rendered with alpha. Copies the frame data of the
 * given frame at construction.
 */
class AlphaSprite extends Frame2
{
	private short alpha = 255;

	AlphaSprite( Frame2 source )
	{
		source.copyImageTo( this );
		source.copyOffsetsTo( this );
		source.copyRegionTo( this );
	}

	@Override
	public void draw(Graphics g, int x, int y, int transform) {
		// A fully transparent sprite skips the draw call entirely.
		if( alpha == 0 )
			return;
		int dx = x + getOffsetX( transform );
		int dy = y + getOffsetY( transform );
		Image si = image;
		short sx = srcX;
		short sy = srcY;
		int currentAlpha = g.getAlpha();
		// Alpha is swapped in only when it differs from the current value, and the previous value
		// is put back so later drawing is unaffected.
		if( currentAlpha != alpha )
		{
			g.setAlpha( alpha );
			g.drawRegion( si, sx, sy, regionWidth, regionHeight, transform, dx, dy, 20 );
			g.setAlpha( currentAlpha );
		}
		else
		{
			g.drawRegion( si, sx, sy, regionWidth, regionHeight, transform, dx, dy, 20 );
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
