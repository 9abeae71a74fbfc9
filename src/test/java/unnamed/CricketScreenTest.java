/*
 * Drives CricketScreen directly on a 480x800 off-screen Graphics. Setup starts the activity, turns
 * sound off, sets IplGame's static match settings, draws until matchLoading clears and puts the
 * match in state 4. Helpers place the ball for a dot ball, a stumps hit or a shot; tests check
 * timing zones, overs, innings endings and scorecard totals.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.alvarex.t20pl2015.t20pl2015Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A quick match loaded the way the game loads it, then played frame by frame as the scheduler draws it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CricketScreenTest {
    private CricketScreen cs;
    private final Graphics g = Image.createBlank(480, 800, Bitmap.Config.RGB_565).getGraphics();

    @Before
    public void loadMatch() {
        Robolectric.buildActivity(t20pl2015Activity.class).setup();
        for (int i = 0; i < 20; i++) {
            GameScreen.instance.paint(g);
        }
        GameScreen.soundOn = false;
        IplGame.subState = 1;
        // rowHeight serves as the target: one test sets teamScore to it to reach state 18, so 1000
        // keeps other tests' chases from ending.
        IplGame.rowHeight = 1000;
        cs = new CricketScreen();
        IplGame.matchLoading = true;
        IplGame.counter = 0;
        while (IplGame.matchLoading) {
            cs.drawContent(g);
        }
        IplGame.matchState = 4;
    }

    // One frame of play as the scheduler draws it: update, then the match picture.
    private void frame() {
        cs.drawContent(g);
    }

    // A ball that passes the batsman and leaves the screen.
    private void dotBall() {
        cs.bowlReady = true;
        // At screenHeight the ball is already past the bottom edge, so the next frame counts a
        // ball with no runs.
        cs.ball.y = IplGame.screenHeight;
        frame();
    }

    // A pitched ball at full size, mid-arc, on the middle of the stumps.
    private void ballAtStumps() {
        cs.bowlReady = true;
        // Full size, tilt 45, placed two pixels left of the banner frame's centre at its top and
        // aimed along its own x; the test expects this to bowl the batter.
        cs.ball.width = cs.ball.height = GameTuning.ballSizeLimit;
        cs.ball.tilt = 45;
        cs.ball.x = cs.ball.leftX = BannerLayer.originX + (BannerLayer.frameWidth >> 1) - 2;
        cs.ball.y = BannerLayer.originY;
        cs.ball.setTarget((int) cs.ball.x, 0);
        frame();
    }

    // Plays frames until the pause after a ball is over.
    private void settle() {
        // At most 200 frames; stops once play leaves state 4 or no pause, bowled, caught or
        // running flag remains.
        for (int i = 0; i < 200 && IplGame.matchState == 4 && (cs.scoringPause || cs.bowledFlag || cs.caughtFlag || cs.runningFlag); i++) {
            frame();
        }
    }

    private int distanceAndRuns(byte zone) {
        cs.ball.reset();
        cs.shotZone = zone;
        cs.ball.start(3, zone, cs.lineChoice);
        while (cs.ball.frames > 0) {
            cs.ball.update();
        }
        return cs.computeBallResult(cs.ball.distance);
    }

    @Test
    public void perfectTimingOutscoresLateTiming() {
        // With the swing finished and the ball at its target y of 600, the zone is 1;
        // perfectAfter+1 pixels lower it is 2. With lineChoice 0 the late shot scores 0 runs, the
        // perfect one 4.
        cs.bat.finished = true;
        cs.ball.targetY = 600;
        cs.ball.y = 600;
        byte perfect = cs.computeShotZone();
        cs.ball.y = 600 + GameTuning.perfectAfter + 1;
        byte late = cs.computeShotZone();
        assertEquals(1, perfect);
        assertEquals(2, late);
        cs.lineChoice = 0;
        assertEquals(0, distanceAndRuns(late));
        assertEquals(4, distanceAndRuns(perfect));
    }

    @Test
    public void bowledBallTakesWicketAndCountsForBowler() {
        // The first batter is out, and after settling the first bowler has one wicket from one
        // ball, shown as 0.1 in the bowling summary.
        ballAtStumps();
        assertEquals(1, cs.wickets);
        assertEquals("out", cs.matchData.cells[0].status);
        assertEquals(2, cs.batterIndex);
        settle();
        assertEquals(1, cs.matchData.players[0].wickets);
        assertEquals(1, cs.matchData.players[0].ballsBowled);
        cs.buildBowlingSummary();
        assertTrue(cs.bowlingRows[0].contains("0.1"));
    }

    @Test
    public void sixLegalBallsEndTheOver() {
        for (int i = 0; i < 5; i++) {
            dotBall();
        }
        // ball.speed reads 5 after five dot balls; the sixth sets overComplete, resets it to 0 and
        // moves bowling to bowler 1 modulo bowlerCount.
        assertEquals(5, (int) cs.ball.speed);
        dotBall();
        assertTrue(cs.ball.overComplete);
        assertEquals(0, (int) cs.ball.speed);
        assertEquals(1, cs.ball.typeIndex);
        assertEquals(6, cs.matchData.players[0].ballsBowled);
        assertEquals(1 % cs.matchData.bowlerCount, cs.bowlerIndex);
    }

    @Test
    public void inningsEndsOnTargetLastOverAndWickets() {
        // teamScore at the target with the pause on its last tick ends the innings in state 18 in
        // one frame.
        cs.teamScore = IplGame.rowHeight;
        cs.scoringPause = true;
        cs.pauseTimer = 1;
        frame();
        assertEquals(18, IplGame.matchState);
        assertTrue(cs.ball.endRequested);

        IplGame.matchState = 4;
        IplGame.overs = 1;
        cs.initMatch();
        for (int i = 0; i < 6; i++) {
            dotBall();
        }
        for (int i = 0; i < 50 && IplGame.matchState == 4; i++) {
            frame();
        }
        assertEquals(19, IplGame.matchState);

        IplGame.matchState = 4;
        IplGame.overs = 5;
        cs.initMatch();
        // Wickets at batterSlots minus 2 leave one to fall, so the next bowled ball ends the
        // innings in state 19.
        cs.wickets = cs.matchData.batterSlots - 2;
        ballAtStumps();
        settle();
        assertEquals(19, IplGame.matchState);
        assertTrue(cs.ball.endRequested);
    }

    @Test
    public void cardsAddUpToTheScore() {
        // Zone 1 shots, a dot ball and a bowled ball; batters' runs and bowlers' runs conceded
        // must each equal teamScore.
        cs.lineChoice = 0;
        for (int i = 0; i < 3; i++) {
            cs.shotZone = 1;
            cs.bat.animIndex = 1;
            cs.ball.x = cs.ball.leftX = IplGame.screenWidth >> 1;
            cs.ball.y = cs.ball.topY = BannerLayer.originY - 20;
            cs.playBallShot();
            for (int f = 0; f < 100 && cs.ball.started; f++) {
                frame();
            }
            settle();
        }
        dotBall();
        ballAtStumps();
        settle();
        int runs = 0;
        int conceded = 0;
        int wickets = 0;
        int balls = 0;
        for (int i = 0; i < cs.matchData.batterSlots; i++) {
            runs += cs.matchData.cells[i].runs;
        }
        for (int i = 0; i < cs.matchData.bowlerCount; i++) {
            conceded += cs.matchData.players[i].runsConceded;
            wickets += cs.matchData.players[i].wickets;
            balls += cs.matchData.players[i].ballsBowled;
        }
        assertTrue(cs.teamScore > 0);
        assertEquals(cs.teamScore, runs);
        assertEquals(cs.teamScore, conceded);
        assertEquals(cs.wickets, wickets);
        assertEquals(cs.ball.ballCount, balls);
    }
}
