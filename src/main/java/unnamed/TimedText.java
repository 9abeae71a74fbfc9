package unnamed;

/**
 * Text paired with a time value.
 */
public class TimedText
{
	public String text = "";
	public long timestamp = 0;

	public void clear()
	{
		// After clear, text is null rather than empty.
		text = null;
		timestamp = 0;
	}
}
