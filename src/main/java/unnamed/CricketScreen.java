/*
 * Runs a cricket batting match screen: loading, the team and target screen, the ball-by-ball
 * match, the scorecards, an in-match menu, result banners and the tournament step that follows a
 * match. GameCore.matchState decides what drawContent draws and how handleKeyEvent reacts, and
 * most transitions just assign it a new number. Each frame in state 4 runs updateGame, which
 * counts down to a delivery, moves the ball, tests bat contact, wickets, fielders and boundaries,
 * then books runs into teamScore, matchData and the over strip in GameCore.menuTexts. Images load
 * lazily through loadImages during loading and are dropped together by releaseResources(4), so
 * every draw path assumes a finished loading pass. Much of the state is static or lives in
 * GameCore and GameScreen, so layout and scores are shared with the rest of the game.
 */
package unnamed;

import main.GameMIDlet;

/**
 * Screen whose constructor only sets timing and the first state; the match objects themselves are
 * built later by initMatch, when the loading sequence reaches its last step.
 */
public class CricketScreen extends BaseScreen {

    /**
     * Shared game object from getSharedState; this class uses it to draw soft keys, fetch palettes
     * and tables, and reach the score submitter.
     */
    GameCore engine;
    /**
     * The running GameScreen instance, used for sounds, messages and the text scroller that holds
     * the scorecard rows.
     */
    GameScreen core;
    /**
     * Number of fielders createFielders builds: 3 on screens wider than 240 pixels, else 2. Code
     * that touches fielders[2] repeats the same width test, so it stays within this count.
     */
    public byte fielderCount;
    /**
     * Filled by advanceInnings with the two team ids of each fixture record; its four entries hold
     * two records.
     */
    int[] batterIds;

    /**
     * Starts on state 21, the team and target screen drawn by drawTeamSelect, with the frame timer
     * set to start on its own.
     */
    public CricketScreen() {
        engine = (GameCore) getSharedState();
        frameTimer.autoStart = true;
        GameCore.matchState = 21;
        core = GameScreen.instance;
        frameTimer.periodMs = -10L;
        // Wider screens get a third fielder; layoutFielders and updateGame use the same 240-pixel
        // split when placing and moving fielders.
        if (GameCore.screenWidth > 240) {
            fielderCount = 3;
        } else {
            fielderCount = 2;
        }
        batterIds = new int[4];
    }

    /**
     * Draws the skip icon at the top right, the two fixed fielder images over slots 2 and 3 (each
     * shifted up and left by a quarter of its size), and the shadow image over currentSlot while
     * GameScreen.buttonHit is set. It calls computeLayout on every call, so the slots always
     * follow the current screen size, and it needs pitchFrames to be loaded.
     */
    public static void drawBackdrop(Graphics g) {
        CricketScreen.computeLayout();
        g.drawImage(GameCore.skipIcon, GameCore.screenWidth - GameCore.skipIcon.getWidth(), CricketScreen.slotY[5], 20);
        g.drawImage(CricketScreen.fielderImageLeft, CricketScreen.slotX[2] - CricketScreen.fielderImageLeft.getWidth() / 4, CricketScreen.slotY[2] - CricketScreen.fielderImageLeft.getHeight() / 4, 20);
        g.drawImage(CricketScreen.fielderImageRight, CricketScreen.slotX[3] - CricketScreen.fielderImageRight.getWidth() / 4, CricketScreen.slotY[3] - CricketScreen.fielderImageRight.getHeight() / 4, 20);
        boolean touchMode = GameMIDlet.touchMode;
        // Same shadow offset formula as drawBallShadow: centred on the size difference between
        // shadow and bat frames, then nudged by a third and a quarter of the shadow image width.
        if (GameScreen.buttonHit) {
            g.drawImage(CricketScreen.shadowImage, CricketScreen.slotX[currentSlot] - (shadowWidth - batWidth >> 1) - shadowImage.getWidth() / 3 + 4, CricketScreen.slotY[currentSlot] - (shadowHeight - batHeight >> 1) - shadowImage.getWidth() / 4 - 3, 20);
        }
    }

    /**
     * Index into slotX and slotY chosen by setSlot; drawBackdrop draws the shadow over this slot.
     */
    public static int currentSlot;
    /**
     * Set back to 4 each time setSlot picks a slot.
     */
    public static int slotAnimStep;
    /**
     * Six anchor points filled by computeLayout: 0 and 4 are fixed at y 80, 1 is bottom centre, 2
     * and 3 are the lower left and right fielder spots, and 5 is near the top-right corner.
     */
    public static int[] slotX = new int[6];
    public static int[] slotY = new int[6];
    /**
     * Bat and shadow frame sizes read from pitchFrames by computeLayout; they fix the slot rows
     * and centre the shadow over a slot.
     */
    public static int batWidth;
    public static int batHeight;
    public static int shadowWidth;
    public static int shadowHeight;
    /**
     * While true the field scrolls sideways: drawField refills the background and slides the bat
     * panel by animOffsetX, updateGame moves that offset by ball.frames each frame, and drawMatch
     * shifts fielders, bat and pitch layer by it. It is cleared when a scoring pause ends and in
     * initMatch.
     */
    public static boolean ballAnimating;

    // Swaps the result when it would leave the batting side exactly one run short of the target
    private int mapShotCode(int shot) {
        // Six and four trade places and three drops to two; any other value, 2 included, becomes
        // 0. Example: target 100 and score 93, a six would make 99, so computeBallResult turns it
        // into a four and the score becomes 97.
        switch (shot) {
            case 6:
                return 4;
            case 4:
                return 6;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Moves the highlighted slot and restarts its step count at 4.
     */
    public static void setSlot(int slot) {
        currentSlot = slot;
        slotAnimStep = 4;
    }

    /**
     * Draws a fresh target into GameCore.rowHeight, the score teamScore must reach to win. The
     * lower bound is targetScores[mode]; the upper bound is 20 higher for modes 0 and 1 and 30
     * higher for mode 2, so mode 1 passes 100 and 120 to GraphicsUtil.randomInt. Any other mode
     * leaves the previous target. setPaused calls this only in subState 0.
     */
    private void updateTargetScore() {
        switch (GameCore.playerState.mode) {
            case 0:
                try {
                    GameCore.rowHeight = GraphicsUtil.randomInt(targetScores[0], targetScores[0] + 20);
                } catch (Exception x) {
                    System.out.println(" update target score exception" + x);
                }
                break;
            case 1:
                GameCore.rowHeight = GraphicsUtil.randomInt(targetScores[1], targetScores[1] + 20);
                break;
            case 2:
                GameCore.rowHeight = GraphicsUtil.randomInt(targetScores[2], targetScores[2] + 30);
                break;
        }
    }

    /**
     * Recomputes the slot table and the cached bat and shadow sizes from pitchFrames and the
     * screen size; pitchFrames is filled by loadImages for group 15, so this must not run before
     * that. Example on a 240x320 screen with bat height 20 and shadow height 30: slot 2 is at x
     * 30, y 320 - 40 - 5 = 275, and slot 3 at x 240 - 60 = 180 on the same row.
     */
    public static void computeLayout() {
        batHeight = pitchFrames[5].getFrameHeight(5);
        batWidth = pitchFrames[3].getFrameWidth(3);
        shadowHeight = pitchFrames[4].getFrameHeight(4);
        shadowWidth = pitchFrames[4].getFrameWidth(4);
        centerOffsetX = (pitchFrames[3].originX - pitchFrames[3].originX) / 2;
        centerOffsetY = (pitchFrames[3].originY - pitchFrames[3].originY) / 2;
        slotX[1] = GameCore.screenWidth >> 1;
        slotY[1] = GameCore.screenHeight - 50;
        slotX[0] = 10;
        slotY[0] = 80;
        slotX[2] = shadowHeight;
        slotY[2] = GameCore.screenHeight - (batHeight << 1) - (shadowHeight - batHeight >> 1);
        slotX[3] = GameCore.screenWidth - shadowHeight * 2;
        slotY[3] = GameCore.screenHeight - (batHeight << 1) - (shadowHeight - batHeight >> 1);
        slotX[4] = 150;
        slotY[4] = 80;
        // Slot 5 sits batWidth plus 10 pixels in from the right edge; drawBackdrop puts the skip
        // icon on its row.
        slotX[5] = GameCore.screenWidth - batWidth - 10;
        slotY[5] = 38;
    }

    /**
     * Moves the tournament on after a match that ended outside subState 1; the state 24 key
     * handler calls it once ball.endRequested is set. It refreshes the opponent, tries to advance
     * a round through checkQualified, then routes by the resulting round: round 3 opens the finals
     * screen (state 20), round 0 and later rounds go back to the main menu on states 12 and 13,
     * and a failed qualification shows state 25 and returns early. Each route resets the player
     * state or frees the match resources before leaving.
     */
    private void advanceInnings() 
    {
    	// Resource id handed to loadImages for the finals screen; screen 20 does not look at it.
    	int ct=0;
        // The opponent and fixture are read before any round change, so the gameOver test below
        // sees the fixture just played.
        GameCore.opponentTeam = GameCore.playerState.getOpponent();
        Fixture s = GameCore.playerState.getCurrentRecord();
        // The match is flagged over when neither side of the current record is the player's team
        // (playerTeam).
        if (s.primary != GameCore.playerTeam && s.secondary != GameCore.playerTeam) {
            GameCore.gameOver = true;
        }
        // Team slot 1 is the opponent side throughout this class, so reloading it keeps names and
        // bowlers in step with opponentTeam.
        GameCore.renderer.loadTeam(1, GameCore.opponentTeam);
        // Round 2 is the final, and winning it reaches round 3. Qualifying in an earlier round moves
        // to the next round, and failing resets the player state and shows screen 25.
        if (GameCore.playerState.hasMoreRounds()&& GameCore.playerState.getRound() != 3) {
            if (GameCore.playerState.checkQualified()) {
                // Raising the mode to the next round makes getOpponent and getCurrentRecord below
                // describe the next fixture.
                GameCore.playerState.setMode(GameCore.playerState.getRound() + 1);
                GameCore.opponentTeam = GameCore.playerState.getOpponent();
                s = GameCore.playerState.getCurrentRecord();
                if (!GameCore.gameOver && s.primary != GameCore.playerTeam && s.secondary != GameCore.playerTeam) {
                    GameCore.gameOver = true;
                }
                Fixture[] scores = GameCore.playerState.getRecords();
                // Each record contributes its two team ids in order, so two records write
                // batterIds[0..3] as primary, secondary, primary, secondary; with four entries the
                // array needs getRecordCount() to be at most two.
                if (GameCore.playerState.getRound() >= 1) {
                    int teamcount = 0;
                    for (int j = 0; j < GameCore.playerState.getRecordCount(); j++) {
                        batterIds[teamcount++] = scores[j].primary;
                        batterIds[teamcount++] = scores[j].secondary;
                    }
                }
                // When the next fixture does not include the player's team, the player takes that
                // fixture's primary side and its secondary side becomes the opponent, which the
                // loadTeam call below then loads.
                if (GameCore.gameOver) {
                    GameCore.selectionRow = s.primary;
                    GameCore.selectionCol = s.secondary;
                    GameCore.playerTeam = GameCore.selectionRow;
                    GameCore.opponentTeam = GameCore.selectionCol;
                    int innings_result = 0;
                    TeamStanding[] tm = GameCore.playerState.getAttributes();
                    // Compares the first standing with the one at index getTeamCount() / 2 and
                    // keeps the styleId of the larger flags value, the first on a tie; with six
                    // teams that is index 3.
                    if (tm[0].flags >= tm[GameCore.playerState.getTeamCount() >> 1].flags) {
                        innings_result = tm[0].styleId;
                    } else {
                        innings_result = tm[GameCore.playerState.getTeamCount() >> 1].styleId;
                    }
                }
                GameCore.renderer.loadTeam(1, GameCore.opponentTeam);
            } else {
                System.out.println("team not qualified");
                GameCore.matchState = 25;
                GameCore.playerState.reset();
                GameCore.highScores.restartMatch();
                return;
            }
        }
        
        // Round 3 shows the finals screen: loadImages with screen 20 fills the crowd layer and
        // scatters its figures before drawByState draws them, then the tournament state is reset.
        if (GameCore.playerState.getRound() == 3)
        {
        	System.out.println("the finals team  won");
        	GameCore.matchState=20;
            core.playSound((byte) 4);
            loadImages(ct, GameCore.matchState);
            GameCore.playerState.reset();
            GameCore.highScores.restartMatch();
        }
        else if (GameCore.playerState.getRound() == 0) 
        {
            // Round 0 and later rounds differ only in the main-menu state they open (12 or 13);
            // both free the match resources before switching and set inputCooldown two above
            // spareCounter.
            MainMenuScreen.currentState = 12;
            GameCore.cursor = 0;
            releaseResources(4);
            switchTo(1, true);
            GameScreen.inputCooldown = GameScreen.spareCounter + 2;
        }
        else
        {
            MainMenuScreen.currentState = 13;
            GameCore.cursor = 0;
            releaseResources(4);
            switchTo(1, true);
            GameScreen.inputCooldown = GameScreen.spareCounter + 2;
        }
    }

    /**
     * Slides the crowd sprite set right by 5 pixels per frame, cycling its frames, while
     * duckAnimating is true. It starts at crowdX0, which initMatch and the batting-card key
     * handler set to mid-screen, so on a 240-pixel screen it passes x 245 after 25 frames, stops,
     * and parks 20 pixels past the right edge. updateGame keeps a wicket pause open until
     * duckAnimating clears, so this slide also decides when the scorecard appears.
     */
    private void drawDuckAnimation(Graphics g) {
        crowdX0 += 5;
        if (crowdX0 > GameCore.screenWidth) {
            duckAnimating = false;
            crowdX0 = GameCore.screenWidth + 20;
        }
        crowdFrame++;
        // Wraps after the last frame of the set's first sprite; crowd is loaded in group 10.
        if (crowdFrame >= crowd.sprites[0].frameCount) {
            crowdFrame = 0;
        }
        crowd.drawSprite(g, GameCore.viewport, true, 0, crowdFrame, crowdX0, BannerLayer.originY, 0);
    }

    /**
     * Draws the batting scorecard for state 22: header, title text 91, the player team's flag and
     * code, four column headings, the overs and total line, and the rows that buildBattingSummary
     * put into the text scroller. The rows come only from the scroller, so buildBattingSummary
     * must run before this appears; each path into state 22 in this class calls it.
     */
    public void drawSummaryScreen(Graphics g) {
        g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17); // screen as background
        //header
        g.drawImage(headerImage, GameCore.screenWidth >> 1, GameTuning.headerY, 17);
        // The next arrow is drawn only in state 22 itself.
        if (GameCore.matchState == 22) {
            g.drawImage(nextArrow, GameCore.screenWidth - 80, GameCore.screenHeight - 30, 20);
        }
        String title = GameScreen.texts.getText(91);
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, title, GameCore.screenWidth >> 1, GameTuning.titleY, 17);
        
        //table starts
        g.setColor(0xffffff);
        //horizontal line below title
        g.drawLine(0,
                headerImage.getHeight() + 2
                + 8 + GameScreen.imageRenderer.getHeight()
                + GameScreen.imageRenderer.getHeight() + 2,
                GameCore.screenWidth,
                headerImage.getHeight() + 2
                + 8 + GameScreen.imageRenderer.getHeight()
                + GameScreen.imageRenderer.getHeight() + 2);
        // Restores a full-screen clip before the flag and column headings so none of them is cut
        // off by a clip left from earlier drawing.
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        // Texts 101 to 104 are the column headings, one battingColumnStep apart starting one step
        // right of battingColumnX.
        String str1 = GameScreen.texts.getText(101);
        String str2 = GameScreen.texts.getText(102);
        String str3 = GameScreen.texts.getText(103);
        String str4 = GameScreen.texts.getText(104);
        // The source x is playerTeam eighths of the strip width, so on a 320-pixel strip team 3
        // starts at x 120; team ids 0 to 7 map onto the strip.
        GameCore.viewport.drawRegionClipped(g, GameCore.imageCache, GameTuning.battingFlagX, //banner
                headerImage.getHeight() + 32 + 8, // position
                GameCore.imageCache.getWidth() / 8 * GameCore.playerTeam, // one flag frame per team
                0,
                GameCore.imageCache.getWidth() / 8,
                GameCore.imageCache.getHeight(),
                0, 0);
        GameScreen.imageRenderer.drawString(g, GameCore.teamCodes[GameCore.playerTeam], GameTuning.battingTeamX,
                headerImage.getHeight() + 32 + 5, 20);
        GameScreen.imageRenderer.drawString(g, str1, GameTuning.battingColumnX + GameTuning.battingColumnStep * 1, headerImage.getHeight() + 32 + 5, 17);
        GameScreen.imageRenderer.drawString(g, str2, GameTuning.battingColumnX + GameTuning.battingColumnStep * 2, headerImage.getHeight() + 32 + 5, 17);
        GameScreen.imageRenderer.drawString(g, str3, GameTuning.battingColumnX + GameTuning.battingColumnStep * 3, headerImage.getHeight() + 32 + 5, 17);
        GameScreen.imageRenderer.drawString(g, str4, GameTuning.battingColumnX + GameTuning.battingColumnStep * 4, headerImage.getHeight() + 32 + 5, 17);
        g.setColor(0xffffff);
        //last line
        g.drawLine(0,
                headerImage.getHeight() + scoreStrip.getHeight() - GameScreen.imageRenderer.getHeight() * 2 + 10,
                GameCore.screenWidth,
                headerImage.getHeight() + scoreStrip.getHeight() - GameScreen.imageRenderer.getHeight() * 2 + 10);
        // Text 107 labels the overs line, written as completed overs plus balls / 10 over
        // GameCore.overs; two overs and three balls of five read 2.3/5.
        String str5 = GameScreen.texts.getText(107);
        int len = GameScreen.imageRenderer.stringWidth(str5);
        GameScreen.imageRenderer.drawString(g, str5 + " :  " + (ball.speed / 10.0F + ball.typeIndex) + "/" + GameCore.overs, 10,
                headerImage.getHeight() + scoreStrip.getHeight() - GameScreen.imageRenderer.getHeight() * 1 - 2, 20);
        // The total starts three widths of the word "Total" in from the right edge.
        len = GameScreen.imageRenderer.stringWidth("Total");
        String total = "Total";

        GameScreen.imageRenderer.drawString(g, total + " :  " + teamScore + "/" + wickets,
                GameCore.screenWidth - (len) * 3,
                headerImage.getHeight() + scoreStrip.getHeight() - GameScreen.imageRenderer.getHeight() * 1 - 2, 20);
        // The required-runs line shows only on menu page 4, only while runs are still needed, and
        // not after a loss, because state 19's select key sets GameCore.ready before opening this
        // card. Example: target 100, score 60, 18 balls bowled of five overs gives "To Win you
        // Need 40 runs in 12 balls".
        float[] arr = this.computeRequiredRate();

        if (menuState == 4 && (int) arr[0] > 0 && !GameCore.ready) {
            GameScreen.imageRenderer.drawString(g, "To Win you Need " + (int) arr[0] + " runs in " + (int) arr[1] + " balls",
                    GameCore.screenWidth >> 1,
                    GameCore.screenHeight - (GameScreen.imageRenderer.getHeight() + 10), 17);
        }
        // The scroller draws the buildBattingSummary rows just below the heading row.
        core.textScroller.draw(g,
                headerImage.getHeight()
                + 32 + GameTuning.battingTableY);
        engine.drawSoftKeys(-1, -1, g, false);
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
    }

    /**
     * Card drawn over the field in state 23 before each over: text 92, the two team codes either
     * side of "Vs", the current bowler's name and bowling style, all shifted 20 pixels right of
     * centre. Lines are placed from mid-screen: on a 320-pixel screen with a 14-pixel font the
     * heading is at 160 - 2 * 26 = 108, and each later line is one font height plus 12 lower.
     */
    public void drawIntroScreen(Graphics g) {
        g.drawImage(menuBackground, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
        String str = GameScreen.texts.getText(92);
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankC);
        int height = GameScreen.imageRenderer.getHeight();
        int textPosX = GameCore.screenHeight >> 1;

        height = height + 12;
        int textPosY = textPosX - (height * 2);
        GameScreen.imageRenderer.drawString(g, str, (GameCore.screenWidth >> 1) + 20, textPosY, 17);
        
        //title for menu
        String teams = "ABC";

        // The "ABC" string only sets spacing: its length 3 shifted left by 4 is 48, so the team
        // codes sit 48 pixels either side of "Vs".
        int fontH = GameScreen.imageRenderer.getHeight();
        int stripY = textPosY + fontH + 12;
        GameScreen.imageRenderer.drawString(g, GameCore.teamCodes[GameCore.playerTeam], (GameCore.screenWidth >> 1) - (teams.length() << 4) + 20, stripY, 17);

        GameScreen.imageRenderer.drawString(g, "Vs", (GameCore.screenWidth >> 1) + 20, stripY, 17);

        GameScreen.imageRenderer.drawString(g, GameCore.teamCodes[GameCore.opponentTeam], (GameCore.screenWidth >> 1) + (teams.length() << 4) + 20, stripY, 17);
        
        stripY += GameScreen.imageRenderer.getHeight() + 12;
        // The name goes through matchData.players[bowlerIndex].playerIndex, the squad slot
        // initMatch recorded for each opponent bowler.
        GameScreen.imageRenderer.drawString(g, "Bowler : " + GameCore.bytesToString(GameCore.renderer.teams[1].players[matchData.players[bowlerIndex].playerIndex].nameBytes), (GameCore.screenWidth >> 1) + 20, stripY, 17);
        stripY += GameScreen.imageRenderer.getHeight() + 12;
        String bowlerInfo = "";
        // ball.kind is matched against the three GameTuning style constants; any other kind shows
        // just "Bowler : ".
        if (ball.kind == GameTuning.styleMediumFast) {
            bowlerInfo = "Style : " + "Medium Fast";
        } else if (ball.kind == GameTuning.styleFast) {
            bowlerInfo = "Style : " + "Fast";
        } else if (ball.kind == GameTuning.styleSpinner) {
            bowlerInfo = "Style : " + "Spinner";
        } else {
            bowlerInfo = "Bowler : ";
        }
        GameScreen.imageRenderer.drawString(g, bowlerInfo, (GameCore.screenWidth >> 1) + 20, stripY, 17);
        engine.drawSoftKeys(-1, -1, g, false);
    }

    /**
     * Loads the images a screen needs and skips any already present, so repeated calls cost only
     * the null checks. For screen 4 the resId picks a group; during loading drawContent passes
     * GameCore.counter, which runs 1 to 20 and then 0, so groups 1, 2, 10 and 15 each load once
     * and other ids do nothing. releaseResources(4) nulls most of these fields again, so the next
     * match reloads them.
     */
    public void loadImages(int resId, int screenId) {
        switch (screenId) {
            // Screen 2 is the in-match menu; resId is not consulted.
            case 2:
                menu.loadCoreImages();
                break;
            case 20:
                // Screen 20 is the finals screen: the crowd layer is loaded once, and initCrowd
                // picks fresh random positions on every call.
                if (crowdSprite == null) {
                    crowdSprite = GameCore.ensureCache(crowdSprite, 49152);
                }
                this.initCrowd();
                break;
            case 4:
                switch (resId) {
                    case 10:
                        // Group 10 holds the bowler pitch image, eight team pictures that
                        // drawTeamSelect indexes by playerTeam, and the crowd sprite set;
                        // initMatch reads pitchImage, so this group must be in before it runs.
                        if (pitchImage == null) {
                            pitchImage = ImageLoader.getImage(30720 + 2);
                        }
                        // releaseResources does not clear playerImages or crowd, so after the
                        // first match these checks skip them.
                        if (CricketScreen.playerImages == null) {
                            CricketScreen.playerImages = new Image[8];
                            for (int ii = 0; ii < 8; ii++) {
                                CricketScreen.playerImages[ii] = ImageLoader.getImage(18432 + 8 + ii);
                            }
                        }
                        if (crowd == null) {
                            crowd = new SpriteSet();
                            crowd.initSingle(36865);
                            crowd.load(36864);
                        }
                        break;
                    case 1:
                        // Group 1: bat and ready panels, pitch tile, score icon, fielder sprite
                        // strip and the player layer built with the player team's palette.
                        if (batPanelImage == null) {
                            batPanelImage = ImageLoader.getImage(14337);
                        }
                        if (pitchTile == null) {
                            pitchTile = ImageLoader.getImage(43008);
                        }
                        if (readyPanelImage == null) {
                            readyPanelImage = ImageLoader.getImage(21504);
                        }
                        if (batPanelFrontImage == null) {
                            batPanelFrontImage = ImageLoader.getImage(50181);
                        }
                        if (batPanelBackImage == null) {
                            batPanelBackImage = ImageLoader.getImage(21505);
                        }
                        if (scoreIcon == null) {
                            scoreIcon = ImageLoader.getImage(50180);
                        }
                        if (fielderSprite == null) {
                            fielderSprite = ImageLoader.getImage(50179);
                        }
                        // The layer is coloured from playerTeam's palette and built only when
                        // null, so a team change needs releaseResources(4) first to recolour it.
                        if (playerSprite == null) {
                            playerSprite = GameCore.ensureCacheLoaded(playerSprite, 38912, engine.getPalette(GameCore.playerTeam), engine.getTables(5));
                        }
                        break;
                    case 2:
                        // Group 2: scorecard background, header, score strip and next arrow;
                        // screens narrower than 800 pixels take the first of the two backgrounds.
                        if (backgroundImage == null) {
                            if (GameCore.screenWidth < 800) {
                                backgroundImage = ImageLoader.getImage(22528);
                            } else {
                                backgroundImage = ImageLoader.getImage(22529);
                            }
                        }
                        if (headerImage == null) {
                            headerImage = ImageLoader.getImage(24576);
                        }
                        if (scoreStrip == null) {
                            scoreStrip = ImageLoader.getImage(34816);
                        }
                        if (nextArrow == null) {
                            nextArrow = ImageLoader.getImage(19456);
                        }
                        break;
                    // Group 15: HUD bars, marker, result panel, banners, result backgrounds, the
                    // menu background and the pitch frame set that computeLayout reads.
                    case 15:
                        if (topBarImage == null) {
                            topBarImage = ImageLoader.getImage(16384);
                        }
                        if (scoreBarImage == null) {
                            scoreBarImage = ImageLoader.getImage(16385);
                        }
                        if (markerImage == null) {
                            markerImage = ImageLoader.getImage(16386);
                        }
                        if (resultPanelImage == null) {
                            resultPanelImage = ImageLoader.getImage(39936);
                        }
                        if (winBanner == null) {
                            winBanner = ImageLoader.getImage(25600);
                        }
                        if (loseBanner == null) {
                        	loseBanner = ImageLoader.getImage(50184);
                        }
                        if (drawBanner == null) {
                        	drawBanner = ImageLoader.getImage(50183);
                        }
                        if (resultBackground == null) {
                            if (GameCore.screenWidth < 800) {
                                resultBackground = ImageLoader.getImage(50176);
                            } else {
                                resultBackground = ImageLoader.getImage(50177);
                            }
                        }
                        if (resultTopImage == null) {
                            resultTopImage = ImageLoader.getImage(50178);
                        }
                        if (finalsBanner == null) {
                            finalsBanner = ImageLoader.getImage(49154);
                        }
                        if (menuBackground == null) {
                            menuBackground = ImageLoader.getImage(29696);
                        }
                        // The alpha-255 copies in pitchFramesBright are built only together with
                        // pitchFrames; releaseResources clears pitchFrames but not the copies, so
                        // both are rebuilt when pitchFrames reloads.
                        if (CricketScreen.pitchFrames == null) {
                            CricketScreen.pitchFrames = ImageLoader.loadFrameSet(0x7000);
                            CricketScreen.pitchFramesBright = new Frame2[CricketScreen.pitchFrames.length];
                            for (int k = 0; k < CricketScreen.pitchFrames.length; k++) {
                                CricketScreen.pitchFramesBright[k] = CricketScreen.pitchFrames[k].withAlpha(255);
                            }
                        }
                        if (CricketScreen.fielderImageLeft == null) {
                            CricketScreen.fielderImageLeft = ImageLoader.getImage(30720 + 1024 + 3);
                        }
                        if (CricketScreen.fielderImageRight == null) {
                            CricketScreen.fielderImageRight = ImageLoader.getImage(30720 + 1024 + 8);
                        }
                        if (CricketScreen.shadowImage == null) {
                            CricketScreen.shadowImage = ImageLoader.getImage(30720 + 1024 + 10);
                        }
                        break;
                }
                break;
        }
    }
   
    /**
     * Draws the bowling scorecard for state 24: title text 93, the opponent's flag and code, three
     * column headings and the bowler rows that buildBowlingSummary put in the scroller. Headings
     * are placed by column step, so text 107, the overs label elsewhere, lands in the first
     * column, 101 in the second and 106 in the third.
     */
    public void drawOverSummary(Graphics g) {
        g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17); // screen as background
        //header
        g.drawImage(headerImage, GameCore.screenWidth >> 1, GameTuning.headerY, 17);
        
        // The next arrow is drawn only in state 24 itself, as on the batting card.
        if (GameCore.matchState == 24)
        {
            g.drawImage(nextArrow, GameCore.screenWidth - 80, GameCore.screenHeight - 30, 20);
        }

        String title = GameScreen.texts.getText(93);
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, title, GameCore.screenWidth >> 1, GameTuning.titleY, 17);
        // The divider below the title sits 4 pixels lower than on the batting card (6 instead of 2
        // below the header).
        g.setColor(0xffffff);
        //horizontal line below title
        g.drawLine(0,
                headerImage.getHeight() + 6
                + 8 + GameScreen.imageRenderer.getHeight()
                + GameScreen.imageRenderer.getHeight() + 2,
                GameCore.screenWidth,
                headerImage.getHeight() + 6
                + 8 + GameScreen.imageRenderer.getHeight()
                + GameScreen.imageRenderer.getHeight() + 2);
        String str1 = GameScreen.texts.getText(101);
        String str2 = GameScreen.texts.getText(106);
        String str3 = GameScreen.texts.getText(107);
        // Same eight-flag strip as the batting card, indexed by opponentTeam and drawn one pixel
        // lower.
        GameCore.viewport.drawRegionClipped(g, GameCore.imageCache, GameTuning.bowlingFlagX, //banner
                headerImage.getHeight() + 32 + 9, // position
                GameCore.imageCache.getWidth() / 8 * GameCore.opponentTeam, // one flag frame per team
                0,
                GameCore.imageCache.getWidth() / 8,
                GameCore.imageCache.getHeight(),
                0, 0);
        GameScreen.imageRenderer.drawString(g, GameCore.teamCodes[GameCore.opponentTeam]
                , GameTuning.bowlingTeamX, headerImage.getHeight() + 32 + 6, 20);
        GameScreen.imageRenderer.drawString(g, str1, GameTuning.bowlingColumnX + GameTuning.bowlingColumnStep * 2, headerImage.getHeight() + 32 + 5, 17);
        GameScreen.imageRenderer.drawString(g, str2, GameTuning.bowlingColumnX + GameTuning.bowlingColumnStep * 3, headerImage.getHeight() + 32 + 5, 17);
        GameScreen.imageRenderer.drawString(g, str3, GameTuning.bowlingColumnX + GameTuning.bowlingColumnStep * 1, headerImage.getHeight() + 32 + 5, 17);
        core.textScroller.draw(g,
                headerImage.getHeight()
                + 32 + GameTuning.bowlingTableY);
        engine.drawSoftKeys(-1, -1, g, false);
    }

    /**
     * Dispatches drawing on GameCore.matchState; a state with no case here draws nothing. Most
     * cases use the scorecard background and result images from groups 2 and 15, so they assume
     * loading has finished.
     */
    void drawByState(Graphics g) {
        switch (GameCore.matchState) {
            // State 9 is the score submission step; GameCore.highScores draws its contents over
            // the scorecard background and header.
            case 9:
                g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17); // screen as background
                g.drawImage(headerImage, GameCore.screenWidth >> 1, GameTuning.headerY, 17);
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                GameCore.highScores.drawState(g, GameCore.matchState);
                break;
            case 22:// summary batting
                drawSummaryScreen(g);
                break;
            // State 23 layers the intro card over a full match frame, so the field stays visible
            // behind it.
            case 23:
                drawMatch(g);
                this.drawIntroScreen(g);
                break;
            case 1:
                drawBowlingView(g);
                break;
            case 3:
                drawTitle(g);
                break;
            // State 2 is the in-match menu; pages 1 and 5 also show the backdrop behind it.
            case 2:
                if (menuState == 1 || menuState == 5) {
                    drawBowlingView(g);
                }
                menu.drawScreen(g, menuState, this);
                break;
            // Clears and redraws the whole field; the match step for this frame already ran in
            // updateIfGame.
            case 4:
                // DRAW MATCH
                g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
                GraphicsUtil.clearScreen(g);
                drawMatch(g);
                break;
            // State 7 is high-score entry; its update is driven from the draw pass, once per
            // frame.
            case 7:
                g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17);//screen as background
                for (int i = 0; i <= GameCore.screenWidth / scoreStrip.getWidth(); i++) {
                }
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                GameCore.highScores.update();
                GameCore.highScores.draw(g);
                break;
            case 21:
                drawTeamSelect(g);
                break;
            // State 15 shows text 12 centred; its select key restarts loading.
            case 15:
                g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17);//screen as background
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                drawCenteredText(g, GameScreen.texts.getText(12));
                break;
            // State 17 shows text 58 over the backdrop; key 29 leaves it for the main menu.
            case 17:
                drawBowlingView(g);
                drawCenteredText(g, GameScreen.texts.getText(58));
                break;
            case 12:
                g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17);//screen as background
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                matchScreen.drawConnecting(g);
                break;
            // States 18, 19 and 25 draw winBanner, loseBanner and drawBanner over the result
            // background; state 20 adds the top image, finals banner, a bottom winner banner and
            // the crowd.
            case 18:
                g.drawImage(resultBackground, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                g.drawImage(winBanner, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                engine.drawSoftKeys(-1, -1, g, false);
                break;
            case 11:
                drawMessage(g);
                break;
            case 19:
                g.drawImage(resultBackground, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                g.drawImage(loseBanner, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                engine.drawSoftKeys(-1, -1, g, false);
                break;
            case 20:
                g.drawImage(resultBackground, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                g.drawImage(resultTopImage, 0, 0, 20);
                g.drawImage(finalsBanner, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                // 17 + (1 << 4) is 33, horizontally centred with the bottom edge on y, so the
                // banner ends 25 pixels above the screen bottom.
                g.drawImage(winBanner, GameCore.screenWidth >> 1, GameCore.screenHeight - 25, 17 + (1 << 4));
                drawCrowdSprites(g);
                engine.drawSoftKeys(-1, -1, g, false);
                break;
            // Centres text 62: h is twice the line height times the line count plus twice textX,
            // less 10, and the block starts half of h above mid-screen.
            case 16:
                g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17);//screen as background
                GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
                GameScreen.wrappedText.layoutText(GameScreen.imageRenderer,
                        GameScreen.texts.getText(62),
                        GameCore.screenWidth);
                int h = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1) - 10;
                int z = (GameCore.screenHeight >> 1) - (h >> 1);
                GameScreen.wrappedText.drawText(g,
                        (GameCore.screenWidth - GameScreen.wrappedText.getTextWidth()) >> 1,
                        z + (GameScreen.imageRenderer.charHeight('R') >> 1),
                        17);
                engine.drawSoftKeys(64, -1, g, false);
                break;
            case 24:
                drawOverSummary(g);
                break;
            case 25:
                g.drawImage(resultBackground, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                g.drawImage(drawBanner, GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 3);
                engine.drawSoftKeys(-1, -1, g, false);
                break;
        }
    }

    /**
     * Plain backdrop for the menu and message states that draw text over it.
     */
    void drawBowlingView(Graphics g) {
        drawBackdrop(g);
    }

    /**
     * Looks for a "%<size>s" marker ("%-<size>s" when pad is false), copies the text before it,
     * skips two characters, then keeps searching for plain "%s" and copying the text between
     * matches. Text without the first marker, such as a name padded with backticks, comes back
     * unchanged.
     */
    public String formatPadded(String str, int size, boolean pad) {
        int i = 0;
        int start = 0;
        int sps = 0;
        if (pad) {
            start = str.indexOf("%" + size + "s");
        } else {
            start = str.indexOf("%-" + size + "s");
        }
        if (start != -1) {
            int len = str.length();
            StringBuffer buf = new StringBuffer(len);
            while (start != -1) {
                buf.append(str.substring(i, start));
                start += 2;
                i = start;
                start = str.indexOf("%s", start);
                sps++;
            }
            if (i < str.length()) {
                buf.append(str.substring(i));
            }
            str = buf.toString();
        }
        return str;
    }

    /**
     * Per-frame entry point. Outside loading it steps the match (state 4 only) and draws the
     * current state. During loading drawLoading advances GameCore.counter first and loadImages
     * then loads the group for the new value; because drawLoading sets the counter back to 0 after
     * the last step, initMatch runs once per load, after groups 1, 2, 10 and 15 are all in. The
     * counter 10 step calls prepareMatch and restartMatch on the high-score object once per load,
     * guarded by introShown.
     */
    @Override
    public void drawContent(Graphics g) 
    {
	
        if (GameCore.matchLoading == false) 
        {
            updateIfGame();
            drawByState(g);
        } 
        else 
        {
        
            drawLoading(g);
            this.loadImages(GameCore.counter, 4);
            if (GameCore.counter == 0) 
            {
                initMatch();
            }
            if (GameCore.counter == 10 && !introShown) 
            {
                GameCore.highScores.prepareMatch();
                GameCore.highScores.restartMatch();
                introShown = true;
            }
        }
    }

    /**
     * Lays text out to the screen width less textX on each side and draws it as a vertically
     * centred block whose height counts each line twice plus 2 * textX; the text starts a quarter
     * of the spare height down. Example: 10-pixel lines, three lines, textX 10, 320-pixel screen:
     * height 80, top 120, first line at 120 + (80 - 30) / 4 = 132. The results land in
     * MenuScreen's shared fields.
     */
    public void drawCenteredText(Graphics g, String str) {
        GameScreen.wrappedText.layoutText(GameScreen.imageRenderer,
                str, GameCore.screenWidth - (MenuScreen.textX << 1));
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        MenuScreen.textAreaHeight = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1);
        MenuScreen.textTop = (GameCore.screenHeight - MenuScreen.textAreaHeight) >> 1;
        GameScreen.wrappedText.drawText(g, MenuScreen.textX, (MenuScreen.textTop + ((MenuScreen.textAreaHeight - GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount()) >> 2)), 17);
        engine.drawSoftKeys(2, 3, g, false);
    }

    /**
     * Per-match scoring built by initMatch: batter cells in batting order, bowler records in
     * bowling order, and the slot and bowler counts that size both scorecards.
     */
    MatchData matchData;
    /**
     * Connection screen created by setPaused(false) and dropped on focus loss; the 29 key in
     * states 9 and 12 clears its worker before leaving.
     */
    ConnectingScreen matchScreen;

     /**
      * Builds fielderCount fielders numbered by index; layoutFielders must follow, since nothing
      * here gives them a position.
      */
     void createFielders() {
        this.fielders = new Fielder[fielderCount];

        for (int i = 0; i < fielderCount; i++) {
            this.fielders[i] = new Fielder(i);
        }
    }
    
	/**
	 * Puts every fielder half its height below ball.screenY, then picks x by index and by
	 * GameCore.teamIndex, which resetBall sets from the striker. Fielders 0 and 1 stand either
	 * side and swap sides when teamIndex flips; on screens wider than 240 they use fixed fractions
	 * of the width. Example on a 320-pixel screen with 20-pixel fielders and teamIndex 0: fielder
	 * 0 at 160 - 40 = 120, fielder 1 at 320 - 80 = 240, fielder 2 at x 20, 5 pixels higher.
	 */
	public void layoutFielders() {  
        for (int i = 0; i < this.fielderCount; i++)
        {
            this.fielders[i].y = (ball.screenY + (this.fielders[i].height >> 1));

            if (i < 2) 
            {
                if (i % 2 == 0)
                {
                    if (GameCore.teamIndex == 0) 
                    {
                        fielders[i].x = this.fielders[i].width;
                        if (GameCore.screenWidth > 240) {
                            this.fielders[i].x = (GameCore.screenWidth >> 1) - (this.fielders[i].width << 1);
                        }
                    } 
                    else if (GameCore.teamIndex == 1) 
                    {
                        this.fielders[i].x = GameCore.screenWidth - this.fielders[i].width - 10;
                        if (GameCore.screenWidth > 240) {
                            this.fielders[i].x = (GameCore.screenWidth >> 1) + (this.fielders[i].width << 1);
                        }
                    }
                }
                else 
                {
                    if (GameCore.teamIndex == 0) 
                    {
                        this.fielders[i].x = (GameCore.screenWidth >> 1) + this.fielders[i].width + (this.fielders[i].width >> 1);
                        if (GameCore.screenWidth > 240) {
                            this.fielders[i].x = GameCore.screenWidth - (GameCore.screenWidth >> 2);
                        }
                    } 
                    else if (GameCore.teamIndex == 1) 
                    {
                        this.fielders[i].x = (GameCore.screenWidth >> 1) - this.fielders[i].width - (this.fielders[i].width >> 1);
                        if (GameCore.screenWidth > 240) {
                            this.fielders[i].x = GameCore.screenWidth >> 2;
                        }
                    }               
                }
            }
            else 
            {
                // Only fielder 2 reaches here, since fielderCount is at most 3; it stands at the
                // left edge for teamIndex 0 and the right edge for teamIndex 1.
                if (i % 2 == 0) 
                {
                    if (GameCore.teamIndex == 0) {
                        this.fielders[i].x = this.fielders[i].width;
                        this.fielders[i].y = ball.screenY + (this.fielders[i].height >> 1) - 5;

                    } 
                    else if (GameCore.teamIndex == 1) 
                    {
                        
                        this.fielders[i].x = GameCore.screenWidth - this.fielders[i].width - 8;
                        this.fielders[i].y = ball.screenY + (this.fielders[i].height >> 1) - 5;
                        
                    }
                } 
                else
                {
                    this.fielders[i].x = (GameCore.screenWidth >> 1) + (this.fielders[i].width << 1);
                    
                }
            }
        }
    }

    // Runs still needed, balls left and the required run rate (rounded to two decimals)
    public float[] computeRequiredRate() {
        // arr[0] is runs still needed, arr[1] balls left and arr[2] runs per remaining over.
        // Example: target 100, score 40, five overs with 2 overs 3 balls bowled: 60 runs, 30 - 15
        // = 15 balls, and 60 / (5 - 2.3) = 22.22. arr[0] turns negative once the target is passed,
        // so callers test it before showing it.
        float arr[] = new float[3];
		float arr_1;
		float left;
        arr_1 = GameCore.rowHeight - teamScore;
		float eb_req=  GameCore.overs * ballsPerOver - ball.ballCount;
        arr[0]=arr_1;
		arr[1]=eb_req;
		if(ball.typeIndex==0) 
		{
				 // The divisor is the overs remaining. With overs 5 and speed 3 in the first
				 // over, that is 5 - 0.3 = 4.7.
				 left=arr_1/(GameCore.overs - ball.speed/ 10.0F);
		}
		else
		{
			left=arr_1/(GameCore.overs - (ball.speed/ 10.0F + ball.typeIndex));
		}
		// Adding 0.005 before truncating to hundredths rounds to nearest: 22.2266 becomes 22.23.
		left = (float)((int)((left + 0.005) * 100.0) / 100.0);
		arr[2]=left;
		return arr;

     }
    /**
     * Lowest target for each playerState.mode, read by updateTargetScore.
     */
    public int[] targetScores = {40, 100, 120};
    /**
     * Set when the ball touches a fielder with lineChoice 1; while it and runningFlag hold,
     * drawMatch shrinks the ball 2 pixels a frame and clears it once the width falls below 2.
     */
    boolean runPending = false;

    
    /**
     * Exchanges striker and non-striker, then resetBall so the side and bat position follow the
     * new striker's flag, then layoutFielders, which reads the teamIndex resetBall just set; the
     * reverse order would place fielders for the old striker.
     */
    void swapBatters() {
        int tmp = batterIndex;
        batterIndex = nonStrikerIndex;
        nonStrikerIndex = tmp;
        resetBall();
        this.layoutFielders();
    }

    /**
     * In subState 1, draws the fielder strip near the ball's target once bowlCountdown drops below
     * 30 (the frame placeFieldersTargets picks that target) and until ball.finished is set.
     * fielderFrame counts up each call: with 6 frames, frames 1 to 3 show the right half of the
     * strip, 4 and 5 the left half, and frame 6 draws nothing and wraps to 0.
     */
    void drawFielderSprite(Graphics g) {
        if (bowlCountdown < 30 && !ball.finished) {
            fielderFrame++;
            if (fielderFrame <= (fieldFrameCount >> 1)) 
            {
                // Targets in the left half are offset by two ball.stepX steps; right-half targets
                // by ball.direction steps the other way.
                if (ball.targetX <= GameCore.screenWidth >> 1) {
                    g.drawRegion(fielderSprite, fielderSprite.getWidth() >> 1, 0, fielderSprite.getWidth() >> 1, fielderSprite.getHeight(), 0, (int) (ball.targetX + ball.stepX * 2.0F), ball.targetY + ball.height, 20);
                } 
                else 
                {
                    
                    g.drawRegion(fielderSprite, fielderSprite.getWidth() >> 1, 0, fielderSprite.getWidth() >> 1, fielderSprite.getHeight(), 0, (int) (ball.targetX - ball.direction * ball.stepX), ball.targetY + ball.height, 20);

                }


            }

            if (fielderFrame > (fieldFrameCount >> 1) && fielderFrame < fieldFrameCount) {
                if (ball.targetX <= GameCore.screenWidth >> 1) {
                    g.drawRegion(fielderSprite, 0, 0, fielderSprite.getWidth() >> 1, fielderSprite.getHeight(), 0, (int) (ball.targetX + ball.stepX * 2.0F), ball.targetY + ball.height, 20);
                } else {
                    g.drawRegion(fielderSprite, 0, 0, fielderSprite.getWidth() >> 1, fielderSprite.getHeight(), 0, (int) (ball.targetX - ball.direction * ball.stepX), ball.targetY + ball.height, 20);

                }
            }
            if (fielderFrame >= fieldFrameCount) {
                fielderFrame = 0;
            }
        }
    }

    /**
     * In subState 1, while a ball is ready and not yet falling, draws the shadow image over slot 2
     * or slot 3 by the side ball.targetX lies on. The split is the screen centre for teamIndex 0
     * and half a BannerLayer frame left of it for teamIndex 1, the same tests the shot keys in
     * handleKeyEvent use to decide whether a swing sets up a shot.
     */
    void drawBallShadow(Graphics g) {
        if (bowlReady && !ball.falling) {
            if (GameCore.teamIndex == 0) {
                if (ball.targetX <= GameCore.screenWidth >> 1) {
                    g.drawImage(shadowImage, slotX[2] - (shadowWidth - batWidth >> 1) - shadowImage.getWidth() / 3 + 4, slotY[2] - (shadowHeight - batHeight >> 1) - shadowImage.getWidth() / 4 - 3, 20);
                } else if (ball.targetX > GameCore.screenWidth >> 1) {
                    g.drawImage(shadowImage, slotX[3] - (shadowWidth - batWidth >> 1) - shadowImage.getWidth() / 3 + 4, slotY[3] - (shadowHeight - batHeight >> 1) - shadowImage.getWidth() / 4 - 3, 20);
                }
            } else if (GameCore.teamIndex == 1) {
                if (ball.targetX <= (GameCore.screenWidth >> 1) - (BannerLayer.frameWidth >> 1)) {
                    g.drawImage(shadowImage, slotX[2] - (shadowWidth - batWidth >> 1) - shadowImage.getWidth() / 3 + 4, slotY[2] - (shadowHeight - batHeight >> 1) - shadowImage.getWidth() / 4 - 3, 20);
                } else if (ball.targetX > (GameCore.screenWidth >> 1) - (BannerLayer.frameWidth >> 1)) {
                    g.drawImage(shadowImage, slotX[3] - (shadowWidth - batWidth >> 1) - shadowImage.getWidth() / 3 + 4, slotY[3] - (shadowHeight - batHeight >> 1) - shadowImage.getWidth() / 4 - 3, 20);
                }
            }
        }
    }

    /**
     * Draws the result panel centred at the bottom and a three-pixel white marker whose distance
     * from the panel centre is pickupOffset. During a scoring pause the marker is centred for a
     * text 78 label or four or more runs, left for text 79 and right for text 80. Outside it, the
     * marker is right of centre while a hit ball is both started and paused, and left of centre
     * after a run-out or after a bowled or caught ball that was hit.
     */
    void drawShotMeter(Graphics g) {
        int meterTop = GameCore.screenHeight - scoreBarImage.getHeight() - 8;
        // The shift binds after the subtraction, so meterX is (screenWidth - panel width) / 2: 70
        // for a 100-pixel panel on a 240-pixel screen, putting the marker centre at 120.
        int meterX = GameCore.screenWidth - resultPanelImage.getWidth() >> 1;
        int markerTop = (scoreBarImage.getHeight() >> 1) + 3;
        g.drawImage(resultPanelImage, meterX, GameCore.screenHeight - resultPanelImage.getHeight(), 20);
        // The marker shows where on the meter the shot was timed
        if (!bowledFlag && !runningFlag && !caughtFlag && scoringPause) {
            g.setColor(0xffffff);
            // Text 78 is the label computeShotZone gives zone 1; texts 79 and 80 belong to zones 0
            // and 2.
            if (!ball.label.equals(GameScreen.texts.getText(78)) && ballRuns < 4) {
                if (ball.label.equals(GameScreen.texts.getText(79)) && ballRuns < 4) {
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - pickupOffset,
                            scoreBarImage.getHeight() + meterTop + 5);
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - 1 - pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - 1 - pickupOffset,
                            scoreBarImage.getHeight() + meterTop + 5);
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + 1 - pickupOffset, markerTop + meterTop, meterX + (resultPanelImage.getWidth() >> 1) + 1 - pickupOffset,
                            meterTop + scoreBarImage.getHeight() + 5);
                } else if (ball.label.equals(GameScreen.texts.getText(80)) && ballRuns < 4) {
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX + pickupOffset,
                            scoreBarImage.getHeight() + meterTop + 5);
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - 1 + pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - 1 + pickupOffset,
                            scoreBarImage.getHeight() + meterTop + 5);
                    g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + 1 + pickupOffset, markerTop + meterTop, meterX + (resultPanelImage.getWidth() >> 1) + 1 + pickupOffset,
                            meterTop + scoreBarImage.getHeight() + 5);
                }
            } else {
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX, scoreBarImage.getHeight() + meterTop + 5);
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - 1, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - 1,
                        scoreBarImage.getHeight() + meterTop + 5);
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + 1, markerTop + meterTop, meterX + (resultPanelImage.getWidth() >> 1) + 1,
                        meterTop + scoreBarImage.getHeight() + 5);
            }
        } else if (!runningFlag && (!bowledFlag && !caughtFlag || !ball.started)) {
            // Without a scoring pause, the marker appears only while a hit ball is both started
            // and paused.
            if (ball.paused && ball.started) {
                g.setColor(0xffffff);
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX + pickupOffset,
                        scoreBarImage.getHeight() + meterTop + 5);
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - 1 + pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - 1 + pickupOffset,
                        scoreBarImage.getHeight() + meterTop + 5);
                g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + 1 + pickupOffset, markerTop + meterTop, meterX + (resultPanelImage.getWidth() >> 1) + 1 + pickupOffset,
                        meterTop + scoreBarImage.getHeight() + 5);
            }
        } else {
            // Reached when runningFlag is set, or a bowled or caught ball was hit: marker left of
            // centre.
            g.setColor(0xffffff);
            g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - pickupOffset, scoreBarImage.getHeight() + meterTop + 5);
            g.drawLine((resultPanelImage.getWidth() >> 1) + meterX - 1 - pickupOffset, meterTop + markerTop, (resultPanelImage.getWidth() >> 1) + meterX - 1 - pickupOffset,
                    scoreBarImage.getHeight() + meterTop + 5);
            g.drawLine((resultPanelImage.getWidth() >> 1) + meterX + 1 - pickupOffset, markerTop + meterTop, meterX + (resultPanelImage.getWidth() >> 1) + 1 - pickupOffset,
                    meterTop + scoreBarImage.getHeight() + 5);
        }
    }

    /**
     * Fills the field colour and places pitchTile at the left edge, the right edge and from the
     * centre. During ballAnimating the background is refilled and the bat panel slides along the
     * top by animOffsetX. Otherwise the bat panel sits at the bottom with one panel on top of it:
     * the front panel for mode 1, the back panel for mode 2, the ready panel for mode 0 or
     * subState 1, and none for other modes.
     */
    void drawField(Graphics g) {
        g.setColor(3651067);
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        g.drawImage(pitchTile, 0, 0, 20);
        g.drawImage(pitchTile, GameCore.screenWidth - pitchTile.getWidth(), 0, 20);
        g.drawImage(pitchTile, GameCore.screenWidth >> 1, 0, 20);
        if (ballAnimating) {
            GraphicsUtil.fillBackground(g, 65280);
            g.drawImage(batPanelImage, animOffsetX, 0, 20);
        } else {
            if (GameCore.playerState.mode != 0 && GameCore.subState != 1) {
                if (GameCore.playerState.mode == 1) {
                    g.drawImage(batPanelFrontImage, GameCore.screenWidth >> 1, GameCore.screenHeight - batPanelImage.getHeight() - batPanelFrontImage.getHeight(), 17);
                } else if (GameCore.playerState.mode == 2) {
                    g.drawImage(batPanelBackImage, GameCore.screenWidth >> 1, GameCore.screenHeight - batPanelImage.getHeight() - batPanelBackImage.getHeight(), 17);
                }
            } else {
                g.drawImage(readyPanelImage, GameCore.screenWidth >> 1, GameCore.screenHeight - batPanelImage.getHeight() - readyPanelImage.getHeight(), 17);
            }
            g.drawImage(batPanelImage, GameCore.screenWidth >> 1, GameCore.screenHeight - batPanelImage.getHeight(), 17);
        }
    }

    /**
     * Draws the score header. Row one holds the player team code with score/wickets and, further
     * right, the opponent code with rowHeight - 1, one run short of what teamScore needs to win;
     * row two holds text 82 and the overs as completed overs plus balls / 10. Below that a strip
     * of ball slots shows this over's results from GameCore.menuTexts, and the right side lists
     * the batters in topSlotIndex and nextSlotIndex with a marker beside the striker.
     */
    void drawHud(Graphics g) {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
        String teamName = GameCore.teamCodes[GameCore.playerTeam];
        int nameWidth = GameScreen.imageRenderer.stringWidth(teamName);
        String oversLabel = GameScreen.texts.getText(82);
        g.drawImage(topBarImage, 0, 0, 20);
        GameScreen.imageRenderer.drawString(g, teamName, 8, GameTuning.hudRow1Y, 20);
        GameScreen.imageRenderer.drawString(g, "  " + teamScore + "/" + wickets, nameWidth + 10, GameTuning.hudRow1Y, 20);
        g.drawImage(scoreBarImage, 0, topBarImage.getHeight(), 20);
        GameScreen.imageRenderer.drawString(g, oversLabel, 8, topBarImage.getHeight() + GameTuning.hudRow1Y, 20);
        String opponentName = GameCore.teamCodes[GameCore.opponentTeam];
        GameScreen.imageRenderer.drawString(g, "(" + opponentName, (topBarImage.getWidth() >> 1) + 10, GameTuning.hudRow1Y, 20);
        GameScreen.imageRenderer.drawString(g, (GameCore.rowHeight - 1) + ")", topBarImage.getWidth() - 10 - nameWidth, GameTuning.hudRow1Y,
                20);
        String overs = "     " + (ball.speed / 10.0F + ball.typeIndex) + "/" + GameCore.overs;
        GameScreen.imageRenderer.drawString(g, overs, nameWidth << 1, GameTuning.hudRow1Y + topBarImage.getHeight(), 20);
        g.drawImage(scoreBarImage, 2, topBarImage.getHeight() << 1, 20);
        // The boundary counter shows only in subState 0, the only mode in which computeBallResult
        // adds to boundaryCount.
        if (GameCore.subState == 0) {
            g.drawImage(scoreIcon, GameCore.screenWidth >> 1, 0, 17);
            GameScreen.imageRenderer.drawString(g, "" + boundaryCount, GameCore.screenWidth >> 1, GameScreen.imageRenderer.getHeight(), 17);
        }
        g.setColor(12433600);
        // Five dividers between the six ball slots, the last one pixel further left. '+' binds
        // before '<<', so the top y is (bar height + 1) * 2: 42 for a 20-pixel bar, with the
        // bottom at 20 + 40 - 3 = 57.
        for (int i = 0; i < 5; i++) {
            if (i < 4) {
                g.drawLine((i + 1) * GameTuning.ballSlotWidth + 4, topBarImage.getHeight() + 1 << 1, (i + 1) * GameTuning.ballSlotWidth + 4,
                        topBarImage.getHeight() + (topBarImage.getHeight() << 1) - 3);
            } else {
                g.drawLine((i + 1) * GameTuning.ballSlotWidth + 4 - 1, topBarImage.getHeight() + 1 << 1, (i + 1) * GameTuning.ballSlotWidth + 4 - 1,
                        topBarImage.getHeight() + (topBarImage.getHeight() << 1) - 3);
            }
        }
        // One entry per ball bowled this over; after an over ends ball.speed is 0 but ballsInOver
        // is 6, so all six results stay until the state 24 key clears them. Any exception stops
        // the loop and is printed, and the frame carries on.
        int i = 0;
        try {
            for (; i < (int) ball.speed || i < ball.ballsInOver; i++) {
                GameScreen.imageRenderer.drawString(g, GameCore.menuTexts[i], (i + 1) * GameTuning.ballSlotWidth - (GameScreen.imageRenderer.stringWidth(GameCore.menuTexts[i]) + 2), (topBarImage.getHeight() << 1) + 3, 20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int j = 0; j < 2; j++) {
            g.drawImage(scoreBarImage, GameCore.screenWidth - scoreBarImage.getWidth(), scoreBarImage.getHeight() * j, 20);
        }
        // Row two gets the marker when the top slot is still in and the striker is the next slot
        // or the next slot is out; row one when the striker is the top slot or the top slot is
        // out. Both tests compare status with the literal "out" while dismissals store text 99, so
        // they depend on text 99 being "out".
        if (batterIndex != topSlotIndex && !matchData.cells[topSlotIndex].status.equals("out")) {
            if (batterIndex == nextSlotIndex || matchData.cells[nextSlotIndex].status.equals("out")) {
                g.drawImage(markerImage, GameCore.screenWidth - scoreBarImage.getWidth() + 6, GameTuning.hudRow2Y, 20);
            }
        } else {
            g.drawImage(markerImage, GameCore.screenWidth - scoreBarImage.getWidth() + 6, GameTuning.hudRow1Y, 20);
        }
        g.drawLine(GameCore.screenWidth - scoreBarImage.getWidth() + markerImage.getWidth() + 8, 2, GameCore.screenWidth - scoreBarImage.getWidth() + markerImage.getWidth() + 8,
                scoreBarImage.getHeight() - 3);
        g.drawLine(GameCore.screenWidth - scoreBarImage.getWidth() + markerImage.getWidth() + 8, scoreBarImage.getHeight(), GameCore.screenWidth - scoreBarImage.getWidth() + markerImage.getWidth() + 8,
                scoreBarImage.getHeight() * 2 - 3);
        // Names come from team 0, the batting side, by topSlotIndex and nextSlotIndex rather than
        // by who is on strike.
        GameScreen.imageRenderer.drawString(g, GameCore.bytesToString(GameCore.renderer.teams[0].players[topSlotIndex].nameBytes), GameCore.screenWidth - ((scoreBarImage.getWidth() >> 1) + 30), GameTuning.hudRow1Y, 20);
        GameScreen.imageRenderer.drawString(g, GameCore.bytesToString(GameCore.renderer.teams[0].players[nextSlotIndex].nameBytes), GameCore.screenWidth - ((scoreBarImage.getWidth() >> 1) + 30), GameTuning.hudRow2Y, 20);
    }

    /**
     * Clears both timestamps; startTime otherwise grows by 5 for each finished scoring pause and
     * is later passed to highScores.beginSession.
     */
    public void resetTimers() {
        GameCore.startTime = 0L;
        GameCore.endTime = 0L;
    }

    /**
     * Clears only the end time, keeping the value built up in startTime.
     */
    public void resetTimer() {
        GameCore.endTime = 0L;
    }

    /**
     * Builds a fresh match at the end of loading: positions from the loaded pitch and bat panel
     * images, new Ball, FieldingAi, BannerLayer, Batsman, ShotEffect and MatchData, both teams,
     * the bowling order, zeroed counters and the first field placement. placeFieldersTargets needs
     * ball and the field arrays, resetBall needs bat and matchData, and layoutFielders needs the
     * fielders from createFielders and the teamIndex from resetBall, which fixes the order of the
     * calls.
     */
    public void initMatch() {

        fieldX = new int[4];
        fieldY = new int[4];
        targetX = new int[3];
        targetY = new int[4];
        endsSwapped = false;
        // The shift binds after the subtraction: (240 - 60) / 2 = 90 for a 60-pixel pitch image.
        bowlerX = GameCore.screenWidth - pitchImage.getWidth() >> 1;
        bowlerY = GameCore.screenHeight - batPanelImage.getHeight();
        ball = new Ball();
        fieldingAi = new FieldingAi();
        pitch = new BannerLayer();
        bat = new Batsman();
        shotEffect = new ShotEffect();
        matchData = new MatchData();
        battingRows = new String[matchData.batterSlots];
        GameCore.renderer.loadTeam(0, GameCore.playerTeam);
        GameCore.renderer.loadTeam(1, GameCore.opponentTeam);
        // Counts opponents carrying flag 2 over squad slots 10 down to 0, which assumes eleven
        // players per team.
        for (int i = 10; i >= 0; i--) {
            if (GameCore.renderer.teams[1].players[i].hasFlag(2)) {
                matchData.bowlerCount++;
            }
        }
        matchData.reset();
        int cnt = 0;

        // Fills the bowling order from slot 10 downward, so the last flagged player in the squad
        // is bowler 0 and bowls first.
        for (int i = 10; i >= 0 && cnt < matchData.bowlerCount; i--) {
            if (GameCore.renderer.teams[1].players[i].hasFlag(2)) {
                matchData.players[cnt].playerIndex = i;
                cnt++;
            }
        }

        bowlReady = false;
        hitFielderIndex = -1;
        shotPending = false;
        teamScore = 0;
        boundaryCount = 0;
        wickets = 0;
        // Slots 0 and 1 open: striker 0, non-striker 1, both shown as the HUD's top and next
        // slots, with batterCount 2 batters used so far.
        topSlotIndex = 0;
        batterIndex = 0;
        bowlerIndex = 0;
        nextSlotIndex = 1;
        nonStrikerIndex = 1;
        batterCount = 2;

        // Every batter starts with status text 98; a dismissal overwrites it with text 99.
        for (int i = 0; i < matchData.batterSlots; i++) {
            matchData.cells[i].status = GameScreen.texts.getText(98);
        }
        pauseTimer = 0;
        bowledFlag = false;
        runningFlag = false;
        caughtFlag = false;
        followUpTimer = 0;
        // 45 frames before the first delivery; updateGame counts it down.
        bowlCountdown = 45;
        placeFieldersTargets();
        scoringPause = false;
        // Bowling rows are sized by the bowler count found above, the same bound
        // buildBowlingSummary loops to.
        bowlingRows = new String[matchData.bowlerCount];
        CricketScreen.ballAnimating = false;
        animOffsetX = 0;
        lineChoice = 0;
        // Six-ball overs; every over-end test in updateGame and the state 22 key handler is a
        // remainder by this value.
        ballsPerOver = 6;
        resetBall();
        createFielders();
        layoutFielders();
        crowdX0 = GameCore.screenWidth >> 1;
        ball.landHeight = readyPanelImage.getHeight();
        this.ball.groundOffset = batPanelImage.getHeight();
    }

    /**
     * Prepares the next delivery for the current striker. It first refreshes one HUD slot per
     * call: if the top slot is out it takes the higher of the two batter indexes, else if the next
     * slot is out that one does. Then the striker's flag 16 picks the side: set gives teamIndex 0,
     * the ball right of bowlerX and the bat 10 pixels left of centre; clear gives teamIndex 1,
     * debugMode true, the ball left and the bat 10 pixels right.
     */
    public void resetBall() {
        if (matchData.cells[topSlotIndex].status.equals("out")) {
            topSlotIndex = Math.max(batterIndex, nonStrikerIndex);
        } else if (matchData.cells[nextSlotIndex].status.equals("out")) {
            nextSlotIndex = Math.max(batterIndex, nonStrikerIndex);
        }

        if (GameCore.renderer.teams[0].players[batterIndex].hasFlag(8 << 1)) {
            GameCore.teamIndex = 0;
            GameCore.debugMode = false;
            ball.screenX = bowlerX + ball.halfWidth;
            Batsman.baseX = ((GameCore.screenWidth - bat.spriteSet.sprites[bat.animIndex].width) >> 1) - 10;
            Batsman.baseY = (GameCore.screenHeight - bat.spriteSet.sprites[bat.animIndex].height) - (BannerLayer.frameHeight >> 1);
        } else {
            GameCore.teamIndex = 1;
            GameCore.debugMode = true;
            ball.screenX = (bowlerX - (ball.halfWidth << 1));
            Batsman.baseX = ((GameCore.screenWidth - (bat.spriteSet.sprites[bat.animIndex].width)) >> 1) + 10;
            Batsman.baseY = (GameCore.screenHeight - bat.spriteSet.sprites[bat.animIndex].height) - (BannerLayer.frameHeight >> 1);
            
        }
        // ball.x starts two ball widths right of screenX on either side.
        ball.x = ball.screenX + (ball.width << 1);
      }

    /**
     * Builds one padded row per batter slot (name, status, runs, balls faced, fours, sixes) from
     * team 0 and matchData.cells, joins them with newlines and gives the text to the scroller at
     * battingTextY. Rows are rebuilt in full, so calling it after any ball shows current figures.
     */
    public void buildBattingSummary() {
        for (int i = 0; i < matchData.batterSlots; i++) {
            battingRows[i] = padTextTo(GameCore.bytesToString(GameCore.renderer.teams[0].players[i].nameBytes), GameTuning.nameColumnWidth, false)
                    + padTextTo(matchData.cells[i].status, GameTuning.statusColumnWidth, false)
                    + padTextTo("" + matchData.cells[i].runs, GameTuning.runsColumnWidth, false)
                    + padTextTo("" + matchData.cells[i].ballsFaced, GameTuning.ballsColumnWidth, false)
                    + padTextTo("" + matchData.cells[i].fours, GameTuning.foursColumnWidth, false)
                    + padTextTo("" + matchData.cells[i].sixes, 1, false);
        }
        String str = "";
        for (int i = 0; i < matchData.batterSlots; i++) {
            str += battingRows[i] + "\n";
        }

        core.textScroller.setText(str, GameTuning.battingTextY);
    }

    /**
     * Same for the bowlers in bowling order: name, overs written as overs.balls, runs conceded and
     * wickets. ballsBowled 14 with six-ball overs shows 2.2.
     */
    public void buildBowlingSummary() {
        for (int i = 0; i < matchData.bowlerCount; i++) {
            bowlingRows[i] = padTextTo(GameCore.bytesToString(GameCore.renderer.teams[1].players[matchData.players[i].playerIndex].nameBytes), GameTuning.bowlerNameWidth, false)
                    + padTextTo((matchData.players[i].ballsBowled / ballsPerOver) + "." + (matchData.players[i].ballsBowled % ballsPerOver), GameTuning.oversColumnWidth, false)
                    + padTextTo("" + matchData.players[i].runsConceded, GameTuning.bowlerRunsWidth, false)
                    + padTextTo("" + matchData.players[i].wickets, 0, false);
        }
        String str = "";
        for (int i = 0; i < matchData.bowlerCount; i++) {
            str += bowlingRows[i] + "\n";
        }

        core.textScroller.setText(str, GameTuning.bowlingTextY);
    }

    /**
     * Follows the current page's extra link, if it has one, keeping the selection on the new page.
     */
    void selectMenuItem() {
        if (menu.hasExtra(menuState)) {
            setMenu(menu.getExtra(menuState), false);
        }
    }

    /**
     * Appends backticks until stringWidth of the text reaches width, then passes the result
     * through formatPadded with rightAlign as its pad flag. A width at or below the text's own
     * width leaves it as it is; the loop needs a backtick to have a positive width in bank B to
     * end. It also leaves bank B selected on the shared renderer.
     */
    public String padTextTo(String text, int width, boolean rightAlign) {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
        int initialWidth = GameScreen.imageRenderer.stringWidth(text);
        String formatTemplate = text;
        for (; GameScreen.imageRenderer.stringWidth(formatTemplate) < width; formatTemplate = formatTemplate + "`") {
        }
        return this.formatPadded(formatTemplate, width, rightAlign);
    }
    

    /**
     * Switches the in-match menu to page state, keeps the old page in previousMenuState, and fills
     * the page's items; state -1 becomes page 0 with the selection reset. Pages 3 and 4 rebuild
     * the bowling and batting rows into the scroller first, and page 5 lays out text 45 into
     * MenuScreen's shared text block. The selection is reset only when resetSelection is true.
     */
    public void setMenu(int state, boolean resetSelection) {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
        if (state == -1) {
            this.previousMenuState = 0;
            menuState = 0;
            state = 0;
            resetSelection = true;
        }
        this.previousMenuState = menuState;
        menuState = state;

        menu.setVisibleCount(MenuScreen.maxVisibleRows);
        menu.setMode(0);
        if (resetSelection) {
            menu.items[state].reset();
        }

        menu.layoutPanel(7);
        switch (state) {
            case 0:	
            // values lines up with extras position by position: text 21 with -1, the sound item
            // with 0, 16 with 2, 91 with 4, 93 with 3 and 22 with 5. Cases 4 and 3 of this method
            // build the scorecards whose titles are texts 91 and 93.
            int[] extras = {21 , GameCore.soundItemText,16,91 ,
                                93,  22,
            };
            int[] values = null;
            values = new int[6];
            values[0] = -1;
            values[2] = 2;
            values[3] = 4;
            values[4] = 3;
            values[5] = 5;
            int menuSize = extras.length;
            menu.setItemDetails(state, extras, values, -1, -1, menuSize, -1, -1, -1, -1);
            menu.setItems(state, extras, menuSize);
            break;
            // Page 2 shows text 16; handleMenuKey scrolls the text scroller on pages 2, 3 and 4
            // instead of moving a selection.
            case 2:
            int rowCount = (GameCore.screenHeight - GameCore.fontHeightB - 60) / GameCore.fontHeightB;
            menu.setItemDetails(state,
                    null, null,
                    16, -1,	//ok
                    0, -1,
                    0, -1,
                    1);
            break;
            case 3:
            buildBowlingSummary();
            menu.setItemDetails(state, null, null,
                    93, -1,
                    0, -1,
                    0, -1,
                    1);
            break;
            case 4:
            buildBattingSummary();
            menu.setItemDetails(state, null, null,
                    91, -1,
                    0, -1,
                    0, -1,
                    1);
            break;
            // Page 5 lays text 45 out four textX margins narrower than the screen and centres the
            // block with the same arithmetic as drawCenteredText; on this page handleSlotKey
            // leaves the match for any key but 8 and 21.
            case 5:

            GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
            GameScreen.wrappedText.layoutText(GameScreen.imageRenderer,
                    GameScreen.texts.getText(45),
                    GameCore.screenWidth - (MenuScreen.textX << 2));
            MenuScreen.textAreaHeight = (GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() << 1) + (MenuScreen.textX << 1);
            MenuScreen.textTop = (GameCore.screenHeight - MenuScreen.textAreaHeight) >> 1;
            menu.setItemDetails(state,
                    null, null,
                    -1, -1,
                    0, -1,
                    0, 2,
                    3);
            break;
        }
    }

    /**
     * Keys are ignored while loading; in state 2 they go to the menu and otherwise to
     * handleKeyEvent.
     */
    @Override
    public void onKeyPressed(int key) {
        if (!GameCore.matchLoading) {
            switch (GameCore.matchState) {
                case 2:
                    handleMenuKey(key);
                    break;
                default:
                    handleKeyEvent(key);
                    break;
            }
        }
    }

    /**
     * Releasing a key in state 4 clears bat.finished, which a swing sets; checkBatHit and
     * checkCatch count contact only while it is clear.
     */
    @Override
    public void onKeyReleased(int key) {
        switch (GameCore.matchState) {
            case 4:
                bat.finished = false;
                break;
            default:
                break;
        }
    }

    /**
     * Keys 15 and 29 follow the page's extra link, 21 and 27 act on the selected item, and 1/18
     * and 6/24 move up and down, scrolling the text instead on pages 2, 3 and 4.
     */
    public void handleMenuKey(int key) {
        switch (key) {
            case 15:
            case 29:
                selectMenuItem();
                break;
            case 21:
            case 27:
                handleSlotKey(key);
                break;
            case 1:
            case 18:
                if (menuState == 2 || menuState == 4 || menuState == 3) {
                    core.textScroller.scroll(true);
                } else {
                    menu.moveSelectionUp(menuState);
                }
                break;
            case 6:
            case 24:
                if (menuState == 2 || menuState == 4 || menuState == 3) {
                    core.textScroller.scroll(false);
                } else {
                    menu.moveSelectionDown(menuState);
                }
                break;
        }
    }

    /**
     * Acts on the selected item of the current page. GameScreen.selectedIndex is stored in the
     * page item first, and page 0 then reads that slot's startIndex: 21 resumes the match, 10
     * turns sound off and 11 turns it on, flipping the sound label between texts 11 and 10. Unless
     * the match was resumed, the page's value link is followed afterwards, resetting the selection
     * only when the page really changes.
     */
    public void handleSlotKey(int key) {
        menu.items[menuState].state = (byte) GameScreen.selectedIndex;
        int extra = 0;
        switch (menuState) {
            case 0:
                // startIndex -1 and -2 mark items with no action here.
                if (menu.slots[menu.items[menuState].state].startIndex != -1 && menu.slots[menu.items[menuState].state].startIndex != -2) {
                    switch (menu.slots[menu.items[menuState].state].startIndex) {
                        case 21:
                            // Resuming frees the menu images and sets extra, so the page link
                            // below is not followed.
                            GameCore.frameClock.reset();
                            menu.releaseCoreImages();
                            GameCore.matchState = 4;
                            GameCore.leftSoftKey = -1;
                            extra = 1;
                            break;
                        case 10:
                            GameCore.soundItemText = 10 + 1;
                            GameScreen.soundOn = false;
                            core.stopSounds();
                            break;
                        case 11:							
                            GameCore.soundItemText = 10 + 0;
                            GameScreen.soundOn = true;
                            core.stopSounds();
                            core.playSound((byte) 3);
                            break;
                    }
                }
                break;
            // Keys 8 and 21 back out without leaving. Any other key returns to the main menu,
            // frees the match and menu resources, marks the tournament as saved and restarts the
            // high-score match; outside subState 0 the player state is reset too.
            case 5:
                if (key == 8 || key == 21) {
                    return;
                }
                MainMenuScreen.currentState = 0;
                GameCore.cursor = 0;
                switchTo(1, true);

                this.releaseResources(4);
                this.releaseResources(2);
                GameCore.savedTournament = true;
                if (GameCore.subState == 0) {
                    GameCore.highScores.restartMatch();
                } else {
                    GameCore.playerState.reset();
                    GameCore.highScores.restartMatch();
                }
                if (GameScreen.soundOn) {
                    core.playSound((byte) 0);
                }
                break;
        }
        if (extra == 0 && menu.hasValue(menuState)) {
            int next = menu.getValue(menuState);
            setMenu(next, next != menuState);
        }
    }

    /**
     * Frees resources by group: 4 closes the sound player and drops the match objects and almost
     * every image loaded for screen 4, 2 frees the menu's core images, and 20 drops the finals
     * crowd layer. Draw and update code reads these fields without null checks, so each caller
     * here follows group 4 with switchTo or a fresh load.
     */
    public void releaseResources(int id) {
        switch (id) {
            case 4:
                if (soundHandler != null) {
                    soundHandler.player.close();
                    soundHandler.player = null;
                    soundHandler = null;
                }
                ball = null;
                pitch = null;
                bat = null;
                fieldingAi = null;
                fielders = null;
                batPanelImage = null;
                readyPanelImage = null;
                batPanelFrontImage = null;
                batPanelBackImage = null;
                fielderSprite = null;
                scoreIcon = null;
                pitchImage = null;
                topBarImage = null;
                scoreBarImage = null;
                markerImage = null;
                resultPanelImage = null;
                playerSprite = null;
                menuBackground = null;
            
                backgroundImage = null;
                headerImage = null;
                nextArrow = null;
                scoreStrip = null;
                pitchTile = null;
                fielderImageRight = null;
                fielderImageLeft = null;
                shadowImage = null;
                winBanner = null;
                loseBanner = null;
                drawBanner = null;
                resultBackground = null;
                resultTopImage = null;
                finalsBanner = null;
                // Static pitchFrames is cleared here, so drawBackdrop and computeLayout must wait
                // for group 15 to reload it; playerImages, crowd and pitchFramesBright are kept.
                if (pitchFrames != null) {
                    pitchFrames = null;
                }
                break;
            case 2:
                menu.releaseCoreImages();
                break;
            case 20:
                crowdSprite = null;
                break;

        }
    }

    /**
     * Key handling outside the menu. State 7 feeds keys to high-score text entry. Elsewhere key 15
     * counts as 29, state 4 first turns the two shot keys into a swing, and one switch on the key
     * runs the transition for the current state. The select keys step through the result flow:
     * banner 18 or 19 to batting card 22, then bowling card 24, then intro card 23 at an over
     * start or straight back to play, and advanceInnings once ball.endRequested is set.
     */
    public void handleKeyEvent(int key) {
        // Key 3 becomes '#' and sets shiftHeld before the entry sees it; key 29 leaves for the
        // main menu.
        if (GameCore.matchState == 7) {
            switch (key) {
                case 29:
                    MainMenuScreen.currentState = 0;
                    GameCore.cursor = 0;
                    this.releaseResources(4);
                    switchTo(1, true);
                    break;
                default:
                    // Map these key codes onto the digit characters
                    if (key == 16) {
                        key = 48;
                    }
                    if (key == 17) {
                        key = 49;
                    }
                    if (key == 18) {
                        key = 50;
                    }
                    if (key == 19) {
                        key = 51;
                    }
                    if (key == 20) {
                        key = 52;
                    }
                    if (key == 21) {
                        key = 53;
                    }
                    if (key == 22) {
                        key = 54;
                    }
                    if (key == 23) {
                        key = 55;
                    }
                    if (key == 24) {
                        key = 56;
                    }
                    if (key == 25) {
                        key = 57;
                    }
                    if (key == 3) {
                        key = 35;
                        GameCore.highScores.shiftHeld = true;
                    }
                    GameCore.highScores.handleKey(key);
                    break;
            }
        } else {
            // Folding 15 into 29 sends both through the 29 branch below.
            if (key == 15) {
                key = 29;
            }
            if (GameCore.matchState == 4) {
                switch (key) {
                    // First shot key. A swing starts only when the bat is idle and a ball is
                    // ready; bat.finished is set before computeShotZone, which returns -1 without
                    // it. The swing always animates, but shotPending and lineChoice are set only
                    // when the ball targets the left side: x at most the screen centre for
                    // teamIndex 0, or at most half a BannerLayer frame left of centre for
                    // teamIndex 1.
                    case 2:
                    case 20:

                    if ((this.bat.idle && this.bowlReady) == true) {
                        this.bat.finished = true;
                        this.shotZone = computeShotZone();
                        this.bat.reset();

                        this.bat.idle = false;
                        if (GameCore.teamIndex == 0) {
                            this.bat.animIndex = RegionTable.regionOf(ball.targetX, ball.targetY, 1);
                        } else if (GameCore.teamIndex == 1) {
                            bat.animIndex = RegionTable.regionOf(ball.targetX, ball.targetY, 0);
                        }

                        if (GameCore.teamIndex == 0) {
                            if (this.ball.targetX <= GameCore.screenWidth >> 1) {
                                // randomRange(0, 50) % 2 gives lineChoice 0 or 1; updateGame
                                // scores a fielder collision as runs for 0 and as a wicket for 1.
                                this.lineChoice = (byte) (GameCore.randomRange(0, 50) % 2);
                                this.shotPending = true;
                                RegionTable.defaultMode = 1;
                            }
                        } else if (GameCore.teamIndex == 1) {
                            if (this.ball.targetX <= (GameCore.screenWidth >> 1) - (BannerLayer.frameWidth >> 1)) {
                                this.lineChoice = (byte) (GameCore.randomRange(0, 50) % 2);
                                this.shotPending = true;
                                RegionTable.defaultMode = 0;
                            }
                        }
                    }



                    break;
                    // Second shot key, the mirror of the first: the region arguments swap, the
                    // shot is pending only for targets right of the same split line, and
                    // RegionTable.defaultMode is set the other way.
                    case 5:
                    case 22:
                    if ((this.bat.idle && this.bowlReady) == true) {
                        this.bat.finished = true;
                        this.shotZone = computeShotZone();
                        this.bat.reset();

                        this.bat.idle = false;
                        if (GameCore.teamIndex == 0) {
                            this.bat.animIndex = RegionTable.regionOf(ball.targetX, ball.targetY, 0);
                        } else if (GameCore.teamIndex == 1) {
                            this.bat.animIndex = RegionTable.regionOf(ball.targetX, ball.targetY, 1);
                        }
                        if (GameCore.teamIndex == 0) {
                            if (this.ball.targetX > (GameCore.screenWidth) >> 1) {
                                this.lineChoice = (byte) (GameCore.randomRange(0, 50) % 2);
                                this.shotPending = true;
                                RegionTable.defaultMode = 0;
                            }
                        } else if (GameCore.teamIndex == 1) {
                            if (this.ball.targetX > (GameCore.screenWidth >> 1) - (BannerLayer.frameWidth >> 1)) {
                                this.lineChoice = (byte) (GameCore.randomRange(0, 50) % 2);
                                this.shotPending = true;
                                RegionTable.defaultMode = 1;
                            }
                        }
                    }

                    break;
                }
            }

            switch (key) {
                case 29:
                    // Key 29 by state: 17, 11 and the connection states 9 and 12 free the match
                    // and return to the main menu, 15 switches screens without freeing, 19 only
                    // clears the end time, and 4 opens the in-match menu.
                    switch (GameCore.matchState) {
                        case 17:
                            MainMenuScreen.currentState = 0;
                            GameCore.cursor = 0;
                            this.resetTimer();
                            this.releaseResources(4);
                            switchTo(1, true);
                            break;

                        case 15:
                            switchTo(1, true);
                            break;

                        case 19:
                            this.resetTimer();
                            break;
                        default:
                            break;
                        // Leaving during a connection clears its pending count and worker before
                        // returning to the menu.
                        case 9:
                            GameCore.pendingCount = 0;
                            this.matchScreen.connected = false;
                            this.matchScreen.worker = null;
                            GameCore.soundEnabled = true;
                            MainMenuScreen.currentState = 0;
                            GameCore.cursor = 0;
                            this.releaseResources(4);
                            switchTo(1, true);
                            if (GameScreen.soundOn) {
                                core.playSound((byte) 0);
                            }
                            break;
                        case 12:
                            GameCore.pendingCount = 0;
                            this.matchScreen.connected = false;
                            this.matchScreen.worker = null;
                            GameCore.soundEnabled = true;
                            MainMenuScreen.currentState = 0;
                            GameCore.cursor = 0;
                            this.releaseResources(4);
                            switchTo(1, true);
                            if (GameScreen.soundOn) {
                                core.playSound((byte) 0);
                            }
                            break;
                        // Opens menu page 0 with a fresh selection, then state 2 and the menu
                        // images through loadImages screen 2.
                        case 4:
                            if (key == 29) {
                                this.setMenu(0, true);
                                GameCore.matchState = 2;
                                this.loadImages(0, GameCore.matchState);
                            }
                            break;
                        case 11:
                            MainMenuScreen.currentState = 0;
                            GameCore.cursor = 0;
                            this.releaseResources(4);
                            switchTo(1, true);
                            if (GameScreen.soundOn) {
                                core.playSound((byte) 0);
                            }
                            break;
                    }
                    break;
                case 1:
                case 18:
                    // Up and down scroll the text on the title card and both scorecards.
                    if (GameCore.matchState == 3 || GameCore.matchState == 22 || GameCore.matchState == 24) {
                        core.textScroller.scroll(true);
                    }
                    break;
                case 6:
                case 24:
                    if (GameCore.matchState == 3 || GameCore.matchState == 22 || GameCore.matchState == 24) {
                        core.textScroller.scroll(false);
                    }
                    break;
                case 8:
                case 21:
                case 27:
                    // Select keys by state.
                    switch (GameCore.matchState) {
                        case 3:
                            GameCore.matchState = 4;
                            GameCore.leftSoftKey = -1;
                            isPaused = false;
                            break;
                        // The score is submitted unless statusMessage is "YES", and an entry is
                        // added only when midn is non-empty.
                        case 9:
                            if (!ScoreSubmitter.statusMessage.equals("YES")) {
                                engine.scoreSubmitter.prepareRequest();
                                if (ScoreSubmitter.midn != null && ScoreSubmitter.midn.length() > 0) {
                                    engine.scoreSubmitter.addEntry(GameCore.highScores.inputText, "" + GameCore.highScores.score);
                                }
                                engine.scoreSubmitter.sendRequest();
                            }
                            break;
                        // Only key 27 starts the connection here; 8 and 21 do nothing in this
                        // state.
                        case 11:
                            if (key != 8 && key != 21) {
                                GameCore.matchState = 12;
                                ConnectingScreen.pendingAction = 12;
                                matchScreen.startWorker();
                            }
                            break;
                        case 16:
                            GameCore.overlayShown = false;
                            GameCore.matchState = 7;
                            break;
                        // Leaving the finals screen frees the crowd layer and opens high-score
                        // entry with the accumulated startTime.
                        case 20:
                            this.releaseResources(20);
                            GameCore.highScores.beginSession(GameCore.startTime);
                            GameCore.matchState = 7;
                            break;
                        case 18:

                            GameCore.matchState = 22;
                            GameScreen.inputCooldown = GameScreen.spareCounter;
                            buildBattingSummary();
                            break;
                        // After a loss GameCore.ready hides the required-runs line on the batting
                        // card.
                        case 19:

                            GameCore.matchState = 22;
                            GameScreen.inputCooldown = GameScreen.spareCounter;
                            buildBattingSummary();
                            GameCore.ready = true;
                            break;
                        // From team select both intro flags are raised, so the next select on the
                        // batting card leads to the intro card (state 23) instead of the bowling
                        // card.
                        case 21:
                            showIntroFirst = true;
                            showIntroSecond = true;
                            GameCore.matchState = 22;
                            GameScreen.inputCooldown = GameScreen.spareCounter + 3;
                            buildBattingSummary();
                            break;
                        // On the first pass after team select showIntroFirst is still true, so the
                        // intro card follows and the flag clears. Later passes clear the per-ball
                        // state and show the bowling card; strike changes when ball.speed is a
                        // multiple of six (it drops to 0 at an over end), and endsSwapped is true
                        // after an odd number of overs: typeIndex 1 gives 0 % 2 == 0, typeIndex 2
                        // gives 1, and typeIndex 0 gives -1 in Java, so false.
                        case 22:
                            showIntroSecond = false;
                            if (!showIntroFirst) {
                                scoringPause = false;
                                bowledFlag = false;
                                runningFlag = false;
                                caughtFlag = false;
                                ball.reset();
                                ballRuns = 0;
                                bat.reset();
                                pitch.reset();
                                for (int i = 0; i < fielderCount; i++) {
                                    fielders[i].resetPose();
                                }
                                GameCore.matchState = 24;
                                duckAnimating = false;
                                crowdX0 = GameCore.screenWidth >> 1;
                                if (ball.speed % ballsPerOver == 0.0F) {
                                    swapBatters();
                                }
                                ballRuns = 0;
                                if ((ball.typeIndex - 1) % 2 == 0) {
                                    endsSwapped = true;
                                } else {
                                    endsSwapped = false;
                                }
                                buildBowlingSummary();
                                GameCore.matchState = 24;
                            } else {
                                GameCore.matchState = 23;
                                showIntroFirst = false;
                            }
                            GameCore.ready = false;
                            // Both paths place the ball and fielders for the batter who faces
                            // next.
                            resetBall();
                            layoutFielders();
                            break;
                        // The intro card leads straight back into play.
                        case 23:
                            this.resetBall();
                            GameCore.matchState = 4;
                            GameCore.leftSoftKey = -1;
                            break;
                        // Any select key but 8 and 21 frees the match and restarts loading from
                        // counter 0, which rebuilds it through initMatch.
                        case 15:
                          if (key != 21 && key != 8) {
                                this.releaseResources(4);
                                GameCore.paused = false;
                                this.resetTimers();
                                this.introShown = false;
                                GameCore.matchLoading = true;
                                GameCore.counter = 0;
                            }
                            break;
                        case 25:
                            GameCore.highScores.beginSession(GameCore.startTime);
                            GameCore.matchState = 7;
                            break;
                        // At an over end the intro card comes next and the over's result slots are
                        // blanked; otherwise play resumes. If the match has ended that choice is
                        // replaced: subState 1 returns to the main menu and other modes go on to
                        // advanceInnings, which sets its own state.
                        case 24:
                            if (ball.overComplete) {
                                GameCore.matchState = 23;
                        		ball.overComplete = false;
                                if (ball.speed % 1.0F == 0.0F) {
                                    ball.ballsInOver = 0;
                                }
                                for (int i = 0; i < GameCore.menuTexts.length; i++) {
                                    GameCore.menuTexts[i] = " ";
                                }
                            }
                            else
                            {
                                GameCore.matchState = 4;
                                GameCore.leftSoftKey = -1;
                            }
                            if(ball.endRequested){
                                if (GameCore.subState == 1) {
                                    MainMenuScreen.currentState = 0;
                                    GameCore.cursor = 0;
                                    this.releaseResources(4);
                                    switchTo(1, true);
                                    if (GameScreen.soundOn) {
                                        core.playSound((byte) 0);
                                    }

                                } else {
                                    advanceInnings();
                                }

                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Losing focus drops the menu and connection screen, which setPaused(false) builds again; menu
     * is static, so every holder loses it.
     */
    @Override
    public void onFocusChanged(boolean gained) {
        if (gained == false) {
            if (menu != null) {
                menu = null;
            }
            if (this.matchScreen != null) {
                this.matchScreen = null;
            }
        }

    }

    /**
     * With paused false it recreates the connection screen and menu, opens page 0, sets menuPage
     * and the loading counter to 0, stops sounds and, in subState 0, draws a new target. With
     * paused true during play it switches to the menu state and loads its images, which needs menu
     * to be set. Either way the sound label is set to text 10 while sound is on.
     */
    @Override
    public void setPaused(boolean paused) {
        if (paused == false) {
            this.matchScreen = new ConnectingScreen(engine);
            menu = new MenuScreen(engine);
            menu.allocate(8, 6);
            setMenu(0, true);
            CricketScreen.menuPage = 0;
            GameCore.counter = 0;

            core.stopSounds();
            if (GameCore.subState == 0) {
                updateTargetScore();
            }
        } else {
            if (GameCore.matchState == 4) {
                menu.loadCoreImages();
                GameCore.matchState = 2;
            }
        }
        if (GameScreen.soundOn) {
            GameCore.soundItemText = 10 + 0;
        }
    }

    /**
     * Only state 4 advances the match; in every other state the match stands still while its
     * screens are drawn.
     */
    void updateIfGame() {
        switch (GameCore.matchState) {
            case 4:
                update();
                break;
            default:
                break;
        }
    }

	/**
	 * State 11 draws GameScreen message 6 ten pixels above the middle of the screen.
	 */
	public void drawMessage(Graphics g) 
	{
    g.drawImage(this.backgroundImage, GameCore.screenWidth >> 1, 0, 17); // screen as background
     GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    GameScreen.imageRenderer.drawString(g, core.getMessage(6), (GameCore.screenWidth >> 1), (GameCore.screenHeight >> 1) - (10 * (1)), 17);
    g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
    engine.drawSoftKeys(2, 3, g, false);
	}

    /**
     * State 3 draws text 16 as a heading on black, with the scroller text starting fontHeightA +
     * 23 pixels down.
     */
    public void drawTitle(Graphics g) {

        g.setColor(0x00);
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        String title = GameScreen.texts.getText(16);
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, title, GameCore.screenWidth >> 1, 0 + 8, 17);

        core.textScroller.draw(g,
                GameCore.fontHeightA
                + 15 + 8);
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        engine.drawSoftKeys(57, -1, g, false);


    }

    /**
     * State 21, reached when loading ends: text 90 heading, the player team's picture and full
     * name, then the target from GameCore.rowHeight and GameCore.overs, each 45 pixels further
     * below mid-screen.
     */
    public void drawTeamSelect(Graphics g) {
        g.drawImage(backgroundImage, GameCore.screenWidth >> 1, 0, 17);
        g.drawImage(headerImage, GameCore.screenWidth >> 1, GameTuning.headerY, 17);
        String title = GameScreen.texts.getText(90);
        String oversLabel = GameScreen.texts.getText(107);
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, title, GameCore.screenWidth >> 1, GameTuning.titleY, 17);
        g.drawImage(playerImages[GameCore.playerTeam], GameCore.screenWidth / 2, GameCore.screenHeight / 4, 17);
        GameScreen.imageRenderer.drawString(g, GameCore.teamNames[GameCore.playerTeam], GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 17);
        GameScreen.imageRenderer.drawString(g, "Target Score  :  " + GameCore.rowHeight, GameCore.screenWidth >> 1, (GameCore.screenHeight >> 1) + 45, 17);
        GameScreen.imageRenderer.drawString(g, oversLabel + "  :  " + GameCore.overs, GameCore.screenWidth >> 1,
                (GameCore.screenHeight >> 1) + 90, 17);
        engine.drawSoftKeys(-1, -1, g, false);
    }

   /**
    * The batter: its idle, finished and running state, hit rectangle and animation index drive the
    * shot logic.
    */
   Batsman bat;
   /**
    * Fielding play object: mode becomes 1 on a wicket, 2 on a six and 3 on a four; update runs at
    * the midpoint of each result pause and finishPlay when a result ends.
    */
   FieldingAi fieldingAi;
   /**
    * True after an odd number of completed overs; set when the batting card moves on to the
    * bowling card.
    */
   boolean endsSwapped;
   /**
    * BannerLayer whose static origin and frame form the rectangle isBowled tests; finishAndSwitch
    * runs on a bowled wicket.
    */
   BannerLayer pitch;
    /**
     * Called from updateIfGame; one updateGame step per frame.
     */
    public void update() {
        updateGame();
       }

    /**
     * Pitch image position from initMatch, centred across and resting on the bat panel; the ball's
     * start x and the bowler sprite are placed from it.
     */
    public static int bowlerX;
    public static int bowlerY;
    /**
     * Candidate target columns and rows from placeFieldersTargets; targetX holds three and targetY
     * four, enough for the medium-fast row range.
     */
    public static int targetX[];
    /**
     * A 4 by 4 grid over the BannerLayer clip area, one fieldGridStep apart.
     */
    int fieldX[];
    int fieldY[];
    public static int targetY[];
    /**
     * The delivery. updateGame uses ball.speed as balls bowled this over (0 to 5 between
     * deliveries), typeIndex as completed overs and ballCount as total balls.
     */
    Ball ball;
    /**
     * Set for the current delivery when the batter is bowled, out on a fielder collision with
     * lineChoice 1, or caught; each starts a result pause that ends on the batting card or a loss.
     */
    boolean bowledFlag;
    boolean runningFlag;
    boolean caughtFlag;
    /**
     * Frames left in the current result pause, loaded with resultDelay * 15; effects play in its
     * last 15 frames and fieldingAi.update runs at its midpoint.
     */
    int pauseTimer;
     Fielder fielders[];
     /**
      * Shot meter marker offset, random between a quarter and a half of the result panel width and
      * at least 35, chosen as each shot starts.
      */
     private int pickupOffset;
     /**
      * True from the moment ball.bowl finishes until a shot starts or the delivery ends; the shot
      * keys swing only while it holds.
      */
     boolean bowlReady;
     /**
      * Frames until ball.bowl is called, restarted at 45 for each delivery.
      */
     int bowlCountdown;

    /**
     * From computeShotZone: 1 inside the on-time window or outside every window, 0 above it, 2
     * below it, -1 when the bat was not swinging.
     */
    byte shotZone;

    /**
     * True while a run-scoring result is shown; updateGame counts pauseTimer down and then clears
     * the play.
     */
    boolean scoringPause;
    /**
     * Runs from the current ball, written into the over strip and cleared after each result.
     */
    int ballRuns;
    byte lineChoice;
    /**
     * Set when a swing matches the ball's side; the shot starts only when the ball reaches the bat
     * window in updateGame.
     */
    boolean shotPending;
    /**
     * First fielder the ball touches, written by hitsFielder and reset to -1 on each live frame.
     */
    int hitFielderIndex = -1;
    int crowdX0 = 0;
    /**
     * Result effect; animIndex -1 shows nothing, 0 a wicket, 1 three wickets in a spell, 5, 6, 7
     * and 9 two, three, four and six runs, 10 fifty and 3 a hundred.
     */
    ShotEffect shotEffect;
    private int ballsPerOver;

     /**
      * One match frame. While no ball is live it runs one of four phases: the countdown to the
      * next delivery, a scoring pause, a run-out pause, or a bowled or caught pause, each ending
      * in play, the batting card (state 22) or a result. While a ball is live it moves it, tests
      * bat contact, wickets, fielders and the boundary, and books the ball. Then it ends overs
      * through followUpTimer, starts a pending shot, and steps fielders, fielding play and the
      * result effect.
      */
     void updateGame() {
        // No ball live: not ready to hit and not already hit.
        if (!bowlReady && !ball.started) {
            // Countdown: fielders still in state 3 return to state 0 at 35, new targets are chosen
            // at 30, and from 0 ball.bowl is called every frame until the ball reports finished,
            // which arms the swing and restarts the count at 45.
            if (!scoringPause && !bowledFlag && !runningFlag && !caughtFlag) {
                bowlCountdown--;
                if (bowlCountdown == 30) {
                    placeFieldersTargets();
                }
                if (bowlCountdown == 35) {
                    for (int i = 0; i < fielderCount; i++) {
                        if (fielders[i].state == 3) {
                            fielders[i].phase = 0;
                            fielders[i].resetFlag = true;
                            fielders[i].state = 0;
                        }
                    }
                }
                if (bowlCountdown <= 0) {
                    ball.frameIndex = 1;
                    ball.bowl();
                }
                if (ball.finished) {
                    bowlReady = true;
                    bowlCountdown = 45;
                }
            } else if (scoringPause) {
                // With resultDelay 2 the pause is 30 frames: the ball is reset each frame once
                // fewer than 15 remain, and at 0 the win test, clean-up and strike change run.
                pauseTimer--;
                if (pauseTimer < (GameTuning.resultDelay - 1) * 15) {
                    ball.reset();
                }
                if (pauseTimer == 0) {
                    // Reaching the target wins at once, even in the middle of an over.
                    if (teamScore >= GameCore.rowHeight) {
                        GameCore.matchState = 18;
                        core.playSound((byte) 4);
                        ball.endRequested = true;
                        reportMatchResult(true);
                    }
                    // Each finished scoring pause adds 5 to startTime, which the high-score
                    // session receives later.
                    GameCore.startTime += 5L;
                    ballAnimating = false;
                    animOffsetX = 0;
                    for (int i = 0; i < fielderCount; i++) {
                        fielders[i].resetPose();
                    }
                    bat.reset();
                    fieldingAi.finishPlay();
                    // Three runs swap strike, but not at the end of an over, because an over end
                    // already swaps in the next-ball code of handleKeyEvent.
                    if (ballRuns == 3 && !ball.overComplete) {
                        swapBatters();
                    }
                    scoringPause = false;
                    ballRuns = 0;
                    shotEffect.resetAnimation();
                }
            } else if (!bowledFlag && !caughtFlag) {
                // Run-out pause after a fielder collision with lineChoice 1.
                if (runningFlag) {
                    pauseTimer--;
                    if (pauseTimer <= 0 && !duckAnimating) {
                        // Mid-over the batting card follows at once; at an over end (ball.speed
                        // already back to 0) followUpTimer makes the move instead. The all-out
                        // test runs afterwards, so a loss replaces the card.
                        if (ball.speed % ballsPerOver != 0.0F) {
                            fieldingAi.finishPlay();
                            runningFlag = false;
                            ball.reset();
                            ballRuns = 0;
                            bat.reset();
                            for (int i = 0; i < fielderCount; i++) {
                                fielders[i].resetPose();
                            }
                            GameCore.matchState = 22;
                            GameScreen.inputCooldown = GameScreen.spareCounter;
                            buildBattingSummary();
                        }
                        // Reaching batterSlots - 1 wickets means no partner is left, so the innings
                        // is lost.
                        if (wickets >= matchData.batterSlots - 1) {
                            GameCore.matchState = 19;
                            core.playSound((byte) 1);
                            ball.endRequested = true;
                            reportMatchResult(false);
                        }
                        shotEffect.resetAnimation();
                    }
                }
            } else {
                // Bowled or caught pause, ending the same way as the run-out pause.
                pauseTimer--;
                if (pauseTimer <= 0 && !duckAnimating) {
                    if (ball.speed % ballsPerOver != 0.0F) {
                        fieldingAi.finishPlay();
                        if (bowledFlag) {
                            bowledFlag = false;
                        }
                        if (caughtFlag) {
                            caughtFlag = false;
                        }
                        ball.reset();
                        ballRuns = 0;
                        pitch.reset();
                        bat.reset();
                        for (int i = 0; i < fielderCount; i++) {
                            fielders[i].resetPose();
                        }
                        GameCore.matchState = 22;
                        GameScreen.inputCooldown = GameScreen.spareCounter;
                        buildBattingSummary();
                    }
                    if (wickets >= matchData.batterSlots - 1) {
                        GameCore.matchState = 19;
                        core.playSound((byte) 1);
                        ball.endRequested = true;
                        reportMatchResult(false);
                    }
                    shotEffect.resetAnimation();
                }
            }
        } else {
            // Cleared each frame so hitsFielder reports only this frame's contact.
            hitFielderIndex = -1;
            ball.update();
            // Bat contact is tested only for an unhit falling ball; contact pauses the ball so the
            // delivery ends once its sinkTimer reaches 0.
            if (ball.falling && !ball.started) {
                checkBatHit();
            }
            // checkCatch also sets caughtFlag; when isBowled is already true it is not evaluated
            // this frame because of the short-circuit.
            if (!bowledFlag && isBowled() || !caughtFlag && checkCatch()) {

                // A wicket pause lasts resultDelay * 15 frames, like a scoring pause.
                pauseTimer = GameTuning.resultDelay * 15;

                if (!bowledFlag && isBowled()) {
                    bowledFlag = true;
                    pitch.finishAndSwitch();
                }

                if (matchData.cells[batterIndex].runs == 0) {
                    duckAnimating = true;
                }

                // Every fielder switches to state 1 from phase 0.
                for (int i = 0; i < fielderCount; i++) {
                    fielders[i].phase = 0;
                    fielders[i].resetFlag = false;
                    fielders[i].state = (byte) 1;
                }

                ball.frameIndex = 2;
                wickets++;
                fieldingAi.mode = 1;
                matchData.cells[batterIndex].ballsFaced++;
                matchData.players[bowlerIndex].wickets++;
                shotEffect.animIndex = 0;
                // Tracks three wickets in a spell by one bowler: the first records ballsBowled,
                // the next must come one ball later and the third two balls after the first, which
                // plays effect 1 and restarts. Example: wickets at ballsBowled 7, 8 and 9. A
                // wicket that misses the expected gap leaves the state where it was.
                matchData.players[bowlerIndex].trackingBowl = true;
                if (matchData.players[bowlerIndex].trackingBowl) {
                    if (matchData.players[bowlerIndex].spellState == 0) {
                        matchData.players[bowlerIndex].lastBallCount = matchData.players[bowlerIndex].ballsBowled;
                        matchData.players[bowlerIndex].spellState = 1;
                    } else if (matchData.players[bowlerIndex].spellState == 1) {
                        if (matchData.players[bowlerIndex].ballsBowled - matchData.players[bowlerIndex].lastBallCount == 1) {
                            matchData.players[bowlerIndex].spellState = 2;
                        }
                    } else if (matchData.players[bowlerIndex].spellState == 2) {
                        if (matchData.players[bowlerIndex].ballsBowled - matchData.players[bowlerIndex].lastBallCount == 2) {
                            matchData.players[bowlerIndex].spellState = 3;
                            shotEffect.animIndex = 1;
                            matchData.players[bowlerIndex].trackingBowl = false;
                            matchData.players[bowlerIndex].spellState = 0;
                        }
                    }
                }
                core.playSound((byte) 1);
                matchData.cells[batterIndex].status = GameScreen.texts.getText(99);
                // A new batter comes in only while at least two slots remain. With batterSlots 11,
                // the 10th wicket leaves batterIndex unchanged and the batterSlots - 1 check ends
                // the innings instead.
                if (wickets <= matchData.batterSlots - 2) {
                    // The next batter takes the slot after the higher of the two current indexes,
                    // and that cell is reset.
                    batterIndex = Math.max(batterIndex, nonStrikerIndex) + 1;
                    batterCount++;
                    matchData.cells[batterIndex].reset();
                }
            }
            // The delivery ended without a scored hit: the ball passed the screen bottom, or a
            // paused ball finished sinking. The over strip gets ballRuns, 0 as it was just
            // cleared, or text 83 after a wicket, and ballsFaced rises only when no wicket has
            // already counted the ball.
            if (ball.y >= GameCore.screenHeight || ball.paused && ball.sinkTimer == 0) {
                pauseTimer = GameTuning.resultDelay *15;
                bowlReady = false;
                ball.reset();
                ballRuns = 0;
                bat.reset();
                shotEffect.resetAnimation();
                ball.speed++;
                ball.ballCount++;
                matchData.players[bowlerIndex].ballsBowled++;
                if (!bowledFlag && !runningFlag && !caughtFlag) {
                    matchData.cells[batterIndex].ballsFaced++;
                }

                if (!runningFlag && !bowledFlag && !caughtFlag) {
                    GameCore.menuTexts[(int) ball.speed - 1] = ballRuns + "";
                } else {
                    String temp = GameScreen.texts.getText(83);
                    GameCore.menuTexts[(int) ball.speed - 1] = temp;
                }
                // Sixth ball: followUpTimer starts the over-end transition, ballsInOver 6 keeps
                // the strip full, the ball count restarts and the next bowler takes over, wrapping
                // after the last, so three bowlers go 0, 1, 2, 0.
                if (ball.speed % ballsPerOver == 0) {
                    followUpTimer = GameTuning.resultDelay *15;
                    ball.overComplete = true;
                    ball.ballsInOver = ballsPerOver;
                    ball.speed = 0;
                    ball.typeIndex++;
                    bowlerIndex++;
                    if (bowlerIndex > matchData.bowlerCount-1) {
                        bowlerIndex = 0;
                    }

                }
            }


            // The ball has been hit and is travelling.
            if (ball.started) {

                // The field scrolls with the ball, by ball.frames per frame: left for defaultMode
                // 0, right for 1.
                if (ballAnimating) {
                    if (RegionTable.defaultMode == 0) {
                        animOffsetX -= ball.frames;
                    } else {
                        animOffsetX += ball.frames;
                    }
                }

                // A fielder touches the ball: that fielder turns to state 3, facing the side the
                // ball is on.
                if (hitsFielder()) {
                    if (RegionTable.defaultMode == 1) {
                        fielders[hitFielderIndex].phase = 0;
                        fielders[hitFielderIndex].resetFlag = false;
                        fielders[hitFielderIndex].state = (byte) 3;
                        if (ball.x < fielders[hitFielderIndex].x) {
                            fielders[hitFielderIndex].faceLeft = true;
                        } else {
                            fielders[hitFielderIndex].faceLeft = false;
                        }
                    } else {
                        fielders[hitFielderIndex].phase = 0;
                        fielders[hitFielderIndex].resetFlag = false;
                        fielders[hitFielderIndex].state = (byte) 3;
                        if (ball.x < fielders[hitFielderIndex].x) {
                            fielders[hitFielderIndex].faceLeft = true;
                        } else {
                            fielders[hitFielderIndex].faceLeft = false;
                        }

                    }


                    // With lineChoice 0 the fielded ball scores through computeBallResult and is
                    // booked like a stopped ball.
                    if (lineChoice == 0) {
                        scoringPause = true;
                        ballRuns = computeBallResult(ball.distance);
                        // Effects by runs: 2 plays 5, 3 plays 6, 4 plays 7, 6 plays 9, and 0 or
                        // any other count shows nothing.
                        switch (ballRuns) {
                            default:
                            shotEffect.animIndex = -1;
                            break;
                            case 2:
                            shotEffect.animIndex = 5;
                            break;
                            case 3:
                            shotEffect.animIndex = 6;
                            break;
                            case 4:
                            shotEffect.animIndex = 7;
                            break;
                            case 6:
                            shotEffect.animIndex = 9;
                            break;
                        }

                        teamScore += ballRuns;
                        matchData.cells[batterIndex].runs += ballRuns;
                        matchData.players[bowlerIndex].runsConceded += ballRuns;
                        pauseTimer = GameTuning.resultDelay * 15;
                        ball.speed++;
                        ball.ballCount++;
                        matchData.cells[batterIndex].ballsFaced++;
                        matchData.players[bowlerIndex].ballsBowled++;
                        if (!runningFlag && !bowledFlag && !caughtFlag) {
                            GameCore.menuTexts[(int) ball.speed - 1] = ballRuns + "";
                        } else {
                            String temp = GameScreen.texts.getText(83);
                            GameCore.menuTexts[(int) ball.speed - 1] = temp;
                        }
                        if (ball.speed % ballsPerOver == 0) {
                            followUpTimer = GameTuning.resultDelay * 15;
                            ball.overComplete = true;
                            ball.ballsInOver = ballsPerOver;
                            ball.speed = 0;
                            ball.typeIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchData.bowlerCount-1) {
                                bowlerIndex = 0;
                            }
                        }

                    } else if (lineChoice == 1) {
                        // With lineChoice 1 the fielder takes the ball and the batter is out:
                        // runningFlag starts the run-out pause and runPending the ball shrink.
                        // Fielder 0 takes it in defaultMode 1 and fielder 1 otherwise, with the
                        // rest in state 1; fielder 2 exists only on wide screens, hence the width
                        // test.
                        if (hitsFielder()) {
                            runningFlag = true;
                            runPending = true;
                            if (matchData.cells[batterIndex].runs == 0) {
                                duckAnimating = true;
                            }
                            ballRuns = 0;
                            if (RegionTable.defaultMode == 1) {
                                fielders[0].phase = 0;
                                fielders[0].resetFlag = false;
                                fielders[0].state = (byte) 2;
                                fielders[1].state = (byte) 1;
                                if (GameCore.screenWidth > 240) {
                                    fielders[2].state = (byte) 1;
                                }
                            } else {
                                fielders[1].phase = 0;
                                fielders[1].resetFlag = false;
                                fielders[1].state = (byte) 2;
                                fielders[0].state = (byte) 1;
                                if (GameCore.screenWidth > 240) {
                                    fielders[2].state = (byte) 1;
                                }
                            }
                            ball.frameIndex = 2;
                            wickets++;
                            matchData.cells[batterIndex].ballsFaced++;
                            fieldingAi.mode = 1;
                            core.playSound((byte) 1);
                            matchData.players[bowlerIndex].wickets++;
                            shotEffect.animIndex = 0;
                            matchData.players[bowlerIndex].trackingBowl = true;
                            if (matchData.players[bowlerIndex].trackingBowl) {
                                if (matchData.players[bowlerIndex].spellState == 0) {
                                    matchData.players[bowlerIndex].lastBallCount = matchData.players[bowlerIndex].ballsBowled;
                                    matchData.players[bowlerIndex].spellState = 1;
                                } else if (matchData.players[bowlerIndex].spellState == 1) {
                                    if (matchData.players[bowlerIndex].ballsBowled - matchData.players[bowlerIndex].lastBallCount == 1) {
                                        matchData.players[bowlerIndex].spellState = 2;
                                    }
                                } else if (matchData.players[bowlerIndex].spellState == 2) {
                                    if (matchData.players[bowlerIndex].ballsBowled - matchData.players[bowlerIndex].lastBallCount == 2) {
                                        matchData.players[bowlerIndex].spellState = 3;
                                        shotEffect.animIndex = 1;
                                        matchData.players[bowlerIndex].trackingBowl = false;
                                        matchData.players[bowlerIndex].spellState = 0;
                                    }
                                }
                            }
                            matchData.cells[batterIndex].status = GameScreen.texts.getText(99);
                            if (wickets <= matchData.batterSlots - 2) {
                                batterIndex = Math.max(batterIndex, nonStrikerIndex) + 1;
                                batterCount++;
                                matchData.cells[batterIndex].reset();
                            }

                        } else {
                            ballRuns = computeBallResult(ball.distance);
                            teamScore += ballRuns;
                            matchData.cells[batterIndex].runs += ballRuns;
                            matchData.players[bowlerIndex].runsConceded += ballRuns;
                            scoringPause = true;
                            switch (ballRuns) {
                                default:
                                shotEffect.animIndex = -1;
                                break;
                                case 2:
                                shotEffect.animIndex = 5;
                                break;
                                case 3:
                                shotEffect.animIndex = 6;
                                break;
                                case 4:
                                shotEffect.animIndex = 7;
                                break;
                                case 6:
                                shotEffect.animIndex = 9;
                                break;
                            }
                            matchData.cells[batterIndex].ballsFaced++;
                        }

                        // Booked for both lineChoice 1 outcomes; each branch above already counted
                        // ballsFaced.
                        pauseTimer = GameTuning.resultDelay * 15;
                        ball.speed++;
                        ball.ballCount++;
                        matchData.players[bowlerIndex].ballsBowled++;
                        if (!runningFlag && !bowledFlag && !caughtFlag) {
                            GameCore.menuTexts[(int) ball.speed - 1] = ballRuns + "";
                        } else {
                            String temp = GameScreen.texts.getText(83);
                            GameCore.menuTexts[(int) ball.speed - 1] = temp;
                        }
                        if (ball.speed % ballsPerOver == 0) {
                            followUpTimer = GameTuning.resultDelay * 15;
                            ball.overComplete = true;
                            ball.ballsInOver = ballsPerOver;
                            ball.speed = 0;
                            ball.typeIndex++;
                            bowlerIndex++;
                            if ( bowlerIndex > matchData.bowlerCount-1) {
                                bowlerIndex = 0;
                            }
                        }
                    }

                    // Clearing started ends this hit; with bowlReady already false from
                    // playBallShot, updateGame is back in the no-ball-live phases next frame.
                    ball.started = false;
                    shotPending = false;

                } else if (ball.frames == 0 || ball.distance > GameCore.screenWidth) {
                    // The ball stopped (frames 0) or went past screenWidth without meeting a
                    // fielder; both lineChoice values score through computeBallResult the same
                    // way.
                    if (lineChoice == 0) {
                        scoringPause = true;
                        ballRuns = computeBallResult(ball.distance);
                        switch (ballRuns) {
                            default:
                            shotEffect.animIndex = -1;
                            break;
                            case 2:
                            shotEffect.animIndex = 5;
                            break;
                            case 3:
                            shotEffect.animIndex = 6;
                            break;
                            case 4:
                            shotEffect.animIndex = 7;
                            break;
                            case 6:
                            shotEffect.animIndex = 9;
                            break;
                        }
                        teamScore += ballRuns;
                        matchData.cells[batterIndex].runs += ballRuns;
                        matchData.players[bowlerIndex].runsConceded += ballRuns;
                        pauseTimer = GameTuning.resultDelay *15;
                        ball.speed++;
                        ball.ballCount++;
                        matchData.cells[batterIndex].ballsFaced++;
                        matchData.players[bowlerIndex].ballsBowled++;
                        if (!runningFlag && !bowledFlag && !caughtFlag) {
                            GameCore.menuTexts[(int) ball.speed - 1] = ballRuns + "";
                        } else {
                            String temp = GameScreen.texts.getText(83);
                            GameCore.menuTexts[(int) ball.speed - 1] = temp;
                        }
                        if (ball.speed % ballsPerOver == 0) {
                            followUpTimer = GameTuning.resultDelay * 15;
                            ball.overComplete = true;
                            ball.ballsInOver = ballsPerOver;
                            ball.speed = 0;
                            ball.typeIndex++;
                            bowlerIndex++;
                            if (bowlerIndex > matchData.bowlerCount-1) {
                                bowlerIndex = 0;
                            }
                        }

                    } else if (lineChoice == 1) {
                    	scoringPause = true;
                        ballRuns = computeBallResult(ball.distance);
                        switch (ballRuns) {
                            default:
                            shotEffect.animIndex = -1;
                            break;
                            case 2:
                            shotEffect.animIndex = 5;
                            break;
                            case 3:
                            shotEffect.animIndex = 6;
                            break;
                            case 4:
                            shotEffect.animIndex = 7;
                            break;
                            case 6:
                            shotEffect.animIndex = 9;
                            break;
                        }
                        teamScore += ballRuns;
                        matchData.cells[batterIndex].runs += ballRuns;
                        matchData.players[bowlerIndex].runsConceded += ballRuns;
                        pauseTimer = GameTuning.resultDelay * 15;
                        ball.speed++;
                        ball.ballCount++;
                        matchData.cells[batterIndex].ballsFaced++;
                        matchData.players[bowlerIndex].ballsBowled++;
                        if (!runningFlag && !bowledFlag && !caughtFlag) {
                            GameCore.menuTexts[(int) ball.speed - 1] = ballRuns + "";
                        } else {
                            String temp = GameScreen.texts.getText(83);
                            GameCore.menuTexts[(int) ball.speed - 1] = temp;
                        }
                        if (ball.speed % ballsPerOver == 0) {
                            followUpTimer = GameTuning.resultDelay * 15;
                            ball.overComplete = true;
                            ball.ballsInOver = ballsPerOver;
                            ball.speed = 0;
                            ball.typeIndex++;
                            bowlerIndex++;
                            if (bowlerIndex>matchData.bowlerCount-1) {
                                bowlerIndex = 0;
                            }
                        }
                    }
                    ball.started = false;
                    shotPending = false;
                }

                // Milestones fire once per batter; if one ball passes both, the hundred effect
                // replaces the fifty's.
                if (!matchData.cells[batterIndex].fiftyDone && matchData.cells[batterIndex].runs >= 50) {
                    matchData.cells[batterIndex].fiftyDone = true;
                    shotEffect.animIndex = 10;
                }
                if (!matchData.cells[batterIndex].hundredDone && matchData.cells[batterIndex].runs >= 100) {
                    matchData.cells[batterIndex].hundredDone = true;
                    shotEffect.animIndex = 3;
                }
            }
        }

        // Loaded at each over end; the decrement comes before the test, so a timer resting at 0
        // goes to -1 without firing, and a loaded timer fires once when it reaches 0.
        if (followUpTimer >= 0) {
            followUpTimer--;
            if (followUpTimer == 0) {
                fieldingAi.finishPlay();
                // Overs played are read as typeIndex plus speed/10; for example, 2 overs and 3
                // balls give 2.3. Matching against overs is valid only because speed stays below
                // 10 with six-ball overs.
                if (ball.speed / 10.0F + ball.typeIndex < GameCore.overs) {
                    // Overs remain: back to the batting card while batters and runs are left, else
                    // a loss when all out or a win when the target is reached.
                    if (wickets < matchData.batterSlots - 1 && teamScore < GameCore.rowHeight) {
                        GameCore.matchState = 22;
                        GameScreen.inputCooldown = GameScreen.spareCounter;
                        buildBattingSummary();
                    } else if (wickets >= matchData.batterSlots -1) {
                        GameCore.matchState = 19;
                        core.playSound((byte) 1);
                        ball.endRequested = true;
                        reportMatchResult(false);
                    } else if (teamScore >= GameCore.rowHeight) {
                        GameCore.matchState = 18;
                        core.playSound((byte) 4);
                        ball.endRequested = true;
                        reportMatchResult(true);
                    } else {
                        GameCore.matchState = 19;
                        core.playSound((byte) 1);
                        ball.endRequested = true;
                        reportMatchResult(false);
                    }
                } else {
                    // All overs bowled: the target alone decides the result.
                    if (teamScore >= GameCore.rowHeight) {
                        GameCore.matchState = 18;
                        core.playSound((byte) 4);
                        ball.endRequested = true;
                        reportMatchResult(true);
                    } else {
                        GameCore.matchState = 19;
                        core.playSound((byte) 1);
                        ball.endRequested = true;
                        reportMatchResult(false);
                    }
                }
            }
        }

        bat.update();

        // Starts the pending shot once the swing is under way, bat.isRunning() reports true, a
        // ball is ready, and the ball lies from BannerLayer.clipY up to just above originY without
        // being bowled.
        if (shotPending && !bat.idle && bowlReady && ball.y < BannerLayer.originY + 0
                && ball.y >= BannerLayer.clipY && bat.isRunning() && !isBowled()) {
            // From a quarter to a half of the panel width, raised to at least 35: a 100-pixel
            // panel gives 25 to 50, which becomes 35 to 50.
            pickupOffset = GameCore.randomRange(resultPanelImage.getWidth() >> 2, resultPanelImage.getWidth() >> 1);
            if (pickupOffset < 35) {
                pickupOffset = 35;
            }

            playBallShot();
        }


        // Fielders update every frame in every phase.
        for (int i = 0; i < fielderCount; i++) {
            fielders[i].update((byte) 0);
        }


        // Fielding play updates once per result, at the pause midpoint; with resultDelay 2 that is
        // pauseTimer 15.
        if (pauseTimer == (GameTuning.resultDelay * 15 >> 1)) {
            fieldingAi.update();
        }

        // Result effects advance only in the last 15 frames of a result pause, the same frames
        // drawMatch draws them in.
        if (scoringPause || runningFlag || bowledFlag || caughtFlag) {
            if (pauseTimer < 15) {
                if (!shotEffect.finished && shotEffect.animIndex != -1) 
                {
                    shotEffect.advanceFrame();
                }
            }
        }

    }

    /**
     * Splits the BannerLayer clip area into a grid whose step is a quarter of its width, picks
     * three candidate columns and three or four rows by ball.kind and side, and gives the ball a
     * random target from them. Example: clipX 40 and clipRight 200 give step 40 and columns 40,
     * 80, 120 and 160; rows start at clipY with the same step. An unmatched ball.kind leaves x and
     * y at 0.
     */
    void placeFieldersTargets() {
        GameTuning.fieldGridStep = (BannerLayer.clipRight - BannerLayer.clipX) / 4;
        for (int i = 0; i < 4; i++) {
            fieldX[i] = BannerLayer.clipX + GameTuning.fieldGridStep * i;
            for (int j = 0; j < 4; j++) {
                fieldY[j] = BannerLayer.clipY + GameTuning.fieldGridStep * j;
            }
        }
        int y = 0;
        int x = 0;
        // Fast balls use columns 1 to 3 for teamIndex 0 or 1, 2, 0 for teamIndex 1, and rows 0 to
        // 2; the top row with the second candidate column is moved to the third candidate column.
        if (ball.kind == GameTuning.styleFast) {
            if (GameCore.teamIndex == 0) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[3];
                targetY[0] = fieldY[0];
                targetY[1] = fieldY[1];
                targetY[2] = fieldY[2];
            } else if (GameCore.teamIndex == 1) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[0];
                targetY[0] = fieldY[0];
                targetY[1] = fieldY[1];
                targetY[2] = fieldY[2];
            }
            x = targetX[GameCore.randomRange(0, 2)];
            y = targetY[GameCore.randomRange(0, 2)];

            if (y == targetY[0] && x == targetX[1]) {
                x = targetX[2];
            }
        } else if (ball.kind == GameTuning.styleMediumFast) {
            // Medium fast: the same columns, rows 0 to 3 and the same top-row rule.
            if (GameCore.teamIndex == 0) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[3];
                targetY[0] = fieldY[0];
                targetY[1] = fieldY[1];
                targetY[2] = fieldY[2];
                targetY[3] = fieldY[3];
            } else if (GameCore.teamIndex == 1) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[0];
                targetY[0] = fieldY[0];
                targetY[1] = fieldY[1];
                targetY[2] = fieldY[2];
                targetY[3] = fieldY[3];
            }
            x = targetX[GameCore.randomRange(0, 2)];
            y = targetY[GameCore.randomRange(0, 3)];

            if (y == targetY[0] && x == targetX[1]) {
                x = targetX[2];
            }

        } else if (ball.kind == GameTuning.styleSpinner) {
            // Spinner: rows 1 to 3, one step lower, with no top-row rule.
            if (GameCore.teamIndex == 0) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[3];
                targetY[0] = fieldY[1];
                targetY[1] = fieldY[2];
                targetY[2] = fieldY[3];
            } else if (GameCore.teamIndex == 1) {
                targetX[0] = fieldX[1];
                targetX[1] = fieldX[2];
                targetX[2] = fieldX[0];
                targetY[0] = fieldY[1];
                targetY[1] = fieldY[2];
                targetY[2] = fieldY[3];
            }
            x = targetX[GameCore.randomRange(0, 2)];
            y = targetY[GameCore.randomRange(0, 2)];
           }
        ball.setTarget(x, y);
    }

    /**
     * Returns true on contact; updateGame acts on the paused flag this sets rather than on the
     * return value.
     */
    boolean checkBatHit() {
        // The ball must be falling, the bat must not have finished a swing, and the ball must not
        // already be bowled. Pausing the ball here makes update end the delivery once
        // sinkTimer runs out.
        if (GraphicsUtil.rectsIntersect((int) ball.x, ball.y, ball.width, ball.height,
                bat.hitX, bat.hitY, bat.hitWidth, bat.hitHeight) && ball.falling && !bat.finished && !isBowled()) 
        {
            ball.paused = true;
            return true;
        }
        return false;
    }

    /**
     * Catch zone bounds, recomputed on each checkCatch call.
     */
    int catchMinX;
    int catchMinY;
    int catchMaxX;
    int catchMaxY;

    /**
     * A catch needs the same contact as checkBatHit plus the ball's bottom-right corner inside a
     * zone centred on the screen: stumpZoneSize wide, from a quarter of it above
     * BannerLayer.originY to 2 below. Contact anywhere pauses the ball, in the zone or not.
     * Example: a 240-pixel screen and zone size 40 give x 100 to 140 and y originY - 10 to originY
     * + 2.
     */
    boolean checkCatch() {
        catchMinX = (GameCore.screenWidth >> 1) - (GameTuning.stumpZoneSize >> 1);
        catchMaxX = (GameCore.screenWidth >> 1) + (GameTuning.stumpZoneSize >> 1);
        catchMinY = BannerLayer.originY - (GameTuning.stumpZoneSize >> 2);
        catchMaxY = BannerLayer.originY + 2;

        if (GraphicsUtil.rectsIntersect((int) ball.x, ball.y, ball.width, ball.height,
                bat.hitX, bat.hitY, bat.hitWidth, bat.hitHeight)) {
            if (ball.falling && !bat.finished && !isBowled()) {
                ball.paused = true;
                if (ball.x + ball.width >= catchMinX && ball.x + ball.width <= catchMaxX) {
                    if (ball.y + ball.height <= catchMaxY && ball.y + ball.height >= catchMinY) {

                        caughtFlag = true;
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * Tests the ball against the left half (width / 2) of each fielder in index order and keeps
     * the first hit in hitFielderIndex; a second call in the same frame writes the same index.
     */
    boolean hitsFielder() {
        for (int i = 0; i < fielderCount; i++) {
            if (GraphicsUtil.rectsIntersect((int) ball.x, ball.y, ball.width, ball.height,
                    fielders[i].x, fielders[i].y, (fielders[i].width >> 1), fielders[i].height)) {
                hitFielderIndex = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a finished hit into runs; arg is the distance travelled. A launch angle of 30 to 170
     * with the ball above the bat panel gives 6 for lineChoice 1 and 4 for 0, and 2 lower down.
     * Otherwise lineChoice 0 gives 4 from visibleSize on; zones 0 and 2 give 3, or 2 for a ball at
     * or below Batsman.baseY plus half the bat height, from 9/16 of visibleSize, else 0; any other
     * case gives 2.
     */
    int computeBallResult(int arg) {
        int shotResult = 0;
        if (ball.startAngle >= 30 && ball.startAngle <= 170) {
            if ((lineChoice == 1) && (ball.y <= GameCore.screenHeight - batPanelImage.getHeight())) {
                shotResult = 6;
                matchData.cells[batterIndex].sixes++;
                fieldingAi.mode = 2;
                if (GameCore.subState == 0) {
                    boundaryCount++;
                }
                core.playSound((byte) 4);

            } else if ((lineChoice == 0) && (ball.y <= GameCore.screenHeight - batPanelImage.getHeight())) {
                fieldingAi.mode = 3;
                matchData.cells[batterIndex].fours++;
                core.playSound((byte) 4);
                shotResult = 4;
            } else {
                shotResult = 2;
            }
        } else if (lineChoice == 0 && arg >= GameCore.visibleSize) {
            fieldingAi.mode = 3;
            matchData.cells[batterIndex].fours++;
            core.playSound((byte) 4);
            shotResult = 4;
        } else if (shotZone == 0 || shotZone == 2) {
            // visibleSize / 2 + visibleSize / 16 is 9/16 of it: 90 for a visibleSize of 160.
            if (arg >= (GameCore.visibleSize >> 1) + (GameCore.visibleSize >> 4)) {
                if (ball.y >= Batsman.baseY + (bat.height >> 1)) {
                    shotResult = 2;
                } else {
                    shotResult = 3;
                }
            } else if (arg >= GameCore.visibleSize >> 1 && arg < (GameCore.visibleSize >> 1) + (GameCore.visibleSize >> 4)) {
                shotResult = 0;
            } else {
                shotResult = 0;
            }
 }
 else {
         shotResult = 2;
     }
        // delta is 0 when the result would leave teamScore at rowHeight - 1, the figure the HUD
        // shows beside the opponent.
        int delta = (GameCore.rowHeight - 1) - (teamScore + shotResult);
        if (delta == 0) {
            shotResult = mapShotCode(shotResult);
        }
        return shotResult;
    }
    /**
     * Batting side totals: teamScore reaching rowHeight wins, wickets reaching batterSlots - 1
     * loses.
     */
    int teamScore;
    int wickets;
    public int boundaryCount = 0;
    /**
     * topSlotIndex and nextSlotIndex are the two names in the HUD, batterIndex is on strike,
     * nonStrikerIndex is the partner, bowlerIndex indexes matchData.players, and batterCount
     * counts batters used.
     */
    int topSlotIndex;
    int batterIndex;
    int bowlerIndex;
    int nextSlotIndex;
    int nonStrikerIndex;
    int batterCount;
    /**
     * Sideways field offset while ballAnimating, set back to 0 after each scoring pause.
     */
    int animOffsetX;

    /**
     * Draws a match frame back to front: field, fielding play, pitch image and bowler sprite, ball
     * shadow and ball, fielders, bat and pitch layer, result effects, HUD, backdrop, duck slide,
     * and in subState 1 the fielder strip, delivery shadow and shot meter. While ballAnimating the
     * fielders, bat and layer are shifted by animOffsetX and no effects are drawn.
     */
    void drawMatch(Graphics g) {
        drawField(g);
        fieldingAi.paint(g);
        g.drawImage(pitchImage, bowlerX, bowlerY, 20);
        // debugMode from resetBall picks the bowler sprite's side: left of bowlerX with transform
        // 0 when false, right of it with transform 2 when true.
        if (!GameCore.debugMode) {
            GameCore.viewport.drawRegionClipped(g, playerSprite, bowlerX - (playerSprite.getWidth() << 1), bowlerY - (playerSprite.getHeight() >> 1) + 2, 0, 0,
                    playerSprite.getWidth(), playerSprite.getHeight(), 0, 1);
        } else {
            GameCore.viewport.drawRegionClipped(g, playerSprite, playerSprite.getWidth() + bowlerX, bowlerY - (playerSprite.getHeight() >> 1) + 2, 0, 0, playerSprite.getWidth(),
                    playerSprite.getHeight(), 2, 1);
        }
        ball.drawShadow(g);
        // stepX and stepY are zeroed so the shrinking ball stays where the fielder took it.
        if (runningFlag && runPending) {
            // Shrink the ball while the batter is run out
            if (ball.width >= 2) {
                ball.width -= 2;
                ball.height -= 2;
            } else {
                runPending = false;
            }
            ball.stepX = 0;
            ball.stepY = 0;
            ball.draw(g);
        } else if (!hitsFielder()) {
            ball.draw(g);
        }
        // The ball is hidden while it touches a fielder, except after four or more runs.
        if (hitsFielder() && ballRuns >= 4 && ball.frames >= 0) {
            ball.draw(g);
        }
        if (GameCore.subState == 1) {
            if (!ball.overComplete) {
                drawFielderSprite(g);
            }
            drawBallShadow(g);
        }
        // A bowled ball is drawn again after the pitch layer so it sits in front of it.
        if (!ballAnimating) {
            for (int i = 0; i < fielderCount; i++) {
                fielders[i].draw(g, 0);
            }
            bat.draw(g, 0);
            pitch.drawLayer(g, 6);
            if (bowledFlag) {
                ball.draw(g);
            }
            if (scoringPause) {
                drawShot(g);
            }
            if ((bowledFlag || runningFlag || caughtFlag) && pauseTimer < 15) {
                drawShotAlt(g);
            }
        } else {
            for (int i = 0; i < fielderCount; i++) {
                fielders[i].draw(g, animOffsetX);
            }
            bat.draw(g, animOffsetX);
            pitch.drawLayer(g, animOffsetX);
        }
        drawHud(g);
        // drawBackdrop runs computeLayout every frame, so the group 15 pitch frames must be
        // loaded.
        drawBackdrop(g);
        if (duckAnimating && pauseTimer < 15) {
            drawDuckAnimation(g);
        }
        if (GameCore.subState == 1) {
            drawShotMeter(g);
        }
    }

    /**
     * Records the match for the tournament only in subState 0: 2 for a win and 0 for a loss,
     * between the current player and opponent ids.
     */
    void reportMatchResult(boolean won) {
        if (GameCore.subState == 0) {
            int result = !won ? 0 : 2;
            System.out.println(GameCore.playerTeam + "opponent\t" + GameCore.opponentTeam);
            GameCore.playerState.recordResult(GameCore.playerTeam, GameCore.opponentTeam, result);
        }
    }

    /**
     * Draws the effect only in the last 15 frames of a scoring pause and until it finishes;
     * animIndex -1 shows nothing.
     */
    void drawShot(Graphics g) {
        if (shotEffect.animIndex != -1) {
            if (!shotEffect.finished) {
                if (pauseTimer < 15) {
                    shotEffect.draw(g);
                }
            }
        }
    }

    /**
     * Wicket version without its own timer test; drawMatch applies the 15-frame test before
     * calling it.
     */
    void drawShotAlt(Graphics g) {
        if (shotEffect.animIndex != -1) {
            if (!shotEffect.finished) {
                shotEffect.draw(g);
            }
        }
    }

    /**
     * True when an unhit ball overlaps the BannerLayer frame at originX, originY.
     */
    boolean isBowled() {
        if (GraphicsUtil.rectsIntersect((int) ball.x, ball.y, ball.width, ball.height,
                BannerLayer.originX, BannerLayer.originY, BannerLayer.frameWidth, BannerLayer.frameHeight) && !ball.started) {
            return true;
        }
        return false;
    }

    /**
     * Picks the timing zone and ball.label from where the ball is when the bat swings. Example
     * with targetY 200, timingRange 10, perfectAfter 5 and earlyRange 30: y 195 gives zone 1 (text
     * 78), y 180 zone 0 (text 79), y 207 zone 2 (text 80), and y 150 falls outside every window
     * and also gives zone 1. Without bat.finished it returns -1 and leaves the label as it was.
     */
    public byte computeShotZone() {
        byte zone = -1;
        if (bat.finished) {
            if (ball.y >= ball.targetY - GameTuning.timingRange && ball.y <= ball.targetY + GameTuning.perfectAfter) {
                ball.label = GameScreen.texts.getText(78);
                zone = 1;
            } else if (ball.y >= ball.targetY - GameTuning.earlyRange && ball.y < ball.targetY - GameTuning.timingRange) {
                zone = 0;
                ball.label = GameScreen.texts.getText(79);
            } else if (ball.y > ball.targetY + GameTuning.perfectAfter && ball.y < ball.targetY + GameTuning.timingRange) {
                zone = 2;
                ball.label = GameScreen.texts.getText(80);
            } else {
                ball.label = GameScreen.texts.getText(78);
                zone = 1;
            }
        }
        return zone;
    }

    /**
     * Clearing bowlReady first shuts the trigger in updateGame, so a delivery starts at most one
     * shot; Ball.start gets the bat animation, the timing zone and lineChoice.
     */
    void playBallShot() {
        bowlReady = false;
        ball.start(bat.animIndex, shotZone, lineChoice);
    }

    /**
     * Set when a batter is out on 0 runs; while true drawMatch shows the crowd slide and
     * updateGame keeps the result pause open.
     */
    boolean duckAnimating;

    /**
     * Gives each of crowdCount figures a random speed from crowdMinSpeed to crowdMaxSpeed, a
     * drift, a frame from 0 to crowdFrameCount - 1 and a position within one screen of the origin,
     * which is reset to 0, 0 first.
     */
    public void initCrowd() {
        crowdCursor = 0;
        crowdOriginX = 0;
        crowdOriginY = 0;
        crowdSpeed = new int[crowdCount];
        crowdDrift = new int[crowdCount];
        crowdFrameIndex = new int[crowdCount];
        crowdX = new int[crowdCount];
        crowdY = new int[crowdCount];
        for (int i = 0; i < crowdCount; i++) {
            crowdSpeed[i] = GameCore.randomRange(crowdMinSpeed, crowdMaxSpeed);
            crowdDrift[i] = GameCore.randomRange(crowdMinDrift, crowdMaxDrift);
            crowdFrameIndex[i] = GameCore.randomRange(0, crowdFrameCount - 1);
            crowdX[i] = GameCore.randomRange(crowdOriginX, crowdOriginX + GameCore.screenWidth);
            crowdY[i] = GameCore.randomRange(crowdOriginY, crowdOriginY + GameCore.screenHeight);
        }
    }

    /**
     * Draws the figures from last to first, so lower indexes land on top; each frame index picks a
     * source rectangle from the four crowdSrc tables, wrapped by table length.
     */
    public void drawCrowdSprites(Graphics g) {
        for (int i = crowdCount - 1; i >= 0; i--) {
            GameCore.viewport.drawRegionClipped(g, crowdSprite, crowdX[i], crowdY[i], crowdSrcX[crowdFrameIndex[i] % crowdSrcX.length], crowdSrcY[crowdFrameIndex[i] % crowdSrcY.length], crowdSrcW[crowdFrameIndex[i] % crowdSrcW.length],
                    crowdSrcH[crowdFrameIndex[i] % crowdSrcH.length], 0, 1);
        }
    }

    /**
     * Draws dotCount white dots below the middle, colours the first dotIndex of them, waits until
     * 200 ms have passed since the previous call, then advances dotIndex. On a 240-pixel screen
     * dotSize is 14 and dotsStartX (240 - 28 * 6) / 2 = 36, so dots sit at x 50, 78, 106, 134 and
     * 162. dotIndex runs 0 to dotCount, so one frame in six colours every dot and one colours
     * none.
     */
    public void drawLoadingDots(Graphics g) {
        lastFrameTime = currentFrameTime;
        currentFrameTime = System.currentTimeMillis();
        if (dotSize == 0) {
            // 6% of the width, fixed on first use: 240 * 6 / 100 truncates to 14.
            dotSize = GameCore.screenWidth * 6 / 100;
        }
        g.setColor(0);
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        g.setColor(0xffffff);
        dotsStartX = GameCore.screenWidth - (dotSize << 1) * (dotCount + 1) >> 1;
        for (int i = 0; i < dotCount; i++) {
            g.setColor(0xffffff);
            int left = dotsStartX + dotSize;
            int x = (dotSize << 1) * i + left;
            int midY = GameCore.screenHeight >> 1;
            g.fillArc(x, dotSize + midY, dotSize, dotSize, 0, 360);
        }
        for (int i = 0; i < dotIndex; i++) {
            g.setColor(10824234);
            int left = dotsStartX + dotSize;
            int x = (dotSize << 1) * i + left;
            int midY = GameCore.screenHeight >> 1;
            g.fillArc(x, dotSize + midY, dotSize, dotSize, 0, 360);
        }
        // Busy-wait until at least 200 ms have passed since the previous frame
        while (currentFrameTime - lastFrameTime < 200L) {
            currentFrameTime = System.currentTimeMillis();
        }
        dotIndex++;
        if (dotIndex == dotCount + 1) {
            dotIndex = 0;
        }
    }

    /**
     * Loading screen: the percent is counter * 5, so 20 steps reach 100. Below 100 each call
     * advances the counter; at 100 it switches to state 21, ends loading and sets the counter to
     * 0, which drawContent takes as the cue to run initMatch. The label uses the system font, bold
     * and small, with its top one font height above mid-screen.
     */
    public void drawLoading(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        loadPercent = GameCore.counter * 100 / 20;
        if (loadPercent >= 100) {
            loadPercent = 100;
        }
        g.setColor(0xffffff);
        int barWidth = GameCore.screenWidth / 100 * 100 + 4;
        int screenHeight = GameCore.screenHeight;
        int screenWidth = GameCore.screenWidth;
        drawLoadingDots(g);
        String text = "LOADING  " + loadPercent + "%";
        Font font = Font.getFont(0, 1, 8);
        g.setFont(font);
        g.setColor(0xffffff);
        g.drawString(text, GameCore.screenWidth - font.stringWidth(text) >> 1, GameCore.screenHeight - (font.getHeight() << 1) >> 1, 20);
        if (loadPercent < 100) {
            GameCore.counter++;
        } else {
            GameCore.matchState = 21;
            GameCore.matchLoading = false;
            GameCore.counter = 0;
        }
    }
    
    public static int pauseFramesShort = 10;
    public static int pauseFramesMedium = 20;
    public static int pauseFramesLong = 30;
   
    /**
     * Crowd settings for initCrowd: 70 figures, six source frames, drift -2 to 2 and speed 2 to 4.
     */
    public static int crowdCount = 70;
    public static int crowdFrameCount = 6;
    public static int crowdMinDrift = -2;
    public static int crowdMaxDrift = 2;
    public static int crowdMinSpeed = 2;
    public static int crowdMaxSpeed = 4;
    public static int marginSmall = 10;
    public static int marginLarge = 50;
    public Image winBanner;
    public Image loseBanner;
    public Image drawBanner;
    public Image resultBackground;
    /**
     * Static frame set from group 15; computeLayout reads frames 3, 4 and 5.
     */
    public static Frame2[] pitchFrames;
    public static Frame2[] pitchFramesBright;
    Image backgroundImage;
    Image headerImage;
    Image scoreStrip;
    Image nextArrow;
    /**
     * Static images from group 15 that drawBackdrop draws over slots 2 and 3; shadowImage also
     * marks the delivery side in drawBallShadow.
     */
    public static Image fielderImageLeft;
    public static Image fielderImageRight;
    public static Image shadowImage;
    public Image pitchTile;
	 /**
	  * Sprite set for the duck slide, loaded in group 10 and kept across matches.
	  */
	 SpriteSet crowd;
     int crowdFrame;
    String[] battingRows;
    String[] bowlingRows;
    public Image resultTopImage;
    public static Image finalsBanner;
    /**
     * Eight team pictures indexed by playerTeam.
     */
    public static Image[] playerImages;
    Image fielderSprite;
    int fielderFrame;
    Image scoreIcon;
    /**
     * Bowler layer coloured with the player team's palette.
     */
    Layer playerSprite;
    static int centerOffsetX;
    static int centerOffsetY;
    Image readyPanelImage;
    Image batPanelImage;
    int loadPercent;
    Image topBarImage;
    Image scoreBarImage;
    Image markerImage;
    Image resultPanelImage;
    Image menuBackground;
    Image batPanelFrontImage;
    Image batPanelBackImage;
    /**
     * Over-end delay counted down by updateGame.
     */
    int followUpTimer = 0;
    Image pitchImage;
    Layer crowdSprite;
     int[] crowdSpeed;
     int[] crowdDrift;
     int[] crowdFrameIndex;
     int[] crowdX;
     int[] crowdY;
     int crowdCursor;
     int crowdOriginX;
     int crowdOriginY;
    /**
     * Make the first batting card after team select lead into the intro card; state 21's select
     * key raises both.
     */
    private boolean showIntroFirst = true;
    private boolean showIntroSecond = true;
     /**
      * Frames per fielder strip cycle in drawFielderSprite; the first half shows one half of the
      * strip and the rest the other.
      */
     int fieldFrameCount = 6;
    /**
     * Static in-match menu, built in setPaused(false) and cleared on focus loss.
     */
    public static MenuScreen menu;
    /**
     * Current menu page; pages 2, 3 and 4 hold scrolling text.
     */
    public static int menuState;
    public static int menuPage;
    public boolean introShown;
    public boolean isPaused;
    int previousMenuState;
    /**
     * Closed and dropped by releaseResources(4).
     */
    BaseView soundHandler;

    /**
     * Source rectangles for the six crowd frames, read by drawCrowdSprites.
     */
    int[] crowdSrcX = {0, 29, 46, 66, 86, 94};
    int[] crowdSrcY = {0, 5, 4, 4, 7, 7};
    int[] crowdSrcW = {29, 17, 20, 20, 8, 8};
    int[] crowdSrcH = {28, 17, 21, 21, 13, 13};

    /**
     * Loading dot layout, computed by drawLoadingDots.
     */
    int dotsStartX;
    int dotSize;
    int dotIndex = 0;
    long lastFrameTime = 0L;
    long currentFrameTime = 0L;
    int dotCount = 5;
}
