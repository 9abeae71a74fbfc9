package com.alvarex.t20pl2015;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.ScoreServer;
import unnamed.BaseScreen;
import unnamed.GameScreen2;
import unnamed.IplGame;
import unnamed.LeagueSchedule;
import unnamed.LoopScheduler;
import unnamed.ScoreSubmitter;
import unnamed.TimedText;

/**
 * The record jobs, played through t20pl2015Activity: a high score with its name kept after a
 * restart, a saved tournament continued, the online table against the stand-in score server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class RecordJobsTest {
    final Play play = new Play();

    static LoopScheduler scheduler() {
        return ReflectionHelpers.getStaticField(BaseScreen.class, "screenManager");
    }

    static int pixel(int x, int y) {
        return Play.screen.bitmap.getPixel(x, y);
    }

    /** Starts (or restarts) the game and waits for the drawn main menu. */
    void menu(boolean restart) throws Exception {
        final LoopScheduler old = scheduler();
        if (restart) {
            play.words("restart");
        } else {
            play.start();
        }
        play.until(() -> scheduler() != old && scheduler().getState() == 1 && GameScreen2.currentState == 0
                && pixel(120, 100) == pixel(250, 120) && pixel(120, 100) != pixel(240, 400));
    }

    /** Presses a key until the match screen leaves the given state (a screen ignores keys at first). */
    void press(String key, int state) throws Exception {
        while (IplGame.lastKey == state) {
            play.words(key + " 300");
        }
    }

    /** From the main menu: picks the first team, passes the points table and the next match. */
    void cup() throws Exception {
        play.words("tap:145,160");
        play.until(() -> GameScreen2.currentState == 10);
        play.words("tap:240,180");
        play.until(() -> GameScreen2.currentState == 12);
        play.words("tap:25,735");
        play.until(() -> GameScreen2.currentState == 14);
        play.words("tap:25,735");
        play.until(() -> IplGame.tabIndex == 2 && IplGame.lastKey == 21);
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
        for (int i = 0; i < league.matchTotal; i++) {
            if (league.matches[league.matchOrder[i]].primary == IplGame.tickCount
                    || league.matches[league.matchOrder[i]].secondary == IplGame.tickCount) {
                last = i;
            }
        }
        while (league.matchIndex < last) {
            league.recordResult(IplGame.tickCount, IplGame.scrollOffset, 0);
            IplGame.scrollOffset = league.getOpponent();
        }
        IplGame.maxRows = 1;
        while (IplGame.lastKey != 7) {
            if (IplGame.lastKey == 4) {
                play.words("300");
            } else {
                press("key:DPAD_CENTER", IplGame.lastKey);
            }
        }
    }

    @Test
    public void highScoreNameIsKeptAfterARestart() throws Exception {
        menu(false);
        lastMatchToNameEntry();
        // multi-tap: 5 j, 2 a, 6 6 n; # takes the last letter back, 6 6 n again
        play.words("key:5 key:2 key:6 key:6 1000 key:POUND 500 key:6 key:6 1000");
        play.until(() -> IplGame.mainCanvas.inputText.equals("jan"));
        play.words("key:SOFT_LEFT");
        // a new top score asks whether to send it online; no goes back to the menu
        play.until(() -> IplGame.lastKey == 11);
        play.words("key:SOFT_RIGHT");
        play.until(() -> GameScreen2.currentState == 0 && IplGame.tabIndex == 1);
        menu(true);
        play.words("tap:84,708");
        play.until(() -> GameScreen2.currentState == 8);
        play.words("tap:240,362");
        play.until(() -> GameScreen2.currentState == 6);
        final TimedText[][] table = ReflectionHelpers.getField(IplGame.mainCanvas, "scores");
        assertEquals("jan", table[0][0].text);
        assertEquals(0, table[0][0].timestamp);
        play.finish();
    }

    @Test
    public void savedTournamentIsContinued() throws Exception {
        menu(false);
        cup();
        final int stage = IplGame.playerState.mode, fixture = IplGame.playerState.matchIndex;
        final String table = Arrays.toString(labels());
        // leave: the pause menu's last item, quit, and yes
        press("key:DPAD_CENTER", 21);
        press("key:DPAD_CENTER", 22);
        press("key:DPAD_CENTER", 23);
        play.words("key:BACK");
        play.until(() -> IplGame.lastKey == 2);
        unnamed.GameScreen.selectedIndex = 5;
        play.words("key:SOFT_LEFT");
        play.words("500 key:SOFT_LEFT");
        play.until(() -> GameScreen2.currentState == 0 && IplGame.tabIndex == 1);
        menu(true);
        assertTrue(IplGame.loading);
        play.words("tap:145,160");
        play.until(() -> GameScreen2.currentState == 9);
        play.words("tap:25,735");
        play.until(() -> IplGame.tabIndex == 2 && IplGame.lastKey == 21);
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
        final HttpServer server = ScoreServer.start(8642);
        try {
            try (InputStream in = new URL("http://127.0.0.1:8642/scores?name=ann&score=500").openStream()) {
                in.readAllBytes();
            }
            menu(false);
            lastMatchToNameEntry();
            play.words("key:2 key:2 key:2 1000 key:5 1000");
            play.until(() -> IplGame.mainCanvas.inputText.equals("cj"));
            play.words("key:SOFT_LEFT");
            play.until(() -> IplGame.lastKey == 11);
            // yes sends the new top score, and the online table comes back with it
            play.words("key:SOFT_LEFT");
            play.until(() -> IplGame.lastKey == 9);
            assertEquals("YES", ScoreSubmitter.statusMessage);
            final ScoreSubmitter online = ((IplGame) BaseScreen.sharedState).menu;
            assertEquals(2, online.entryCount);
            assertEquals("ann 500", online.entries[0].text + " " + online.entries[0].timestamp);
            assertEquals("cj 0", online.entries[1].text + " " + online.entries[1].timestamp);
            play.finish();
        } finally {
            server.stop(0);
        }
    }
}
