/*
 * Holds the game's shared state, mostly in public static fields, with drawing, random and resource
 * helpers used across screens. The constructor fills labels from resource 0xd000 and loads the
 * softkey icons. initGame then resets play state and builds the league schedule, score array,
 * frame clock, score submitter, text pool, high scores, background, HUD reader and viewport.
 * initGame reads screenWidth and screenHeight, so they need their values before it runs.
 * drawSoftKeys picks icons from the text behind each softkey id and records the final ids in
 * leftSoftKey and rightSoftKey.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import main.GameMIDlet;

//IPL CLASS 
public class IplGame {

	public static int screenHeight;
	public static short idleDelay = 0;
	public static int soundItemText;
	public static int pendingCount;
	public static boolean soundEnabled;
	public static long startTime;
	public static long endTime;
	public static boolean paused;
	public static boolean savedTournament;
	public static boolean matchLoading;
	public static String text = "";
	public static Image backgroundImage;
	/** Shared pseudo-random number generator. */
	public static FastRandom random = new FastRandom();
	public static FrameClock frameClock;
	public static HighScores highScores;
	public Scene scene;
	/** Strings loaded from resource 0xd000. */
	public static String labels[];
	public static boolean active = false;
	/** Text id of the current left softkey. */
	public static int leftSoftKey;
	/** Text id of the current right softkey. */
	public static int rightSoftKey;
	public static int keyMask;
	public static RegionDrawer viewport;
	public static int overs = 5;
	public static int rowHeight = 40;
	public static boolean soundOn = false;
	public static boolean vibrate = false;
	public static Layer imageCache;
	public DataReader hud;
	public static String[] menuTexts;
	public static boolean musicOn = true;
	public static int maxItems = 10;
	public static int playerTeam;
	public static int opponentTeam;
	public static int selectionRow;
	public static int selectionCol;
	public static PresetLoader renderer;
	public static boolean gameOver;
	public static boolean ready;
	public static boolean debugMode = false;
	public static boolean showHud = true;
	public static byte teamIndex;
	/** IPL team names. */
	public static String teamNames[] = {
		"MUMBAI", "BANGALORE", "CHENNAI", "DELHI",
		"HYDERABAD",	"KOLKATA",	"PUNJAB",	"RAJASTHAN"
	};
	/** Team abbreviations. */
	public static String teamCodes[] =	{
		"MI",	"RCB",	"CSK",	"DD",
		"SRH",	"KKR",	"KXIP",	"RR"
	};
	public static String[] playerNames;
	public static LeagueSchedule playerState;
	/** Back navigation icon image. */
	public static Image backIcon;
	/** OK/confirm icon image. */
	public static Image okIcon;
	/** No/cancel icon image. */
	public static Image noIcon;
	/** Menu navigation icon image. */
	public static Image menuIcon;
	/** Next navigation icon image. */
	public static Image nextIcon;
	public static Image skipIcon;
	public static Image arrowIcon;
	public static int mapIndex = 0;
	public static boolean exitRequested = false;
	/** Strip direction for drawSpriteStrip: one-pixel columns. */
	public static int DIR_VERTICAL = 0;
	/** Strip direction for drawSpriteStrip: one-pixel rows. */
	public static int DIR_HORIZONTAL = 1;
	public GameScreen app = GameScreen.instance;
	public static int visibleSize;
	public static byte fontHeightC;
	public static byte subMode;
	public static byte stage;
	public static int step;
	public static byte turn;
	public static byte choice;
	public static byte phase = 0;
	public static byte subState;
	public static int[] scores;
	public static byte level;
	public static int screenWidth;
	/** Match-tab screen shown by CricketScreen (2 pause menu, 4 play, 7 name entry, 10 loading, ...). */
	public static int matchState;
	/** Loading step of GameScreen and CricketScreen. */
	public static int counter;
	/** Menu row to restore when MainMenuScreen comes back. */
	public static int cursor;
	/** Scheduler slot on show: 0 intro, 1 menus, 2 match. */
	public static byte tabIndex;
	/** Glyph heights of the font banks 8192 and 5120. */
	public static byte fontHeightB;
	public static byte fontHeightA;
	/** Row of HighScores' score table; the table has one row. */
	public static int flags;
	/** Opens the match at screen 15 instead of loading; nothing sets it. */
	public static boolean preMatch;
	public static boolean overlayShown;
	public static int lastSelection;
	public static int limitValue;
	/** Online score table; ConnectingScreen and HighScores read it. */
	public ScoreSubmitter scoreSubmitter;

	//constructor
	public IplGame() {
		// Six entries, all null until something assigns them.
		menuTexts = new String[6];
		// Sized by GameTuning.stringCount; the resource must not hold more lines than this, or
		// loadStrings runs past the array.
		labels = new String[GameTuning.stringCount];
		loadStrings(0xd000, labels);
		//ITS REQUIRED FOR SOFTKEY ICONS
		loadIcons();
	}

	/**
	 * Makes a new Layer when cache is null and loads resource i only while its image is still
	 * null, so repeated calls reuse an already loaded image. Callers must keep the returned Layer,
	 * because passing null yields a fresh one.
	 */
	public static Layer ensureCache(Layer cache, int i) {
		Layer cache1 = cache == null ? new Layer() : cache;
		if (cache1.image == null)
			cache1.load(i, null);
		return cache1;
	}

   /**
    * Same reuse rule as ensureCache, but loads through loadWithPalette with the given scale and
    * frame tables.
    */
   public static Layer ensureCacheLoaded(Layer Cache, int i, int scale[], byte frames[][]){
	   Layer l = Cache == null ? new Layer() : Cache;
	   if (l.image == null)
		   l.loadWithPalette(i, scale, frames);
	   return l;
   }
	
	public static String bytesToString(byte[] b) {
		// Decodes with the platform's default charset.
		return new String(b);
	}

	//DRAW SPRITE
	public static void drawSpriteStrip(Graphics g, Image img, int x, int y, int size, int width, int pass, int xoffset, int layercount) {
		// Paints img as one-pixel strips, each clipped and offset so the picture comes out
		// mirrored. With DIR_VERTICAL, screen column x+i shows image column pass+size-1-i. For
		// size 3 and pass 0, column 0 shows image column 2 and column 2 shows image column 0. With
		// DIR_HORIZONTAL, row y+i shows image row xoffset+width-1-i. Any other layercount draws
		// nothing.
		int y0;
		if (layercount == DIR_VERTICAL) {
			y0 = size-1;
			for (int i = 0; i < size; i++) {
				g.setClip(x + i, y, 1, width);
				g.drawImage(img, x + i - pass - y0, y - xoffset, 20);
				// The clip is restored to the full screen after every strip, so later drawing is
				// not limited to the last one-pixel strip.
				g.setClip(0, 0, screenWidth, screenHeight);
				y0--;
			}
		} else if (layercount == DIR_HORIZONTAL) {
			y0 = width-1;
			for (int i = 0; i < width; i++) {
				g.setClip(x, y + i, size, 1);
				g.drawImage(img, x - pass, y + i - xoffset - y0, 20);
				g.setClip(0, 0, screenWidth, screenHeight);
				y0--;
			}
		}
	}

	// Nulls every entry and returns null; a null array is returned as is.
	public static String[] clearStrings(String[] array) {
		if (array != null) {
			for (int i = array.length - 1; i >= 0; i--)
				array[i] = null;
			return null;
		}
		return array;
	}
	
	/**
	 * Returns a value in the closed range between the two bounds, in either order. For
	 * randomRange(3, 7), the bounds swap to min 3, max 7, the modulus is 5, abs gives 0..4, and
	 * adding 3 gives 3..7.
	 */
	public static int randomRange(int max, int min)  {
		if (max == min)
			return max;
		int i;
		if (max < min) {
			i=min;
			min=max;
			max=i;
		}
		// Math.abs is needed because % keeps the sign of the random int.
		i = Math.abs(random.nextInt() % ((max - min) + 1)) + min;
		return i;
	}

	// Remainder of a random int; may be negative.
	public static int randomBelow(int range) {
		// The result lies strictly between -range and range; a range of 0 throws
		// ArithmeticException.
		return random.nextInt() % range;
	}
	
	/**
	 * Each icon loads only while its static is null, so constructing IplGame again does not reload
	 * images already held.
	 */
	public void loadIcons() {
		if (backIcon == null)
			backIcon = ImageLoader.getImage(0x7c00);
		if (okIcon == null)
			okIcon = ImageLoader.getImage(0x7c09);
		if (noIcon == null)
			noIcon = ImageLoader.getImage(0x7c05);
		if (menuIcon == null)
			menuIcon = ImageLoader.getImage(0x7c02);
		if (nextIcon == null)
			nextIcon = ImageLoader.getImage(0x7c04);
		if (arrowIcon == null)
			arrowIcon = ImageLoader.getImage(0x7c07);
		if (skipIcon == null)
			skipIcon = ImageLoader.getImage(0x7c06);
	}	
	
	public void drawSoftKeys(int leftKey, int rightkey, Graphics g, boolean isAd) {
		g.setClip(0, 0, screenWidth, screenHeight);

		int back_key, next_key;
		// GameMIDlet.swapSoftKeys decides whether leftKey or rightkey is treated as the back key;
		// the other one becomes the next key.
		if (GameMIDlet.swapSoftKeys) {
			back_key = leftKey;
			next_key = rightkey;
		} else {
			back_key = rightkey;
			next_key = leftKey;
		}
	 
		// The menu font is selected before the height measurement so the measure uses its glyphs.
		GameScreen.imageRenderer.setGlyphs(GameScreen.menuFont);
		int softkeyHeight = screenHeight - GameScreen.imageRenderer.stringHeight("A")-2;
	    
		String rText=null, nText=null;
		// An id of -1, or one with no text, draws no icon. Icons are chosen by exact match on
		// English words, so any other text draws nothing.
		if (next_key != -1 && (nText = GameScreen.texts.getText(next_key)) != null) { 

			if (nText.equals("Select") || nText.equals("Yes") || nText.equals("Save") || nText.equals("Submit") || nText.equals("Ok")) {
				g.drawImage(okIcon, 5 , screenHeight - okIcon.getHeight() - 5, 20);
			}

			if (nText.equals("Next")) {
				g.drawImage(nextIcon, 5 , screenHeight - nextIcon.getHeight() - 5, 20);
			}

			// "Menu" is drawn bottom-right whichever slot it comes from.
			if (nText.equals("Menu")) {
				g.drawImage(menuIcon, screenWidth- menuIcon.getWidth()- 5, screenHeight - menuIcon.getHeight() - 5, 20);
			}
		} 
		
		if (back_key != -1 && (rText = GameScreen.texts.getText(back_key)) != null) { 

			if (rText.equals("No")) {
				g.drawImage(noIcon, screenWidth - noIcon.getWidth() - 5, screenHeight- noIcon.getHeight() - 5, 20);
			}

			if (rText.equals("Menu")) {
				g.drawImage(menuIcon, screenWidth- menuIcon.getWidth()- 5, screenHeight - menuIcon.getHeight() - 5, 20);
			}

			if (rText.equals("Back")) {
				// Unlike the other icons, the back icon sits flush in the corner with no 5-pixel
				// margin.
				g.drawImage(backIcon, screenWidth - backIcon.getWidth(), screenHeight - backIcon.getHeight(), 20);
			}
		}

		// The stored ids are the values after the swap, so leftSoftKey holds the next key even
		// when the swap flag is set.
		leftSoftKey = next_key; 
		rightSoftKey = back_key;
	}	 	
	
	// Colour table for the given index (0..7), or null.
	public int[] getPalette(int activatedIDs) {
		// Only indexes 0 to 7 select a table; -1 and 8 or above give null. Other negative values
		// throw ArrayIndexOutOfBoundsException. The whole 8×26 table is built on every call.
		return (activatedIDs == -1 || activatedIDs >= 8) ? null : (
			new int[][] {
				{
					16777215, 16777215, 6733550, 12307626, 2246289, 2439548,
					7505003, 2044765, 1976142, 4675907,
					10399892, 13471275, 2634856, 7824964, 15842180, 2906045,
					4665108, 11966056, 16700761, 1976142,
					3706610, 14415568, 6454368, 14424088, 1860819, 16671254
				},
				{
					16777215, 16777215, 3592628, 12307626, 1536866, 676164,
					7505003, 1389339, 209449, 4675907,
					10399892, 13471275, 343860, 7824964, 15842180, 6457708,
					4665108, 11966056, 16700761, 209449,
					3385747, 14415568, 6454368, 14424088, 2263671, 15649826
				},
				{
					16777215, 16777215, 11998274, 12307626, 7217976, 5248810,
					7505003, 2559246, 3151383, 4675907,
					10399892, 13471275, 4070178, 7824964, 15842180, 3805716,
					4665108, 11966056, 16700761, 3151383,
					9967676, 14415568, 6454368, 14424088, 8069434, 7648232
				},
				{
					16777215, 16777215, 2079570, 12307626, 214040, 75790,
					7505003, 927250, 0, 4675907,
					10399892, 13471275, 4870, 7824964, 15842180, 4942675,
					4665108, 11966056, 16700761, 0,
					625490, 14415568, 6454368, 14424088, 419108, 12576870
				},
				{
					16777215, 16777215, 1261044, 12307626, 1256076, 1123707,
					7505003, 1184801, 594491, 4675907,
					10399892, 13471275, 594494, 7824964, 15842180, 2572809,
					4665108, 11966056, 16700761, 594491,
					995783, 14415568, 6454368, 14424088, 1191591, 15204873
				},
				{
					16777215, 16777215, 16768512, 12307626, 16746530, 14513937,
					7505003, 1452289, 11167249, 4675907,
					10399892, 13471275, 12478734, 7824964, 15842180, 2572809,
					4665108, 11966056, 16700761, 11162897,
					16761132, 14415568, 6454368, 14424088, 16559380, 1980674
				},
				{
					16777215, 16777215, 1991929, 12307626, 469623, 336739,
					7505003, 991805, 132412, 4675907,
					10399892, 13471275, 198474, 7824964, 15842180, 5730707,
					4665108, 11966056, 16700761, 2106684,
					543189, 14415568, 6454368, 14424088, 800399, 16571162
				},
				{
					16777215, 16777215, 3684665, 12307626, 1513495, 987151,
					7505003, 1381909, 0, 4675907,
					10399892, 13471275, 395275, 7824964, 15842180, 2633264,
					4665108, 11966056, 16700761, 0,
					2500390, 14415568, 6454368, 14424088, 1974046, 12962507
				}
			}
		)[activatedIDs];
	}

	// Data tables for the given id; both entries stay null for other ids.
    public byte[][] getTables(int idx) {
		// Ids 1, 2, 4 and 5 share the same first table and differ only in the second. Any other id
		// leaves both entries null.
		byte[][] tables=new byte[2][];
		switch (idx) {
			case 0x0001:
				tables[0] = new byte[] {-1, 0, -1, -87, 86, 31, -3, -51, 111, -88,
					-88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90,
					106, -14, -103, 73, 114, -106, 124, -112,
					91, 0, -7, -65, 52, -72, 111, 0, -124,
					-124, -102, 64, 64, 97, 37, 75, 61, -79, 57,
					-118, 29
				};
				tables[1] = new byte[] {
					(byte) 0xff, 0x10, 0x07, 0x0f, 0x05, 0x01, 0x14, 0x0e, 0x12, 0x11, 
					0x02, 0x03, 0x06, 0x13, 0x04, 0x0d, 0x0c
				};
				break;
			case 0x0002:
				tables[0] = new byte[] {-1, 0, -1, -87, 86, 31, -3, -51, 111, -88,
					-88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90,
					106, -14, -103, 73, 114, -106, 124, -112,
					91, 0, -7, -65, 52, -72, 111, 0, -124,
					-124, -102, 64, 64, 97, 37, 75, 61, -79, 57,
					-118, 29
				};
				tables[1] = new byte[] {
					(byte) 0xff, 0x10, 0x07, 0x0b, 0x0f, 0x05, 0x01, 0x14, 0x0e, 0x08,
					0x0a, 0x11, 0x02, 0x03, 0x06, 0x04, 0x0d, 0x0c, 0x09
				};
				break;
			case 0x0004:
				tables[0] = new byte[] {-1, 0, -1, -87, 86, 31, -3, -51, 111, -88,
					-88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90,
					106, -14, -103, 73, 114, -106, 124, -112,
					91, 0, -7, -65, 52, -72, 111, 0, -124,
					-124, -102, 64, 64, 97, 37, 75, 61, -79, 57,
					-118, 29
				};
				tables[1] = new byte[] {
					(byte) 0xff, 0x10, 0x07, 0x0f, 0x05, 0x14, 0x06, 0x13, 0x0e, 0x04
				};
				break;
			case 0x0005:
				tables[0] = new byte[] {-1, 0, -1, -87, 86, 31, -3, -51, 111, -88,
					-88, 59, 115, 53, 4, -26, -92, 14, 34, 65, 40, 87,
					76, 74, -90, -86, -80, 19, 46, 32, 70, -90,
					106, -14, -103, 73, 114, -106, 124, -112,
					91, 0, -7, -65, 52, -72, 111, 0, -124,
					-124, -102, 64, 64, 97, 37, 75, 61, -79, 57,
					-118, 29
				};
				tables[1] = new byte[] {
					(byte) 0xff, 0x0a, 0x10, 0x07, 0x11, 0x0f, 0x05, 0x14, 0x06, 0x04,
					0x08
				};
		}
		return tables;
	}

	// Reads '#'-terminated lines from a resource; '~' becomes a line break.
	public void loadStrings(int resourceId, String[] lines) {
		// Reading stops at a '#' at the start of a line or at the end of the stream (read() gives
		// -1, which becomes the char 0xFFFF).
		int j = 0;
		// Example: the text "A~B\r\nC\n#" yields the lines "A\nB" and "C", and reading stops at
		// the '#'.
		byte data[] = ImageLoader.getBytes(resourceId);
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		char ch = (char) stream.read();
		// j counts the filled lines; lines must have at least that many slots.
		while (ch != '#' && ch != 0xFFFF) {
			lines[j] = "";
			for (; ch != '\n' && ch != '\r' && ch != 0xFFFF;
					ch = (char) stream
							.read())
				if (ch == '~')
					lines[j] += '\n';
				else
					lines[j] += ch;
			ch = (char) stream.read();
			// Skips the second half of a CRLF pair. A single newline followed by an empty line is
			// also consumed here, so blank lines do not produce entries.
			if (ch == '\n' || ch == '\r')
				ch = (char) stream.read();
			j++;
		}
	}

	/** Sets up game state, resources and screens. */
	public void initGame() {
		level = 0;
		paused = false;
		savedTournament = false;
		subState = -1;
		playerState = new LeagueSchedule();
		// Fourteen score slots, all zero.
		scores = new int[14];
		imageCache = new Layer();
		imageCache.load(0xa000, null);
		// Seven empty names, never null, so callers can use them without null checks.
		playerNames = new String[7];
		for (int i = 0; i < playerNames.length; i++)
			playerNames[i] = new String();
		frameClock = new FrameClock();
		scoreSubmitter = new ScoreSubmitter();
		// The text pool and app.loadMessages both read resource 0x1000.
		GameScreen.texts = ImageLoader.loadStringPool(0x1000);
		app.loadMessages(0x1000);
		// Read again at every start: the process, and with it this static, may outlive the activity.
		highScores = new HighScores(app, this);
		// The background keeps the image loaded on an earlier run of initGame.
		if (backgroundImage == null)
			backgroundImage = ImageLoader.getImage(0xac00);
		hud = new DataReader();
		// The viewport is built once with the screen size at that moment, so a later size change
		// does not resize it.
		if (viewport == null)
			viewport = new RegionDrawer(screenWidth, screenHeight);
		// Clears ImageLoader's cache after all the resources above are loaded.
		ImageLoader.clearCache();
		// The shorter side; on a square screen, the width.
		if (screenWidth > screenHeight) {
			visibleSize = screenHeight;
		} else {
			visibleSize = screenWidth;
		}
	}

}
