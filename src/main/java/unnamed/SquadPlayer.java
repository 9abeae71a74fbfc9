package unnamed;

/**
 * One player of a squad: name, flags and three levels, each 0..2, or -1 when no level bit is set.
 */
public class SquadPlayer {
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
        // hasFlag(0) is always true. For 5, both bit 1 and bit 4 must be set.
        return (this.flags&flags)==flags;
    }
    public void reset(){
        if(nameBytes!=null)nameBytes=null;
        flags = 0;
        levelA = 0;
        levelB = 0;
        levelC = 0;
    }
    public SquadPlayer( PresetLoader owner){
        this.owner = owner;
        reset();
    }
}
