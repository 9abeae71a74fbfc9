/*
 * Sends and fetches scores through ConnectingScreen against stubs.ScoreServer on a local port.
 * pendingAction 12 submits the name and score held by IplGame.highScores, and 7 fetches the table
 * into game.scoreSubmitter. The static address and highScores are cleared after each test, since
 * they would otherwise leak into the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvarex.t20pl2015.t20pl2015Activity;
import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ScoreServer;

/**
 * The online table: ConnectingScreen sends through ScoreSubmitter to stubs/ScoreServer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreSubmitterTest {
    t20pl2015Activity activity;
    IplGame game;

    @Before
    public void setUp() {
        // Setting up the activity creates BaseCanvas.instance, which the HighScores constructor
        // below casts.
        activity = Robolectric.buildActivity(t20pl2015Activity.class).setup().get();
        game = new IplGame();
        game.scoreSubmitter = new ScoreSubmitter();
    }

    @After
    public void forget() {
        ScoreSubmitter.address = null;
        IplGame.highScores = null;
    }

    @Test
    public void aSubmittedScoreComesBackInTheTable() throws Exception {
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer server = ScoreServer.start(0);
        try {
            ScoreSubmitter.address = "http://127.0.0.1:" + server.getAddress().getPort() + "/scores";
            ScoreSubmitter.midn = "T20";
            IplGame.highScores = new HighScores((GameScreen) BaseCanvas.instance, game);
            IplGame.highScores.inputText = "ANN";
            IplGame.highScores.score = 120;
            ConnectingScreen.pendingAction = 12;
            new ConnectingScreen(game).run();

            // A fresh submitter ensures that the entries asserted below come only from the
            // server's reply to action 7.
            game.scoreSubmitter = new ScoreSubmitter();
            ConnectingScreen.pendingAction = 7;
            new ConnectingScreen(game).run();
            // "YES" is the status line the server returns before the table rows.
            assertEquals("YES", ScoreSubmitter.statusMessage);
            assertEquals(1, game.scoreSubmitter.entryCount);
            assertEquals("ANN", game.scoreSubmitter.entries[0].text);
            assertEquals(120, game.scoreSubmitter.entries[0].score);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withNoServerConnectingEndsOnConnectionError() throws Exception {
        // Opening and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket closed = new ServerSocket(0);
        ScoreSubmitter.address = "http://127.0.0.1:" + closed.getLocalPort() + "/scores";
        closed.close();
        ConnectingScreen.pendingAction = 7;
        ConnectingScreen screen = new ConnectingScreen(game);
        screen.run();
        assertEquals("Connection Error.", ScoreSubmitter.statusMessage);

        // The connecting screen then gives way to the table, which draws the status.
        BitmapFont font = GameScreen.imageRenderer;
        // A font that draws nothing and measures zero lets drawConnecting run with a null
        // Graphics. The original font is put back afterwards.
        GameScreen.imageRenderer = new BitmapFont() {
            @Override
            public void drawString(Graphics g, String s, int x, int y, int anchor) {
            }

            @Override
            public int stringWidth(String s) {
                return 0;
            }
        };
        screen.drawConnecting(null);
        GameScreen.imageRenderer = font;
        assertTrue(screen.connected);
    }
}
