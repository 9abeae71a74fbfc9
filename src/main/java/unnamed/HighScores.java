/*
 * Keeps a local high-score table and a saved tournament together in record 1 of the GameScreen
 * store, and draws the name-entry and score-list screens. The constructor sizes the table by
 * screen height and loads the record. beginSession starts a name entry. update then polls the
 * TextEntry input until entry ends, and addScore stores the name, sorts the table, moves the menu
 * on and saves. load and save share one fixed layout through Globals' static buffers and cursors:
 * a header, then the name/score pairs, then the tournament fields of readState or writeState.
 * drawState picks the local or submitted list from its parameter and the screenManager state,
 * while drawNameEntry draws the entry form and the on-screen key grid that layoutButtons
 * positions.
 */
package unnamed;

import main.GameMIDlet;

public class HighScores extends TextEntry
  {
	int visibleRows=2;
	/**
	 * Longest entry update accepts before it starts tracking an over-long text in lastInputLength.
	 */
	public static int maxNameLength = 5;
	/**
	 * Time at which the cursor blink was last restarted.
	 */
	private long blinkStart;

	/**
	 * Supplies record storage and message texts.
	 */
	private GameScreen store;
	/**
	 * A single table, so the first index is always 0; its row count is slotCount.
	 */
	private RankEntry [][]scores;
	IplGame canvas;
	public long score   = 0L;
	public String inputText = "";
	/**
	 * Static, so each constructor overwrites it. The record holds this many name/score pairs, so
	 * load only lines up with a record written under the same count.
	 */
	public static int slotCount = 1;
	
	/**
	 * Set when a finished entry leaves for the menu; drawState reads it to choose the soft keys.
	 */
	public static boolean gameOver;

	public Image         buttonImage;
	public Image         pointerImage;
	
	/**
	 * Created by beginSession and used by addScore, so beginSession has to run before any score is
	 * added.
	 */
	BaseScreen transition;
	
	int lastInputLength = 0;
	
	int pendingCount = 0;
	
	/**
	 * Reads fields in exactly the order writeState writes them. No array lengths are stored, so
	 * init must give every array the same size it had at save time, or every later field shifts.
	 */
	private void readState() {
		GameCore.playerState.mode = Globals.readInt();
		// Sizes empty arrays for the mode read from storage; the rest of the record fills them.
		GameCore.playerState.init(GameCore.playerState.mode);
		GameCore.gameOver = Globals.readBoolean();
		GameCore.exitRequested = Globals.readBoolean();
		GameCore.mapIndex = Globals.readInt();
		GameCore.playerTeam = Globals.readInt();
		GameCore.opponentTeam = Globals.readInt();
		GameCore.playerState.matchTotal = Globals.readInt();
		GameCore.playerState.teamTotal = Globals.readInt();
		GameCore.playerState.matchIndex = Globals.readInt();
		// idx counts down while pos counts up, so elements are read from index 0 to the end,
		// matching writeState.
		int idx = GameCore.playerState.teamOrder.length - 1;
		while (idx >= 0) {
			int pos =  (  GameCore.playerState.teamOrder.length -1 ) - idx;
			GameCore.playerState.teamOrder[pos] = Globals.readInt();
			idx--;
		}
		idx = GameCore.playerState.matchOrder.length - 1;
		while (idx >= 0) {
			int pos =  (  GameCore.playerState.matchOrder.length -1 ) - idx;
			GameCore.playerState.matchOrder[pos] = Globals.readInt();
			idx--;
		}
		// Tests matchTotal just read, the same test writeState makes, so reader and writer skip
		// this block together when the total is 0.
		if(GameCore.playerState.matches !=null && GameCore.playerState.matchTotal > 0) {
			idx = GameCore.playerState.matches.length - 1;
			while (idx >= 0) {
				int pos =  (  GameCore.playerState.matches.length -1 ) - idx;
				GameCore.playerState.matches[pos].primary = Globals.readInt();
				GameCore.playerState.matches[pos].secondary = Globals.readInt();
				GameCore.playerState.matches[pos].label = Globals.readString();
				idx--;
			}	
		}
		if(GameCore.playerState.teams !=null && GameCore.playerState.teamTotal > 0) {
			idx = GameCore.playerState.teams.length - 1;
			while (idx >= 0) {
				int pos =  (  GameCore.playerState.teams.length -1 ) - idx;
				GameCore.playerState.teams[pos].styleId = Globals.readInt();
				GameCore.playerState.teams[pos].label = Globals.readString();
				GameCore.playerState.teams[pos].offsetX = Globals.readInt();
				GameCore.playerState.teams[pos].offsetY = Globals.readInt();
				GameCore.playerState.teams[pos].height = Globals.readInt();
				GameCore.playerState.teams[pos].width = Globals.readInt();
				GameCore.playerState.teams[pos].spacing = Globals.readInt();
				GameCore.playerState.teams[pos].extra = Globals.readInt();
				GameCore.playerState.teams[pos].flags = Globals.readInt();
				System.out.println(GameCore.playerState.teams[pos].label + " load tournament.noOfTeams : " + GameCore.playerState.teamTotal);
				idx--;
				
			}	
		}
		// Last field of the record.
		GameCore.savedTournament = Globals.readBoolean();
	}
	
	/**
	 * Mirror of readState: any field added here must be read at the same place there.
	 */
	private void writeState() {
		
		Globals.writeInt(GameCore.playerState.mode);
		Globals.writeBoolean(GameCore.gameOver);
		Globals.writeBoolean(GameCore.exitRequested);
		Globals.writeInt(GameCore.mapIndex);
		Globals.writeInt(GameCore.playerTeam);
		Globals.writeInt(GameCore.opponentTeam);
		Globals.writeInt(GameCore.playerState.matchTotal);
		Globals.writeInt(GameCore.playerState.teamTotal);
		Globals.writeInt(GameCore.playerState.matchIndex);
		int idx = GameCore.playerState.teamOrder.length - 1;
		while (idx >= 0) {
			int pos =  (  GameCore.playerState.teamOrder.length -1 ) - idx;
			Globals.writeInt(GameCore.playerState.teamOrder[pos]);
			idx--;
		}
		idx = GameCore.playerState.matchOrder.length - 1;
		while (idx >= 0) {
			int pos =  (  GameCore.playerState.matchOrder.length -1 ) - idx;
			Globals.writeInt(GameCore.playerState.matchOrder[pos]);
			idx--;
		}
		if(GameCore.playerState.matches !=null && GameCore.playerState.matchTotal > 0) {
			idx = GameCore.playerState.matches.length - 1;
			while (idx >= 0) {
				int pos =  (  GameCore.playerState.matches.length -1 ) - idx;
				Globals.writeInt(GameCore.playerState.matches[pos].primary);
				Globals.writeInt(GameCore.playerState.matches[pos].secondary);
				Globals.writeString(GameCore.playerState.matches[pos].label);
				idx--;
			}	
		}
		if(GameCore.playerState.teams !=null && GameCore.playerState.teamTotal > 0) {
			
		
			System.out.println(" save tournament.noOfTeams : " + GameCore.playerState.teamTotal);			
			
			idx = GameCore.playerState.teams.length - 1;
			while (idx >= 0) {
				int pos =  (  GameCore.playerState.teams.length -1 ) - idx;
				Globals.writeInt(GameCore.playerState.teams[pos].styleId);
				Globals.writeString(GameCore.playerState.teams[pos].label);
				Globals.writeInt(GameCore.playerState.teams[pos].offsetX);
				Globals.writeInt(GameCore.playerState.teams[pos].offsetY);
				Globals.writeInt(GameCore.playerState.teams[pos].height);
				Globals.writeInt(GameCore.playerState.teams[pos].width);
				Globals.writeInt(GameCore.playerState.teams[pos].spacing);
				Globals.writeInt(GameCore.playerState.teams[pos].extra);
				Globals.writeInt(GameCore.playerState.teams[pos].flags);
				idx--;
				
			}	
		}
		Globals.writeBoolean(GameCore.savedTournament);
	}

	public HighScores(GameScreen store,IplGame canvas)
	{
		super(store);
		
		// For example a 320-pixel-high screen gets 10 rows and a 240-pixel one gets 5.
		if(GameCore.screenHeight>250)
			slotCount =  10;
		else
			slotCount =  5;
		
		this.store = store;
		scores = new RankEntry[1][slotCount];
		this.canvas = canvas;
		// Runs after scores exists, because load fills its rows.
		load();
	}

	/**
	 * Adds the specified name and score to the given list.
	 * @param name the name of the player.
	 * @param score the score of the player.
	 * @param slot the list to add to.
	 */
	public void addScore(String name, long score,int slot)
	{
		boolean added = false;
	
		int pos = 0;
		// Stops at the first empty row. Filled rows before the last are passed over; when every
		// row is filled, the last row, the lowest after sorting, takes the new score only if the
		// new score is higher.
		while (pos < this.scores[slot].length) {
				if(this.scores[slot][pos] != null)
				{
					if(pos == this.scores[slot].length-1)
					{
						if(this.scores[slot][pos].score < score)
		                {
		        		  this.scores[slot][pos].text = name;
		        		  this.scores[slot][pos].score = score;
		                }
						// Row 0 may hand over to matchState 11; any other table, or no unlock,
						// returns to menu state 6.
						if(slot==0)
						{
							
							// With the unlock flag set and a non-empty unlock code, row 0 sets
							// matchState to 11 instead of leaving the screen.
							if((GameMIDlet.unlockFlag.equals("true") && GameMIDlet.unlockCode!= null && !GameMIDlet.unlockCode.equals("")))
							{
								GameCore.matchState = 11;
							}
							else
							{
								// Menu state 6 with the cursor reset; gameOver lets drawState show
								// the finished-entry soft keys.
								MainMenuScreen.currentState = 6;
								GameCore.cursor =  0;
								transition.switchTo(1, true);
								gameOver = true;
							}
						}
						else {
							
							MainMenuScreen.currentState = 6;
							GameCore.cursor =  0;
							transition.switchTo(1, true);
							gameOver = true;
						}
						// Set even when a full table keeps its last row, so the loop ends, the
						// screen still moves on and the record is saved.
						added = true;
					}
				}
				else
				{
					// Rows fill from the front, so the new entry goes after the existing ones
					// until the sort below.
					this.scores[slot][pos] = new RankEntry();
		            this.scores[slot][pos].text = name;
			        this.scores[slot][pos].score = score; 
			        
			        if(slot==0)
					{
						
						if((GameMIDlet.unlockFlag.equals("true") && GameMIDlet.unlockCode!= null && !GameMIDlet.unlockCode.equals("")))
						{
							GameCore.matchState = 11;
						}
						else
						{
							MainMenuScreen.currentState = 6;
							GameCore.cursor =  0;
							transition.switchTo(1, true);
							gameOver = true;
						}
					}
					else
					{
						MainMenuScreen.currentState = 6;
						GameCore.cursor =  0;
						transition.switchTo(1, true);
						gameOver = true;
					}
			        added = true;
				}
				
				if(added)
	    			break;
	    		else
	    			pos++;
		}
		// A descending sort keeps row 0 highest and the last row lowest. Example: 50,40,30,20,10
		// plus 15 gives 50,40,30,20,15.
		sortScores(false,slot);

		if (added)
			save();
	}

	/**
	 * Exchange sort: each row i is compared with every later row j and swapped when out of order,
	 * so row i ends with the extreme of rows i to the end. A pair with a null row is never
	 * swapped.
	 */
	public void sortScores(boolean ascendingOrder, int slot) {
		if (ascendingOrder) {
			int i = 0;
			int j;
			while (i < this.scores[slot].length) {
				j = i + 1;
				while (j < this.scores[slot].length) {
					if (this.scores[slot][i] != null
							&& this.scores[slot][j] != null) {
						if (this.scores[slot][i].score > this.scores[slot][j].score) {
							RankEntry tempRankEntry = this.scores[slot][i];
							this.scores[slot][i] = this.scores[slot][j];
							this.scores[slot][j] =  tempRankEntry;
						}
					}
					j++;
				}
				i++;
			}
		} else {
			int i = 0;
			int j;
			while (i < this.scores[slot].length) {
				j = i + 1;
				while (j < this.scores[slot].length) {
					if (this.scores[slot][i] != null
							&& this.scores[slot][j] != null) {
						if (this.scores[slot][i].score < this.scores[slot][j].score) {
							RankEntry tempRankEntry = this.scores[slot][i];
							this.scores[slot][i] = this.scores[slot][j];
							this.scores[slot][j] =  tempRankEntry;
						}
					}
					j++;
				}
				i++;
			}
		}
	}
	
  /**
   * Loads the highscores list.
   */
  public void load ()
  {
	  // The cursor is reset before Globals points at the new record; reads then follow save's
	  // order.
	  Globals.readPos = 0;
      Globals.readBuffer = store.loadRecord(1);
      // When loadRecord returns null nothing is read, and rows already present are cleared
      // instead.
      if (Globals.readBuffer != null )
      {
    	// Header: level byte, then start and end times.
    	GameCore.level = Globals.readByte();  
    	GameCore.startTime =Globals.readLong();
    	GameCore.endTime = Globals.readLong();
        for (int ii = 0; ii < 1; ++ii)
        {
        	for (int j= 0; j < this.scores[ii].length; ++j)
        	{
        		String loc = Globals.readString ();
        		long score = Globals.readLong();
        		// An empty name marks a row that save wrote as empty, so it stays null. A row
        		// already filled is kept, but its pair is still read so the cursor stays aligned.
        		if (!loc.equals("") && this.scores[ii][j]==null)
        		{
        			this.scores[ii][j] = new RankEntry();
        			this.scores[ii][j].text= loc;
        			this.scores[ii][j].score = score;
        		}
        	}
        }
        // The tournament continues from the same cursor, right after the last pair.
        readState();
      }
      else
      {
    	  System.out.println("Unable to load");
    	  for(int i = 0; i<1;i++)
    	  {
    		  for(int j=0;j<scores[GameCore.flags].length;j++)
    		  {
    			  if(scores[i][j]!=null)
    				  scores[i][j].clear();
    		  }
    	  }
      }
  }
  
  public void prepareMatch()
  {
	  // Only changes memory; it reaches the record at the next save.
	  GameCore.endTime = 0;
  }

  /** The record is read by the constructor; nothing is left to set up. */
  public void initialize()
  {
  }

  /**
   * Saves the table with the tournament. A match quit from the pause menu has set
   * IplGame.savedTournament first, so the saved tournament is offered again at the next start.
   */
  public void restartMatch()
  {
	  save();
  }

  public void reset()
  {
	  // Writes the whole record, table and tournament, as it stands.
	  save();
  }

  /** The saved tournament is being continued, so it is no longer offered. */
  public void clear()
  {
	  GameCore.savedTournament = false;
  }
  /**
   * Saves the highscores list.
   */
  public void save()
  {
		Globals.writePos = 0;
	  	// A fixed-size buffer: header, every pair and the tournament, labels included, have to fit
	  	// in it.
	  	Globals.writeBuffer = new byte [2436];
	  	Globals.writeByte(GameCore.level);  
	  	Globals.writeLong(GameCore.startTime);
	  	Globals.writeLong(GameCore.endTime);
        for(int ii=0 ;ii<1;ii++)
        {
        	for (int j= 0; j<this.scores[ii].length;++j)
        	{
        	    if(this.scores[ii][j] !=null)
        	    {
	        		Globals.writeString(this.scores[ii][j].text);
	        		Globals.writeLong(this.scores[ii][j].score);
        	    }
        	    else
        	    {
        	    	// Empty rows still write a pair, so every record holds slotCount pairs and
        	    	// load sees the empty name.
        	    	Globals.writeString("");
	        		Globals.writeLong(0);
        	    }
        	}
        }
        // Tournament after the table, in the order load reads it.
        writeState();
        store.saveRecord(1, Globals.writeBuffer);
  }
  /**
   * Starts the high score screen with the specified score.
   * @param score the score to see if it belongs in the highscores list.
   */
  public void beginSession (long score)
  {
    // Restarting the clock shows the cursor for the first 500 ms.
    this.blinkStart = System.currentTimeMillis();
    this.score       = score;
    cursorVisible = true;
    setInputText("");
    // A new transition for addScore to switch with.
    transition = new BaseScreen();
  }

	/* draw a screen */
	public void drawState(Graphics graphics, int parameter) 
	{
		// Views 6 and 7 add the banner and plate; anchor 17 is HCENTER|TOP.
		if ((parameter == 6)
				|| (parameter == 7)) {
			graphics.drawImage(MenuScreen.titleBannerTop, GameCore.screenWidth / 2, 0,
					17);
			graphics
					.drawImage(MenuScreen.titlePlate, GameCore.screenWidth / 2, GameTuning.titlePlateY,
							17);
			
		}
		int centerX = GameCore.screenWidth / 2;
		int cx = GameCore.screenHeight / 2;
		Globals.imageRenderer
				.setGlyphs(Globals.imageBankA);
		int fontH = Globals.imageRenderer.getHeight();
		Globals.imageRenderer
				.setGlyphs(Globals.imageBankA);
		int fontHScore = Globals.imageRenderer.getHeight();
		// Two text lines.
		int list_Y_pos = fontHScore << 1;
      
		// measure the column widths
		int rightMarginWidth = Globals.imageRenderer
				.stringWidth("               ");
		int leftMarginWidth = Globals.imageRenderer.stringWidth("jonas");
		int scoreWidth = Globals.imageRenderer.stringWidth("99999");
		int totalWidth = rightMarginWidth + leftMarginWidth + scoreWidth;
		// First row sits at 40 plus three font heights, one line below the headers. Example: fontH
		// 10 puts the headers at 60 and the rows at 70, 80 and so on.
		int offset = 40 + (fontH + list_Y_pos);
		// Subtraction binds before the shift, so this centres the columns: width 240 and total 180
		// give x 30.
		int list_X_pos = GameCore.screenWidth - totalWidth >> 1;
		int title;
		if((GameMIDlet.unlockFlag.equals("true") && GameMIDlet.unlockCode!= null && !GameMIDlet.unlockCode.equals("")))
			title = 46;
		else
			title = 40;
		// View 6 in state 1 or view 8 in state 2 takes the local title; view 7 in state 1 or view
		// 9 in state 2 takes message 49; any other pairing gives null.
		String titleText = ((parameter == 6) && (store.screenManager
				.getState() == 1))
				|| ((parameter == 8) && (store.screenManager
						.getState() == 2)) ? ((parameter == 6) && (store.screenManager
						.getState() == 1)) ? store.getMessage(title)
						: store.getMessage(title)
						: ((parameter == 7) && (store.screenManager
								.getState() == 1))
								|| ((parameter == 9) && (store.screenManager.getState() == 2)) ? store
								.getMessage(49)
								: null;
		Globals.imageRenderer
				.setGlyphs(Globals.imageBankA);
		Globals.imageRenderer.drawString(graphics, titleText, (GameCore.screenWidth >> 1),
				23,
				17);
		Globals.imageRenderer
				.setGlyphs(Globals.imageBankA);

		String name = store.getMessage(36);
		int nameLength = Globals.imageRenderer.stringWidth(name);

		String score = store.getMessage(43);
		int scoreLength = Globals.imageRenderer.stringWidth(score);

		// Each header is centred over its own column.
		int nameX = list_X_pos + (leftMarginWidth - nameLength >> 1);
		int scoreX = list_X_pos + leftMarginWidth + rightMarginWidth
				+ (scoreWidth - scoreLength >> 1);

		int namePrint_Y_pos = 40 + fontH;

		Globals.imageRenderer.drawString(graphics, name, nameX,
				namePrint_Y_pos + fontHScore,
				20);
		Globals.imageRenderer.drawString(graphics, score, scoreX,
				namePrint_Y_pos + fontHScore,
				20);
		// The list branch runs unless a local view (6 or 8) has an empty row 0, or an online view
		// (7 or 9) has no entries. Rows fill from the front, so an empty row 0 means an empty
		// table.
		if ((parameter != 6 && parameter != 8 || scores[GameCore.flags][0] != null)
				&& (parameter != 7 && parameter != 9 || canvas.scoreSubmitter.entryCount != 0)) {

			// draw the high scores
			if (((parameter == 6) && (store.screenManager
					.getState() == 1))
					|| ((parameter == 8) && (store.screenManager.getState() == 2))) {
				for (int row = 0; row < scores[GameCore.flags].length ; row++) {
					if (scores[GameCore.flags][row] != null) {
						Globals.imageRenderer
								.setGlyphs(Globals.imageBankA);
						// Names are centred on the name header's midpoint. Scores are
						// right-aligned by subtracting their width from the right edge and then
						// drawing with TOP|LEFT.
						Globals.imageRenderer.drawString(graphics,
								scores[GameCore.flags][row].text,
								nameX + (nameLength >> 1), (offset + fontHScore * row),
								17);

						scoreX = list_X_pos + totalWidth
								- Globals.imageRenderer.stringWidth(""
										+ scores[GameCore.flags][row].score);
						Globals.imageRenderer.drawString(graphics, ""
								+ scores[GameCore.flags][row].score,
								scoreX, (offset + fontHScore * row),
								20);
					}
				}
				if (parameter == 8) {
					canvas.drawSoftKeys(-1,
							7, graphics, false);
				} else if (parameter == 6) {
					// After a finished entry soft key 7 replaces 1.
					if (gameOver == true) {
						canvas.drawSoftKeys(-1, 7, graphics,
								false);
					} else {
						canvas.drawSoftKeys(-1, 1, graphics,
								false);
					}
				}
				// Returning here keeps the fallback texts below from drawing over the list.
				return;
			}
			if (((parameter == 7) && (store.screenManager
					.getState() == 1))
					|| ((parameter == 9) && (store.screenManager
							.getState() == 2))) {
				// Only a "YES" status draws submitted rows. Rows at or past entryCount are skipped
				// even if the array holds them, and names are left-aligned at the column start.
				if (ScoreSubmitter.statusMessage.equals("YES")) {
					for (int row = 0; row < canvas.scoreSubmitter.entries.length;
							row++) {
						if (canvas.scoreSubmitter.entries[row] != null
								&& row < canvas.scoreSubmitter.entryCount) {

							Globals.imageRenderer
									.setGlyphs(Globals.imageBankA);
							Globals.imageRenderer.drawString(graphics,
									canvas.scoreSubmitter.entries[row].text,
									list_X_pos, (offset + fontHScore * row),
									20);

							scoreX = list_X_pos
									+ totalWidth
									- Globals.imageRenderer
											.stringWidth(""
													+ canvas.scoreSubmitter.entries[row].score);
							Globals.imageRenderer.drawString(graphics,
									"" + canvas.scoreSubmitter.entries[row].score,
									scoreX, (offset + fontHScore * row),
									20);
						}
					}
					if (parameter == 9) {
						canvas.drawSoftKeys(-1,
								7, graphics, false);
					} else if (parameter == 7) {
						canvas.drawSoftKeys(-1, 1, graphics,
								false);
					}

				} else {
					// Any other status is drawn alone at the screen centre.
					Globals.imageRenderer
							.setGlyphs(Globals.imageBankA);
					Globals.imageRenderer
							.drawString(graphics,
									ScoreSubmitter.statusMessage,
									GameCore.screenWidth >> 1, (GameCore.screenHeight >> 1),
									17);

					if (parameter == 9) {
						canvas.drawSoftKeys(-1,
								7, graphics, false);
					} else if (parameter == 7) {
						canvas.drawSoftKeys(-1, 1, graphics,
								false);
					}
				}

			}
		} else if ((parameter == 7 || parameter == 9) && !ScoreSubmitter.statusMessage.equals("YES")) {
			// An online view with no entries and no "YES" status wraps the status text to the
			// screen width.
			Globals.imageRenderer.setGlyphs(Globals.imageBankA);
			Globals.wrappedText.layoutText(Globals.imageRenderer,
					ScoreSubmitter.statusMessage, GameCore.screenWidth);
			int drawXPos = GameCore.screenWidth - Globals.wrappedText.getTextWidth() >> 1;
			// Centres the wrapped block, again shifting after the subtraction. Example: 3 lines of
			// 12 px on a 320-pixel screen give y (320-36)>>1 = 142.
			int drawYPos = GameCore.screenHeight
					- (Globals.wrappedText.getLineCount() * Globals.wrappedText
							.getLineHeight()) >> 1;
			Globals.wrappedText.drawText(graphics, drawXPos, drawYPos,	17);
			if (parameter == 6
					|| parameter == 7) {
				canvas.drawSoftKeys(-1, 1, graphics, false);
			} else {

				canvas.drawSoftKeys(-1, 7, graphics, false);
			}

		} else {

			Globals.imageRenderer.setGlyphs(Globals.imageBankA);
			Globals.imageRenderer.getHeight();
			// Message 41 is centred for an empty local table, or an online view whose status is
			// "YES" but has no entries.
			Globals.imageRenderer
					.drawString(graphics, Globals.texts.getText(41), centerX,
							cx, 17);
			if (parameter == 6 || parameter == 7) {

				if (gameOver == true) {
					canvas.drawSoftKeys(-1, 7, graphics, false);
				} else {
					canvas.drawSoftKeys(-1, 1, graphics, false);
				}
			} else {
				canvas.drawSoftKeys(7, -1, graphics, false);
			}
		}
	}

	public void draw(Graphics g) {
	   drawNameEntry(g);
	}

	public void drawNameEntry(Graphics g)
	  {
		  int promptY = 15;
		  int fontH   = GameCore.fontHeightA;
		     int offset = (fontH<<1) + GameCore.fontHeightB + GameCore.fontHeightB + (GameCore.fontHeightB<<1) + MenuScreen.textX*6;
		    offset  = (GameCore.screenHeight - offset)>>1;
		    String scoreLabel =Globals.texts.getText(37);
		    String scoreValue = ""+score;
		    String nameLabel  =Globals.texts.getText(38);
		    String nameEntry  = inputText;
		    String buttonLabel = Globals.texts.getText(32);
		    // Rows stack downward from promptY: the name label sits two gaps and one font height
		    // below the score value, and so does the entry.
		    int scoreLabelY  = promptY + MenuScreen.textX;
		    int scoreValueY  = scoreLabelY + fontH;
		    int nameLabelY   = scoreValueY + (MenuScreen.textX<<1) + (fontH);
		    int nameEntryY   = nameLabelY + (MenuScreen.textX<<1) + (fontH);
		    int buttonLabelY = nameEntryY + GameCore.fontHeightB + MenuScreen.textX + 7;
		    Globals.imageRenderer.setGlyphs(Globals.imageBankA);
		    // x centres the current text; the cursor is drawn right after its end.
		    int textX = (GameCore.screenWidth - Globals.imageRenderer.stringWidth(nameEntry))>>1;

		    Globals.imageRenderer.setGlyphs(Globals.imageBankA);
		    Globals.imageRenderer.drawString (g, scoreLabel, GameCore.screenWidth>>1, scoreLabelY, 17);
		    Globals.imageRenderer.setGlyphs(Globals.imageBankA);
		    Globals.imageRenderer.drawString (g, scoreValue, GameCore.screenWidth>>1, scoreValueY, 17);
		    Globals.imageRenderer.setGlyphs(Globals.imageBankA);
		    Globals.imageRenderer.drawString (g, nameLabel, GameCore.screenWidth>>1, nameLabelY, 17);
		    Globals.imageRenderer.setGlyphs(Globals.imageBankA);
		    Globals.imageRenderer.drawString (g, nameEntry, textX, nameEntryY, 20);
		    Globals.imageRenderer.drawString (g, buttonLabel, GameCore.screenWidth>>1, buttonLabelY, 17);
		    if(cursorVisible)
		    {
			    g.setColor(0xFFFFFF);
			    // A 2-pixel white bar at the end of the typed text.
			    g.fillRect(textX+Globals.imageRenderer.stringWidth(inputText),nameEntryY, 2, GameCore.fontHeightB);
		    }
		    if(inputText.length()>0)
		    {
		        // The extra soft key appears only once something has been typed.
		        canvas.drawSoftKeys(5, 7, g, false);    
		    }
		    else
		    {
		    	canvas.drawSoftKeys(-1, 7, g, false);    
		    }

		    // Button images load on the first draw, and the key grid is laid out only then.
		    if(buttonImage==null)
		    {
		    	buttonImage  = ImageLoader.getImage(27648);
		    	pointerImage = ImageLoader.getImage(27649);
		    	// buttonLabelY is reused as the x that centres the button image.
		    	buttonLabelY = (((GameCore.screenWidth - buttonImage.getWidth())>>1));
		    	// The x terms cancel, leaving screenHeight - fontHeightB - image height + 7: the
		    	// top of the image drawn below.
		    	int startY   = (GameCore.screenHeight - buttonLabelY - GameCore.fontHeightB - buttonImage.getHeight() + 7 + buttonLabelY);
		    	// Adding x%2 rounds an odd x up to even.
		    	layoutButtons(buttonLabelY + buttonLabelY%2, startY);
		    }

		    buttonLabelY = (((GameCore.screenWidth - buttonImage.getWidth())>>1));
		    // Anchor 6 is VCENTER|LEFT; the centre at screenHeight - fontHeightB - h/2 + 7 puts
		    // the top near startY.
		    g.drawImage(buttonImage, buttonLabelY, GameCore.screenHeight - buttonLabelY - GameCore.fontHeightB - (buttonImage.getHeight()>>1) + 7 + buttonLabelY, 6);
		    if(Globals.buttonPressed)
		    {
			    // Centres the pointer on a 45-pixel key cell whose top-left corner is the last
			    // pressed button's position.
			    g.drawImage(pointerImage, Globals.buttonX[Globals.lastButton] - ((pointerImage.getWidth() -45)>>1), Globals.buttonY[Globals.lastButton] - ((pointerImage.getHeight() -45)>>1), 20);
		    }
	    	
	  }
	  
	  /* set button values */
	  public void layoutButtons(int x, int y)
	  {
	    /* set the position of the on screen buttons */
	    int spacing  = 7;
	    int keyX = x;
	    // An odd y is rounded up to even.
	    y += y%2;
	    int buttonOffset = spacing;
	    // Three rows of four keys at a 55-pixel pitch, stored at buttonSlot6 + row*4 + column.
	    // Example: x 20, y 400 gives row 0 at x 20, 75, 130, 185; row 1 at y 455; row 2 at y 510.
	    for(int i=0;i<3;i++)
	    {
	      // The third row shifts right, which reads buttonImage, so the image must already be
	      // loaded.
	      if(i==2)
	    	  x = keyX+(buttonImage.getWidth()/11)+ buttonOffset;
	      for(int j=0;j<4;j++)
	      {
	        Globals.buttonX[Globals.buttonSlot6+(i<<2)+j] = x;
	        Globals.buttonY[Globals.buttonSlot6+(i<<2)+j] = y;          
	        x += 55; 
	      }
	      x=keyX;
	      y+=55;
	    }
	  }

	  public void update() 
	  {
		  // Everything below, the cursor blink included, runs only on calls where the input
		  // changed.
		  if (inputChanged()) 
		  {
			  inputText = getInputText();
              // Once the text grows past maxNameLength its length is kept; when the text later
              // becomes shorter than that, the count is cleared and the current text is written
              // back.
              if(inputText.length()>maxNameLength)
              {
            	  lastInputLength = inputText.length();
              }
              else if(lastInputLength > inputText.length())
              {
            	  lastInputLength = 0;
            	  setInputText(inputText);
              }
              
			  // An inactive input means entry has ended, so the committed text is taken.
			  if (!isActive()) 
			  {
				inputText = getCommittedText();
				
				// A blank name or one starting with a space is rejected and the field cleared;
				// otherwise the trimmed name goes into table GameCore.flags.
				if(!inputText.equals("") && !(" ".equals(""+inputText.charAt(0))))
				{
				    //added the score to the rank entry list of that particular game mode
					addScore(inputText.trim(), score, GameCore.flags);
				}
				else
				{
					setInputText("");	
				}
			  }
			  // Hides the cursor after 500 ms, then shows it and restarts the clock after 1000 ms.
			  // Example: with blinkStart at 0, a check at 600 hides it and one at 1100 shows it
			  // again.
			  if(System.currentTimeMillis()-blinkStart>500 && cursorVisible)
			  {
		        cursorVisible = false;
			  }
			  else if(System.currentTimeMillis()-blinkStart>1000)
			  {
				  blinkStart = System.currentTimeMillis();
				  cursorVisible = true; 
			  }
		  }
	    
	  } 
	  
 }
