package unnamed;

/**
 * Per-object state of a preset slot; the three levels are 0..2, or -1 when no level bit is set.
 */
public class ChannelState {
    final PresetLoader owner;
    public int flags;
    public byte []nameBytes;
    public byte levelA;
    public byte levelB;
    public byte levelC;
    /**
     * True only when every bit in the argument is set.
     */
    public boolean hasFlag(int flags){
        return (this.flags&flags)==flags;
    }
    public void reset(){
        if(nameBytes!=null)nameBytes=null;
        flags = 0;
        levelA = 0;
        levelB = 0;
        levelC = 0;
    }
    public ChannelState( PresetLoader owner){
        this.owner = owner;
        reset();
    }
}
