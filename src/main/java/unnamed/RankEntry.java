package unnamed;

/**
 * One row of the high score table: a name and its score.
 */
public class RankEntry
{
	/**
	 * Starts empty, but clear leaves it null, so readers must handle both.
	 */
	public String text = "";
	public long score = 0;

	public void clear()
	{
		// After clear, text is null rather than empty.
		text = null;
		score = 0;
	}
}
