package com.alvarex.t20pl2015;

import static com.alvarex.t20pl2015.Play.scheduler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CricketScreen;
import unnamed.GameScreen;
import unnamed.MainMenuScreen;
import unnamed.IplGame;
import unnamed.LoopScheduler;
import unnamed.MenuScreen;
import unnamed.Fixture;
import unnamed.TeamStanding;

/**
 * The match jobs, played through t20pl2015Activity. Touch targets (480x744): CUP 145,160 and QUICK
 * 310,165 on the main menu; the carousel picks on 240,180; the team card, bowler and result take a
 * tap anywhere, the batting and bowling cards NEXT at 440,730.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class MatchJobsTest {
    final Play play = new Play();

    static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /** The match screen, slot 2, and its ball. */
    static Object match() {
        return ((Object[]) field(scheduler(), "slots"))[2];
    }

    static Object ball() {
        return field(match(), "ball");
    }

    static int score() {
        return field(match(), "teamScore");
    }

    static int wickets() {
        return field(match(), "wickets");
    }

    @After
    public void finish() {
        // A test that has already destroyed the activity is not finished a second time.
        if (!play.controller.get().isDestroyed()) {
            play.finish();
        }
    }

    /** Starts the game, taps CUP or QUICK on the drawn main menu and picks the team the carousel shows. */
    void pickTeam(String box) throws Exception {
        final LoopScheduler old = scheduler();
        // statics outlive the activity; a new process starts with the menu in state 0 and no cup begun
        MainMenuScreen.currentState = 0;
        IplGame.exitRequested = false;
        play.start();
        // Waits for a new scheduler, so the previous test's one is not mistaken for this start. It
        // also waits for menu state 1, no key mask and no slide in progress.
        play.until(() -> scheduler() != old && scheduler().getState() == 1 && IplGame.keyMask == 0 && !MenuScreen.sliding);
        play.words("tap:" + box);
        play.until(() -> MainMenuScreen.currentState == 10 && IplGame.keyMask == 10);
        play.words("tap:240,180");
    }

    /** Waits for the loaded match, then team card, batting card and bowler up to the first delivery. */
    void startMatch() throws Exception {
        play.until(() -> scheduler().getState() == 2 && IplGame.matchState == 21 && !IplGame.matchLoading);
        play.words("tap:240,370");
        play.until(() -> IplGame.matchState == 22);
        play.words("tap:440,730");
        play.until(() -> IplGame.matchState == 23);
        play.words("tap:240,370");
        play.until(() -> IplGame.matchState == 4 && (boolean) field(match(), "bowlReady"));
    }

    /**
     * Plays on until the condition holds: swings at each ball (left or right of the pitch, as
     * the target shows) when it enters the perfect band if shots is set, and takes the cards
     * that follow a wicket or an over with NEXT.
     */
    void playUntil(BooleanSupplier condition, boolean shots) throws Exception {
        // 900000 ms is a 15 minute wall-clock limit for the whole loop.
        final long end = System.currentTimeMillis() + 900000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Swings once the ball is within 24 px above its target, which is the start of the
            // perfect band.
            if (shots && IplGame.matchState == 4 && (boolean) field(match(), "bowlReady")
                    && (boolean) field(field(match(), "bat"), "idle") && (int) field(ball(), "y") >= (int) field(ball(), "targetY") - 24) {
                // 240 is mid-screen on the 480 wide layout.
                play.words((int) field(ball(), "targetX") <= 240 ? "key:DPAD_LEFT" : "key:DPAD_RIGHT");
            } else if (scheduler().getState() == 2 && (IplGame.matchState == 22 || IplGame.matchState == 24)) {
                // Cards 22 and 24 are the batting and bowling cards, and they move on with NEXT.
                play.words("tap:440,730 300");
            } else if (scheduler().getState() == 2 && IplGame.matchState == 23) {
                // The bowler card takes a tap anywhere, so the middle of the screen is used.
                play.words("tap:240,370 300");
            }
            play.words("10");
        }
    }

    /** Taps row i of the drawn pause menu. */
    void pauseItem(int i) throws Exception {
        // The +12 puts the tap inside the row rather than on its top edge.
        play.words("tap:240," + (GameScreen.menuItemY[i] + 12));
    }

    /** Sums column c (from the right: 1 is the last) of card rows padded with backticks. */
    static int column(String[] rows, int count, int c) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            // Runs of backticks separate cells. For "A`` 12``7", column 1 is 7 and column 2 is 12.
            final String[] cells = rows[i].split("`+");
            sum += Integer.parseInt(cells[cells.length - c].trim());
        }
        return sum;
    }

    @Test
    public void cupShowsThePointsTableAndStartsAMatch() throws Exception {
        pickTeam("145,160");
        // the points table of the new cup lists its teams, ours marked
        play.until(() -> MainMenuScreen.currentState == 12 && IplGame.keyMask == 12);
        assertEquals(0, IplGame.subState);
        assertFalse(IplGame.exitRequested);
        final int team = IplGame.playerTeam;
        play.words("tap:240,370");
        // the next match: the first fixture of the league is ours
        play.until(() -> MainMenuScreen.currentState == 14 && IplGame.keyMask == 14);
        // The first round of an eight-team league.
        assertEquals(0, IplGame.playerState.getRound());
        assertEquals(8, IplGame.playerState.getTeamCount());
        final Fixture fixture = IplGame.playerState.getCurrentRecord();
        assertTrue(fixture.primary == team || fixture.secondary == team);
        // The opponent is the other side of the fixture: primary plus secondary minus our team.
        assertEquals(fixture.primary + fixture.secondary - team, IplGame.opponentTeam);
        play.words("tap:240,370");
        startMatch();
        assertEquals(team, IplGame.playerTeam);
        assertEquals(5, IplGame.overs);
        assertTrue(IplGame.rowHeight >= 40 && IplGame.rowHeight <= 60);
        // Waits until the first delivery is under way, when no run can be on the board yet.
        play.until(() -> (boolean) field(ball(), "started") || (int) field(ball(), "y") > 300);
        assertEquals(0, score());
    }

    @Test
    public void quickMatchPlaysTwoPickedTeams() throws Exception {
        pickTeam("310,165");
        play.until(() -> MainMenuScreen.currentState == 11 && IplGame.keyMask == 11);
        final int team = IplGame.playerTeam;
        assertEquals(1, IplGame.subState);
        // the opponent carousel leaves our team out
        for (String name : IplGame.playerNames) {
            // The opponent carousel is built without our team's name.
            assertNotEquals(IplGame.teamNames[team], name);
        }
        final String opponent = IplGame.playerNames[MenuScreen.altSelectedPage];
        play.words("tap:240,180");
        startMatch();
        assertEquals(opponent, IplGame.teamNames[IplGame.opponentTeam]);
        assertEquals(team, IplGame.playerTeam);
        assertEquals(5, IplGame.overs);
        play.until(() -> (int) field(ball(), "y") > 300);
        assertEquals(0, (int) field(ball(), "ballCount"));
    }

    @Test
    public void cupMatchPlayedToItsResult() throws Exception {
        pickTeam("145,160");
        play.until(() -> MainMenuScreen.currentState == 12 && IplGame.keyMask == 12);
        play.words("tap:240,370");
        play.until(() -> MainMenuScreen.currentState == 14 && IplGame.keyMask == 14);
        play.words("tap:240,370");
        startMatch();
        final int team = IplGame.playerTeam;
        // left alone, the batsmen are bowled one after another: the innings ends by wickets or overs
        playUntil(() -> IplGame.matchState == 18 || IplGame.matchState == 19, false);
        final boolean won = IplGame.matchState == 18;
        // The test takes rowHeight as the target: a win happens exactly when the score reaches it.
        assertEquals(won, score() >= IplGame.rowHeight);
        // A lost innings ends at 10 wickets or after all 6 * overs balls, which is 30 for 5 overs.
        assertTrue(won || wickets() == 10 || (int) field(ball(), "ballCount") == 6 * IplGame.overs);
        assertTrue((boolean) field(ball(), "endRequested"));
        // the banner, then the batting and bowling cards, then back to the cup's points table
        play.words("tap:240,370");
        play.until(() -> IplGame.matchState == 22);
        playUntil(() -> scheduler().getState() == 1 && MainMenuScreen.currentState == 12 && IplGame.keyMask == 12, false);
        assertTrue(IplGame.exitRequested);
        for (TeamStanding row : IplGame.playerState.getAttributes()) {
            if (row.styleId == team) {
                // After one match the row shows 1 in offsetX. A win puts 2 in flags, and a loss
                // puts 1 in width.
                assertEquals(1, row.offsetX);
                assertEquals(won ? 2 : 0, row.flags);
                assertEquals(won ? 0 : 1, row.width);
            }
        }
    }

    @Test
    public void cardsAddUpToTheScore() throws Exception {
        pickTeam("310,165");
        play.until(() -> MainMenuScreen.currentState == 11 && IplGame.keyMask == 11);
        play.words("tap:240,180");
        startMatch();
        // Shots are played until a run is scored and the next ball is ready, so the cards have
        // figures to add up.
        playUntil(() -> score() > 0 && IplGame.matchState == 4 && (boolean) field(match(), "bowlReady"), true);
        play.words("key:BACK");
        // menuItemY being set means the pause menu has been drawn, so pauseItem can read the row
        // positions.
        play.until(() -> IplGame.matchState == 2 && CricketScreen.menuState == 0 && GameScreen.menuItemY != null);
        final int runs = score();
        pauseItem(3);
        play.until(() -> CricketScreen.menuState == 4);
        final Object data = field(match(), "matchData");
        final int batters = field(data, "batterSlots");
        final String[] batting = field(match(), "battingRows");
        // Batting runs (4th column from the right) sum to the team score, and balls faced (3rd)
        // sum to the ball count.
        assertEquals(runs, column(batting, batters, 4));
        assertEquals((int) field(ball(), "ballCount"), column(batting, batters, 3));
        play.words("key:BACK");
        play.until(() -> CricketScreen.menuState == 0);
        pauseItem(4);
        play.until(() -> CricketScreen.menuState == 3);
        final int bowlers = field(data, "bowlerCount");
        final String[] bowling = field(match(), "bowlingRows");
        // On the bowling card, runs conceded are in the 2nd column from the right and wickets in
        // the last.
        assertEquals(runs, column(bowling, bowlers, 2));
        assertEquals(wickets(), column(bowling, bowlers, 1));
    }

    @Test
    public void pauseMenuResumesAndQuitsAfterConfirmation() throws Exception {
        pickTeam("310,165");
        play.until(() -> MainMenuScreen.currentState == 11 && IplGame.keyMask == 11);
        play.words("tap:240,180");
        startMatch();
        // the pause button at the top right; its upper part lies under the title bar that the
        // window keeps under Robolectric, so the tap goes to its lower half
        play.words("tap:450,60");
        play.until(() -> IplGame.matchState == 2 && CricketScreen.menuState == 0 && GameScreen.menuItemY != null);
        final int y = field(ball(), "y");
        // 500 ms with the pause menu up must leave the ball where it was.
        play.words("500");
        assertEquals(y, (int) field(ball(), "y"));
        pauseItem(0);
        play.until(() -> IplGame.matchState == 4 && (int) field(ball(), "y") != y);
        // quit asks first; Back keeps the match, OK leaves it for the main menu
        play.words("key:BACK");
        play.until(() -> IplGame.matchState == 2 && CricketScreen.menuState == 0);
        pauseItem(5);
        play.until(() -> CricketScreen.menuState == 5);
        // SOFT_RIGHT cancels the quit prompt, and the match stays in scheduler state 2.
        play.words("key:SOFT_RIGHT");
        play.until(() -> CricketScreen.menuState == 0);
        assertEquals(2, scheduler().getState());
        pauseItem(5);
        play.until(() -> CricketScreen.menuState == 5);
        // SOFT_LEFT confirms, and the game returns to the main menu in state 0.
        play.words("key:SOFT_LEFT");
        play.until(() -> scheduler().getState() == 1 && MainMenuScreen.currentState == 0 && IplGame.keyMask == 0);
    }
}
