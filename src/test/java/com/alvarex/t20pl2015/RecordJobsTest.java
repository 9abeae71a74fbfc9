package com.alvarex.t20pl2015;

import static com.alvarex.t20pl2015.Play.scheduler;
import static com.alvarex.t20pl2015.Play.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.ScoreServer;
import unnamed.BaseScreen;
import unnamed.CricketScreen;
import unnamed.MainMenuScreen;
import unnamed.IplGame;
import unnamed.LeagueSchedule;
import unnamed.LoopScheduler;
import unnamed.ScoreSubmitter;
import unnamed.RankEntry;

/**
 * The record jobs, played through t20pl2015Activity: a high score with its name kept after a
 * restart, a saved tournament continued, the online table against the stand-in score server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class RecordJobsTest {
    final Play play = new Play();

    /** Starts (or restarts) the game and waits for the drawn main menu. */
    void menu(boolean restart) throws Exception {
        final LoopScheduler old = scheduler();
        if (restart) {
            play.words("restart");
        } else {
            // a new process opens the main menu; an earlier test in this JVM left its menu state behind
            MainMenuScreen.currentState = 0;
            play.start();
        }
        // As in MenuJobsTest, the pixels wait for the menu's drawn frame, not just its state.
        play.until(() -> scheduler() != old && scheduler().getState() == 1 && MainMenuScreen.currentState == 0
                && pixel(120, 100) == pixel(250, 120) && pixel(120, 100) != pixel(240, 400));
    }

    /** Gives the input again until the game reacts (a screen ignores input while it loads); fails after three minutes. */
    void until(String input, BooleanSupplier reacted) throws Exception {
        final long end = System.currentTimeMillis() + 180000;
        while (!reacted.getAsBoolean()) {
            assertTrue("no reaction to " + input, System.currentTimeMillis() < end);
            // Each try gives the input and then waits 1500 ms. An empty input, such as " 1500",
            // only waits.
            play.words(input + " 1500");
        }
    }

    /** From the main menu: picks the first team, passes the points table and the next match. */
    void cup() throws Exception {
        // CUP opens the team carousel, and the tap at 240,180 picks the first team.
        until("tap:145,160", () -> MainMenuScreen.currentState == 10);
        until("tap:240,180", () -> MainMenuScreen.currentState == 12);
        until("tap:25,735", () -> MainMenuScreen.currentState == 14);
        until("tap:25,735", () -> IplGame.tabIndex == 2);
        // The match goes on to state 21 with no further input.
        play.until(() -> IplGame.matchState == 21);
    }

    /**
     * Loses the player's last league match, the innings ending by overs or wickets, up to the name
     * entry. The league stage is some seventeen five-over matches, so the test stands in for all but
     * the last one as the program does after a lost match (its result, then the next fixture), and
     * plays that last one over one over.
     */
    void lastMatchToNameEntry() throws Exception {
        cup();
        final LeagueSchedule league = IplGame.playerState;
        int last = 0;
        // last ends as the highest position in matchOrder that holds a match of the player's team.
        for (int i = 0; i < league.matchTotal; i++) {
            if (league.matches[league.matchOrder[i]].primary == IplGame.playerTeam
                    || league.matches[league.matchOrder[i]].secondary == IplGame.playerTeam) {
                last = i;
            }
        }
        while (league.matchIndex < last) {
            // The loop ends only because recordResult moves matchIndex on.
            league.recordResult(IplGame.playerTeam, IplGame.opponentTeam, 0);
            IplGame.opponentTeam = league.getOpponent();
        }
        // The last match is cut to one over.
        IplGame.overs = 1;
        while (IplGame.matchState != 7) {
            final int state = IplGame.matchState;
            // State 4 gets no key, so the test only waits for it to pass. Every other state is
            // pushed on with DPAD_CENTER until state 7.
            until(state == 4 ? "" : "key:DPAD_CENTER", () -> IplGame.matchState != state);
        }
    }

    @Test
    public void highScoreNameIsKeptAfterARestart() throws Exception {
        menu(false);
        lastMatchToNameEntry();
        // multi-tap, a key a frame: 5 J, 2 A, 6 6 N; # takes the last letter back, 6 6 N again
        play.words("key:5 300 key:2 300 key:6 300 key:6 1000 key:POUND 500 key:6 300 key:6 1000");
        play.until(() -> IplGame.highScores.inputText.equals("JAN"));
        play.words("key:SOFT_LEFT");
        // a new top score asks whether to send it online; no goes back to the menu
        play.until(() -> IplGame.matchState == 11);
        play.words("key:SOFT_RIGHT");
        play.until(() -> MainMenuScreen.currentState == 0 && IplGame.tabIndex == 1);
        menu(true);
        until("tap:84,708", () -> MainMenuScreen.currentState == 8);
        until("tap:240,180", () -> MainMenuScreen.currentState == 6);
        // scores is private, so it is read by reflection, and [0][0] is the first entry of the
        // first table.
        final RankEntry[][] table = ReflectionHelpers.getField(IplGame.highScores, "scores");
        assertEquals("JAN", table[0][0].text);
        assertEquals(0, table[0][0].score);
        play.finish();
    }

    @Test
    public void savedTournamentIsContinued() throws Exception {
        menu(false);
        cup();
        // These are recorded before quitting, to be compared after the restart.
        final int stage = IplGame.playerState.mode, fixture = IplGame.playerState.matchIndex;
        // Each team is captured as label:flags, so the whole table compares as one string.
        final String table = Arrays.toString(labels());
        // leave: the pause menu's Quit Match, and OK
        until("key:DPAD_CENTER", () -> IplGame.matchState == 4);
        until("key:BACK", () -> IplGame.matchState == 2);
        until("tap:240,468", () -> CricketScreen.menuState == 5);
        until("tap:25,735", () -> MainMenuScreen.currentState == 0 && IplGame.tabIndex == 1);
        menu(true);
        // The saved tournament must outlast the finished activity.
        assertTrue(IplGame.savedTournament);
        // With a saved tournament, CUP leads to state 9 and not to the carousel at 10.
        until("tap:145,160", () -> MainMenuScreen.currentState == 9);
        until("tap:25,735", () -> IplGame.tabIndex == 2);
        play.until(() -> IplGame.matchState == 21);
        assertEquals(stage, IplGame.playerState.mode);
        assertEquals(fixture, IplGame.playerState.matchIndex);
        assertEquals(table, Arrays.toString(labels()));
        play.finish();
    }

    static String[] labels() {
        final String[] labels = new String[IplGame.playerState.teamTotal];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = IplGame.playerState.teams[i].label + ":" + IplGame.playerState.teams[i].flags;
        }
        return labels;
    }

    @Test
    public void onlineRankingAgainstTheStandInServer() throws Exception {
        // The server must be up before the game starts so that its requests reach it.
        final HttpServer server = ScoreServer.start(8642);
        try {
            // ann's 500 is stored through the server's own query, ahead of anything the game
            // sends.
            try (InputStream in = new URL("http://127.0.0.1:8642/scores?name=ann&score=500").openStream()) {
                in.readAllBytes();
            }
            menu(false);
            lastMatchToNameEntry();
            // Multi-tap: 2 2 2 gives C, and 5 gives J.
            play.words("key:2 300 key:2 300 key:2 1000 key:5 1000");
            play.until(() -> IplGame.highScores.inputText.equals("CJ"));
            play.words("key:SOFT_LEFT");
            play.until(() -> IplGame.matchState == 11);
            // yes sends the new top score, and the online table comes back with it
            play.words("key:SOFT_LEFT");
            play.until(() -> IplGame.matchState == 9);
            assertEquals("YES", ScoreSubmitter.statusMessage);
            final ScoreSubmitter online = ((IplGame) BaseScreen.sharedState).scoreSubmitter;
            // ann's 500 ranks above CJ's 0.
            assertEquals(2, online.entryCount);
            assertEquals("ann 500", online.entries[0].text + " " + online.entries[0].score);
            assertEquals("CJ 0", online.entries[1].text + " " + online.entries[1].score);
            // the menu's online table fetches what the server holds now
            try (InputStream in = new URL("http://127.0.0.1:8642/scores?name=bob&score=300").openStream()) {
                in.readAllBytes();
            }
            until("key:BACK", () -> MainMenuScreen.currentState == 0 && IplGame.tabIndex == 1);
            until("tap:84,708", () -> MainMenuScreen.currentState == 8);
            // DPAD_RIGHT moves to the second table, which opens as state 7 and not 6.
            play.words("key:DPAD_RIGHT 500");
            until("tap:240,180", () -> MainMenuScreen.currentState == 7);
            play.until(() -> ScoreSubmitter.statusMessage.equals("YES") && online.entryCount == 3);
            // bob's 300 falls between ann's 500 and CJ's 0.
            assertEquals("bob 300", online.entries[1].text + " " + online.entries[1].score);
            assertEquals("CJ 0", online.entries[2].text + " " + online.entries[2].score);
            play.finish();
        } finally {
            // The server stops without delay, and the finally block frees the port for later tests
            // even when this one fails.
            server.stop(0);
        }
    }
}
