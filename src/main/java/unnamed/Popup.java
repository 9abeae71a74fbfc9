package unnamed;

/**
 * Component that can be shown and hidden.
 */
public abstract class Popup extends Component
{
  /**
   * Show this popup.
   */
  public abstract void show();

  /**
   * Hide this Popup
   */
  public abstract void hide();
}
