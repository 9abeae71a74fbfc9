/*
 * Runs the game canvas in two phases. While loadingScreen is set, each paint runs one
 * advanceLoadStage step, bumps GameCore.counter and draws a dot animation with a percentage; after
 * 20 paints play begins, and paint hands the Graphics to the LoopScheduler and pads frames to 125
 * ms. Each onTick reads one pointer event and routes press to handleTap, move to handleDrag and
 * release to handleRelease. These test fixed rectangles chosen by GameCore.tabIndex, keyMask and
 * matchState, then pass event codes to the scheduler. onSystemEvent pauses, resumes and silences
 * the game.
 */
package unnamed;

import main.GameMIDlet;

public class GameScreen extends BaseCanvas {

    /**
     * Created fresh at load stage 4 and handed to the scheduler there; stage 7 calls initGame on
     * it.
     */
    public GameCore gameData;

    /**
     * Null until load stage 4 creates it; its three slots are filled at stage 9. Input and
     * system-event paths use it without a null check and are gated by initialized or loadingScreen
     * instead.
     */
    public LoopScheduler screenManager;

    /**
     * Gates all playback in playSound and the replay in autoResumeCheck; system event 3 clears it.
     */
    public static boolean soundOn;

    /**
     * When set, the next onTick invalidates and flushes the screen once, then clears the flag.
     */
    public static boolean pendingRefresh;

    /**
     * Makes handleTap ignore taps; onTick clears it on every tick, so it lasts at most until the
     * next tick.
     */
    public static boolean inputLocked;

    /**
     * Set at load stage 10; until then onTick reads no input and paint does not run the scheduler.
     */
    private boolean initialized;

    /**
     * Cleared at load stage 10; while set, paint skips the scheduler even after initialization.
     */
    private boolean drawBlocked;

    public static byte mode;

    public static Image soundPlayer;

    public static byte selectedSlot;

    public static BitmapFont imageRenderer;

    public static WrappedText wrappedText;

    /**
     * While set, paint shows only text 53 on black; the next tap clears it and resumes the
     * scheduler.
     */
    public static boolean paused;

    /**
     * Records that an interrupt, system event 1, arrived while the loading screen was still
     * showing.
     */
    public static boolean loadingPending;

    /**
     * Set by system event 1 and cleared at load stage 4.
     */
    private boolean wasInterrupted;

    /**
     * In matchState 7, handleTap stores the slot of the last button it hit here and sets
     * buttonPressed; handleRelease clears buttonPressed.
     */
    public static byte lastButton;
    public static boolean buttonPressed;

    /**
     * Position of the last press or move; handleRelease receives these values rather than the
     * release position.
     */
    public static int pointerX;
    public static int pointerY;
    /**
     * Set to the press position in onTick.
     */
    public static int lastPointerX;

    /**
     * Press position, kept for the whole gesture; swipe and drag thresholds measure from here, and
     * onTick zeroes it after a release that ends a drag.
     */
    public static int dragStartX;
    public static int dragStartY;

    /**
     * Loading progress, GameCore.counter scaled so that 20 paints reach 100.
     */
    int loadPercent;
    public static int selectedIndex;
    /**
     * Top edge of each match menu row, used by hitMenuItem.
     */
    public static int[] menuItemY;

    /**
     * Built at load stage 7 with this canvas.
     */
    public TextScroller textScroller;
    /**
     * Counts down by one per tick, never below 0; a release that arrives while it is positive is
     * dropped and the tick ends early.
     */
    public static int inputCooldown = 0;
    public static int spareCounter = 6;
    /**
     * Frame banks loaded at stage 5; stage 6 measures a font height from each of A, B and C.
     */
    public static Frame2[] imageBankA;
    public static Frame2[] imageBankB;
    public static Frame2[] imageBankC;
    public static Frame2[] bigBank;
    /** Font bank IplGame.drawSoftKeys selects. */
    public static Frame2[] menuFont;

    /**
     * paint reads entry 53 from it for the paused screen.
     */
    public static StringPool texts;

    public IntroScreen introScreen;

    /**
     * Null until loadSounds creates it; system event 3 drops it, and playSound recreates it on
     * demand while sound is on.
     */
    private SoundPlayer sounds;

    /**
     * Set when a tab 1 tap lands on the left or right panel, cleared when a keyMask 0 release
     * lands on one.
     */
    public static boolean menuOpen;

    /**
     * True once the pointer has moved since the press; onTick sets it on each move and clears it
     * after the release, so handleRelease sees whether the gesture was a drag.
     */
    public boolean dragging;

    /**
     * Created at load stage 8 and given only to slot 0.
     */
    FrameTimer frameTimer;
    /**
     * Last sleep length paint used to pad a frame.
     */
    public static int sleepMs = 0;
    /**
     * Top-left corners of the 50x50 button boxes, indexed by the buttonSlot constants; built by
     * initButtonLayout.
     */
    public static int[] buttonX;
    public static int[] buttonY;
    /**
     * Set when a matchState 4 tap lands on a cricket slot; handleRelease clears it.
     */
    public static boolean buttonHit;

    public static int unusedSize = 70;
    /**
     * Distances from the right and bottom edges that initButtonLayout uses to place the two soft
     * key boxes.
     */
    public static int rightMargin = 50;
    public static int bottomMargin = 32;

    public static int unusedOffset = 0;
    /**
     * Copied from GameCore when the class initialises and again in initButtonLayout; hitMenuItem
     * uses lineHeight for the row height.
     */
    public static int screenWidth = GameCore.screenWidth;

    public static int lineHeight = GameCore.fontHeightA;

    byte pointerId;

    /**
     * Length of buttonX and buttonY; every buttonSlot value must stay below it.
     */
    public static int BUTTON_COUNT = 19;

    public static byte buttonSlot0 = 0;
    public static byte buttonSlot1 = 1;
    public static byte buttonSlot2 = 2;
    public static byte buttonSlot3 = 3;

    public static byte buttonSlot4 = 4;
    public static byte buttonSlot5 = 5;

    public static byte buttonSlot6 = 6;
    public static byte buttonSlot7 = 7;
    public static byte buttonSlot8 = 8;
    public static byte buttonSlot9 = 9;
    public static byte buttonSlot10 = 10;
    public static byte buttonSlot11 = 11;
    public static byte buttonSlot12 = 12;
    public static byte buttonSlot13 = 13;
    public static byte buttonSlot14 = 14;
    public static byte buttonSlot15 = 15;
    public static byte buttonSlot16 = 16;
    public static byte buttonSlot17 = 17;
    public static byte buttonSlot18 = 18;

    /**
     * Size of every button box before padding.
     */
    public static int buttonWidth = 50;
    public static int buttonHeight = 50;

    public static byte defaultSlot = 12;

    int frameTime;

    /**
     * Left edge of the dot row and dot diameter; dotSize is computed once, on the first loading
     * paint, as 6 percent of the width.
     */
    int barStartX;

    int dotSize;

    /**
     * Set by the constructor so static code can reach the canvas.
     */
    public static GameScreen instance;

    int lastSound;
    /**
     * How many dots are drawn in the highlight colour; drawLoadingBars cycles it through 0 to
     * dotCount.
     */
    int activeDot = 0;

    /**
     * Timestamps of the previous and current drawLoadingBars calls, used to space them at least
     * 200 ms apart.
     */
    long prevTimeMs = 0;
    long timeMs = 0;
    int dotCount = 5;
    /**
     * True from construction until the loading percentage reaches 100; paint, tap handling and
     * system events all branch on it.
     */
    boolean loadingScreen;

    /**
     * Starts in loading mode with GameCore.counter at 0, so the first paint runs load stage 0;
     * registering instance here makes the canvas reachable before loading finishes.
     */
    public GameScreen(MidletBase midlet) {
        super(midlet);
        setFullScreen(true);
        instance = this;
        loadingScreen = true;
        loadingPending = false;
        GameCore.counter = 0;
        mode = 1;
        GameCore.soundItemText = 11;
    }

    /**
     * Edges are inclusive, so a box matches width + 1 columns: left 0 and width 50 accept x from 0
     * to 50.
     */
    public static boolean containsPoint(int x, int y, int left, int top, int width, int height) {
        return x >= left && x <= left + width && y >= top && y <= top + height;
    }

    /**
     * On resume, plays clip 0 on slot 0 while the intro is in mode 3, or on slot 1 in state 0.
     */
    private void autoResumeCheck() {
        // handleTap calls this right after clearing paused, so there only soundOn can stop the
        // replay.
        if (soundOn && !paused) {
            if (screenManager.getState() == 0 && IntroScreen.mode == 3) {
                playSound((byte) 0);
            }
            if (screenManager.getState() == 1 && MainMenuScreen.currentState == 0) {
                playSound((byte) 0);
            }
        }
    }

    /**
     * Only the two soft key boxes get real positions: on a 240x320 screen slot 0 sits at (0, 288)
     * and slot 1 at (190, 288). Slots 2 to 5 are set to the origin and slots 6 to 18 keep the
     * zeros of the new arrays.
     */
    public static void initButtonLayout() {
        buttonX = new int[BUTTON_COUNT];
        buttonY = new int[BUTTON_COUNT];
        buttonX[buttonSlot2] = 0;
        buttonY[buttonSlot2] = 0;
        buttonX[buttonSlot3] = 0;
        buttonY[buttonSlot3] = 0;
        buttonX[buttonSlot0] = 0;
        buttonY[buttonSlot0] = GameCore.screenHeight - bottomMargin;
        buttonX[buttonSlot1] = GameCore.screenWidth - rightMargin;
        buttonY[buttonSlot1] = GameCore.screenHeight - bottomMargin;
        buttonX[buttonSlot4] = 0;
        buttonY[buttonSlot4] = 0;
        buttonX[buttonSlot5] = 0;
        buttonY[buttonSlot5] = 0;
        // Copies values from GameCore set earlier, so this must run after the screen size and
        // fontHeightA are known.
        screenWidth = GameCore.screenWidth;

        lineHeight = GameCore.fontHeightA;
    }

    /**
     * pad grows the box on every side: pad 20 turns the 50x50 box at (190, 288) into a 90x90 box
     * at (170, 268).
     */
    private boolean hitButton(int x, int y, int slot, int pad) {
        return containsPoint(x, y, buttonX[slot] - pad, buttonY[slot] - pad, buttonWidth + pad * 2, buttonHeight + pad * 2);
    }

    /**
     * Asks the midlet singleton to exit, passing false.
     */
    public static void destroy() {
        GameMIDlet.getInstance().exit(false);
    }

    /**
     * Menu item 19: opens the descriptor's Link-Url in the browser. DelayedAction runs it on its
     * own thread; the game stays open behind the browser.
     */
    public static void openWebSite(MidletBase midlet) {
        midlet.openUrl(midlet.getManifestAttribute("Link-Url"));
    }

    /**
     * A 160-pixel-wide row centred on the screen, starting 7 pixels below menuItemY[index] and
     * lineHeight + 5 tall: on a 360-pixel screen with lineHeight 20 and row top 100, it covers x
     * 100 to 260 and y 107 to 132.
     */
    private boolean hitMenuItem(int x, int y, int index) {
        return containsPoint(x, y, GameCore.screenWidth / 2 - 80, menuItemY[index] + 7, 160, lineHeight + 5);
    }

    /**
     * Ignores slot and margin and tests against the whole screen, so any on-screen point matches;
     * callers pass x as 0, leaving only y to test.
     */
    private boolean hitFullScreen(int x, int y, int slot, int margin) {
        return containsPoint(x, y, 0, 0, GameCore.screenWidth, GameCore.screenHeight);
    }

    /**
     * Box around a cricket slot, grown by 10 pixels on every side of the pitchFrames[2] size: a
     * 40x30 frame at (100, 200) gives a 60x50 box from (90, 190).
     */
    private boolean hitSlot(int x, int y, int slot) {
        return containsPoint(x, y, CricketScreen.slotX[slot] - 10, CricketScreen.slotY[slot] - 10, (10 << 1) + CricketScreen.pitchFrames[2].width, (10 << 1) + CricketScreen.pitchFrames[2].height);
    }

    /**
     * Grows by 7 pixels left and right but keeps the top at slotY, so all 14 extra rows fall below
     * the frame.
     */
    private boolean hitSlotWide(int x, int y, int slot) {
        return containsPoint(x, y, CricketScreen.slotX[slot] - 7, CricketScreen.slotY[slot], (7 << 1) + CricketScreen.pitchFrames[2].width, (7 << 1) + CricketScreen.pitchFrames[2].height);
    }

    /**
     * Spans from 140 to 50 pixels left of the screen centre, y 90 to 230.
     */
    private boolean hitLeftPanel(int x, int y) {
        return containsPoint(x, y, GameCore.screenWidth / 2 - 140, 90, 90, 140);
    }

    /**
     * Spans from the screen centre to 140 pixels right of it, y 110 to 220.
     */
    private boolean hitRightPanel(int x, int y) {
        return containsPoint(x, y, GameCore.screenWidth / 2, 110, 140, 110);
    }

    /**
     * The three 45x50 bottom boxes sit at x 62, 8 and 115, each starting 60 pixels above the
     * bottom edge.
     */
    private boolean hitBottomLeft(int x, int y) {
        return containsPoint(x, y, 62, GameCore.screenHeight - 60, 45, 50);
    }

    private boolean hitBottomMid(int x, int y) {
        return containsPoint(x, y, 8, GameCore.screenHeight - 60, 45, 50);
    }

    /**
     * 50x50 box ending 10 pixels in from the right and bottom edges.
     */
    private boolean hitBottomRight(int x, int y) {
        return containsPoint(x, y, GameCore.screenWidth - 60, GameCore.screenHeight - 60, 50, 50);
    }

    private boolean hitBottomCenter(int x, int y) {
        return containsPoint(x, y, 115, GameCore.screenHeight - 60, 45, 50);
    }

    /**
     * 140x120 box centred horizontally, y 120 to 240.
     */
    private boolean hitCenterPanel(int x, int y) {
        return containsPoint(x, y, (GameCore.screenWidth - 140) / 2, 120, 140, 120);
    }

    /**
     * 90x35 box in the bottom-right corner.
     */
    private boolean hitBottomBar(int x, int y) {
        return containsPoint(x, y, GameCore.screenWidth - 90, GameCore.screenHeight - 35, 90, 35);
    }

    /**
     * Releases mostly close what handleTap opened: they call disableEvent with the code the press
     * enabled, clear menuOpen, or turn a swipe into an enableEvent. The coordinates are the last
     * press or move position, not the release point, and the method returns at once while the menu
     * slide runs.
     */
    public void handleRelease(int x, int y) {
        if (MenuScreen.sliding) {
            return;
        }
        buttonHit = false;
        buttonPressed = false;
        // Stays 0 unless the release lands on soft key slot 0, so the later disableEvent(code)
        // calls for keyMask 2, 3 and 8 then pass 0.
        int code = 0;

        if (hitButton(x, y, buttonSlot0, 0)) {
            code = 27;
            // Swapped soft keys make this release use code 29; handleTap enables 27 for the same
            // box in either case.
            if (GameMIDlet.swapSoftKeys) {
                code = 29;
            }
            screenManager.disableEvent(code);
        }
        int id;
        int id1;
        if (GameCore.tabIndex == 1) {
            // Only keyMask 0 passes this test, since the bracketed part is then true as well.
            if (GameCore.keyMask == 0 && (GameCore.keyMask != 8 && GameCore.keyMask != 10 && GameCore.keyMask != 11 && GameCore.keyMask != 5)) {
                if (hitLeftPanel(x, y)) {
                    selectedIndex = 0;
                    screenManager.disableEvent(27);
                    menuOpen = false;
                    return;
                }
                if (hitRightPanel(x, y)) {
                    selectedIndex = 1;
                    screenManager.disableEvent(27);
                    menuOpen = false;
                    return;
                }
            }
            // Holds for keyMask 5, 10 and 11.
            if ((GameCore.keyMask == 5 || GameCore.keyMask == 10 || GameCore.keyMask == 11) && GameCore.keyMask != 0) {
                id = -1;
                // a horizontal swipe of more than 20 pixels slides the menu
                if (dragStartX - x > 20) {
                    id = 5;
                    MenuScreen.slideDirection = -1;
                    MenuScreen.sliding = true;
                    // The slide starts at the x that centres frameImages[0]: a 360-pixel screen
                    // and a 200-pixel image give 80.
                    MenuScreen.slideOffset = (GameCore.screenWidth - MenuScreen.frameImages[0].getWidth()) / 2;
                    dragging = true;
                } else {
                    if (x - dragStartX > 20) {
                        id = 2;
                        MenuScreen.slideDirection = 1;
                        MenuScreen.sliding = true;
                        MenuScreen.slideOffset = (GameCore.screenWidth - MenuScreen.frameImages[0].getWidth()) / 2;
                        dragging = true;
                    } else {
                        // A shorter swipe leaves id at -1, which is still passed to enableEvent.
                        MenuScreen.slideDirection = 0;
                    }
                }
                screenManager.enableEvent(id);
                return;
            }
            // Masks 2 and 3 read vertical drags: a release more than 1 pixel above the press sends
            // 6, more than 1 below sends 1; without a drag the release disables code instead.
            if (GameCore.keyMask == 2 || GameCore.keyMask == 3) {
                if (GameCore.keyMask != 0) {
                    if (dragging) {
                        id1 = -1;
                        if (dragStartY - y > 1) {
                            id1 = 6;
                        } else {
                            if (y - dragStartY > 1) {
                                id1 = 1;
                            }
                        }
                        screenManager.enableEvent(id1);
                        return;
                    }
                    screenManager.disableEvent(code);
                }
            }
            // Mask 8 uses a 10-pixel horizontal threshold: moving left sends 5 and moving right
            // sends 2, the same directions as the 20-pixel swipe above.
            if (GameCore.keyMask == 8) {
                if (GameCore.keyMask != 0) {
                    if (dragging) {
                        id1 = -1;
                        if (dragStartX - x > 10) {
                            dragging = true;
                            id1 = 5;
                        } else {
                            if (x - dragStartX > 10) {
                                dragging = true;
                                id1 = 2;
                            }
                        }
                        screenManager.enableEvent(id1);
                        return;
                    }
                    screenManager.disableEvent(code);
                }
            }
        }
        // In matchState 4 each release disables the code handleTap enabled for the same slot: 0 to
        // 17, 1 to 18, 4 to 19 only with extra buttons, 2 to 2 and 3 to 5.
        if (GameCore.tabIndex == 2) {
            if (GameCore.matchState == 4) {
                if (GameMIDlet.showExtraButtons) {
                    if (hitSlot(x, y, 0)) {
                        screenManager.disableEvent(17);
                        return;
                    } else {
                        if (hitSlot(x, y, 1)) {
                            screenManager.disableEvent(18);
                            return;
                        } else {
                            if (hitSlot(x, y, 4)) {
                                screenManager.disableEvent(19);
                                return;
                            }
                        }
                    }
                }
                if (hitSlot(x, y, 2)) {
                    screenManager.disableEvent(2);
                } else {
                    if (hitSlot(x, y, 3)) {
                        screenManager.disableEvent(5);
                    }
                }
            }
        }
    }

    /**
     * Runs on every move and measures from the press point each time, so once the pointer is more
     * than 20 pixels up or down it passes 6 or 1 to enableEvent again on each later move; smaller
     * moves pass -1. It acts only in matchState 22 or 24 or menuState 3 or 4.
     */
    public void handleDrag(int x, int y) {
        int id;
        if (GameCore.matchState == 22 || CricketScreen.menuState == 4 || CricketScreen.menuState == 3 || GameCore.matchState == 24) {
            if (dragging) {
                id = -1;
                if (dragStartY - y > 20) {
                    id = 6;
                } else {
                    if (y - dragStartY > 20) {
                        id = 1;
                    }
                }
                screenManager.enableEvent(id);
                return;
            }
        }
    }

    /**
     * Each event is handled here first and then passed to the superclass. Events 0 and 2 re-read
     * the screen size, with 2 also relaying out and possibly resuming; 1 is an interruption, 5
     * stops the sound, and 3 turns sound off and drops the player.
     */
    @Override
    public void onSystemEvent(int event) {
        if (event == 0) {
            setScreenMode(2);
            GameCore.screenWidth = (short) getScreenWidth();
            GameCore.screenHeight = (short) getScreenHeight();
        } else if (event == 1) {
            wasInterrupted = true;
            if (sounds != null) {
                sounds.stop(-1);
                sounds.setEnabled(false);
            }
            // The scheduler is suspended only outside loading and when no match is loading. An
            // interrupt while loading is only recorded in loadingPending.
            if (!loadingScreen && !GameCore.matchLoading) {
                screenManager.suspend();
            }
            // wasInterrupted was set just above, so only the loading tests matter: an interrupt
            // during a match load pauses the game unless the scheduler is in state 2.
            if (wasInterrupted && !loadingScreen && GameCore.matchLoading) {
                paused = true;
                if (screenManager.getState() == 2) {
                    paused = false;
                }
            }
            if (loadingScreen) {
                loadingPending = true;
            }
        } else if (event == 2) {
            setScreenMode(2);
            // Storing the new width lets onTick's comparison with getWidth match again, so input
            // handling restarts.
            GameCore.screenWidth = getWidth();
            GameCore.screenHeight = getHeight();
            updateLayout();
            // Resumes only when not paused, not loading, and matchState is not 10. A paused game
            // instead resumes on the next tap, in handleTap.
            if (!paused && !loadingScreen && GameCore.matchState != 10) {
                screenManager.resume();
            }
        } else if (event == 5) {
            if (sounds != null) {
                sounds.stop(-1);
                sounds.setEnabled(false);
            }
        } else if (event == 3) {
            // With soundOn false, playSound returns before it could recreate the player dropped
            // here.
            soundOn = false;
            if (sounds != null) {
                sounds = null;
            }
        }
        super.onSystemEvent(event);
    }

    /**
     * Counts down the cooldown, performs a pending refresh and clears inputLocked, then handles
     * the key and at most one pointer event before flushing.
     */
    @Override
    public void onTick() {
        inputCooldown = inputCooldown - 1;
        if (inputCooldown < 0) {
            inputCooldown = 0;
        }
        int width = getWidth();
        if (pendingRefresh) {
            invalidate(2);
            flushScreen();
        }

        pendingRefresh = false;
        inputLocked = false;
        // Input runs only after load stage 10 and while the stored width still equals the canvas
        // width; after a size change, ticks skip input and the flush until system event 2 stores
        // the new width.
        if (initialized && GameCore.screenWidth == width) {
            updateKeys();
            // Key 15 is forwarded as event 15 before any pointer event.
            if (isKeyPressed((byte) 15)) {
                screenManager.enableEvent(15);
            }
            if (PointerInput.hasEvent()) {
                pointerId = PointerInput.getPointerId();
                int event = PointerInput.getEventType();
                switch (event) {
                    // Press: starts a new gesture, clearing dragging and recording the start
                    // point.
                    case 1 :
                        dragging = false;
                        pointerX = PointerInput.getX();
                        pointerY = PointerInput.getY();

                        dragStartX = pointerX;
                        dragStartY = pointerY;

                        // The tap handler runs at press-down. handleRelease runs at release, or
                        // during a move, using the drag start recorded here.
                        handleTap(pointerX, pointerY);

                        lastPointerX = pointerX;
                        break ;
                    case 2 :
                        pointerX = PointerInput.getX();
                        pointerY = PointerInput.getY();
                        // matchState cannot equal both 22 and 24, so this branch is never taken and
                        // every move goes to handleDrag.
                        if (GameCore.matchState == 22 && GameCore.matchState == 24) {
                            if (lastPointerX != pointerX) {
                                dragging = true;
                                handleRelease(pointerX, pointerY);
                                lastPointerX = pointerX;
                            } else {
                                dragging = false;
                            }
                        } else {
                            // Every move marks the gesture as a drag, so in matchState 22 and 24
                            // the later release skips handleRelease.
                            dragging = true;
                            handleDrag(pointerX, pointerY);
                        }
                        break;
                    case 3 :
                        // While the cooldown runs, the release is dropped and the tick returns
                        // before flushScreen.
                        if (inputCooldown <= 0) {
                            // Outside matchState 22 and 24 every release is handled; inside them,
                            // only releases with no move.
                            if (GameCore.matchState != 22 && GameCore.matchState != 24) {
                                handleRelease(pointerX, pointerY);
                            } else {
                                if (!dragging) {
                                    handleRelease(pointerX, pointerY);
                                }
                            }
                            // The release position is read only after handleRelease, which
                            // therefore saw the last press or move position.
                            pointerX = PointerInput.getX();
                            pointerY = PointerInput.getY();

                            if (dragging) {
                                dragging = false;
                                // Clearing the start point only after a drag leaves a plain tap's
                                // start in place.
                                dragStartX = dragStartY = 0;
                            }
                        } else {
                            return;
                        }
                        break;
                }
            }
            // Flushes once per tick after input, whether or not an event arrived.
            flushScreen();

        }
    }

    /**
     * Runs one setup stage per loading paint, picked by GameCore.counter. The order matters: the
     * scheduler and core exist at stage 4, the frame banks load at 5, the font heights read from
     * those banks at 6, the wrapped text and scroller build at 7, the 70 ms timer at 8, the three
     * screen slots at 9, and the first slot is selected at 10. Counters 0 to 3 and 11 to 19 do
     * nothing.
     */
    public void advanceLoadStage() {
        // The size is re-read at every stage, before any stage uses it.
        GameCore.screenWidth = (short) getScreenWidth();
        GameCore.screenHeight = (short) getScreenHeight();
        if (GameCore.counter == 4) {
            wasInterrupted = false;
            paused = false;
            gameData = new GameCore();
            screenManager = new LoopScheduler();
            screenManager.init(5, gameData);
        }
        if (GameCore.counter == 5) {
            // Each bank is loaded from a numeric resource id; menuFont then shares bank A's array.
            imageBankB = ImageLoader.loadFrameSet(8192);
            imageBankA = ImageLoader.loadFrameSet(5120);
            imageBankC = ImageLoader.loadFrameSet(9216);
            menuFont = imageBankA;
        }

        if (GameCore.counter == 6) {
            imageRenderer = new BitmapFont();
            // Each height is measured by selecting a bank as glyphs; the renderer is left on bank
            // C.
            imageRenderer.setGlyphs(imageBankB);
            GameCore.fontHeightB = (byte) imageRenderer.getHeight();
            imageRenderer.setGlyphs(imageBankA);
            // fontHeightA is the font height that initButtonLayout copies into lineHeight just
            // below, so stage 6 has to set it before that call.
            GameCore.fontHeightA = (byte) imageRenderer.getHeight();
            imageRenderer.setGlyphs(imageBankC);
            GameCore.fontHeightC = (byte) imageRenderer.getHeight();
            PointerInput.setEnabled(true);
            PointerInput.setRepeat(false);
            initButtonLayout();
        }

        if (GameCore.counter == 7) {
            wrappedText = new WrappedText(this);
            // initGame runs on the core created at stage 4, between building the wrapped text and
            // the scroller, both given this canvas.
            gameData.initGame();
            textScroller = new TextScroller(this);
            GameCore.highScores.initialize();
        }
        if (GameCore.counter == 8) {
            frameTimer = new FrameTimer();
            // Slot 0's timer: autoStart and stopped set, with a 70 ms period instead of the
            // default 10.
            frameTimer.autoStart = true;
            frameTimer.stopped = true;

            frameTimer.periodMs = 70;
        }
        if (GameCore.counter == 9) {
            introScreen = new IntroScreen();
            screenManager.setSlot(0, introScreen, frameTimer);
            screenManager.setSlot(1, new MainMenuScreen(), null);
            screenManager.setSlot(2, new CricketScreen(), null);
            // Releasing first makes loadBigBank reload the large bank even if it was already
            // loaded.
            releaseBigBank();
            loadBigBank();
        }
        if (GameCore.counter == 10) {
            // Queues slot 0 directly and sets tabIndex to match, as BaseScreen.switchTo does;
            // initialized is set last, so onTick reads input only once everything above exists.
            screenManager.queueSlot(0, true);
            GameCore.tabIndex = 0;
            drawBlocked = false;
            initialized = true;
        }
    }

    /**
     * Loads the large bank only when absent, so repeated calls keep the same array.
     */
    public void loadBigBank() {
        if (bigBank == null) {
            bigBank = ImageLoader.loadFrameSet(52224);
        }
    }

    /**
     * Dropping the reference makes the next loadBigBank load it again.
     */
    public void releaseBigBank() {
        bigBank = null;
    }

    /**
     * Loads only the clips that are missing, so clips that were already loaded are kept. The image
     * cache is cleared afterwards.
     */
    public void loadSounds() {
        // The player is built once with argument 9 and reused afterwards.
        if (sounds == null) {
            sounds = new ClipPlayer(this, 9);
        }

        if (!sounds.hasClip(0)) {
            // Screens 427 px wide or less use a different sound for clip 0.
            if (GameCore.screenWidth <= 427) {
                sounds.loadClip(0, 7173, 1, 1);
            } else {
                sounds.loadClip(0, 7171, 1, 1);
            }
        }
        if (!sounds.hasClip(1)) {
            sounds.loadClip(1, 7169, 1, 1);
        }
        // Clips 2 and 3 load the same resource id, as do clip 5 and the wide-screen clip 0.
        if (!sounds.hasClip(2)) {
            sounds.loadClip(2, 7168, 1, 1);
        }
        if (!sounds.hasClip(3)) {
            sounds.loadClip(3, 7168, 1, 1);
        }
        if (!sounds.hasClip(4)) {
            sounds.loadClip(4, 7170, 1, 1);
        }
        if (!sounds.hasClip(5)) {
            sounds.loadClip(5, 7171, 1, 1);
        }
        if (!sounds.hasClip(6)) {
            sounds.loadClip(6, 7174, 1, 1);
        }
        ImageLoader.clearCache();
    }

    /**
     * Does what system event 5 does: stops with -1 and disables playback; a null player is
     * skipped.
     */
    public void stopSounds() {
        if (sounds != null) {
            sounds.stop(-1);
            sounds.setEnabled(false);
        }
    }

    /**
     * Does nothing while the sound is off. It loads the clips on demand and plays the clip on
     * channel 0 only if that channel is not already playing.
     */
    public void playSound(byte clip) {
        if (soundOn) {
            if (sounds == null) {
                loadSounds();
            }
            // A request while channel 0 is busy is dropped, not queued, and lastSound keeps the
            // previous clip.
            if (!sounds.isPlaying(0)) {
                sounds.setEnabled(true);
                sounds.play(0, clip);
                lastSound = clip;
            }
        }
    }

    /**
     * Three cases: the loading screen runs one stage per call, a paused game shows only a message,
     * and otherwise the scheduler draws the frame.
     */
    @Override
    public void paint(Graphics graphics) {
        if (!loadingScreen) {
            if (paused) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
                imageRenderer.setGlyphs(imageBankB);
                // Centred horizontally at anchor 17, HCENTER | TOP; the shift binds looser than
                // the minus, so y is (screenHeight - fontHeightA) / 2, e.g. (320 - 20) / 2 = 150.
                imageRenderer.drawString(graphics, texts.getText(53), GameCore.screenWidth >> 1, GameCore.screenHeight - GameCore.fontHeightA >> 1, 17);
            } else if (initialized && !drawBlocked) {
                screenManager.process(graphics);
                // A frame time of 40 ms sleeps 85 ms; 0, or 125 and above, sleeps nothing.
                frameTime = GameCore.frameClock.getFrameTime();
                // sleeps so that a frame takes at least 125 ms
                if (frameTime > 0 && frameTime < 125) {
                    sleepMs = 125 - frameTime;
                    try {
                        Thread.sleep(sleepMs);
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // The screen is cleared before and after the stage runs, and drawLoadingBars clears it
            // once more before drawing.
            graphics.setColor(0);
            graphics.fillRect(0, 0, getWidth(), getHeight());
            advanceLoadStage();
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
            // The counter is capped at 100, but loading ends when it reaches 20.
            if (GameCore.counter < 100) {
                GameCore.counter++;
            }
            // Integer percentage: counter 7 gives 35 and counter 20 gives 100. Because the stage
            // runs before the increment, stage n runs on paint n + 1, and stages 0 to 19 each run
            // once.
            loadPercent = GameCore.counter * 100 / 20;
            if (loadPercent >= 100) {
                loadPercent = 100;
            }

            graphics.setColor(16777215);
            int x = GameCore.screenWidth / 100 * 100 + 4;
            int y = GameCore.screenHeight;
            int screenW = GameCore.screenWidth;
            drawLoadingBars(graphics);
            String label = "" + "LOADING  " + loadPercent + "%";
            // System face, bold style, small size in MIDP Font terms.
            Font font = Font.getFont(0, 1, 8);
            graphics.setFont(font);
            graphics.setColor(16777215);
            // Centred text at anchor 20, TOP | LEFT: a 240-pixel screen and an 80-pixel label put
            // x at 80, and y is (height - 2 * font height) / 2.
            graphics.drawString(label, GameCore.screenWidth - font.stringWidth(label) >> 1, GameCore.screenHeight - (font.getHeight() << 1) >> 1, 20);
            if (loadPercent >= 100) {
                // Loading ends after the 20th paint and the counter resets to 0.
                loadingScreen = false;
                GameCore.counter = 0;
            }
        }
    }

    /**
     * Draws dotCount white dots in a row below the centre, then repaints the first activeDot of
     * them in a second colour, and holds the paint thread until 200 ms have passed since the
     * previous call.
     */
    public void drawLoadingBars(Graphics graphics) {
        // prevTimeMs starts at 0, so the first call never waits; after that, consecutive loading
        // paints are at least 200 ms apart, so the 20 of them span at least 3.8 seconds.
        prevTimeMs = timeMs;
        timeMs = System.currentTimeMillis();

        if (dotSize == 0) {
            dotSize = GameCore.screenWidth * 6 / 100;
        }
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        graphics.setColor(16777215);
        // Centres a span of dotCount + 1 dot pitches: width 240 gives dotSize 14 and barStartX
        // (240 - 28 * 6) / 2 = 36, so dots start at x 50, 78, 106, 134 and 162, with tops at
        // height / 2 + 14.
        barStartX = GameCore.screenWidth - (dotSize << 1) * (dotCount + 1) >> 1;
        for (int dot = 0; dot < dotCount; dot++) {
            graphics.setColor(16777215);
            graphics.fillArc(barStartX + dotSize + (dotSize << 1) * dot, dotSize + (GameCore.screenHeight >> 1), dotSize, dotSize, 0, 360);
        }

        for (int dot = 0; dot < activeDot; dot++) {
            graphics.setColor(10824234);
            graphics.fillArc(barStartX + dotSize + (dotSize << 1) * dot, dotSize + (GameCore.screenHeight >> 1), dotSize, dotSize, 0, 360);
        }
        // busy-waits until 200 ms have passed since the previous call
        while (timeMs - prevTimeMs < 200) {
            timeMs = System.currentTimeMillis();
        }
        activeDot++;
        // activeDot runs 0 to dotCount and wraps, a cycle of dotCount + 1 = 6 frames from no dots
        // highlighted to all five.
        if (activeDot == dotCount + 1) {
            activeDot = 0;
        }
    }

    /**
     * Tests a press in priority order and returns after the first match, except in matchState 7.
     * Soft keys come first, then tab 1 panels and tab 2 match controls. While loading, paused or
     * locked, nothing is tested, and a paused game is only resumed.
     */
    public void handleTap(int x, int y) {
        if (MenuScreen.sliding) {
            return;
        }
        if (!loadingScreen && !paused && !inputLocked) {
            // A soft key box counts only when GameCore has a key assigned to it, that is, not -1.
            if (GameCore.leftSoftKey != -1 && hitButton(x, y, buttonSlot0, 0)) {
                screenManager.enableEvent(27);
                return;
            } else {
                if (GameCore.rightSoftKey != -1 && hitButton(x, y, buttonSlot1, 0)) {
                    screenManager.enableEvent(29);
                    return;
                }
            }

            if (GameCore.tabIndex == 1) {
                // Unlike handleRelease, this is an OR, so every keyMask other than 5, 8, 10 and 11
                // checks the panels.
                if (GameCore.keyMask == 0 || (GameCore.keyMask != 8 && GameCore.keyMask != 10 && GameCore.keyMask != 11 && GameCore.keyMask != 5)) {
                    if (hitLeftPanel(x, y)) {
                        selectedIndex = 0;
                        // Panel taps only open the menu; with keyMask 0, the matching release in
                        // handleRelease clears menuOpen and sends 27.
                        menuOpen = true;
                        return;
                    } else {
                        if (hitRightPanel(x, y)) {
                            selectedIndex = 1;
                            menuOpen = true;
                            return;
                        } else {
                            // The four bottom boxes select items 2 to 5 and send 27 at once.
                            if (hitBottomLeft(x, y)) {
                                selectedIndex = 2;
                                screenManager.enableEvent(27);
                                return;
                            } else {
                                if (hitBottomMid(x, y)) {
                                    selectedIndex = 3;
                                    screenManager.enableEvent(27);
                                    return;
                                } else {
                                    if (hitBottomRight(x, y)) {
                                        selectedIndex = 4;
                                        screenManager.enableEvent(27);
                                        return;
                                    } else {
                                        if (hitBottomCenter(x, y)) {
                                            selectedIndex = 5;
                                            screenManager.enableEvent(27);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Masks 8, 10 and 11 accept the centre panel and select whatever selectedSlot
                // holds.
                if ((GameCore.keyMask == 10 || GameCore.keyMask == 11) && GameCore.keyMask != 0) {
                    if (hitCenterPanel(x, y)) {
                        selectedIndex = selectedSlot;
                        screenManager.enableEvent(27);
                        return;
                    }
                }

                if (GameCore.keyMask == 8 && GameCore.keyMask != 0) {
                    if (hitCenterPanel(x, y)) {
                        selectedIndex = selectedSlot;
                        screenManager.enableEvent(27);
                        return;
                    }
                }
                // hitFullScreen matches any on-screen y, so in masks 12 to 14 every tap that
                // reaches here sends 27.
                if ((GameCore.keyMask == 12 || GameCore.keyMask == 13 || GameCore.keyMask == 14) && GameCore.keyMask != 0) {
                    if (hitFullScreen(0, y, buttonSlot2, 20)) {
                        screenManager.enableEvent(27);
                        return;
                    }
                }
            }
            if (GameCore.tabIndex == 2) {
                if (GameCore.matchState == 4) {
                    // The wide box for slot 5 is tested first, so where it overlaps another slot,
                    // slot 5 wins; each hit also tells CricketScreen which slot was pressed and
                    // sets buttonHit.
                    if (hitSlotWide(x, y, 5)) {
                        screenManager.enableEvent(29);
                        CricketScreen.setSlot(5);
                        buttonHit = true;
                        return;
                    }
                    if (hitSlot(x, y, 2)) {
                        screenManager.enableEvent(2);
                        CricketScreen.setSlot(2);
                        buttonHit = true;
                        return;
                    } else {
                        if (hitSlot(x, y, 3)) {
                            screenManager.enableEvent(5);
                            CricketScreen.setSlot(3);
                            buttonHit = true;
                            return;
                        } else {
                            // Slots 4, 0 and 1 respond only when showExtraButtons is set.
                            if (GameMIDlet.showExtraButtons) {
                                if (hitSlot(x, y, 4)) {
                                    screenManager.enableEvent(19);
                                    CricketScreen.setSlot(4);
                                    buttonHit = true;
                                    return;
                                } else {
                                    if (hitSlot(x, y, 0)) {
                                        screenManager.enableEvent(17);
                                        CricketScreen.setSlot(0);
                                        buttonHit = true;
                                        return;
                                    } else {
                                        if (hitSlot(x, y, 1)) {
                                            screenManager.enableEvent(18);
                                            CricketScreen.setSlot(1);
                                            buttonHit = true;
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (GameCore.matchState == 2) {
                    // menuItemY must be set before tab 2 with matchState 2; otherwise this throws.
                    for (int i = 0; i < menuItemY.length; i = i + 1) {
                        // The first matching row wins.
                        if (hitMenuItem(x, y, i)) {
                            selectedIndex = i;
                            screenManager.enableEvent(27);
                            return;
                        }
                    }
                    // In menuState 2 the slot 2 and 3 buttons, at the origin per initButtonLayout,
                    // send 1 and 6, as in matchState 3.
                    if (CricketScreen.menuState == 2) {
                        if (hitButton(x, y, buttonSlot2, 0)) {
                            screenManager.enableEvent(1);
                            return;
                        } else {
                            if (hitButton(x, y, buttonSlot3, 0)) {
                                screenManager.enableEvent(6);
                                return;
                            }
                        }
                    }
                }
                if (GameCore.matchState == 3) {
                    if (hitButton(x, y, buttonSlot2, 0)) {
                        screenManager.enableEvent(1);
                        return;
                    } else {
                        if (hitButton(x, y, buttonSlot3, 0)) {
                            screenManager.enableEvent(6);
                            return;
                        }
                    }
                }
                // In these states any tap sends 27.
                if (GameCore.matchState == 21 || GameCore.matchState == 23 || GameCore.matchState == 18 || GameCore.matchState == 19
                        || GameCore.matchState == 20 || GameCore.matchState == 25) {
                    if (hitFullScreen(0, y, buttonSlot2, 20)) {
                        screenManager.enableEvent(27);
                        return;
                    }
                }
                if (GameCore.matchState == 22 || GameCore.matchState == 24) {
                    if (hitBottomBar(x, y)) {
                        screenManager.enableEvent(27);
                        return;
                    }
                }
            }

            // Runs for any tab. These checks do not return, so every box that contains the tap
            // fires its event and lastButton ends at the last match in this order;
            // initButtonLayout leaves slots 6 to 18 at the origin.
            if (GameCore.matchState == 7) {
                if (hitButton(x, y, buttonSlot15, 0)) {
                    screenManager.enableEvent(16);
                    lastButton = buttonSlot15;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot6, 0)) {
                    screenManager.enableEvent(17);
                    lastButton = buttonSlot6;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot7, 0)) {
                    screenManager.enableEvent(18);
                    lastButton = buttonSlot7;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot8, 0)) {
                    screenManager.enableEvent(19);
                    lastButton = buttonSlot8;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot9, 0)) {
                    screenManager.enableEvent(20);
                    lastButton = buttonSlot9;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot10, 0)) {
                    screenManager.enableEvent(21);
                    lastButton = buttonSlot10;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot11, 0)) {
                    screenManager.enableEvent(22);
                    lastButton = buttonSlot11;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot12, 0)) {
                    screenManager.enableEvent(23);
                    lastButton = buttonSlot12;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot13, 0)) {
                    screenManager.enableEvent(24);
                    lastButton = buttonSlot13;
                    buttonPressed = true;
                }
                if (hitButton(x, y, buttonSlot14, 0)) {
                    screenManager.enableEvent(25);
                    lastButton = buttonSlot14;
                    buttonPressed = true;
                }

                if (hitButton(x, y, buttonSlot16, 0)) {
                    screenManager.enableEvent(3);
                    lastButton = buttonSlot16;
                    buttonPressed = true;
                }
            }
        }
        // While paused the block above is skipped, so the tap only unpauses: the scheduler resumes
        // first, then autoResumeCheck may replay clip 0.
        if (paused) {
            paused = false;
            screenManager.resume();
            autoResumeCheck();
        }
    }
}
