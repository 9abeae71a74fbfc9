/*
 * Keeps the fixtures and standings of one tournament stage and moves them from an eight-team stage
 * through two smaller ones. setMode(0) builds eight teams and a fixed list of 72 fixtures.
 * setMode(1) and setMode(2) rank the current rows and rebuild with the top four or top two teams,
 * so they need the previous stage's teams still in place. getOpponent walks matchOrder from
 * matchIndex, simulating each match without IplGame.playerTeam through recordResult, and returns
 * the player's next opponent. recordResult updates points and counters and calls rankTeams, which
 * writes IplGame.mapIndex, the player's row that checkQualified reads.
 */
package unnamed;

public class LeagueSchedule {
   /**
    * Sum kept by reset: 4 for each of five scalar fields plus 4 for each of the 72 slots in both
    * order arrays, so 20 + 288 + 288 = 596.
    */
   public int stateSize;
   /**
    * 0 is the eight-team stage with 72 matches, 1 has four teams and 2 matches, 2 has two teams
    * and 1 match, 3 has none, and -1 means unset; getRound returns it.
    */
   public int mode;
   public int matchTotal;
   public int teamTotal;
   /**
    * Set by getOpponent when no further player match remains; hasMoreRounds returns it.
    */
   public boolean finished;
   /**
    * Position in matchOrder of the current match; it is -1 before the first getOpponent call.
    */
   public int matchIndex = 0;
   public Fixture[] matches = null;
   public TeamStanding[] teams = null;
   /**
    * styleIds carried from one stage to the next. clearAll leaves this array intact, and setMode
    * relies on that.
    */
   public int[] teamOrder = new int[72];
   /**
    * Maps a play position to an index in matches; setMode fills it in sequence 0, 1, 2 and so on.
    */
   public int[] matchOrder = new int[72];

   public LeagueSchedule() {
      this.reset();
   }

   /**
    * Splits teams into count equal blocks and bubble sorts each by points held in flags, highest
    * first. Ties favour the player team, styleId equal to IplGame.playerTeam, unless the game is
    * over. Afterwards mapIndex is the player team's row.
    */
   public void rankTeams(int count) {
      // Rows per block minus one gives the last index of the first block, so eight teams with
      // count 1 give end 7. A block of one row would give 0, which is raised to 1.
      int end = this.teamTotal / count - 1;
      if (end == 0) {
         end = 1;
      }

      if (0 >= 0 && end < this.teams.length) {
         int start = 0;
         int round = 0;

         // Each round sorts the rows from start to end and then moves both bounds on by one block;
         // a block where start equals end is left unsorted and ends the loop.
         while (round < count && start != end) {
            for (int k = end; k >= start; k--) {
               // extra is cleared for the whole block and then, on each swap, set to the row the
               // rising team leaves.
               this.teams[k].extra = 0;
            }

            int last = end + 1 - 1;

            // Each pass carries the highest remaining row up to start and then moves start on, so
            // the block is sorted highest points first by the time start reaches last.
            while (start < last) {
               for (int j = last; j > start; j--) {
                  // A tie swaps only when the lower row is the player, so on equal points the
                  // player team rises above the others unless IplGame.gameOver is set. With all
                  // points at zero, as after setMode(0), it ends at row 0.
                  boolean swap = this.teams[j].flags > this.teams[j - 1].flags
                     || this.teams[j].styleId == IplGame.playerTeam
                        && !IplGame.gameOver
                        && this.teams[j].flags == this.teams[j - 1].flags;
                  if (swap) {
                     this.teams[j].extra = j - 1 + 1;
                     TeamStanding tmp = this.teams[j];
                     this.teams[j] = this.teams[j - 1];
                     this.teams[j - 1] = tmp;
                  }
               }

               start++;
            }

            start = end + 1;
            end += this.teamTotal / count;
            round++;
         }

         for (int k = 0; k < this.teamTotal; k++) {
            // mapIndex follows the player's row as the sort moves it, and checkQualified reads it.
            if (this.teams[k].styleId == IplGame.playerTeam) {
               IplGame.mapIndex = k;
            }

            System.out.println(
               new StringBuilder(String.valueOf(this.teams[k].label))
                  .append("After Teams :  ")
                  .append(this.teamOrder[k])
                  .append("  ")
                  .append(this.teams[k].flags)
                  .append(" ")
                  .append(this.teams[k].styleId)
                  .toString()
            );
         }
      }
   }

   /**
    * Unlike setMode, leaves styleIds, labels and fixtures as the Fixture and TeamStanding
    * constructors make them; kind 3 and any unknown kind leave both arrays null.
    */
   public void init(int kind) {
      this.clearAll();
      // reset calls clearAll again, and it also zeroes IplGame.mapIndex and fills both order
      // arrays with -1.
      this.reset();
      switch (kind) {
         case 0:
            this.mode = 0;
            this.matchTotal = 72;
            this.teamTotal = 8;
            break;
         case 1:
            this.mode = 1;
            this.matchTotal = 2;
            this.teamTotal = 4;
            break;
         case 2:
            this.mode = 2;
            this.matchTotal = 1;
            this.teamTotal = 2;
            break;
         case 3:
            this.mode = 3;
            this.matchTotal = 0;
            this.teamTotal = 0;
            break;
         default:
            this.mode = -1;
            this.matchIndex = -1;
            this.matchTotal = 0;
            this.teamTotal = 0;
            this.matches = null;
            this.teams = null;
      }

      if (this.matchTotal > 0) {
         this.matches = new Fixture[this.matchTotal];

         for (int j = this.matchTotal - 1; j >= 0; j--) {
            this.matches[j] = new Fixture(this);
         }
      }

      if (this.teamTotal > 0) {
         this.teams = new TeamStanding[this.teamTotal];

         for (int j = this.teamTotal - 1; j >= 0; j--) {
            this.teams[j] = new TeamStanding(this);
         }
      }
   }

   public void setMode(int mode) {
      this.mode = mode;
      switch (this.mode) {
         case 0:
            // Starts fresh: row i gets styleId i and teamNames[i], and teamOrder is set to the
            // identity.
            this.clearAll();
            this.matchTotal = 72;
            this.teamTotal = 8;
            this.matches = new Fixture[this.matchTotal];

            for (int i = this.matchTotal - 1; i >= 0; i--) {
               this.matches[i] = new Fixture(this);
            }

            this.teams = new TeamStanding[this.teamTotal];

            for (int i = this.teamTotal - 1; i >= 0; i--) {
               this.teams[i] = new TeamStanding(this);
               this.teams[i].setStyleId(i);
               this.teams[i].setLabel(IplGame.teamNames[i]);
               this.resetTeam(this.teams[i]);
               this.teamOrder[i] = i;
            }

            // All points are zero here, so ranking only lifts the player team to row 0 and sets
            // mapIndex, unless gameOver is set.
            this.rankTeams(1);
            // Each set call takes the two team styleIds and a venue name; play then follows array
            // order through matchOrder.
            this.matches[0].set(5, 0, "Kolkata");
            this.matches[1].set(2, 3, "Chennai");
            this.matches[2].set(6, 7, "Pune");
            this.matches[3].set(2, 4, "Chennai");
            this.matches[4].set(5, 1, "Kolkata");
            this.matches[5].set(3, 7, "Delhi");
            this.matches[6].set(0, 6, "Mumbai");
            this.matches[7].set(1, 4, "Bengaluru");
            this.matches[8].set(7, 0, "Ahmedabad");
            this.matches[9].set(5, 2, "Kolkata");
            this.matches[10].set(6, 3, "Pune");
            this.matches[11].set(4, 7, "Visakhapatnam");
            this.matches[12].set(0, 2, "Mumbai");
            this.matches[13].set(4, 3, "Visakhapatnam");
            this.matches[14].set(6, 5, "Pune");
            this.matches[15].set(7, 2, "Ahmedabad");
            this.matches[16].set(1, 0, "Bengaluru");
            this.matches[17].set(3, 5, "Delhi");
            this.matches[18].set(7, 6, "Ahmedabad");
            this.matches[19].set(4, 5, "Visakhapatnam");
            this.matches[20].set(1, 2, "Bengaluru");
            this.matches[21].set(3, 0, "Delhi");
            this.matches[22].set(7, 1, "Ahmedabad");
            this.matches[23].set(0, 4, "Mumbai");
            this.matches[24].set(2, 6, "Chennai");
            this.matches[25].set(5, 7, "Kolkata");
            this.matches[26].set(3, 1, "Delhi");
            this.matches[27].set(6, 4, "Mohali");
            this.matches[28].set(5, 3, "Kolkata");
            this.matches[29].set(1, 7, "Bengaluru");
            this.matches[30].set(2, 5, "Chennai");
            this.matches[33].set(3, 6, "Delhi");
            this.matches[34].set(0, 7, "Mumbai");
            this.matches[35].set(1, 5, "Bengaluru");
            this.matches[36].set(4, 2, "Hyderabad");
            this.matches[37].set(6, 0, "Mohali");
            this.matches[38].set(7, 3, "TBC");
            this.matches[39].set(2, 1, "Chennai");
            this.matches[40].set(5, 4, "Kolkata");
            this.matches[41].set(0, 3, "Mumbai");
            this.matches[42].set(1, 6, "Bengaluru");
            this.matches[43].set(7, 4, "TBC");
            this.matches[44].set(2, 0, "Chennai");
            this.matches[45].set(5, 6, "Kolkata");
            this.matches[46].set(3, 4, "Raipur");
            this.matches[47].set(0, 1, "Mumbai");
            this.matches[48].set(2, 7, "Chennai");
            this.matches[49].set(4, 6, "Hyderabad");
            this.matches[50].set(3, 2, "Raipur");
            this.matches[51].set(6, 1, "Mohali");
            this.matches[52].set(0, 5, "Mumbai");
            this.matches[53].set(4, 1, "Hyderabad");
            this.matches[54].set(6, 2, "Mohali");
            this.matches[55].set(7, 5, "TBC");
            this.matches[56].set(1, 3, "Bengaluru");
            this.matches[57].set(4, 0, "Hyderabad");
            this.matches[58].set(4, 7, "Hyderabad");
            this.matches[59].set(6, 5, "Mohali");
            this.matches[60].set(0, 1, "Mohali");
            this.matches[61].set(2, 3, "Chennai");
            this.matches[62].set(4, 5, "Hyderabad");
            this.matches[63].set(6, 7, "Mumbai");
            this.matches[64].set(3, 1, "Bengaluru");
            this.matches[65].set(0, 2, "Mumbai");
            this.matches[66].set(5, 7, "Kolkata");
            this.matches[67].set(4, 6, "Hyderabad");
            this.matches[68].set(2, 1, "Chennai");
            this.matches[69].set(0, 3, "Mumbai");
            this.matches[70].set(4, 7, "Hyderabad");
            this.matches[71].set(6, 5, "Chennai");
            this.matchOrder[0] = 0;
            this.matchOrder[1] = 1;
            this.matchOrder[2] = 2;
            this.matchOrder[3] = 3;
            this.matchOrder[4] = 4;
            this.matchOrder[5] = 5;
            this.matchOrder[6] = 6;
            this.matchOrder[7] = 7;
            this.matchOrder[8] = 8;
            this.matchOrder[9] = 9;
            this.matchOrder[10] = 10;
            this.matchOrder[11] = 11;
            this.matchOrder[12] = 12;
            this.matchOrder[13] = 13;
            this.matchOrder[14] = 14;
            this.matchOrder[15] = 15;
            this.matchOrder[16] = 16;
            this.matchOrder[17] = 17;
            this.matchOrder[18] = 18;
            this.matchOrder[19] = 19;
            this.matchOrder[20] = 20;
            this.matchOrder[21] = 21;
            this.matchOrder[22] = 22;
            this.matchOrder[23] = 23;
            this.matchOrder[24] = 24;
            this.matchOrder[25] = 25;
            this.matchOrder[26] = 26;
            this.matchOrder[27] = 27;
            this.matchOrder[28] = 28;
            this.matchOrder[29] = 29;
            this.matchOrder[30] = 30;
            this.matchOrder[31] = 31;
            this.matchOrder[32] = 32;
            this.matchOrder[33] = 33;
            this.matchOrder[34] = 34;
            this.matchOrder[35] = 35;
            this.matchOrder[36] = 36;
            this.matchOrder[37] = 37;
            this.matchOrder[38] = 38;
            this.matchOrder[39] = 39;
            this.matchOrder[40] = 40;
            this.matchOrder[41] = 41;
            this.matchOrder[42] = 42;
            this.matchOrder[43] = 43;
            this.matchOrder[44] = 44;
            this.matchOrder[45] = 45;
            this.matchOrder[46] = 46;
            this.matchOrder[47] = 47;
            this.matchOrder[48] = 48;
            this.matchOrder[49] = 49;
            this.matchOrder[50] = 50;
            this.matchOrder[51] = 51;
            this.matchOrder[52] = 52;
            this.matchOrder[53] = 53;
            this.matchOrder[54] = 54;
            this.matchOrder[55] = 55;
            this.matchOrder[56] = 56;
            this.matchOrder[57] = 57;
            this.matchOrder[58] = 58;
            this.matchOrder[59] = 59;
            this.matchOrder[60] = 60;
            this.matchOrder[61] = 61;
            this.matchOrder[62] = 62;
            this.matchOrder[63] = 63;
            this.matchOrder[64] = 64;
            this.matchOrder[65] = 65;
            this.matchOrder[66] = 66;
            this.matchOrder[67] = 67;
            this.matchOrder[68] = 68;
            this.matchOrder[69] = 69;
            this.matchOrder[70] = 70;
            this.matchOrder[71] = 71;
            break;
         case 1:
            // Ranks the stage about to be dropped, so that rows 0 to 3 hold the four highest-point
            // teams when their styleIds are copied.
            this.rankTeams(1);

            for (int i = this.teamOrder.length - 1; i >= 0; i--) {
               this.teamOrder[i] = -1;
            }

            this.teamOrder[0] = this.teams[0].styleId;
            this.teamOrder[1] = this.teams[1].styleId;
            this.teamOrder[2] = this.teams[2].styleId;
            this.teamOrder[3] = this.teams[3].styleId;
            // clearAll runs only after the styleIds are saved, because it drops the teams array
            // but keeps teamOrder.
            this.clearAll();
            this.matchTotal = 2;
            this.teamTotal = 4;
            this.matches = new Fixture[this.matchTotal];

            for (int i = this.matchTotal - 1; i >= 0; i--) {
               this.matches[i] = new Fixture(this);
            }

            this.teams = new TeamStanding[this.teamTotal];

            for (int i = this.teamTotal - 1; i >= 0; i--) {
               this.teams[i] = new TeamStanding(this);
               this.teams[i].setStyleId(this.teamOrder[i]);
               this.teams[i].setLabel(IplGame.teamNames[this.teamOrder[i]]);
               this.resetTeam(this.teams[i]);
            }

            // The first-ranked team meets the third, and the second meets the fourth.
            this.matches[0].set(this.teamOrder[0], this.teamOrder[2], "Hyderabad");
            this.matches[1].set(this.teamOrder[1], this.teamOrder[3], "Mumbai");
            this.matchOrder[0] = 0;
            this.matchOrder[1] = 1;
            break;
         case 2:
            // Keeps the top two rows of the current ranking as the only pairing.
            this.rankTeams(1);

            for (int i = this.teamOrder.length - 1; i >= 0; i--) {
               this.teamOrder[i] = -1;
            }

            this.teamOrder[0] = this.teams[0].styleId;
            this.teamOrder[1] = this.teams[1].styleId;
            this.clearAll();
            this.matchTotal = 1;
            this.teamTotal = 2;
            this.matches = new Fixture[this.matchTotal];

            for (int i = this.matchTotal - 1; i >= 0; i--) {
               this.matches[i] = new Fixture(this);
            }

            this.teams = new TeamStanding[this.teamTotal];

            for (int i = this.teamTotal - 1; i >= 0; i--) {
               this.teams[i] = new TeamStanding(this);
               this.teams[i].setStyleId(this.teamOrder[i]);
               this.teams[i].setLabel(IplGame.teamNames[this.teamOrder[i]]);
               this.resetTeam(this.teams[i]);
            }

            this.matches[0].set(this.teamOrder[0], this.teamOrder[1], "Kolkata");
            // There is no break here, so control falls into case 3, whose break ends the switch
            // and runs nothing more.
            this.matchOrder[0] = 0;
         case 3:
            break;
         default:
            // An unknown mode empties the schedule and stores -1 as the mode.
            this.clearAll();
            this.mode = -1;
            this.finished = false;
            this.matchTotal = 0;
            this.teamTotal = 0;
            this.matches = null;
            this.teams = null;
      }
   }

   /**
    * Only zeroes spacing; every other counter keeps what the TeamStanding already held.
    */
   public void resetTeam(TeamStanding team) {
      int styleId = team.styleId;
      team.spacing = 0;
   }

   /**
    * Drops all fixtures and rows and sets matchIndex and every matchOrder slot to -1, but leaves
    * teamOrder, mode and the totals as they were.
    */
   public void clearAll() {
      this.matchIndex = -1;
      this.finished = false;
      if (this.matches != null) {
         for (int i = this.matches.length - 1; i >= 0; i--) {
            if (this.matches[i] != null) {
               this.matches[i] = null;
            }
         }

         this.matches = null;
      }

      if (this.teams != null) {
         for (int i = this.teams.length - 1; i >= 0; i--) {
            if (this.teams[i] != null) {
               this.teams[i] = null;
            }
         }

         this.teams = null;
      }

      if (this.matchOrder != null) {
         for (int i = this.matchOrder.length - 1; i >= 0; i--) {
            this.matchOrder[i] = -1;
         }
      }
   }

   /**
    * Always returns a new Fixture: a copy of the current match while matchIndex is below
    * matchTotal, otherwise one as its constructor leaves it, so changes to the result never reach
    * the schedule.
    */
   public Fixture getCurrentRecord() {
      Fixture record = new Fixture(this);
      if (this.matchIndex < this.matchTotal) {
         record.copyFrom(this.matches[this.matchOrder[this.matchIndex]]);
      }

      return record;
   }

   public int getRecordCount() {
      return this.matchTotal;
   }

   /**
    * Copies each fixture in array order, not play order; returns null when there are no matches.
    */
   public Fixture[] getRecords() {
      Fixture[] copies = null;
      if (this.matchTotal > 0) {
         copies = new Fixture[this.matchTotal];

         for (int i = this.matchTotal - 1; i >= 0; i--) {
            copies[i] = new Fixture(this);
            copies[i].copyFrom(this.matches[i]);
         }
      }

      return copies;
   }

   public int getRound() {
      return this.mode;
   }

   public int getTeamCount() {
      return this.teamTotal;
   }

   /**
    * Returns copies of the rows in ranking order, or null when there are no teams.
    */
   public TeamStanding[] getAttributes() {
      TeamStanding[] copies = null;
      if (this.teamTotal > 0) {
         copies = new TeamStanding[this.teamTotal];

         for (int i = this.teamTotal - 1; i >= 0; i--) {
            copies[i] = new TeamStanding(this);
            copies[i].copyFrom(this.teams[i]);
         }
      }

      return copies;
   }

   /**
    * True once getOpponent has run out of player matches.
    */
   public boolean hasMoreRounds() {
      return this.finished;
   }

   /**
    * Tests the player's row at IplGame.mapIndex: 4 or more points pass in mode 0, 2 or more pass
    * in modes 1 and 2, and any other mode fails.
    */
   public boolean checkQualified() {
      switch (this.mode) {
         case 0:
            if (this.teams[IplGame.mapIndex].flags >= 4) {
               return true;
            }

            System.out.println(
               new StringBuilder(String.valueOf(this.teams[IplGame.mapIndex].label)).append("\t11111\t").append(this.teams[IplGame.mapIndex].flags).toString()
            );
            break;
         case 1:
         case 2:
            if (this.teams[IplGame.mapIndex].flags >= 2) {
               return true;
            }

            System.out.println(
               new StringBuilder(String.valueOf(this.teams[IplGame.mapIndex].label)).append("\t22222\t").append(IplGame.mapIndex).toString()
            );
      }

      return false;
   }

   /**
    * stopped marks that no player match is left, which marks the schedule finished and re-ranks
    * it.
    */
   public int getOpponent() {
      int stopped = 0;
      int nextTeam;
      // Mode 3 and above have no fixtures, so -1 is returned without touching any state.
      if (this.mode >= 3) {
         nextTeam = -1;
      } else {
         // matchIndex starts at -1, so the first call looks at match 0. With IplGame.playerTeam 3
         // in mode 0, match 0 (5 v 0) is simulated, match 1 (2 v 3) stops the walk, and 2 is
         // returned.
         if (this.matchIndex < this.matchTotal - 1) {
            this.matchIndex++;

            while (this.matches[this.matchOrder[this.matchIndex]].primary != IplGame.playerTeam
               && this.matches[this.matchOrder[this.matchIndex]].secondary != IplGame.playerTeam
               && this.matchIndex <= this.matchTotal - 1) {
               // Matches without the player are decided at random through outcome -1; the match
               // that is finally returned is not recorded here.
               this.recordResult(this.matches[this.matchOrder[this.matchIndex]].primary, this.matches[this.matchOrder[this.matchIndex]].secondary, -1);
               this.matchIndex++;
               // Running past the last match clamps matchIndex to it and ends the schedule.
               if (this.matchIndex > this.matchTotal - 1) {
                  this.matchIndex = this.matchTotal - 1;
                  stopped = 1;
                  break;
               }
            }

            if (this.matches[this.matchOrder[this.matchIndex]].primary == IplGame.playerTeam) {
               nextTeam = this.matches[this.matchOrder[this.matchIndex]].secondary;
            } else if (this.matches[this.matchOrder[this.matchIndex]].secondary == IplGame.playerTeam) {
               nextTeam = this.matches[this.matchOrder[this.matchIndex]].primary;
            } else {
               stopped = 1;
               nextTeam = -1;
            }
         } else {
            stopped = 1;
            nextTeam = -1;
         }

         // The result of checkQualified is dropped here; the call only prints when the player has
         // too few points.
         if (stopped != 0) {
            this.finished = true;
            this.checkQualified();
            this.rankTeams(1);
         }

         System.out.println("waht next " + nextTeam);
      }

      return nextTeam;
   }

   /**
    * Each match adds one to offsetX for both teams. A two-point result adds one to the winner's
    * offsetY, a one-point share adds one to both height counters, and a team left without points
    * gets one more width.
    */
   public void recordResult(int teamA, int teamB, int outcome) {
      // Ids of -1 and a team paired with itself are ignored entirely.
      if (teamA != -1 && teamB != -1 && teamA != teamB) {
         int j = this.teamTotal - 1;
         int indexB = -1;
         int indexA = -1;

         // Rows are looked up by styleId because rankTeams reorders the array.
         for (; j >= 0; j--) {
            if (this.teams[j].styleId == teamA) {
               indexA = j;
            } else if (this.teams[j].styleId == teamB) {
               indexB = j;
            }
         }

         // If either id has no row, no points change.
         if (indexA != -1 && indexB != -1) {
            this.teams[indexA].offsetX++;
            this.teams[indexB].offsetX++;

            // -1 means the result is simulated at random
            switch (outcome == -1 ? Math.abs(IplGame.randomBelow(79) % 3) : outcome) {
               // Outcome 0 gives teamB two points, 1 gives each team one, and 2 gives teamA two;
               // Math.abs keeps a random pick in 0 to 2, and any other explicit outcome changes
               // only offsetX.
               case 0:
                  this.teams[indexA].flags += 0;
                  this.teams[indexA].width++;
                  this.teams[indexB].flags += 2;
                  this.teams[indexB].offsetY++;
                  break;
               case 1:
                  this.teams[indexA].flags++;
                  this.teams[indexA].height++;
                  this.teams[indexB].flags++;
                  this.teams[indexB].height++;
                  break;
               case 2:
                  this.teams[indexA].flags += 2;
                  this.teams[indexA].offsetY++;
                  this.teams[indexB].flags += 0;
                  this.teams[indexB].width++;
            }
         }

         // Simulated results re-rank only at the last match, so mapIndex and row order can lag
         // during a run of skipped matches; an explicit outcome re-ranks at once.
         if (outcome != -1 || this.matchIndex >= this.matchTotal - 1) {
            this.rankTeams(1);
         }
      }
   }

   /**
    * Also zeroes IplGame.mapIndex and clears IplGame.exitRequested and IplGame.savedTournament, so
    * it resets shared game state and not just this schedule.
    */
   public void reset() {
      this.clearAll();
      this.stateSize = 0;
      this.mode = -1;
      this.stateSize += 4;
      this.matchTotal = 0;
      this.stateSize += 4;
      this.teamTotal = 0;
      this.stateSize += 4;
      this.matchIndex = -1;
      this.stateSize += 4;
      this.finished = false;
      this.stateSize += 4;
      IplGame.mapIndex = 0;
      IplGame.exitRequested = false;
      IplGame.savedTournament = false;

      for (int i = this.teamOrder.length - 1; i >= 0; i--) {
         this.teamOrder[i] = -1;
         this.stateSize += 4;
      }

      for (int i = this.matchOrder.length - 1; i >= 0; i--) {
         this.matchOrder[i] = -1;
         this.stateSize += 4;
      }
   }
}
