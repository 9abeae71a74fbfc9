package unnamed;

/**
 * Scorecard of one innings: a batting row per slot and a bowling row per bowler.
 */
public class MatchData {
    /**
     * Fixed at 11 batting rows, and reset sizes cells from it.
     */
    int batterSlots = 11;
    // Counted by the caller before reset, which sizes players from it.
    int bowlerCount;
    Batter[] cells;
    Bowler[] players;

    /**
     * Both arrays are replaced with fresh rows, so bowlerCount must be set before this call. A
     * count of 0 gives an empty bowling array.
     */
    public void reset() {
        cells = new Batter[batterSlots];
        for (int i = 0; i < batterSlots; i++) {
            cells[i] = new Batter();
        }
        players = new Bowler[bowlerCount];
        for (int i = 0; i < bowlerCount; i++) {
            players[i] = new Bowler();
        }
    }

    /**
     * One batting row.
     */
    static class Batter {
        String status;
        int runs;
        int ballsFaced;
        int fours;
        int sixes;
        boolean fiftyDone;
        boolean hundredDone;

        // Clears the figures for a new batter; the status text is kept.
        void reset() {
            runs = 0;
            ballsFaced = 0;
            fours = 0;
            sixes = 0;
            fiftyDone = false;
            hundredDone = false;
        }
    }

    /**
     * One bowling row. spellState, lastBallCount and trackingBowl follow a hat-trick.
     */
    static class Bowler {
        int playerIndex;
        int ballsBowled;
        int runsConceded;
        int wickets;
        int spellState;
        int lastBallCount;
        boolean trackingBowl;
    }
}
