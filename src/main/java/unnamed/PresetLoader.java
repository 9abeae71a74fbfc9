/*
 * Fills two squads from preset string tables loaded by the game data. loadTeam picks a table with
 * toOpCode and reads 15 strings into the shared static array s. The first string becomes the squad
 * data, and the other 14 become players, each line holding a name before '$' and a flag number
 * after it. Three level values per player are decoded from the flags with indexOfFlag and summed
 * into squad-wide ratings. The constructor builds both squads and resets them.
 */
package unnamed;

public class PresetLoader{
   public static  String[] s = null;
public void loadTeam(int key, int status){
    // Only squads 0 and 1 exist; any other key, or a status of -1, leaves everything unchanged.
    if(key>=0 && key<=1){
    if(status==-1)return;
    // The static buffer is cleared before and after each load, so s holds strings only while this
    // method runs.
    s = GameCore.clearStrings(s);
    s = new String[15];
    GameScreen.instance.gameData.loadStrings(toOpCode(status), s);
    ImageLoader.clearCache();
    teams[key].reset();
    String str =s[0];
    int strP = 1;
    teams[key].data = copyUntilDollar(str.getBytes());
    teams[key].mode = 0;
    // i runs from 13 down to 0 while strP runs from 1 up to 14, so strings 1 to 14 fill players 0
    // to 13 in order.
    for(int i = 13 ;i>=0;i--,strP++){
        String r = s[strP];
        teams[key].players[13-i].nameBytes = copyUntilDollar(r.getBytes());
        teams[key].mode += teams[key].players[13-i].nameBytes.length;
        
        // A line like "Ann$12$" gives the name bytes "Ann" above and the flags value 12 here.
        teams[key].players[13-i].flags = parseNumber(s[strP].getBytes()); 
        teams[key].players[13-i].levelA = indexOfFlag( teams[key].players[13-i].flags,0 );
        teams[key].players[13-i].levelB = indexOfFlag( teams[key].players[13-i].flags,1 );
        teams[key].players[13-i].levelC = indexOfFlag( teams[key].players[13-i].flags,2 );
        
        teams[key].frame +=teams[key].players[13-i].levelA;
        teams[key].counter +=teams[key].players[13-i].levelB;
        teams[key].timer +=teams[key].players[13-i].levelC;
        
    }
        // Fourteen players with levels of at most 2 sum to at most 28. With integer division, a
        // sum of 0 gives 100, 28 gives 0 and 7 gives 100 - 700/28 = 75.
        teams[key].frame = 100 - (teams[key].frame*100)/28;
        teams[key].counter = 100 - (teams[key].counter*100)/28;
        teams[key].timer = 100 - (teams[key].timer*100)/28;

   s = GameCore.clearStrings(s);
    }
}
    
// Returns which of the three bits starting at the selected field is set, or -1 if none.
public byte indexOfFlag( int mode, int index ){
        byte index2 = -1;
        int flag = 0;
        
        switch(index){
            case 0:
                flag = 0x800;
                break;
            case 1:
                flag = 0x4000;
                break;
            case 2:
                flag = 0x20000;
                break;
            default:
                flag = 0;
                break;
        }
        // Tests three consecutive bits, bits 11 to 13 for index 0. Flags 0x1000 with index 0 miss
        // 0x800, match 0x1000 and return 1. An index outside 0..2 leaves flag 0, which every value
        // matches, so it returns 0.
        for(int i = 0; i<3; i++){
           if((mode& flag) == flag ){
               index2 = (byte) (i+0);
               break;
           }
           flag <<= 1;
        }
        return index2;
}
    
    int toOpCode( int index){
        // Any status outside 0..7 returns -1.
        int opcode = -1;
        switch(index){
            case 0: 
                opcode = 32770;
                break;
            case 1:
                opcode = 32773;
                break;
            case 2:
                opcode = 32775;
                break;
            case 3:
                opcode = 32772;
                break;
            case 4:
                opcode = 32769;
                break;
            case 5:
                opcode = 32768;
                break;
            case 6:
                opcode = 32774;
                break;
            case 7:
                opcode = 32771;
                break;
            }
        return opcode; 
    }
    
    /**
     * Returns the bytes before the first '$', or all bytes when there is none, and null for null
     * or empty input; "Ann$12$" gives "Ann".
     */
    public byte[] copyUntilDollar( byte[] str ){
        byte [] temp = null;
        if(str==null|| str.length==0)return temp;
        int len = str.length;
        byte[] temp2 = new byte[len];
        int p = 0;
        for(;p<len;p++){
            if(str[p]=='$'){
                 temp2[p] = '$';
                 break;
            }else{
                temp2[p] = str[p];
            } 
        }
        temp = new byte[p];
        for(int i = 0; i<temp2.length&&temp2[i]!='$'; i++)
            temp[i] = temp2[i];
        return temp;
    }
    
    /**
     * Reads the digits between the first and second '$' as a decimal number, so "Ann$12$" gives
     * 12; input with no '$' gives 0.
     */
    public int parseNumber(byte[] str){
        int num = 0;
        if(str==null||str.length==0)return num;
        int len = str.length;
        boolean skip= false;
        for(int i = 0; i<len;i++){
            if(str[i]=='$'){
                if(skip)break;
                skip = true;
            }
            if(skip){
                if(str[i]!='$'){
                    num = num * 10 + (str[i] - '0');
                }
            }
        }
      return num;
    }
    public Squad []teams;
    public void reset(){
        for(int k = 1;k>=0;k--)
           teams[k].reset();
    }
    /**
     * s is static, so constructing a loader also drops strings held through any other instance.
     */
    public PresetLoader(){
        s = null;
        teams = new Squad[2];
        for(int i = 1; i>=0;i--)
            teams[i] = new Squad(this);
        reset();
    }
}
