package unnamed;

/**
 * One fixture of a LeagueSchedule: two team ids and the venue. A fixture that is never set keeps
 * -1 for both teams, which recordResult skips.
 */
public class Fixture {
	public int primary;
	public int secondary;
	public String label;
	final LeagueSchedule owner;

	public Fixture(LeagueSchedule owner) {
		this.owner = owner;
		set(-1, -1, " ");
	}

	public void set(int primary, int secondary, String label) {
		this.primary = primary;
		this.secondary = secondary;
		this.label = label;
	}

	/**
	 * Copies teams and venue; the owner stays this fixture's own.
	 */
	public void copyFrom(Fixture r) {
		set(r.primary, r.secondary, r.label);
	}
}
