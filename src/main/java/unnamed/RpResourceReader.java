/*
 * Reads groups stored in a chunked RP file format, leaving other groups to the superclass as plain
 * raw files. For a chunked group, openResource reads the table of typed chunks from part 0 and
 * feeds the HEADER chunk to readHeader. It then either keeps an INDEX chunk that says where each
 * resource lives, or reads the group's data from the numbered part files listed by the PARTS
 * chunk. It returns null so that ensureLoaded does not parse a header a second time. getPath,
 * createImage and readChunkInto consult the index when there is one and otherwise defer to the
 * superclass.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class RpResourceReader extends RawResourceReader {
    /**
     * Set only for chunked groups that have an INDEX chunk; null otherwise.
     */
    private ChunkIndex index;
    /**
     * Chunk table of the file being opened. It exists only while openResource runs, so findChunk,
     * hasChunk and getChunk may only be called then.
     */
    private Chunk[] chunks;

    @Override
    public String getPath(int offset) {
        ensureLoaded(offset);

        // With an index, each resource's part number and extension come from the index instead of
        // the default chunk numbering.
        if (index != null) {
            return buildPath(currentGroup, index.getPart(offset), index.getExtension(offset));
        } else {
            return super.getPath(offset);
        }
    }

    @Override
    public DataInputStream openResource(int offset) {
        // Cleared first so that a plain group opened next does not use the previous group's index.
        chunks = null;
        index = null;

        // groups stored as chunked RP files
        if (offset <= 32 ? (0x7fffbfd7 & 1 << offset - 1) != 0 : (0x15dfeb & 1 << offset - 33) != 0) {
            // Groups 1 to 32 are tested against the first mask and higher groups against the
            // second, one bit per group, with group 1 as bit 0 of the first mask. Part 0 of a
            // chunked group holds the chunk table.
            String path = resourcePath(offset, 0);
            DataInputStream in;

            // opening is true only while part 0 is being opened.
            opening = true;
            in = openStream(path);
            opening = false;

            try {
                // readHeader begins by unloading, which discards chunkData, so the index or parts
                // data must be read only after it.
                checkMarker(in);
                readChunkTable(in);
                Chunk header = getChunk(Chunk.HEADER);
                hasInlineData = false;
                // Cleared first so readHeader does not expect an inline data block; data comes from
                // the index or parts chunk instead.
                readHeader(new DataInputStream(new ByteArrayInputStream(header.getPayload())));

                if (hasChunk(Chunk.INDEX)) {
                    loadIndex();
                } else {
                    readChunkData(offset);
                }
                closeQuietly(in);
                chunks = null;
                // Returning null tells ensureLoaded that the header is already parsed.
                return null;
            } catch (Exception e) {
                closeQuietly(in);
                e.printStackTrace();
                throw new RuntimeException(e.toString());
            }

        } else {
            return super.openResource(offset);
        }
    }

    private void readChunkData(int group) throws IOException {
        Chunk chunk = getChunk(Chunk.PARTS);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(chunk.getPayload()));
        // The PARTS payload holds the total byte count, the number of parts and then each part's
        // length. Part files 1..n are read back to back, so lengths 100 and 50 fill bytes 0..99
        // from part 1 and 100..149 from part 2.
        dataLoaded = true;
        chunkData = new byte[in.readInt()];
        int[] chunkLengths = new int[in.readInt()];
        for (int i = 0; i < chunkLengths.length; i++) {
            chunkLengths[i] = in.readInt();
        }
        int offset = 0;

        for (int i = 0; i < chunkLengths.length; i++) {
            DataInputStream partIn = openStream(resourcePath(group, i + 1));
            try {
                partIn.readFully(chunkData, offset, chunkLengths[i]);
            } finally {
                partIn.close();
            }
            offset += chunkLengths[i];
        }
    }

    @Override
    public Image createImage(int offset, byte[] palette) {
        ensureLoaded(offset);
        Image img = null;
        if (palette == null && index != null) {
            // Masking leaves group 0, so the fallback's ensureLoaded keeps the current group.
            offset = offset & 1023;
            // Only a resource that starts its file, at index offset 0, is decoded straight from
            // the file by path. All others, and any palette swap, go through the byte path in the
            // superclass.
            if (index.getOffset(offset) == 0) {
                try {
                    img = Image.createImage(buildPath(currentGroup, index.getPart(offset), index.getExtension(offset)));
                } catch (IOException e) {
                    throw new RuntimeException(e.toString());
                }
            }
        }

        return img != null ? img : super.createImage(offset, palette);
    }

    private boolean hasChunk(int id) {
        return findChunk(id) != null;
    }

    public Chunk getChunk(int id) throws IOException {
        Chunk chunk = findChunk(id);
        if (chunk == null) {
            throw new IOException("Missing RP chunk '" + Chunk.chunkName(id) + "'");
        }
        return chunk;
    }

    private void loadIndex() throws IOException {
        dataLoaded = false;
        // Setting dataLoaded to false routes getChunkBytes through getBytes and readChunkInto,
        // which then read each resource from its indexed file.
        index = (ChunkIndex) getChunk(Chunk.INDEX);
    }

    private Chunk findChunk(int id) {
        Chunk chunk = null;
        for (int i = 0; i < chunks.length; i++) {
            Chunk c = chunks[i];
            // The first chunk with a matching id wins; the result is null when none matches.
            if (c.matchesId(id)) {
                chunk = c;
                break;
            }
        }
        return chunk;
    }

    private void checkMarker(DataInputStream in) throws IOException {
        int marker = in.readInt();
        if (marker != Chunk.MARKER) {
            throw new IOException("Invalid chunked RP file marker, expecting '" + getString(Chunk.MARKER) + "' instead of '" + getString(marker) + "'");
        }

        char version = in.readChar();
        // Only version 4 is accepted.
        if (version != 4) {
            throw new IOException("Invalid RP version, expecting '4' instead of '" + version + "'");
        }
    }

    private void readChunkTable(DataInputStream in) throws IOException {
        // The chunk count is an unsigned 16-bit value.
        char chunkCount = in.readChar();
        chunks = new Chunk[chunkCount];
        for (int i = 0; i < chunkCount; i++) {
            chunks[i] = Chunk.read(in);
        }
    }

    private void closeQuietly(DataInputStream in) {
        try {
            in.close();
        } catch (Exception ex) {

        }
    }

    private static String getString(int marker) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Writes the low byte first, to show markers as text in error messages.
            bytes[i] = (byte) (marker >> i * 8 & 0xFF);
        }
        return new String(bytes);
    }

    @Override
    protected void readChunkInto(int offset, byte[] data) {
        if (index != null) {
            DataInputStream in = openStream(getPath(offset));
            try {
                int indexOffset = index.getOffset(offset);
                if (indexOffset != 0) {
                    // Resources packed into a shared file are reached by skipping to their indexed
                    // offset, then reading exactly data.length bytes.
                    in.skipBytes(indexOffset);
                }
                in.readFully(data, 0, data.length);
            } catch (Exception ex) {
                closeQuietly(in);
                throw new RuntimeException(ex.toString());
            }
            closeQuietly(in);
        } else {
            super.readChunkInto(offset, data);
        }
    }

}
