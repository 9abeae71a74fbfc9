package unnamed;

/**
 * Holds one static flag shared between screens.
 */
public class MenuNavigation {
	/** Asks MainMenuScreen to return to the main menu before the next Back; nothing sets it. */
	public static boolean returnPending = false;
}
