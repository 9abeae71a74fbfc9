/*
 * Tests the local score table and the saved tournament. Each test builds a fresh HighScores
 * through reload. savedTable decodes record 1 directly, and playerState and savedTournament are
 * cleared before the final reload, so the assertions read what was persisted rather than in-memory
 * state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvarex.t20pl2015.t20pl2015Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    @Before
    public void setUp() {
        // The activity must exist first, because reload casts BaseCanvas.instance to GameScreen.
        Robolectric.buildActivity(t20pl2015Activity.class).setup();
        IplGame.screenHeight = 320;
        IplGame.playerState = new LeagueSchedule();
    }

    HighScores reload() {
        return new HighScores((GameScreen) BaseCanvas.instance, null);
    }

    /** Names and scores of the table in record 1, after its level byte and two longs. */
    String savedTable() {
        BaseCanvas.readBuffer = BaseCanvas.instance.loadRecord(1);
        // The table starts after 1 level byte and two 8-byte longs: 1 + 8 + 8 = 17.
        BaseCanvas.readPos = 17;
        String table = "";
        // Unused slots read back as an empty name and 0, which is why the expected string below
        // ends in six bare zeros.
        for (int i = 0; i < HighScores.slotCount; i++)
            table += BaseCanvas.readString() + BaseCanvas.readLong() + " ";
        return table.trim();
    }

    @Test
    public void highScoresEnterInOrderAndSurviveAReload() {
        HighScores limits = reload();
        limits.beginSession(120);
        limits.addScore("ANN", 120, 0);
        limits.addScore("BOB", 300, 0);
        limits.addScore("CY", 50, 0);

        // DEE's 200 lands between BOB's 300 and ANN's 120 only if the first session's three
        // entries were stored.
        limits = reload();
        limits.beginSession(200);
        limits.addScore("DEE", 200, 0);
        assertEquals("BOB300 DEE200 ANN120 CY50 0 0 0 0 0 0", savedTable());
    }

    @Test
    public void aSavedTournamentRestoresItsStageAndTable() {
        IplGame.playerTeam = 0;
        LeagueSchedule league = IplGame.playerState;
        league.setMode(0);
        league.recordResult(0, 1, 2);
        league.recordResult(2, 3, 2);
        league.setMode(1);
        league.recordResult(0, 1, 2);
        IplGame.savedTournament = true;
        // With savedTournament set, restartMatch writes the tournament state that the next reload
        // must bring back.
        reload().restartMatch();

        IplGame.playerState = new LeagueSchedule();
        IplGame.savedTournament = false;
        reload();
        league = IplGame.playerState;
        assertTrue(IplGame.savedTournament);
        assertEquals(1, league.getRound());
        assertEquals(4, league.getTeamCount());
        assertEquals("MUMBAI", league.teams[0].label);
        assertEquals(2, league.teams[0].flags);
        assertEquals(1, league.teams[0].offsetY);
        assertEquals(1, league.getRecords()[0].secondary);
    }

    @Test
    public void aNameTypedOnTheKeypadWithACorrectionEntersTheTable() {
        HighScores limits = reload();
        limits.beginSession(77);
        int[] keys = {50, 50, 52, 35, 53, 27};   // 2 2 4 # 5 OK: A, then B in its place, G, deleted, J
        for (int key : keys) {
            // Only key 35 is pressed with shift held, which turns that press into the deletion
            // described above.
            limits.shiftHeld = key == 35;
            limits.handleKey(key);
            // update runs after every key, so each press is handled before the next one arrives.
            limits.update();
        }
        assertFalse(limits.isActive());
        assertEquals("BJ77", savedTable().split(" ")[0]);
    }
}
