package unnamed;

/**
 * Holds data bytes, counters and 14 channel states for one owner.
 */
public class SaveBuffer
  {
	public byte[] data;
	public int mode;
	public int frame;
	public int counter;
	public int timer;
	final PresetLoader owner;
	public ChannelState players[];

	public SaveBuffer(PresetLoader owner)
    {
	  this.owner  = owner;
	  this.players = new ChannelState[ 14 ];
	  for ( int ii = 13; ii >= 0; -- ii )
	  	this.players[ ii ] = new ChannelState(this.owner);
	  this.reset();
    }

	/**
	 * Drops the data array, resets every channel and sets all counters to zero.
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
