/*
 * Keeps a paged list menu and draws the game's menu, carousel, fixture and table screens. allocate
 * builds the rows (slots, MenuRow), the pages (items, MenuPage) and a window of visibleIndices and
 * points sized to maxVisibleRows. setItemDetails fills one page's rows from text ids and clears
 * the window, and setItems then runs updateWindow and lays the rows out, so that order matters.
 * moveSelectionDown and moveSelectionUp move a page's state, scroll the window and publish the
 * choice to GameScreen.selectedIndex, while getValue and getExtra read the chosen row. drawState
 * and drawScreen pick what to paint from a screen index, using mostly static images that
 * loadImages or loadCoreImages load lazily and that unloadImages or releaseCoreImages drop.
 */
package unnamed;

public class MenuScreen
{
  /**
   * Left x of each bottom button drawn by drawMainMenu: index 0 is leftButton, 1 the sound icon, 2
   * centerButton and 3 rightButton. The entry at index 2 is read from IplGame.screenWidth once,
   * when the class is initialised, so a later change of screen width does not move it.
   */
  public static int[] buttonX = { 62, 8, IplGame.screenWidth - 60, 115 };
  /**
   * Static, so shared by every instance, and the constructor sets it back to 6. allocate sizes
   * visibleIndices, points and GameScreen.menuItemY from it, and setVisibleCount never goes above
   * it. updateWindow and moveSelectionUp use it to place the window offset.
   */
  public static int maxVisibleRows = 6;
  public static int slotX = 0;
  public static int slotY = 0;
  /**
   * Selected logo in the eight-team carousel that drawState draws for index 10; altSelectedPage
   * plays the same part for the seven-entry carousel of index 11.
   */
  public static int selectedPage = 0;
  public static int altSelectedPage = 0;
  public static Image carouselBackdrop;
  public static Image titlePlate;
  public static Image menuHighlightA;
  public static Image menuHighlightB;
  public static Image[] versusIcons;
  public static Image titleBannerTop;
  public static Image menuLabelA;
  public static Image menuLabelB;
  public static Image[] teamLogos;
  public static Image[] teamLogosAlt;
  public static Image titleBannerBottom;
  /**
   * textX, textTop and textAreaHeight place the wrapped text of drawScreen index 5 and of
   * drawState indices 4, 9 and 15; that text is drawn 5 pixels right of textX.
   */
  public static int textX;
  public static int textTop;
  public static int textAreaHeight;
  public static Image centerOverlay;
  public static Image centerButton;
  public static Image helpIcon;
  /**
   * Left x of the centre logo in the animated carousels, copied from their offsetX argument, which
   * drawState passes as slideOffset.
   */
  public static int slideCenterX;
  /**
   * Carousel slide state. While sliding is true, each call of drawMainMenu, or of drawState for
   * index 10 or 11, moves slideOffset 50 pixels toward 100 for direction -1 or toward 400 for
   * direction 1, and clears sliding once the limit is reached. Only directions -1 and 1 move it.
   */
  public static int slideDirection = 0;
  public static int slideOffset = 0;
  public static boolean sliding = false;
  public static Image soundOnIcon;
  public static Image leftButton;
  public static Image rightButton;
  public static Image soundOffIcon;
  public static Image highScoreButton;
  public static Image backIcon;
  public static Image[] unusedImages;
  public static Image settingsIcon;
  public static Image backgroundImage;
  public static Image[] frameImages;
  public static Image[] rankIcons;
  /**
   * Number of MenuRow objects in slots, set by allocate; setItems does no layout for counts above
   * it, and reset and destroy loop up to it.
   */
  public int slotCount;

  /**
   * Row records. startIndex holds a text id, with -1 ending the draw loops and -2 marking an empty
   * row, and endIndex holds the value id that getValue returns. setItems stores the row's x in
   * repeatCount and its y in mode.
   */
  public MenuRow[] slots;
  /**
   * Number of MenuPage objects in items, set by allocate; setItemDetails ignores page indices
   * outside 0..itemCount-1.
   */
  public int itemCount;
  /**
   * Page records, one per screen index. On each page, state is the selected row, offset is the
   * first row in the window and startIndex is the number of rows. targetId is the title text id,
   * nextId and prevId are the soft keys, and selectedId and lastId are the fallback values read by
   * getValue and getExtra.
   */
  public MenuPage[] items;
  /**
   * Rows laid out on screen for the current page, at most visibleRowsLimit. setItems sets it in
   * mode 0, and clearVisibleIndices sets it back to 0, after which the draw loops show no rows.
   */
  public int rowCount;
  /**
   * Maps each screen row to a slot index, starting at the page offset; -1 marks a screen row past
   * the page's last row and ends the draw loops.
   */
  public int[] visibleIndices;
  /**
   * Screen position of each laid-out row, copied from the row's slot in setItems;
   * clearVisibleIndices sets every entry to (-1, -1).
   */
  public OffsetPair[] points;
  /**
   * Layout mode. setItems and the selection moves act only in mode 0, and setMode accepts just 0
   * and 1.
   */
  public int mode;
  /**
   * Rows the window may show; allocate sets it to maxVisibleRows, and setVisibleCount may only
   * lower it.
   */
  public int visibleRowsLimit;
  /**
   * When true, moving down past the last row returns to the first row, and moving up from the
   * first row jumps to the last.
   */
  public boolean wrapAround;
  public byte selectionStart;
  public byte selectionEnd;
  /**
   * Right shift that turns the even row size into the gap used by layoutPanel: 1 (half a row) on
   * screens taller than 220 pixels, 2 (a quarter of a row) otherwise.
   */
  public int shiftLayout;
  /**
   * Panel bounds computed by layoutPanel; drawScreen and drawState overwrite its y with 60 before
   * drawing.
   */
  public Bounds layout;
  /**
   * Position of the text block used when IplGame.tabIndex is 1: x is GameTuning.menuButtonX, and y
   * centres one glyph line of imageBankA on the screen.
   */
  public Bounds textLayout;
  /**
   * updateWindow sets both flags together when the page holds more rows than maxVisibleRows, and
   * setItems then places the scroll arrow buttons.
   */
  boolean canScrollUp;
  boolean canScrollDown;
  public Image arrowUp;
  public Image arrowDown;
  public Image dotOff;
  public Image dotOn;
  /**
   * Text of the selected row, refreshed by drawMainMenu.
   */
  String currentText;
  /**
   * Created with seven entries by the first loadImages call and kept across unloadImages.
   */
  public int[] opponentTeamIds;
  int cachedIndexA = -1;
  int cachedIndexB = -1;
  int cachedIndexC = -1;
  int cachedIndexD = -1;
  final String soundOffLabel = "SOUND OFF";
  final String helpLabel = "HELP";
  final String highScoresLabel = "HIGH SCORES";
  /**
   * Captured from GameScreen.instance when this object is built; drawState index 3 draws its
   * textScroller.
   */
  GameScreen stateHolder = GameScreen.instance;
  /**
   * Owner that draws the soft keys for each screen index.
   */
  IplGame game;

  /**
   * The arrays stay null until allocate, so the reset call here only zeroes rowCount: every array
   * it would clear is still null.
   */
  public MenuScreen(IplGame game)
  {
    this.game = game;
    this.slots = null;
    this.items = null;
    this.visibleIndices = null;
    this.points = null;
    this.mode = 0;
    // Writing the static here also changes the cap seen by any other MenuScreen.
    maxVisibleRows = 6;
    this.visibleRowsLimit = maxVisibleRows;
    this.wrapAround = true;
    if (IplGame.screenHeight > 220)
      this.shiftLayout = 1;
    else
      this.shiftLayout = 2;
    reset();
    textX = 4;
    this.textLayout = new Bounds();
    // The glyph bank is selected before getHeight so that the height is that of imageBankA.
    // Because - binds tighter than >>, y is (screenHeight - height) >> 1; a 320 screen with
    // 20-pixel glyphs gives 150.
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    this.textLayout.set(GameTuning.menuButtonX, IplGame.screenHeight - GameScreen.imageRenderer.getHeight() >> 1, 0, 0);
  }

  /**
   * Scrolls the page's window and, in mode 0, positions its rows. updateWindow runs before the
   * range test, so index must already be a valid page. count is the number of textIds entries to
   * read, -1 entries included, and it must be between 1 and slotCount or no layout happens.
   */
  public void setItems(int index, int[] textIds, int count)
  {
    updateWindow(index);
    if (index >= 0 && index < this.itemCount && count > 0 && count <= this.slotCount)
    {
      // The row size is IplGame.fontHeightA rounded up to an even number, for example 15 becomes
      // 16, so the half and quarter shifts below divide cleanly.
      int rowSize = IplGame.fontHeightA;
      if (rowSize % 2 != 0)
        rowSize++;
      int gap = rowSize >> this.shiftLayout;
      int skipped = 0;
      // Entries of -1 take no row, and with null textIds all count rows are shown. For example,
      // count 5 with two -1 entries gives 3 visible rows, which are then capped at
      // visibleRowsLimit.
      if (textIds != null)
      {
        skipped = 0;
        for (int k = 0; k < count; k++)
          if (textIds[k] == -1)
            skipped++;
      }
      int visible = count - skipped;
      if (visible > this.visibleRowsLimit)
        visible = this.visibleRowsLimit;
      // Only mode 0 lays rows out; in mode 1, rowCount and points keep their old values.
      switch (this.mode)
      {
      default:
        break;
      case 0:
        this.rowCount = visible;
        int screenWidth = IplGame.screenWidth;
        int centerX = IplGame.screenWidth >> 1;
        int halfRow = rowSize >> 1;
        // Vertical space between rows, three quarters of the row size: 8 + 4 = 12 when rowSize is
        // 16.
        int spacing = halfRow + (rowSize >> 2);
        // The block height uses the unrounded fontHeightA for each row. With fontHeightA 15,
        // rowSize 16 and 4 rows it is 15*4 + 12*4 = 108, and the block is centred on the screen.
        int totalHeight = IplGame.fontHeightA * visible + spacing * visible;
        // Because - binds tighter than >>, this is (screenHeight - totalHeight) >> 1, so 320 and
        // 108 give 106. A block taller than the screen gives a top of zero or less, which the next
        // test replaces with fontHeightA.
        int y = IplGame.screenHeight - totalHeight >> 1;
        if (y <= 0)
          y = IplGame.fontHeightA;
        int screenHeight = IplGame.screenHeight;
        int unitSize = IplGame.fontHeightA;
        int minTop = IplGame.fontHeightB;
        for (int row = 0; row < visible; row++)
        {
          // Rows are stored by screen row, not through visibleIndices: repeatCount gets this row's
          // centre x and mode gets its y.
          this.slots[row].repeatCount = centerX;
          this.slots[row].mode = y;
          // With tabIndex 1, every entry of GameScreen.menuItemY gets the same y from textLayout.
          // Otherwise each entry gets its own row y, and a quarter-width offset is set.
          if (IplGame.tabIndex == 1)
          {
            GameScreen.unusedOffset = 0;
            GameScreen.menuItemY[row] = this.textLayout.y;
            GameScreen.lineHeight = IplGame.fontHeightA;
          }
          else
          {
            GameScreen.unusedOffset = IplGame.screenWidth >> 2;
            GameScreen.menuItemY[row] = this.slots[row].mode;
          }
          // points mirrors the slot position so that the draw code and the arrow placement below
          // can read it by screen row.
          this.points[row].offsetX = this.slots[row].repeatCount;
          this.points[row].offsetY = this.slots[row].mode;
          // Each row steps down by rowSize plus a half and a quarter of it: 16 + 8 + 4 = 28 for
          // rowSize 16.
          y += (rowSize >> 1) + (rowSize >> 2) + rowSize;
        }
        // Place the scroll arrows above the first and below the last row
        if ((this.canScrollDown) || (this.canScrollUp))
        {
          // The up arrow is centred on the first row's x, using the width of
          // IplGame.backgroundImage, and set four image heights above that row.
          GameScreen.buttonX[GameScreen.buttonSlot2] = (this.points[0].offsetX - (IplGame.backgroundImage.getWidth() >> 1));
          GameScreen.buttonY[GameScreen.buttonSlot2] = (this.points[0].offsetY - (IplGame.backgroundImage.getHeight() << 2));
          GameScreen.buttonX[GameScreen.buttonSlot3] = (this.points[0].offsetX - (IplGame.backgroundImage.getWidth() >> 1));
          // The down arrow is placed from the last visible row.
          int bottom = this.points[(visible - 1)].offsetY + IplGame.fontHeightA + (IplGame.backgroundImage.getHeight() >> 1) + (IplGame.fontHeightA >> 1);
          // The down arrow sits one image height below that point.
          GameScreen.buttonY[GameScreen.buttonSlot3] = (bottom + IplGame.backgroundImage.getHeight());
        }
        break;
      }
    }
  }

  /**
   * Rebuilds a page from its text ids and resets the window, so it must run before setItems, which
   * lays the rows out again. Each non -1 entry of textIds fills the next slot in order and takes
   * its value id from the same position in valueIds. count is both the number of textIds entries
   * read and the limit the selected row must stay under. titleId, nextId, prevId, selectedId and
   * lastId are stored on the page.
   */
  public void setItemDetails(int index, int[] textIds, int[] valueIds, int titleId, int anchor, int count, int selectedId, int lastId, int nextId, int prevId) {
    if (index >= 0 && index < this.itemCount)
    {
      // Clearing here zeroes rowCount, so nothing from a previous page is drawn before setItems
      // runs.
      clearVisibleIndices();
      for (int i = 0; i < this.slotCount; i++) {
        this.slots[i].reset();
      }

      byte[] buffer = null;
      this.items[index].targetId = titleId;
      this.items[index].anchor = anchor;
      this.items[index].nextId = nextId;
      this.items[index].prevId = prevId;
      // A selected row outside 0..count-1 is moved back to the first row. count includes -1
      // entries, so it can exceed the page's row count.
      if ((this.items[index].state < 0) || (this.items[index].state >= count)) {
        this.items[index].state = 0;
      }
      int skipped = 0;
      int slot;
      if (textIds != null) {
        slot = 0; skipped = 0;
        for (int k = 0; k < count; k++) {
          // Rows are packed: with textIds {3, -1, 7}, slot 0 gets 3 and slot 1 gets 7. valueIds is
          // read at the source position, so 7 takes valueIds[2].
          if (textIds[k] != -1) {
            this.slots[slot].startIndex = textIds[k];
            if ((valueIds != null) && (k < valueIds.length)) {
              this.slots[slot].endIndex = valueIds[k];
            }
            slot++;
            // When there are more ids than slots, each extra id overwrites the last slot instead
            // of going past the array.
            if (slot >= this.slots.length) {
              slot = this.slots.length - 1;
            }
          } else {
            skipped++;
          }
        }
      } else {
        // Without text ids, every slot is marked -2, which the draw code reads as an empty page
        // unless slot 0 has a label.
        for (slot = this.slotCount - 1; slot >= 0; slot--) {
          this.slots[slot].startIndex = -2;
        }
      }
      // The page's row count is stored through a byte cast, so it holds counts up to 127.
      if (textIds != null)
        this.items[index].startIndex = ((byte)(count - skipped));
      else {
        this.items[index].startIndex = 0;
      }
      // selectedId is also cut to a byte; -1 survives the cast, and hasValue and getValue test for
      // it.
      this.items[index].selectedId = ((byte)selectedId);
      this.items[index].lastId = lastId;
    }
  }

  /**
   * Draws count dots, spaced by the width of dotOn plus 3 pixels, centred across the screen 20
   * pixels above its bottom edge. The dot at selected uses dotOn, and each other dot uses dotOff.
   */
  public void drawPageIndicator(Graphics g, int count, int selected)
  {
    int i = IplGame.screenHeight - 20;
    // Left edge of the centred row of dots. With dots 9 pixels wide, 8 dots take 12 * 8 = 96
    // pixels, so on a 240-wide screen the row starts at 72.
    int j = (IplGame.screenWidth - (this.dotOn.getWidth() + 3) * count) / 2;
    for (int k = 0; k < count; k++) {
      if (k != selected)
        g.drawImage(this.dotOff, (this.dotOn.getWidth() + 3) * k + j, i, 20);
      else
        g.drawImage(this.dotOn, (this.dotOn.getWidth() + 3) * k + j, i - ((this.dotOn.getHeight() >> 1) - (this.dotOff.getHeight() >> 1)), 20);
    }
  }

  /**
   * Draws one screen chosen by index: 2 shows the centre overlay, 5 the wrapped text, 4 and 3 the
   * summaries drawn by cricketScreen, and any other index the text of its page's laid-out rows.
   * Soft keys follow for every index except -1, which draws nothing.
   */
  public void drawScreen(Graphics g, int index, CricketScreen cricketScreen) {
    this.layout.y = 60;
    if (index != -1) {
      g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);
      g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
      if (index == 2) {
        g.drawImage(centerOverlay, IplGame.screenWidth >> 1, IplGame.screenHeight >> 1, 3);
      }
      else if (index == 5) {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        // Because - binds tighter than >>, the text is pushed down by a quarter of the height the
        // lines leave free. A 200-pixel area with 10 lines of 12 gives (200 - 120) >> 2 = 20.
        GameScreen.wrappedText.drawText(g, textX + 5, textTop + (textAreaHeight - GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() >> 2), 17);
      }
      else if (index == 4) {
        cricketScreen.drawSummaryScreen(g);
      }
      else if (index == 3) {
        cricketScreen.drawOverSummary(g);
      }
      else {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        // Publishes the page's selected row to CricketScreen.menuPage before drawing.
        CricketScreen.menuPage = this.items[index].state;
        int rows = this.rowCount;
        // A page is empty when slot 0 is marked -2 and has no label; an empty page draws no rows.
        boolean empty = this.slots[0].startIndex == -2;
        if (this.slots[0].label != null) {
          empty = false;
        }
        if (empty)
          rows = 0;
        // Rows are walked in window order, and drawing stops at the first -1 window entry or at
        // the first slot whose text id is -1.
        for (int k = 0; k < rows; k++) {
          if (this.visibleIndices[k] == -1)
            break;
          if (this.slots[this.visibleIndices[k]].startIndex == -1) {
            break;
          }
          int m = this.visibleIndices[k];
          GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
          // The tests combine so that only slots whose text id is neither -1 nor -2 are drawn,
          // centred horizontally 7 pixels below their laid-out y.
          if (!empty && 
            (((this.slots[m].startIndex != -2) || (this.slots[m].label == null)) && (this.slots[m].startIndex != -1))) {
            if (this.slots[m].startIndex != -2) {
              String str = GameScreen.texts.getText(this.slots[m].startIndex);
              GameScreen.imageRenderer.stringWidth(str.toUpperCase());
              int n = this.items[index].state;
              GameScreen.imageRenderer.drawString(g, str, IplGame.screenWidth >> 1, this.points[k].offsetY + 7, 17);
            }
          }
        }
      }
      if ((index == 2) || (index == 4) || (index == 3))
      {
        this.game.drawSoftKeys(this.items[index].nextId, this.items[index].prevId, g, true);
      }
      else {
        this.game.drawSoftKeys(this.items[index].nextId, this.items[index].prevId, g, true);
      }
      g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
    }
  }

  /**
   * Sets the first visibleRowsLimit window entries to slot 0, their positions to (-1, -1) and
   * rowCount to 0. The draw loops then show nothing until setItems lays the page out again.
   */
  void clearVisibleIndices()
  {
    for (int i = this.visibleRowsLimit - 1; i >= 0; i--) {
      this.visibleIndices[i] = 0;
      this.points[i].set(-1, -1);
    }
    this.rowCount = 0;
  }

  /**
   * Loads the images the main frame needs, skipping any already held. loadImages checks the same
   * fields, so calling both loads each image once. Screens 800 pixels wide or more get the other
   * variant of the top banner and of the centre overlay.
   */
  public void loadCoreImages()
  {
    if (GameScreen.imageBankA == null) {
      GameScreen.imageBankA = ImageLoader.loadFrameSet(5120);
    }
    if (backgroundImage == null) {
      backgroundImage = ImageLoader.getImage(34816);
    }
    if (titleBannerTop == null)
    {
      if (IplGame.screenWidth < 800)
        titleBannerTop = ImageLoader.getImage(22528);
      else
        titleBannerTop = ImageLoader.getImage(22529);
    }
    if (titleBannerBottom == null) {
      titleBannerBottom = ImageLoader.getImage(23552);
    }
    if (centerOverlay == null)
    {
      if (IplGame.screenWidth < 800)
        centerOverlay = ImageLoader.getImage(20481);
      else
        centerOverlay = ImageLoader.getImage(20482);
    }
  }

  /**
   * Drops the four images that loadCoreImages loads, apart from the glyph bank imageBankA, so the
   * next load call fetches them again.
   */
  public void releaseCoreImages() {
    if (backgroundImage != null)
      backgroundImage = null;
    if (titleBannerTop != null)
      titleBannerTop = null;
    if (titleBannerBottom != null)
      titleBannerBottom = null;
    if (centerOverlay != null)
      centerOverlay = null;
  }

  /**
   * Loads each menu image that is not yet held, including four sets of eight images read from
   * consecutive ids, then places the arrow buttons in GameScreen slots buttonSlot2 and
   * buttonSlot3. Most image fields are static, so loading them for one instance serves all
   * instances.
   */
  public void loadImages()
  {
    int i;
    if (soundOnIcon == null) {
      soundOnIcon = ImageLoader.getImage(19481);
    }
    if (soundOffIcon == null) {
      soundOffIcon = ImageLoader.getImage(19480);
    }
    if (leftButton == null) {
      leftButton = ImageLoader.getImage(19479);
    }
    if (rightButton == null) {
      rightButton = ImageLoader.getImage(19473);
    }
    if (centerButton == null) {
      centerButton = ImageLoader.getImage(19477);
    }
    if (highScoreButton == null) {
      highScoreButton = ImageLoader.getImage(19478);
    }
    if (menuLabelA == null) {
      menuLabelA = ImageLoader.getImage(19482);
    }
    if (menuHighlightA == null) {
      menuHighlightA = ImageLoader.getImage(54273);
    }
    if (menuLabelB == null) {
      menuLabelB = ImageLoader.getImage(19476);
    }
    if (menuHighlightB == null) {
      menuHighlightB = ImageLoader.getImage(54272);
    }
    if (backIcon == null) {
      backIcon = ImageLoader.getImage(26625);
    }
    if (centerOverlay == null)
    {
      if (IplGame.screenWidth < 800)
        centerOverlay = ImageLoader.getImage(20481);
      else
        centerOverlay = ImageLoader.getImage(20482);
    }
    if (carouselBackdrop == null) {
      carouselBackdrop = ImageLoader.getImage(18448);
    }
    if (settingsIcon == null) {
      settingsIcon = ImageLoader.getImage(19460);
    }
    if (helpIcon == null) {
      helpIcon = ImageLoader.getImage(26624);
    }
    if (titleBannerTop == null)
    {
      if (IplGame.screenWidth < 800)
        titleBannerTop = ImageLoader.getImage(22528);
      else
        titleBannerTop = ImageLoader.getImage(22529);
    }
    if (versusIcons == null) {
      // Each set takes eight consecutive ids from its base, indexed 0..7.
      versusIcons = new Image[8];
      for (i = 0; i < 8; i++)
        versusIcons[i] = ImageLoader.getImage(i + 18440);
    }
    if (teamLogos == null) {
      teamLogos = new Image[8];
      for (i = 0; i < 8; i++)
        teamLogos[i] = ImageLoader.getImage(i + 18432);
    }
    if (frameImages == null) {
      frameImages = new Image[8];
      for (i = 0; i < 8; i++)
        frameImages[i] = ImageLoader.getImage(i + 19457);
    }
    if (titleBannerBottom == null) {
      titleBannerBottom = ImageLoader.getImage(23552);
    }
    if (titlePlate == null) {
      titlePlate = ImageLoader.getImage(24576);
    }
    if (backgroundImage == null) {
      backgroundImage = ImageLoader.getImage(34816);
    }
    if (rankIcons == null) {
      rankIcons = new Image[8];
      for (i = 0; i < 8; i++)
        rankIcons[i] = ImageLoader.getImage(i + 19465);
    }
    if (dotOff == null) {
      this.dotOff = ImageLoader.getImage(33792);
    }
    if (dotOn == null) {
      this.dotOn = ImageLoader.getImage(33793);
    }
    if (arrowUp == null) {
      this.arrowUp = ImageLoader.getImage(19474);
    }
    if (arrowDown == null) {
      this.arrowDown = ImageLoader.getImage(19475);
    }
    if (this.opponentTeamIds == null) {
      this.opponentTeamIds = new int[7];
    }
    if (GameScreen.imageBankA == null) {
      GameScreen.imageBankA = ImageLoader.loadFrameSet(5120);
    }
    // Both arrow buttons start at GameTuning.menuButtonX. The glyph bank is set before getHeight,
    // and y starts at (screenHeight - glyph height) >> 1. With 320, 20 and fontHeightA 16 that
    // base is 150, so slot 2 gets 150 - 8 = 142 and slot 3 gets 150 + 32 - 8 = 174. setItems moves
    // both buttons when the page can scroll.
    GameScreen.buttonX[GameScreen.buttonSlot2] = GameTuning.menuButtonX;
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    GameScreen.buttonY[GameScreen.buttonSlot2] = (IplGame.screenHeight - GameScreen.imageRenderer.getHeight() >> 1);
    GameScreen.buttonY[GameScreen.buttonSlot2] -= (IplGame.fontHeightA >> 1);
    GameScreen.buttonX[GameScreen.buttonSlot3] = GameTuning.menuButtonX;
    GameScreen.buttonY[GameScreen.buttonSlot3] = (IplGame.screenHeight - GameScreen.imageRenderer.getHeight() >> 1);
    GameScreen.buttonY[GameScreen.buttonSlot3] += (IplGame.fontHeightA << 1);
    GameScreen.buttonY[GameScreen.buttonSlot3] -= (IplGame.fontHeightA >> 1);
  }

  /**
   * Drops most images that loadImages sets, the instance arrows and dots included, so the next
   * loadImages loads them again. backIcon, imageBankA and opponentTeamIds are kept.
   */
  public void unloadImages() {
    if (soundOnIcon != null)
      soundOnIcon = null;
    if (soundOffIcon != null)
      soundOffIcon = null;
    if (leftButton != null)
      leftButton = null;
    if (centerButton != null)
      centerButton = null;
    if (highScoreButton != null)
      highScoreButton = null;
    if (rightButton != null)
      rightButton = null;
    if (menuLabelA != null)
      menuLabelA = null;
    if (menuHighlightA != null)
      menuHighlightA = null;
    if (menuLabelB != null)
      menuLabelB = null;
    if (menuHighlightB != null)
      menuHighlightB = null;
    if (carouselBackdrop != null)
      carouselBackdrop = null;
    if (centerOverlay != null)
      centerOverlay = null;
    if (settingsIcon != null)
      settingsIcon = null;
    if (helpIcon != null)
      helpIcon = null;
    if (titleBannerTop != null)
      titleBannerTop = null;
    if (versusIcons != null)
      versusIcons = null;
    if (teamLogos != null)
      teamLogos = null;
    if (frameImages != null)
      frameImages = null;
    if (rankIcons != null)
      rankIcons = null;
    if (titleBannerBottom != null)
      titleBannerBottom = null;
    if (titlePlate != null)
      titlePlate = null;
    if (backgroundImage != null)
      backgroundImage = null;
    if (this.arrowUp != null)
      this.arrowUp = null;
    if (this.arrowDown != null)
      this.arrowDown = null;
    if (this.dotOff != null)
      this.dotOff = null;
    if (this.dotOn != null)
      this.dotOn = null;
  }

  // Scrolls the visible window so that the selected row is shown
  void updateWindow(int index) {
    this.canScrollUp = false;
    this.canScrollDown = false;
    // An offset of 0 counts as unset and is recomputed so that the selected row ends the window.
    // State 8 with 6 rows gives 3, while state 2 gives -3, which the next test raises to 0.
    if (this.items[index].offset == 0) {
      this.items[index].offset = (this.items[index].state - (maxVisibleRows - 1));
    }
    if (this.items[index].offset < 0)
      this.items[index].offset = 0;
    // The arrow flags need strictly more rows than maxVisibleRows: 7 rows against 6 sets them, but
    // 6 rows does not.
    if (this.items[index].startIndex > maxVisibleRows) {
      this.canScrollUp = true;
      this.canScrollDown = true;
    }
    // The window is filled with consecutive slot indices from offset, up to visibleRowsLimit and
    // slotCount, without checking the page's row count.
    for (int row = 0; (row < this.visibleRowsLimit) && (row < this.slotCount); row++)
      this.visibleIndices[row] = (this.items[index].offset + row);
  }

  /**
   * Computes the panel bounds for visibleCount rows. The panel is full width and as high as n rows
   * plus one spare row plus n-1 gaps, kept within the screen less a margin, made even and centred
   * vertically. With fontHeightA 15, rowSize 16, gap 8 and 4 rows, the height is 3 * 8 + 16 + 64 =
   * 104, and on a 320 screen y is 108.
   */
  public void layoutPanel(int visibleCount) {
    this.layout.reset();
    if (visibleCount > this.visibleRowsLimit)
      visibleCount = this.visibleRowsLimit;
    int rowSize = IplGame.fontHeightA;
    if (rowSize % 2 != 0)
      rowSize++;
    int gap = rowSize >> this.shiftLayout;
    // The margin is fontHeightA rounded down to even and then doubled; for example, 15 gives 14 and
    // then 28.
    int margin = IplGame.fontHeightA;
    if (margin % 2 != 0)
      margin--;
    margin <<= 1;
    if (margin % 2 != 0)
      margin--;
    this.layout.x = 0;
    this.layout.width = IplGame.screenWidth;
    this.layout.height = ((visibleCount - 1) * gap + (rowSize + visibleCount * rowSize));
    // With fontHeightA 15, the margin of 28 limits the height on a 320-pixel screen to 292.
    if (this.layout.height > IplGame.screenHeight - margin) {
      this.layout.height = (IplGame.screenHeight - margin);
    }
    // An even height makes the halving below exact.
    if (this.layout.height % 2 != 0)
      this.layout.height -= 1;
    this.layout.y = (IplGame.screenHeight - this.layout.height >> 1);
  }

  /**
   * In mode 0, moves the page's selection one row down and scrolls when it passes the last visible
   * row. rowCount must be at least 1 here, since visibleIndices[rowCount - 1] is read.
   */
  public void moveSelectionDown(int index) {
    if (this.mode == 0)
    {
      if (this.items[index].state < this.items[index].startIndex - 1) {
        this.items[index].state++;
        // When the new row falls below the window, the window is shifted so that row is last. With
        // 10 rows, rowCount 6 and window 0..5, moving from 5 to 6 gives first 1 and window 1..6.
        // Window entries past the page's last row become -1.
        if (this.items[index].state > this.visibleIndices[(this.rowCount - 1)])
        {
          int first = this.items[index].state - (this.rowCount - 1);
          this.items[index].offset = first;
          for (int row = 0; row < this.visibleRowsLimit; row++) {
            if (first + row < this.items[index].startIndex)
              this.visibleIndices[row] = (first + row);
            else {
              this.visibleIndices[row] = -1;
            }
          }
        }
      } else if (this.wrapAround)
      {
        // When wrapAround is set, moving down from the last row returns the selection to row 0 and
        // restarts the window at slot 0.
        this.items[index].state = 0;
        this.items[index].offset = 0;
        for (int row = 0; (row < this.visibleRowsLimit) && (row < this.slotCount); row++)
          this.visibleIndices[row] = row;
      }
    }
    // OK acts on GameScreen.selectedIndex, so a row chosen by key is published there too.
    GameScreen.selectedIndex = this.items[index].state;
  }

  /**
   * In mode 0, moves the page's selection one row up and scrolls so that the new row is first when
   * it leaves the window. From row 0 it wraps to the last row when wrapAround is set and the page
   * has more than one row.
   */
  public void moveSelectionUp(int index) {
    if (this.mode == 0)
    {
      if (this.items[index].state > 0) {
        this.items[index].state--;
        // With window 4..9 and selection 4, moving up to 3 gives window 3..8.
        if (this.items[index].state < this.visibleIndices[0])
        {
          int first = this.items[index].state;
          this.items[index].offset = first;
          for (int row = 0; row < this.visibleRowsLimit; row++) {
            if (first + row < this.items[index].startIndex)
              this.visibleIndices[row] = (first + row);
            else {
              this.visibleIndices[row] = -1;
            }
          }
        }
      } else if ((this.items[index].startIndex > 1) && 
        (this.wrapAround))
      {
        this.items[index].state = (byte)(this.items[index].startIndex - 1);
        // The window moves only when the last row is not already laid out. With 10 rows and 6
        // visible, wrapping gives state 9, offset 4, and the backward fill gives window 4..9.
        if (this.items[index].state > this.rowCount - 1) {
          int last = this.items[index].state;
          this.items[index].offset = (this.items[index].state - (maxVisibleRows - 1));
          if (this.items[index].offset < 0) {
            this.items[index].offset = 0;
          }
          for (int row = this.visibleRowsLimit - 1; row >= 0; last--)
          {
            this.visibleIndices[row] = last;
            row--;
          }
        }
      }
    }
    GameScreen.selectedIndex = this.items[index].state;
  }

  /**
   * True when the selected row has a value id or, failing that, when the page has a selectedId;
   * getValue returns the matching value in the same order.
   */
  public boolean hasValue(int index) {
    return (this.slots[this.items[index].state].endIndex != -1) || (this.items[index].selectedId != -1);
  }

  public boolean hasExtra(int index) {
    return this.items[index].lastId != -1;
  }

  /**
   * The selected row's value id wins over the page-wide selectedId, and -1 means that neither is
   * set.
   */
  public int getValue(int index) {
    if (this.slots[this.items[index].state].endIndex != -1)
      return this.slots[this.items[index].state].endIndex;
    if (this.items[index].selectedId != -1) {
      return this.items[index].selectedId;
    }
    return -1;
  }

  /**
   * The -1 case also returns -1, so the result is lastId as stored.
   */
  public int getExtra(int index) {
    if (this.items[index].lastId != -1) {
      return this.items[index].lastId;
    }
    return -1;
  }

  /**
   * Values above maxVisibleRows, the row count that allocate sizes the arrays for, are ignored.
   */
  public void setVisibleCount(int count) {
    // Zero and negative counts pass this test and are stored.
    if (count <= maxVisibleRows)
      this.visibleRowsLimit = count;
  }

  /**
   * Values outside 0..1 are ignored.
   */
  public void setMode(int mode) {
    if (mode < 2)
      if (mode >= 0)
        this.mode = mode;
  }

  /**
   * Draws the eight team logos as a still carousel. The active logo is centred over
   * carouselBackdrop with its team name as caption, and its two neighbours sit one logo width plus
   * carouselSpacing to either side. activeIndex must be a valid index into teamLogos and
   * teamNames.
   */
  public void drawCarousel(Graphics g, int itemCount, int activeIndex) {
    int i = (IplGame.screenHeight - teamLogos[activeIndex].getHeight()) / 2 + GameTuning.carouselOffsetY;
    int j = (IplGame.screenWidth - teamLogos[activeIndex].getWidth()) / 2;
    for (int k = 0; k < itemCount; k++)
    {
      if (k != activeIndex)
      {
        int m;
        int n;
        if (slideDirection == 1) {
          // Adding itemCount keeps the operand of % non-negative, since Java's remainder takes the
          // sign of the dividend: active 0 of 8 gives neighbours 7 and 1. Both slide directions
          // pick the same pair.
          m = (activeIndex - 1 + itemCount) % itemCount;
          n = (activeIndex + 1 + itemCount) % itemCount;
        } else {
          m = (activeIndex - 1 + itemCount) % itemCount;
          n = (activeIndex + 1 + itemCount) % itemCount;
        }

        g.drawImage(teamLogos[m], j - (teamLogos[m].getWidth() + GameTuning.carouselSpacing), i, 20);
        g.drawImage(teamLogos[n], j + teamLogos[n].getWidth() + GameTuning.carouselSpacing, i, 20);
      }
      else
      {
        g.drawImage(carouselBackdrop, (IplGame.screenWidth - carouselBackdrop.getWidth()) / 2, (IplGame.screenHeight - carouselBackdrop.getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        g.drawImage(teamLogos[activeIndex], (IplGame.screenWidth - teamLogos[activeIndex].getWidth()) / 2, (IplGame.screenHeight - teamLogos[activeIndex].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        GameScreen.imageRenderer.drawString(g, IplGame.teamNames[activeIndex], IplGame.screenWidth / 2, IplGame.screenHeight - GameTuning.captionBottomMargin, 17);
      }
    }
  }

  /**
   * Draws one frame of a carousel slide. The logo that becomes the centre is the next one for
   * slideDirection 1 and the previous one otherwise. It is drawn at offsetX, with its neighbours a
   * logo width plus carouselSpacing to either side, and two more logos two and three steps out, on
   * the left for direction 1 and on the right otherwise. The caption names the centre team.
   */
  public void drawCarouselAnimated(Graphics g, int itemCount, int activeIndex, int offsetX) {
    int farIndex = 0;
    int nearIndex = 0;
    int center = 0;
    if (slideDirection == 1)
      center = (activeIndex + 1 + itemCount) % itemCount;
    else {
      center = (activeIndex - 1 + itemCount) % itemCount;
    }
    int top = (IplGame.screenHeight - teamLogos[center].getHeight()) / 2;
    int j = GameTuning.carouselOffsetY;
    slideCenterX = offsetX;
    for (int k = 0; k < itemCount + 1; k++)
    {
      if (k != center)
      {
        int prev;
        int next;
        if (slideDirection == 1) {
          // With direction 1, active 2 and 8 logos, the centre is 3, far is 0, near is 1, prev is
          // 2 and next is 4, laid out left to right as 0, 1, 2, 3, 4.
          farIndex = (center - 3 + itemCount) % itemCount;
          nearIndex = (center - 2 + itemCount) % itemCount;
          prev = (center - 1 + itemCount) % itemCount;
          next = (center + 1 + itemCount) % itemCount;
          g.drawImage(teamLogos[farIndex], slideCenterX - (teamLogos[prev].getWidth() + GameTuning.carouselSpacing) * 3, (IplGame.screenHeight - teamLogos[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);

          g.drawImage(teamLogos[nearIndex], slideCenterX - (teamLogos[prev].getWidth() + GameTuning.carouselSpacing) * 2, (IplGame.screenHeight - teamLogos[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        }
        else
        {
          prev = (center - 1 + itemCount) % itemCount;
          next = (center + 1 + itemCount) % itemCount;
          // Direction -1 mirrors this: active 2 gives centre 1, with near 3 and far 4 at two and
          // three steps to the right.
          nearIndex = (center + 2 + itemCount) % itemCount;
          farIndex = (center + 3 + itemCount) % itemCount;
          g.drawImage(teamLogos[farIndex], slideCenterX + (teamLogos[center].getWidth() + GameTuning.carouselSpacing) * 3, (IplGame.screenHeight - teamLogos[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);

          g.drawImage(teamLogos[nearIndex], slideCenterX + (teamLogos[center].getWidth() + GameTuning.carouselSpacing) * 2, (IplGame.screenHeight - teamLogos[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        }

        g.drawImage(teamLogos[center], slideCenterX, (IplGame.screenHeight - teamLogos[center].getHeight()) / 2 + j, 20);

        g.drawImage(teamLogos[prev], slideCenterX - (teamLogos[prev].getWidth() + GameTuning.carouselSpacing), (IplGame.screenHeight - teamLogos[prev].getHeight()) / 2 + j, 20);

        g.drawImage(teamLogos[next], slideCenterX + (teamLogos[center].getWidth() + GameTuning.carouselSpacing), (IplGame.screenHeight - teamLogos[next].getHeight()) / 2 + j, 20);

        GameScreen.imageRenderer.drawString(g, IplGame.teamNames[center], IplGame.screenWidth / 2, IplGame.screenHeight - GameTuning.captionBottomMargin, 17);
      }
    }
  }

  /**
   * Same layout as drawCarousel, but using teamLogosAlt and captioning with IplGame.playerNames;
   * drawState calls it with 7 entries.
   */
  public void drawCarouselAlt(Graphics g, int itemCount, int activeIndex) {
    int i = (IplGame.screenHeight - teamLogosAlt[activeIndex].getHeight()) / 2 + GameTuning.carouselOffsetY;
    int j = (IplGame.screenWidth - teamLogosAlt[activeIndex].getWidth()) / 2;
    for (int k = 0; k < itemCount; k++)
    {
      if (k != activeIndex)
      {
        int m;
        int n;
        if (slideDirection == 1) {
          m = (activeIndex - 1 + itemCount) % itemCount;
          n = (activeIndex + 1 + itemCount) % itemCount;
        } else {
          m = (activeIndex - 1 + itemCount) % itemCount;
          n = (activeIndex + 1 + itemCount) % itemCount;
        }

        g.drawImage(teamLogosAlt[m], j - (teamLogosAlt[m].getWidth() + GameTuning.carouselSpacing), i, 20);
        g.drawImage(teamLogosAlt[n], j + teamLogosAlt[n].getWidth() + GameTuning.carouselSpacing, i, 20);
      }
      else
      {
        g.drawImage(carouselBackdrop, (IplGame.screenWidth - carouselBackdrop.getWidth()) / 2, (IplGame.screenHeight - carouselBackdrop.getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        g.drawImage(teamLogosAlt[activeIndex], (IplGame.screenWidth - teamLogosAlt[activeIndex].getWidth()) / 2, (IplGame.screenHeight - teamLogosAlt[activeIndex].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        GameScreen.imageRenderer.drawString(g, IplGame.playerNames[activeIndex], IplGame.screenWidth / 2, IplGame.screenHeight - GameTuning.captionBottomMargin, 17);
      }
    }
  }

  /**
   * Same slide frame as drawCarouselAnimated, but using teamLogosAlt and IplGame.playerNames.
   */
  public void drawCarouselAltAnimated(Graphics g, int itemCount, int activeIndex, int offsetX) {
    int farIndex = 0;
    int nearIndex = 0;
    int center = 0;
    if (slideDirection == 1)
      center = (activeIndex + 1 + itemCount) % itemCount;
    else {
      center = (activeIndex - 1 + itemCount) % itemCount;
    }
    int top = (IplGame.screenHeight - teamLogosAlt[center].getHeight()) / 2;
    int j = GameTuning.carouselOffsetY;
    slideCenterX = offsetX;
    for (int k = 0; k < itemCount + 1; k++)
    {
      if (k != center)
      {
        int prev;
        int next;
        if (slideDirection == 1) {
          farIndex = (center - 3 + itemCount) % itemCount;
          nearIndex = (center - 2 + itemCount) % itemCount;
          prev = (center - 1 + itemCount) % itemCount;
          next = (center + 1 + itemCount) % itemCount;
          g.drawImage(teamLogosAlt[farIndex], slideCenterX - (teamLogosAlt[prev].getWidth() + GameTuning.carouselSpacing) * 3, (IplGame.screenHeight - teamLogosAlt[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);

          g.drawImage(teamLogosAlt[nearIndex], slideCenterX - (teamLogosAlt[prev].getWidth() + GameTuning.carouselSpacing) * 2, (IplGame.screenHeight - teamLogosAlt[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        }
        else
        {
          prev = (center - 1 + itemCount) % itemCount;
          next = (center + 1 + itemCount) % itemCount;
          nearIndex = (center + 2 + itemCount) % itemCount;
          farIndex = (center + 3 + itemCount) % itemCount;
          g.drawImage(teamLogosAlt[farIndex], slideCenterX + (teamLogosAlt[center].getWidth() + GameTuning.carouselSpacing) * 3, (IplGame.screenHeight - teamLogosAlt[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);

          g.drawImage(teamLogosAlt[nearIndex], slideCenterX + (teamLogosAlt[center].getWidth() + GameTuning.carouselSpacing) * 2, (IplGame.screenHeight - teamLogosAlt[prev].getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
        }

        g.drawImage(teamLogosAlt[center], slideCenterX, (IplGame.screenHeight - teamLogosAlt[center].getHeight()) / 2 + j, 20);

        g.drawImage(teamLogosAlt[prev], slideCenterX - (teamLogosAlt[prev].getWidth() + GameTuning.carouselSpacing), (IplGame.screenHeight - teamLogosAlt[prev].getHeight()) / 2 + j, 20);

        g.drawImage(teamLogosAlt[next], slideCenterX + (teamLogosAlt[center].getWidth() + GameTuning.carouselSpacing), (IplGame.screenHeight - teamLogosAlt[next].getHeight()) / 2 + j, 20);

        GameScreen.imageRenderer.drawString(g, IplGame.playerNames[center], IplGame.screenWidth / 2, IplGame.screenHeight - GameTuning.captionBottomMargin, 17);
      }
    }
  }

  /**
   * Draws the main menu: both title banners, the four bottom buttons 60 pixels above the bottom
   * edge, and the two menu labels. Each label gets its highlight behind it when the menu is open
   * and GameScreen.selectedIndex picks it. The method then records the selected row of page
   * activeIndex in GameScreen.selectedSlot and currentText without drawing rows, and advances the
   * slide animation.
   */
  public void drawMainMenu(Graphics g, int activeIndex) {
    g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);
    g.drawImage(titleBannerBottom, IplGame.screenWidth >> 1, 0, 17);
    // The sound button shows soundOnIcon or soundOffIcon according to GameScreen.soundOn.
    if (GameScreen.soundOn)
      g.drawImage(soundOnIcon, buttonX[1], IplGame.screenHeight - 60, 20);
    else {
      g.drawImage(soundOffIcon, buttonX[1], IplGame.screenHeight - 60, 20);
    }
    g.drawImage(leftButton, buttonX[0], IplGame.screenHeight - 60, 20);
    g.drawImage(centerButton, buttonX[2], IplGame.screenHeight - 60, 20);
    g.drawImage(rightButton, buttonX[3], IplGame.screenHeight - 60, 20);
    if ((GameScreen.menuOpen) && (GameScreen.selectedIndex == 0))
    {
      // Each highlight is drawn first, offset up and left of its label, so that the label sits on
      // top of it.
      g.drawImage(menuHighlightA, IplGame.screenWidth / 2 - 140 - 9, 81, 20);

      g.drawImage(menuLabelA, IplGame.screenWidth / 2 - 140, 90, 20);
    }
    else
    {
      g.drawImage(menuLabelA, IplGame.screenWidth / 2 - 140, 90, 20);
    }if ((GameScreen.menuOpen) && (GameScreen.selectedIndex == 1))
    {
      g.drawImage(menuHighlightB, IplGame.screenWidth / 2 - 2, 108, 20);

      g.drawImage(menuLabelB, IplGame.screenWidth / 2, 110, 20);
    }
    else
    {
      g.drawImage(menuLabelB, IplGame.screenWidth / 2, 110, 20);
    }
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    // IplGame.cursor follows the page's selected row.
    IplGame.cursor = this.items[activeIndex].state;
    int rows = this.rowCount;
    boolean empty = this.slots[0].startIndex == -2;
    if (this.slots[0].label != null)
      empty = false;
    if (empty)
      rows = 0;
    for (int row = 0; row < rows; row++)
    {
      if (this.visibleIndices[row] == -1) {
        break;
      }

      if (this.slots[this.visibleIndices[row]].startIndex == -1)
      {
        break;
      }

      int slot = this.visibleIndices[row];
      GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);

      // Only the selected row, with a text id other than -1 and -2, updates selectedSlot and
      // currentText.
      if (this.slots[slot].startIndex != -1 && this.slots[slot].startIndex != -2 && this.items[activeIndex].state == slot) {
        this.currentText = GameScreen.texts.getText(this.slots[slot].startIndex);

        GameScreen.selectedSlot = (byte)slot;

        this.currentText = GameScreen.texts.getText(this.slots[slot].startIndex);
        int textWidth = GameScreen.imageRenderer.stringWidth(this.currentText.toUpperCase());

        int centerX = IplGame.screenWidth / 2;
        int screenHeight = IplGame.screenHeight;
        int bottomMargin = GameTuning.captionBottomMargin;
      }
    }

    // Advance the carousel slide animation
    if ((slideDirection == -1) && (sliding)) {
      // Each call moves the offset 50 pixels. From 400 with direction -1, the offset reaches 100
      // after six calls, and the seventh call clears sliding.
      if (slideOffset > 100)
        slideOffset -= 50;
      else
        sliding = false;
    }
    else if ((sliding) && (slideDirection == 1)) {
      if (slideOffset < 400)
        slideOffset += 50;
      else
        sliding = false;
    }
  }

  /**
   * Drops the window, row and page arrays, after which the selection and draw methods need
   * allocate again; allocate calls this before building new arrays.
   */
  public void destroy() {
    if (this.visibleIndices != null)
      this.visibleIndices = null;
    if (this.points != null) {
      for (int i = this.visibleRowsLimit - 1; i >= 0; i--)
        this.points[i] = null;
      this.points = null;
    }
    if (this.slots != null) {
      for (int i = this.slotCount - 1; i >= 0; i--)
        if (this.slots[i] != null)
          this.slots[i] = null;
      this.slots = null;
    }
    if (this.items != null) {
      for (int i = this.itemCount - 1; i >= 0; i--)
        if (this.items[i] != null)
          this.items[i] = null;
      this.items = null;
    }
  }

  /**
   * Main draw entry, choosing the screen by activeIndex. Index 3 draws a title and scrolling text,
   * 2 the centre overlay, 4, 9 and 15 wrapped text, and 10 and 11 the team and alternate
   * carousels. Index 12 draws the standings or the league table, 13 a stage message, 14 the
   * fixtures, 8 a one-row picker, and any other index the main menu. The top banner is drawn even
   * for -1, but soft keys are drawn only for the other indices.
   */
  public void drawState(Graphics g, int activeIndex)
  {
    g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);
    this.layout.y = 60;
    if (activeIndex != -1) {
      if (activeIndex == 3)
      {
        // The title plate and title text need a page title; a targetId of -1 skips them, but the
        // scrolling text is still drawn.
        if (this.items[activeIndex].targetId != -1)
        {
          g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
          GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
          g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

          GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);
        }

        // The text starts 20 pixels below layout.y, which was just set to 60.
        this.stateHolder.textScroller.draw(g, this.layout.y + 20);
        g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
      } else if (activeIndex == 2) {
        g.drawImage(centerOverlay, IplGame.screenWidth >> 1, IplGame.screenHeight >> 1, 3);
      }
      else if ((activeIndex == 4) || (activeIndex == 9) || (activeIndex == 15))
      {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.wrappedText.drawText(g, textX + 5, textTop + (textAreaHeight - GameScreen.imageRenderer.stringHeight("A") * GameScreen.wrappedText.getLineCount() >> 2), 17);
      }
      else if (activeIndex == 10)
      {
        g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);
        // The slide is advanced before the frame is chosen, so the call that clears sliding
        // already draws the still carousel.
        if ((slideDirection == -1) && (sliding)) {
          if (slideOffset > 100)
            slideOffset -= 50;
          else
            sliding = false;
        }
        else if ((sliding) && (slideDirection == 1)) {
          if (slideOffset < 400)
            slideOffset += 50;
          else {
            sliding = false;
          }
        }
        if (!sliding)
          drawCarousel(g, 8, selectedPage);
        else {
          drawCarouselAnimated(g, 8, selectedPage, slideOffset);
        }

        drawPageIndicator(g, 8, selectedPage);
      }
      else if (activeIndex == 11)
      {
        g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
        GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);

        if ((slideDirection == -1) && (sliding)) {
          if (slideOffset > 100)
            slideOffset -= 50;
          else
            sliding = false;
        }
        else if ((sliding) && (slideDirection == 1)) {
          if (slideOffset < 400)
            slideOffset += 50;
          else {
            sliding = false;
          }
        }
        if (!sliding) {
          drawCarouselAlt(g, 7, altSelectedPage);
        }
        else
        {
          drawCarouselAltAnimated(g, 7, altSelectedPage, slideOffset);
        }drawPageIndicator(g, 7, altSelectedPage);
      }
      else
      {
        if (activeIndex == 12)
        {
          g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);
          GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
          // IplGame.exitRequested chooses between the standings and the league table.
          if (!IplGame.exitRequested)
            drawStandings(g);
          else {
            drawLeagueTable(g, activeIndex);
          }
          g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
        }
        else
        {
          if (activeIndex == 13)
          {
            g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);

            g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

            GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
            GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);

            // playerState.mode 1 and 2 each add a message at screen centre; other modes show only
            // the title.
            if (IplGame.playerState.mode == 1) {
              GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(108), IplGame.screenWidth / 2, IplGame.screenHeight / 2, 17);
            }

            else if (IplGame.playerState.mode == 2) {
              GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(109), IplGame.screenWidth / 2, IplGame.screenHeight / 2, 17);
            }

          }
          else if (activeIndex == 14) {
            g.drawImage(titleBannerTop, IplGame.screenWidth >> 1, 0, 17);

            g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

            GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
            drawVersus(g, activeIndex);
          }
          else if (activeIndex == 8) {
            g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);

            GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
            GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(18), IplGame.screenWidth / 2, GameTuning.titleTextY, 17);

            IplGame.cursor = this.items[activeIndex].state;
            int rows = this.rowCount;
            boolean empty = this.slots[0].startIndex == -2;
            if (this.slots[0].label != null)
              empty = false;
            if (empty)
              rows = 0;
            for (int row = 0; row < rows; row++) {
              if (this.visibleIndices[row] == -1)
                break;
              if (this.slots[this.visibleIndices[row]].startIndex == -1)
              {
                break;
              }

              int slot = this.visibleIndices[row];
              GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
              // Unlike drawMainMenu, this branch draws the selected row itself, upper-cased and
              // centred at the arrows' height.
              if (this.slots[slot].startIndex != -1 && this.slots[slot].startIndex != -2 && this.items[activeIndex].state == slot) {
                GameScreen.texts.getText(this.slots[slot].startIndex);

                GameScreen.selectedSlot = (byte)slot;

                String text = GameScreen.texts.getText(this.slots[slot].startIndex);
                int textWidth = GameScreen.imageRenderer.stringWidth(text.toUpperCase());

                int centerX = IplGame.screenWidth / 2;

                int textY = (IplGame.screenHeight - this.arrowUp.getHeight()) / 2 + GameTuning.carouselOffsetY;

                GameScreen.imageRenderer.drawString(g, text.toUpperCase(), centerX, textY, 17);
              }
            }

            // One dot for each row of the page, with the selected row marked.
            drawPageIndicator(g, this.items[activeIndex].startIndex, this.items[activeIndex].state);

            Image image = this.arrowUp;
            // The two arrows sit GameTuning.arrowOffsetX either side of centre. The right one ends
            // at centre + offset and is drawn through IplGame.drawSpriteStrip with
            // IplGame.DIR_VERTICAL, and the left one is drawn at centre - offset as it is.
            int arrowX = (IplGame.screenWidth >> 1) + GameTuning.arrowOffsetX - this.arrowUp.getWidth();
            int arrowY = (IplGame.screenHeight - this.arrowUp.getHeight()) / 2 + GameTuning.carouselOffsetY;
            IplGame.drawSpriteStrip(g, image, arrowX, arrowY, this.arrowUp.getWidth(), this.arrowUp.getHeight(), 0, 0, IplGame.DIR_VERTICAL);

            g.drawImage(this.arrowUp, (IplGame.screenWidth >> 1) - GameTuning.arrowOffsetX, (IplGame.screenHeight - this.arrowUp.getHeight()) / 2 + GameTuning.carouselOffsetY, 20);
          }
          else
          {
            // The whole screen is filled first so that the main menu starts from a blank frame.
            g.setColor(0);
            g.fillRect(0, 0, IplGame.screenWidth, IplGame.screenHeight);
            g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);
            drawMainMenu(g, activeIndex);
          }
        }
      }
      this.game.drawSoftKeys(this.items[activeIndex].nextId, this.items[activeIndex].prevId, g, true);
    }
  }

  /**
   * Draws the fixture screen for the current playerState.stage. Stage 0 shows the single match
   * from playerTeam against opponentTeam, stage 1 shows two pairs, and stage 2 shows the two
   * finalists. All stages index versusIcons and teamNames with team indices, which must be in
   * 0..7.
   */
  public void drawVersus(Graphics g, int activeIndex) {
    int flagWidth;
    int flagHeight;
    int t;
    // The switch follows playerState.mode, and any other mode draws nothing.
    switch (IplGame.playerState.mode)
    {
    case 0:
      flagWidth = IplGame.imageCache.getWidth() / 8;

      flagHeight = IplGame.imageCache.getHeight();

      GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);

      // Stage 0 puts the player's team at a quarter of the width and the opponent at three
      // quarters. The icons end at mid-height, the names sit one line below it, and the current
      // record's label goes under the match.
      g.drawImage(versusIcons[IplGame.playerTeam], IplGame.screenWidth / 4, IplGame.screenHeight / 2 - versusIcons[IplGame.playerTeam].getHeight(), 17);

      GameScreen.imageRenderer.drawString(g, IplGame.teamNames[IplGame.playerTeam], IplGame.screenWidth / 4, IplGame.screenHeight / 2 + GameScreen.imageRenderer.getHeight() + 5, 17);

      g.drawImage(versusIcons[IplGame.opponentTeam], IplGame.screenWidth / 2 + IplGame.screenWidth / 4, IplGame.screenHeight / 2 - versusIcons[IplGame.opponentTeam].getHeight(), 17);

      GameScreen.imageRenderer.drawString(g, IplGame.teamNames[IplGame.opponentTeam], IplGame.screenWidth / 2 + IplGame.screenWidth / 4, IplGame.screenHeight / 2 + GameScreen.imageRenderer.getHeight() + 5, 17);

      GameScreen.imageRenderer.drawString(g, "Vs", IplGame.screenWidth / 2, IplGame.screenHeight / 2 - 30, 17);

      GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(111) + IplGame.playerState.getCurrentRecord().label, IplGame.screenWidth / 2, IplGame.screenHeight / 2 + versusIcons[IplGame.opponentTeam].getHeight(), 17);

      break;
    case 1:
      // Stage 1 draws the first half of the teams down the left quarter and the rest down the
      // right, 130 pixels apart, with a Vs beside each left-hand entry. Right-hand rows use t - 2,
      // which lines them up with the left ones when there are four teams: teams 2 and 3 take rows
      // 0 and 1.
      int teamCount = IplGame.playerState.getTeamCount();
      for (t = 0; t < teamCount / 2; t++) {
        GameScreen.imageRenderer.drawString(g, IplGame.teamNames[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 4, IplGame.screenHeight / 4 + t * 130 + versusIcons[0].getHeight() + 10, 17);

        g.drawImage(versusIcons[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 4, IplGame.screenHeight / 4 + t * 130, 17);

        GameScreen.imageRenderer.drawString(g, "Vs", IplGame.screenWidth / 2, IplGame.screenHeight / 4 + (versusIcons[0].getHeight() + 10) / 2 + t * 130, 17);
      }

      for (t = teamCount / 2; t < teamCount; t++) {
        GameScreen.imageRenderer.drawString(g, IplGame.teamNames[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 2 + IplGame.screenWidth / 4, IplGame.screenHeight / 4 + (t - 2) * 130 + versusIcons[0].getHeight() + 10, 17);

        g.drawImage(versusIcons[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 2 + IplGame.screenWidth / 4, IplGame.screenHeight / 4 + (t - 2) * 130, 17);
      }

      GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(112), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);

      break;
    case 2:
      // Stage 2 spreads the finalists at W/4 + W*t/2, so on a 240 screen team 0 is at 60 and team
      // 1 at 180.
      int finalistCount = IplGame.playerState.getTeamCount();
      for (t = 0; t < finalistCount; t++) {
        GameScreen.imageRenderer.drawString(g, IplGame.teamNames[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 4 + IplGame.screenWidth * t / 2, IplGame.screenHeight / 2 + versusIcons[0].getHeight(), 17);

        g.drawImage(versusIcons[IplGame.playerState.teams[t].styleId], IplGame.screenWidth / 4 + IplGame.screenWidth * t / 2, IplGame.screenHeight / 2 - 20, 17);
      }

      GameScreen.imageRenderer.drawString(g, "Vs", IplGame.screenWidth / 2, IplGame.screenHeight / 2, 17);

      GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(113), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);
    }
  }

  /**
   * Lists eight teams in two columns of four, each with a flag cut from imageCache as one of eight
   * equal-width frames. The team at playerTeam is marked with an asterisk.
   */
  public void drawStandings(Graphics g)
  {
    g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(110), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);

    int lineHeight = GameScreen.imageRenderer.getHeight();
    int padding = 2 + 1;
    int flagWidth = IplGame.imageCache.getWidth() / 8;
    int flagHeight = IplGame.imageCache.getHeight();

    // Right column: teams 0-3
    int y = (IplGame.screenHeight >> 1) + (-((lineHeight + 3) * 8 - padding) >> 1) + GameTuning.standingsOffsetY;
    // 2 >> 1 is 1, so this loop runs once, for column 0, and the next loop runs once, for column
    // 1.
    for (int column = 0; column < 2 >> 1; column++)
    {
      GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
      int team = column * 4;
      int end = team + 4;
      // The first row sits one step below the start, and each later row adds lineHeight + 3 +
      // lineHeight / 2, which is 21 pixels for lineHeight 12.
      y += lineHeight + 3;
      for (; team < end; team++) {
        // Names use the second glyph bank, imageBankB.
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
        if (team == IplGame.playerTeam)
          GameScreen.imageRenderer.drawString(g, IplGame.teamNames[team] + "*", IplGame.screenWidth / 2 + IplGame.screenWidth / 4 - GameTuning.standingsRightMargin, y, 20);

        else {
          GameScreen.imageRenderer.drawString(g, IplGame.teamNames[team], IplGame.screenWidth / 2 + IplGame.screenWidth / 4 - GameTuning.standingsRightMargin, y, 20);
        }

        // The flag is frame team of imageCache, drawn 26 pixels left of the name; the column * 2 *
        // 25 term is 0 in this column.
        IplGame.viewport.drawRegionClipped(g, IplGame.imageCache, IplGame.screenWidth / 2 + IplGame.screenWidth / 4 - GameTuning.standingsRightMargin - 26 - column * 2 * 25, y + 1, team * flagWidth, 0, flagWidth, flagHeight, 0, 0);

        y = lineHeight + 3 + lineHeight / 2 + y;
      }
    }

    // Left column: teams 4-7
    int leftY = (IplGame.screenHeight >> 1) + (-((lineHeight + 3) * 8 - padding) >> 1) + GameTuning.standingsOffsetY;
    for (int column = 2 >> 1; column < 2; column++)
    {
      GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
      int team = column * 4;
      int end = team + 4;
      leftY += lineHeight + 3;
      for (; team < end; team++) {
        GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);
        if (team == IplGame.playerTeam)
          GameScreen.imageRenderer.drawString(g, IplGame.teamNames[team] + "*", IplGame.screenWidth / 4 - GameTuning.standingsLeftMargin, leftY, 20);

        else {
          GameScreen.imageRenderer.drawString(g, IplGame.teamNames[team], IplGame.screenWidth / 4 - GameTuning.standingsLeftMargin, leftY, 20);
        }

        IplGame.viewport.drawRegionClipped(g, IplGame.imageCache, IplGame.screenWidth / 4 - GameTuning.standingsLeftMargin - 26, leftY + 1, team * flagWidth, 0, flagWidth, flagHeight, 0, 0);

        leftY = lineHeight + 3 + lineHeight / 2 + leftY;
      }
    }
  }

  /**
   * Draws the league table: a title, a header band with TEAM, M, W, L and PTS, then one row per
   * team from playerState.teams with its offsetX, offsetY, width and flags values in those
   * columns. The first and second halves of the teams use separate tuning offsets, and the entry
   * at IplGame.mapIndex is marked with an asterisk.
   */
  public void drawLeagueTable(Graphics g, int activeIndex)
  {
    g.drawImage(titlePlate, IplGame.screenWidth >> 1, GameTuning.titlePlateY, 17);
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);
    GameScreen.imageRenderer.drawString(g, GameScreen.texts.getText(this.items[activeIndex].targetId), IplGame.screenWidth >> 1, GameTuning.titleTextY, 17);
    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankA);

    g.setClip(0, 0, IplGame.screenWidth, IplGame.screenHeight);

    int columnWidth = GameTuning.tableColumnWidth;
    int headerTop = GameTuning.tableHeaderTop;
    int teamCount = IplGame.playerState.getTeamCount();

    GameScreen.imageRenderer.setGlyphs(GameScreen.imageBankB);

    g.setColor(7668226);
    // The band is 16 pixels tall and starts 2 pixels above the header text at headerTop * 4.
    g.fillRect(0, (headerTop << 2) - 2, IplGame.screenWidth, 16);

    GameScreen.imageRenderer.drawString(g, "TEAM", 40, headerTop << 2, 17);

    GameScreen.imageRenderer.drawString(g, "M", columnWidth * 1 + GameTuning.tableColumnOffset, headerTop << 2, 17);

    GameScreen.imageRenderer.drawString(g, "W", columnWidth * 2 + GameTuning.tableColumnOffset, headerTop << 2, 17);

    GameScreen.imageRenderer.drawString(g, "L", columnWidth * 3 + GameTuning.tableColumnOffset, headerTop << 2, 17);

    GameScreen.imageRenderer.drawString(g, "PTS", columnWidth * 4 + GameTuning.tableColumnOffset, headerTop << 2, 17);

    int rowsTop;
    // Top-half rows start at (team + 5) * 16 plus tableTopRowsOffset * 4, so team 0 lands 80
    // pixels below that offset.
    for (int team = 0; team < teamCount >> 1; team++)
    {
      rowsTop = GameTuning.tableTopRowsOffset;
      if (team == IplGame.mapIndex) {
        GameScreen.imageRenderer.drawString(g, IplGame.playerState.teams[team].label + " *", GameTuning.tableTeamX, (team + 5) * 16 + (rowsTop << 2), 20);

      }
      else
      {
        GameScreen.imageRenderer.drawString(g, IplGame.playerState.teams[team].label, GameTuning.tableTeamX, (team + 5) * 16 + (rowsTop << 2), 20);
      }

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].offsetX, 0, columnWidth * 1 + GameTuning.tableColumnOffset, (team + 5) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].offsetY, 0, columnWidth * 2 + GameTuning.tableColumnOffset, (team + 5) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].width, 0, columnWidth * 3 + GameTuning.tableColumnOffset, (team + 5) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].flags, 0, columnWidth * 4 + GameTuning.tableColumnOffset, (team + 5) * 16 + (rowsTop << 2), 17);
    }

    // Bottom-half rows use (team - 6) * 16 plus tableBottomRowsOffset * 4, so with eight teams,
    // team 4 is 32 pixels above that offset and team 7 is 16 pixels below it.
    for (int team = teamCount >> 1; team < teamCount; team++) {
      rowsTop = GameTuning.tableBottomRowsOffset;
      if (team == IplGame.mapIndex) {
        GameScreen.imageRenderer.drawString(g, IplGame.playerState.teams[team].label + " *", GameTuning.tableTeamX, (team - 6) * 16 + (rowsTop << 2), 20);

      }
      else
      {
        GameScreen.imageRenderer.drawString(g, IplGame.playerState.teams[team].label, GameTuning.tableTeamX, (team - 6) * 16 + (rowsTop << 2), 20);
      }

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].offsetX, 0, columnWidth * 1 + GameTuning.tableColumnOffset, (team - 6) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].offsetY, 0, columnWidth * 2 + GameTuning.tableColumnOffset, (team - 6) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].width, 0, columnWidth * 3 + GameTuning.tableColumnOffset, (team - 6) * 16 + (rowsTop << 2), 17);

      GameScreen.imageRenderer.drawNumber(g, IplGame.playerState.teams[team].flags, 0, columnWidth * 4 + GameTuning.tableColumnOffset, (team - 6) * 16 + (rowsTop << 2), 17);
    }
  }

  /**
   * Rebuilds every per-row and per-item array from scratch; a zero slotCount or itemCount leaves
   * the existing arrays and counts untouched. destroy() runs first so no old MenuRow or
   * MenuPage survives, and reset() runs last so every new row starts cleared.
   */
  public void allocate(int slotCount, int itemCount)
  {
    if ((slotCount != 0) && (itemCount != 0)) {
      destroy();
      this.layout = new Bounds();
      // This undoes any lower limit set by setVisibleCount.
      this.visibleRowsLimit = maxVisibleRows;
      // visibleIndices, points and GameScreen.menuItemY are all sized from visibleRowsLimit as it
      // stands here, which setVisibleCount never raises.
      this.visibleIndices = new int[this.visibleRowsLimit];
      this.points = new OffsetPair[this.visibleRowsLimit];
      GameScreen.menuItemY = new int[this.visibleRowsLimit];
      for (int i = this.visibleRowsLimit - 1; i >= 0; i--)
        this.points[i] = new OffsetPair();
      this.slotCount = slotCount;
      this.slots = new MenuRow[slotCount];
      // Rows and pages are given this screen as their owner when built.
      for (int i = slotCount - 1; i >= 0; i--)
        this.slots[i] = new MenuRow(this);
      this.itemCount = itemCount;
      this.items = new MenuPage[itemCount];
      for (int i = itemCount - 1; i >= 0; i--)
        this.items[i] = new MenuPage(this);
      reset();
    }
  }

  /**
   * The null checks let the constructor call this before allocate. Once the arrays exist, it
   * clears the window and asks each row and page to reset itself.
   */
  public void reset() {
    if (this.visibleIndices != null)
      clearVisibleIndices();
    this.rowCount = 0;
    if (this.slots != null)
      for (int i = this.slotCount - 1; i >= 0; i--)
        this.slots[i].reset();
    if (this.items != null)
      for (int i = this.itemCount - 1; i >= 0; i--)
        this.items[i].reset();
  }
}
