/*
 * Holds a menu page's ids, counters and pending text for its owning MenuScreen. reset sets ids to
 * -1 or 0 and clears the text.
 */
package unnamed;

public class MenuPage {

public int flags, nextId, anchor, count, targetId, prevId, offset, startIndex, state, selectedId, lastId;
	public String pendingText;
	final MenuScreen owner;

	/** Constructor*/
	public MenuPage(MenuScreen menuscreen) {
		owner = menuscreen;
		reset();
	}

	/** Reset all fields to their defaults*/

	public void reset() {
		pendingText = null;
		state = flags = targetId = lastId = startIndex = 0;
		selectedId = -1;
		anchor = prevId = nextId = count = offset = -1;
	}
}
