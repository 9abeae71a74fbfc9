/*
 * Drives one LeagueSchedule through the league stage, table sorting, semi-finals and final. setUp
 * puts it back in mode 0 and resets the static IplGame fields, since statics outlive each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeagueScheduleTest {
    LeagueSchedule league = new LeagueSchedule();

    @Before
    public void setUp() {
        IplGame.gameOver = false;
        IplGame.playerTeam = 0;
        league.setMode(0);
    }

    @Test
    public void leagueBuildsFixturesRecordsAResultAndSortsTheTable() {
        IplGame.playerTeam = 3;
        assertEquals(72, league.getRecordCount());
        // After team 6 beats team 3, the sorted table's top row holds team 6.
        league.recordResult(6, 3, 2);
        assertEquals(6, league.teams[0].styleId);
        assertEquals(2, league.teams[0].flags);
        assertEquals(1, league.teams[0].offsetY);
        // The player's team leads the teams level on points.
        assertEquals(3, league.teams[1].styleId);
        assertEquals(1, league.teams[1].width);
        assertEquals(1, IplGame.mapIndex);

        // Fixture 0 (5 v 0) is played out at random on the way to the player's fixture 1 (2 v 3).
        assertEquals(2, league.getOpponent());
        int played = 0;
        // Two fixtures have been played, the recorded one and the random fixture 0, and each adds
        // one to two teams: 2 × 2 = 4.
        for (int i = 0; i < 8; i++)
            played += league.teams[i].offsetX;
        assertEquals(4, played);
    }

    @Test
    public void fourPointsReachTheSemiFinalsAndTheirWinnersTheFinal() {
        IplGame.playerTeam = 0;
        league.recordResult(0, 1, 2);
        assertFalse(league.checkQualified());
        // A second win brings team 0 to four points. The other results give further teams the
        // points needed for all four semi-final places.
        league.recordResult(0, 2, 2);
        league.recordResult(4, 5, 2);
        league.recordResult(6, 7, 2);
        assertTrue(league.checkQualified());

        league.setMode(1);
        assertEquals(4, league.getTeamCount());
        Fixture[] semis = league.getRecords();
        assertEquals(0, semis[0].primary);
        assertEquals(6, semis[0].secondary);
        assertEquals(4, semis[1].primary);
        assertEquals(1, semis[1].secondary);

        // Teams 0 and 1 win their semi-finals, so the single final is 0 v 1.
        league.recordResult(0, 6, 2);
        league.recordResult(1, 4, 2);
        assertTrue(league.checkQualified());
        league.setMode(2);
        Fixture fin = league.getRecords()[0];
        assertEquals(1, league.getRecordCount());
        assertEquals(0, fin.primary);
        assertEquals(1, fin.secondary);
    }
}
