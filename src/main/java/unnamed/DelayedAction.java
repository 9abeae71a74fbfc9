package unnamed;

import main.GameMIDlet;

/**
 * Initialises the game engine on a runnable; exceptions are printed, not thrown.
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
            outer.gameEngine.init(GameMIDlet.instance);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
