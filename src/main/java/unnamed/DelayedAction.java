package unnamed;

import main.GameMIDlet;

/**
 * Opens the web site on its own thread; exceptions are printed, not thrown.
 */
class DelayedAction implements Runnable {
    final GameScreen2 outer;

    DelayedAction(GameScreen2 gameScreen2) {
        outer = gameScreen2;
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
