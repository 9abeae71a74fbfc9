package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of a chunked RP file: an int id, an int payload length, then the payload. Ids are
 * four letters stored low byte first, e.g. HEADER reads "HEAD".
 */
public class Chunk {
    static final int MARKER = tag("RPCK");
    static final int HEADER = tag("HEAD");
    static final int INDEX = tag("INDX");
    static final int PARTS = tag("PART");

    private int id;
    private byte[] payload;

    Chunk(int id, byte[] payload) {
        this.id = id;
        this.payload = payload;
    }

    private static int tag(String name) {
        // For "HEAD": 0x48 | 0x45<<8 | 0x41<<16 | 0x44<<24 = 0x44414548.
        return name.charAt(0) | name.charAt(1) << 8 | name.charAt(2) << 16 | name.charAt(3) << 24;
    }

    public static Chunk read(DataInputStream in) throws IOException {
        // readInt is big-endian, so HEADER appears in the file as the bytes "DAEH".
        int id = in.readInt();
        // A negative length throws NegativeArraySizeException.
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        // Only INDEX chunks get their payload parsed.
        return id == INDEX ? new ChunkIndex(id, payload) : new Chunk(id, payload);
    }

    public static String chunkName(int id) {
        char[] name = new char[4];
        for (int i = 0; i < 4; i++) {
            // Takes the bytes low byte first, reversing tag.
            name[i] = (char) (id >> i * 8 & 0xFF);
        }
        return new String(name);
    }

    public boolean matchesId(int id) {
        return this.id == id;
    }

    public byte[] getPayload() {
        return payload;
    }
}
