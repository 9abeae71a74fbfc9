package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * INDEX chunk: u16 count, then per entry u16 part, int32 offset in that part file and the file
 * extension as u8 length plus ASCII bytes.
 */
public class ChunkIndex extends Chunk {
    private int[] parts;
    private int[] offsets;
    private String[] extensions;

    ChunkIndex(int id, byte[] payload) throws IOException {
        super(id, payload);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
        // readChar gives an unsigned 16-bit count, 0 to 65535.
        int count = in.readChar();
        parts = new int[count];
        offsets = new int[count];
        extensions = new String[count];
        for (int i = 0; i < count; i++) {
            parts[i] = in.readChar();
            offsets[i] = in.readInt();
            byte[] ext = new byte[in.readUnsignedByte()];
            in.readFully(ext);
            // An unknown charset name would throw UnsupportedEncodingException, an IOException
            // this constructor passes on.
            extensions[i] = new String(ext, "US-ASCII");
        }
    }

    // Callers may pass a whole id; only its entry bits select the record.
    public int getPart(int entry) {
        // Keeps the low 10 bits, so entries are 0 to 1023. For example, 3077 selects entry 5.
        return parts[entry & 1023];
    }

    public int getOffset(int entry) {
        return offsets[entry & 1023];
    }

    public String getExtension(int entry) {
        return extensions[entry & 1023];
    }
}
