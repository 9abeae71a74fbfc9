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
   public static final int[] dynWeights = new int[]{25, 35, 15};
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
}
