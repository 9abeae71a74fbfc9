package unnamed;

/**
 * A team's squad: its name bytes, counters and 14 players.
 */
public class Squad
  {
	public byte[] data;
	public int mode;
	public int frame;
	public int counter;
	public int timer;
	final PresetLoader owner;
	public SquadPlayer players[];

	public Squad(PresetLoader owner)
    {
	  this.owner  = owner;
	  // The squad always has 14 players. reset walks indices 13 down to 0 and expects every slot
	  // filled.
	  this.players = new SquadPlayer[ 14 ];
	  // Players are built before reset runs, because reset calls reset on each one.
	  for ( int ii = 13; ii >= 0; -- ii )
	  	this.players[ ii ] = new SquadPlayer(this.owner);
	  this.reset();
    }

	/**
	 * Drops the name bytes, resets every player and sets all counters to zero.
	 */
	public void reset()
    {
      if ( this.data != null )
	    this.data = null;

      for ( int ii = 13; ii >= 0; -- ii )
	  	this.players[ ii ].reset();

      this.mode = 0;
      this.frame = 0;
      this.counter = 0;
      this.timer = 0;
    }
	
  }
