/*
 * Runs the timed intro sequence of full-screen images on white, plus a text prompt stage. Each
 * timed stage adds frame time to elapsedTicks. When the total reaches durationTicks, the stage
 * changes mode, calls onFocusChanged(false) to drop the images, then setPaused(false) to load the
 * next stage's image. From mode 2 the path runs to 1 and then to 3, where sound starts, and then
 * on to tab 1 via switchTo. Mode 4 waits for a key that turns sound on or off and then goes to
 * mode 3.
 */
package unnamed;

import main.GameMIDlet;

public class IntroScreen extends BaseScreen
{
	public static byte mode;
	public static int idleFrames = 0;
	public static int idleLimit = 20;
	GameScreen engine;
	Image image;
	Image overlayImage;
	int frameDelay = 30;
	/**
	 * Compared against summed milliseconds, so each timed stage lasts 3600 ms.
	 */
	int durationTicks = 60 * 60;
	int elapsedTicks;
	IplGame canvas;

    public IntroScreen(){
		engine = GameScreen.instance;
		frameTimer.autoStart = true;
		frameTimer.periodMs = 70;
        elapsedTicks = 0;
        canvas = (IplGame) this.getSharedState();
        // When splashFlag is absent, mode keeps whatever static value it already has.
        if( GameMIDlet.splashFlag != null ){
        	if( GameMIDlet.splashFlag.equals("true") ){
        		mode = 2;
        	} else {
        		mode = 1;
        	}
        }
    }

	@Override
    public void drawContent(Graphics g){
        // Clears the engine's loading and pause flags on any draw where loadingPending is set.
        if(GameScreen.loadingPending){
            GameScreen.loadingPending = false;
            GameScreen.paused = false;
        }
        switch( mode ){
		case 1:
            IplGame.frameClock.update();
            // A frame gap over one second adds nothing, so a single long stall cannot end the
            // stage at once.
            if(IplGame.frameClock.elapsedMillis() > 1000){
                elapsedTicks += 0;
            } else {
                elapsedTicks += IplGame.frameClock.elapsedMillis();
            }
			if( elapsedTicks >= durationTicks ){
				elapsedTicks = 0;
				IplGame.soundItemText = 10;
				GameScreen.soundOn = true;
				engine.playSound((byte)0);
				mode = 3;
				// onFocusChanged(false) nulls image first, so that setPaused(false) loads the new
				// mode's image instead of keeping the old one.
				onFocusChanged(false);
				setPaused(false);
				return;
			}
			g.setColor( 16777215 );
			g.fillRect( 0, 0, IplGame.screenWidth, IplGame.screenHeight );
			g.drawImage( image, (IplGame.screenWidth>>1), (IplGame.screenHeight>>1), 3 );
			break;
		case 2:
            IplGame.frameClock.update();
            if(IplGame.frameClock.elapsedMillis() > 1000){
                elapsedTicks += 0;
            } else {
                elapsedTicks += IplGame.frameClock.elapsedMillis();
            }
			if( elapsedTicks >= durationTicks ){
				elapsedTicks = 0;
				mode = 1;
				onFocusChanged(false);
				setPaused(false);
				return;
			}
			g.setColor( 16777215 );
			g.fillRect( 0, 0, IplGame.screenWidth, IplGame.screenHeight );
			g.drawImage( image, (IplGame.screenWidth>>1), (IplGame.screenHeight>>1), 3 );
			break;
		case 3:
            IplGame.frameClock.update();
            // This stage accepts gaps of up to three seconds before ignoring them.
            if(IplGame.frameClock.elapsedMillis() > 3000){
                elapsedTicks += 0;
            } else {
                elapsedTicks += IplGame.frameClock.elapsedMillis();
            }
			if( elapsedTicks >= durationTicks ){
				elapsedTicks = 0;
				IplGame.tabIndex = 1;
				switchTo(1,true);
				onFocusChanged(false);
				setPaused(false);
				return;
			}
			g.setColor( 16777215 );
			g.fillRect( 0, 0, IplGame.screenWidth, IplGame.screenHeight );
			g.drawImage( image, (IplGame.screenWidth>>1), (IplGame.screenHeight>>1), 3 );

			// idleFrames counts from 0 to idleLimit and wraps, so with 20 each cycle takes 21
			// draws.
			if( idleFrames < idleLimit )
				idleFrames++;
			else
				idleFrames = 0;
			break;
		case 4:
			g.setColor( 0 );
			g.fillRect( 0, 0, IplGame.screenWidth, IplGame.screenHeight );
			GameScreen.imageRenderer.setGlyphs( GameScreen.imageBankA );
			// Text is centred horizontally and placed halfway through the height left after
			// subtracting fontHeightB.
			GameScreen.imageRenderer.drawString( g, GameScreen.texts.getText(9), (IplGame.screenWidth>>1), (IplGame.screenHeight-IplGame.fontHeightB)>>1, 17 );
			canvas.drawSoftKeys(2, 3, g, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onKeyPressed( int keyCode ){
		switch( mode ){
		case 3:
			switch(keyCode){
				// Key 21 skips the rest of the intro: it installs a new PresetLoader renderer,
				// switches to tab 1 and stops sounds.
				case 21:
					IplGame.renderer = new PresetLoader();
					switchTo(1,true);
					IplGame.tabIndex = 1;
					engine.stopSounds();
					break;
				default:
					break;
			}
			break;
		case 4:
			switch(keyCode){
				case 27:
					// Both keys return to stage 3 with a fresh timer; they differ in soundItemText
					// and whether the sound is on.
					IplGame.soundItemText = 10;
					GameScreen.soundOn = true;
					elapsedTicks = 0;
					mode = 3;
					onFocusChanged(false);
					setPaused(false);
					engine.playSound( (byte)0 );
					break;
                case 29:
					GameScreen.soundOn = false;
					engine.stopSounds();
					IplGame.soundItemText = 11;
					elapsedTicks = 0;
					mode = 3;
					onFocusChanged(false);
					setPaused(false);
					break;
				default:
					break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFocusChanged( boolean state ){
		// Only losing focus releases the images and the sound player; gaining focus does nothing.
		if( !state ){
			if( image != null )
				image = null;
			if( overlayImage != null )
				overlayImage = null;
			if( GameScreen.soundPlayer != null )
				GameScreen.soundPlayer = null;
		}
	}

	@Override
	public void setPaused( boolean enabled ){
		// The clock is reset on every call, so the next frame's elapsed time starts from here.
		IplGame.frameClock.reset();
		if( !enabled ){
			// Each branch loads its mode's image if missing and then clears ImageLoader's cache;
			// mode 3 also loads overlayImage.
			if( mode == 1 ){
				if( image == null )
					image = ImageLoader.getImage( 2048 );
				ImageLoader.clearCache();
			} else if( mode == 2 ){
				if( image == null )
					image = ImageLoader.getImage( 1024 );
				ImageLoader.clearCache();
			} else if( mode == 4 ){
				ImageLoader.clearCache();
			} else if( mode == 3 ){
				if( image == null )
					image = ImageLoader.getImage( 3073 );
				if( overlayImage == null )
					overlayImage = ImageLoader.getImage( 3072 );
				ImageLoader.clearCache();
			}
		}
	}

	@Override
	public void destroy(){}
}
