package unnamed;

/**
 * View with no behaviour of its own.
 */
public class BlankScreen extends BaseView
{
}
