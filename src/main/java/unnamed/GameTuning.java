package unnamed;

/**
 * Shared static tuning values read across the game; they are mutable, so changes affect every
 * later reader.
 */
public class GameTuning {
   public static int dynCategories = 13;
   public static int dyn_categories = 15;
   public static int dynLogos = 10;
   public static int dyn_scoresheet = 1;
   public static int dynScoresheet = 5;
   public static int dynScoresheetLimit = 10;
   public static int dynWincrest = 30;
   public static int dynGoal = 25;
   public static int dynShot = 65;
   public static int dynFoul = 50;
   public static int dynCorner = 20;
   public static int dyn_corner = 22;
   public static int dynPlayers = 3;
   public static int dynCorners = 3;
   public static int dyn_corners = 3;
   public static int dynCorner_players = 3;
   /**
    * Three weights summing to 75.
    */
   public static final int[] powerByTier = new int[]{25, 35, 15};
   public static byte settingTemperature = 2;
   public static int settingGravity = 18;
   public static int settingEnergy = 138;
   public static int settingXP = 22;
   public static int setting_pressure = 66;
   public static int settingDepth = 4;
   public static int settingFocus = 30;
   public static int settingSpeed = 110;
   public static int setting_bits = 81;
   public static int numCategory = 64;
   public static int settingStamina = 67;
   public static int settingLuck = 60;
   public static int settingFear = 35;
   public static int settingDread = 40;
   public static int settingTrust = 90;
   public static int settingLoyalty = 90;
   public static int settingIntelligence = 4;
   public static int settingHeight = 30;
   public static int settingInterval = 160;
   public static int settingPower = 95;
   public static int settingCharge = 90;
   public static int settingArmor = 7;
   public static int settingAxe = 9;
   public static int settingSword = 10;
   public static int settingShield = 8;
   public static int settingGrip = 4;
   public static int settingHunger = 140;
   public static int settingJump = 120;
   public static int settingHealth = 150;
   public static int settingKick = 34;
   public static int settingVision = 20;
   public static int settingNerve = 120;
   public static int settingUpkeep = 62;
   public static int settingMorale = 25;
   public static int settingMin = 55;
   public static int settingReserve = 15;
   public static int settingCount = 27;
   public static int settingExtent = 62;
   public static int settingSelect = 3;
   public static int settingEntry = 21;
   public static int settingScreen = 78;
   public static int settingRange = 78;
   public static int settingMargin = 18;
   public static int settingPadding = 30;
   public static int setting_bold = 36;
   public static int settingBorder = 20;
   public static int setting_italic = 110;
   public static int settingSpacing = 20;
   public static int setting_x_green = 68;
   public static int settingRed = 32;
   public static int settingGreen = 123;
   public static int settingBlue = 84;
   public static int setting_r_hand = 40;
   public static int settingFingers = 22;
   public static int setting_right_shoulder = 20;
   public static int setting_left_shoulder = 47;
   public static int setting_right_knee = 50;
   public static int setting_right_ankle = 30;
   public static int setting_left_ankle = 240;
   public static int setting_left_hip = 20;
   public static int settingLevelCount = 2;
   public static int settingWater = 458;
   public static int wallFriction = 20;

   // The values below lay out a 480x800 portrait screen.
   // Ball flight: kinds are speeds, used in the lift, drift and swing formulas of Ball.
   public static int ballKindPace = 16;
   public static int ballKindSwing = 12;
   public static int ballKindSpin = 8;
   // The bowler intro names the style of the ball's kind.
   public static int styleFast = ballKindPace;
   public static int styleMediumFast = ballKindSwing;
   public static int styleSpinner = ballKindSpin;
   public static int groundStep = 1;
   public static int ballSizeLimit = 12;
   public static int ballStartWidth = 4;
   public static int ballStartHeight = 4;
   public static int shadowStartWidth = 4;
   public static int shadowStartHeight = 2;
   // 3 gives 30 ticks of sinking.
   public static int sinkSteps = 3;
   public static int bodyOffsetY = 0;
   // 3 gives a 45-frame pause after each ball.
   public static int resultDelay = 3;
   // Shot timing around the ball's target row: early > timing > perfect-after.
   public static int earlyRange = 60;
   public static int timingRange = 24;
   public static int perfectAfter = 8;
   // Catch box about three stump widths wide; shot regions below the last target row.
   public static int stumpZoneSize = 90;
   public static int bottomZoneHeight = 30;
   public static int bottomMargin = 40;
   // Set from the stumps' clip width each time the field targets are placed.
   public static int fieldGridStep = 0;
   // Lines of the team line table 0xD000 (the eight team names).
   public static int stringCount = 8;

   // Match HUD: two rows of 30-pixel bars, six ball slots across the 170-pixel score bar.
   public static int hudRow1Y = 8;
   public static int hudRow2Y = 38;
   public static int ballSlotWidth = 28;
   // Card screens: header at the top, columns in pixels; the TextY values are visible rows.
   public static int headerY = 0;
   public static int titleY = 14;
   public static int battingFlagX = 10;
   public static int battingTeamX = 50;
   public static int battingColumnX = 230;
   public static int battingColumnStep = 50;
   public static int battingTableY = 24;
   public static int battingTextY = 11;
   public static int nameColumnWidth = 150;
   public static int statusColumnWidth = 110;
   public static int runsColumnWidth = 50;
   public static int ballsColumnWidth = 50;
   public static int foursColumnWidth = 50;
   public static int bowlingFlagX = 10;
   public static int bowlingTeamX = 50;
   public static int bowlingColumnX = 135;
   public static int bowlingColumnStep = 70;
   public static int bowlingTableY = 24;
   public static int bowlingTextY = 11;
   public static int bowlerNameWidth = 170;
   public static int oversColumnWidth = 70;
   public static int bowlerRunsWidth = 70;

   // Menus: title plate, carousel, points table (rows 16 apart) and semi-final standings.
   public static int titlePlateY = 0;
   public static int titleTextY = 14;
   public static int menuButtonX = 10;
   public static int carouselOffsetY = 0;
   public static int carouselSpacing = 20;
   public static int arrowOffsetX = 200;
   public static int captionBottomMargin = 120;
   public static int tableTeamX = 10;
   public static int tableColumnWidth = 70;
   public static int tableColumnOffset = 130;
   public static int tableHeaderTop = 40;
   public static int tableTopRowsOffset = 25;
   public static int tableBottomRowsOffset = 69;
   public static int standingsOffsetY = 0;
   public static int standingsLeftMargin = 60;
   public static int standingsRightMargin = 60;
}
