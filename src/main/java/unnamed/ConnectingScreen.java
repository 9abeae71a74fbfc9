/*
 * Shows an animated "Connecting" message while a worker thread sends a score request chosen by the
 * static pendingAction. The exchange counts as done once pendingCount reaches 200 or
 * ScoreSubmitter reports YES, NO or a connection error. The screen then marks itself connected and
 * moves matchState 12 to 9.
 */
package unnamed;

public class ConnectingScreen extends BaseScreen implements Runnable
{
	public static int pendingAction;
	int dotCounter;
	GameScreen engine;
	String dots = ".";
	public boolean connected;
	public Thread worker;
	IplGame canvas;

    public ConnectingScreen( IplGame canvas ) {
		engine = GameScreen.instance;
		this.canvas = canvas;
    }

	public void startWorker(){
		try {
			worker = new Thread( this );
			worker.start();
			connected = false;
		} catch( Exception exc ){
		}
	}

	public void drawConnecting( Graphics g ){
		try {
			// Dots cycle over five draws showing one to five dots; after the fifth draw dotCounter
			// exceeds 4 and the string restarts at one dot.
			if( dotCounter > 4 ){
				dotCounter = 0;
				dots = ".";
			}
			GameScreen.imageRenderer.setGlyphs( GameScreen.imageBankB );
			GameScreen.imageRenderer.drawString( g, "Connecting", (IplGame.screenWidth>>1), (IplGame.screenHeight>>1)-(10*1), 17 );
			// The dots start half the label's width right of centre, just after the centred label.
			GameScreen.imageRenderer.drawString( g, ""+dots, (GameScreen.imageRenderer.stringWidth( "Connecting" ) >> 1) + (IplGame.screenWidth>>1), (IplGame.screenHeight>>1)-(10*1), 20 );
			dotCounter++;
			dots = dots.concat( "." );

			if(	IplGame.pendingCount == 200 ||
					ScoreSubmitter.statusMessage.equals( "YES" ) ||
					ScoreSubmitter.statusMessage.equals("NO") ||
					ScoreSubmitter.statusMessage.equals("Connection Error.")
					){
				dotCounter = 0;
				connected = true;
				if( IplGame.matchState == 12 ){
					IplGame.matchState = 9;
				}
			}
			canvas.drawSoftKeys( -1, 1, g, false );
		} catch( Exception e ){
		}
	}

	@Override
	public void run(){
		try {
			// Action 12 also adds an entry with the high-score input text and score, but only when
			// midn is non-empty; action 7 sends without one, and other values do nothing.
			switch( pendingAction ){
			case 7:
				IplGame.pendingCount = 0;
				IplGame.soundEnabled = false;
				ScoreSubmitter.statusMessage = "";
				canvas.scoreSubmitter.prepareRequest();
				canvas.scoreSubmitter.sendRequest();
				break;
			case 12:
				IplGame.pendingCount = 0;
				IplGame.soundEnabled = false;
				canvas.scoreSubmitter.prepareRequest();
				ScoreSubmitter.statusMessage = "";
				if( ScoreSubmitter.midn != null && ScoreSubmitter.midn.length() > 0 ){
					canvas.scoreSubmitter.addEntry( IplGame.highScores.inputText, IplGame.highScores.score+"" );
				}
				canvas.scoreSubmitter.sendRequest();
				break;
			default:
				break;
			}
		} catch( Exception e ){
		}
	}
}
