package unnamed;

import main.GameMIDlet;

/**
 * Opens the web site on its own thread; exceptions are printed, not thrown.
 */
class DelayedAction implements Runnable {
    final MainMenuScreen outer;

    DelayedAction(MainMenuScreen screen) {
        outer = screen;
    }

    @Override
    public void run()
    {
        try
        {
            outer.gameEngine.openWebSite(GameMIDlet.instance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
