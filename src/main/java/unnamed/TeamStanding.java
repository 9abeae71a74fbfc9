/*
 * Holds one standing's style, label and layout values for its LeagueSchedule owner. reset restores
 * the defaults and tallies a size of 4 bytes per field.
 */
package unnamed;

public class TeamStanding
{
	public int styleId;
	public String label;
	public int spacing;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	public int flags;
	public int extra;
	final LeagueSchedule owner;
	public int sizeBytes;

    public TeamStanding(LeagueSchedule owner) {
		this.owner = owner;
		reset();
    }

	public void copyFrom( TeamStanding a ){
		// Copies every value field, including sizeBytes; owner is final and stays as set at
		// construction.
		styleId = a.styleId;
		label = a.label;
		spacing = a.spacing;
		offsetX = a.offsetX;
		offsetY = a.offsetY;
		width = a.width;
		height = a.height;
		flags = a.flags;
		extra = a.extra;
		sizeBytes = a.sizeBytes;
	}

	public void setStyleId( int styleId ){
		this.styleId = styleId;
	}

	public void setLabel( String label ){
		this.label = label;
	}

	public void reset(){
		// Nine fields at 4 each leave sizeBytes at 36, with label counted as 4 like the ints.
		sizeBytes = 0;
		styleId = -1;
		sizeBytes += 4;
		label = " ";
		sizeBytes += 4;
		spacing = -1;
		sizeBytes += 4;
		offsetX = 0;
		sizeBytes += 4;
		offsetY = 0;
		sizeBytes += 4;
		width = 0;
		sizeBytes += 4;
		height = 0;
		sizeBytes += 4;
		flags = 0;
		sizeBytes += 4;
		extra = 0;
		sizeBytes += 4;
	}
}
