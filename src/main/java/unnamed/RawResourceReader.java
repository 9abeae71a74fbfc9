/*
 * Loads raw resource chunks from classpath files under /res/raw. Each chunk is addressed by an int
 * whose bits above the low ten pick a group and whose low ten bits pick a chunk within it.
 * ensureLoaded swaps in a group's header, which lists every chunk's size and a flag byte, and
 * optionally one inline block holding all chunks back to back. The other accessors then either
 * slice that block or read a chunk from its own part file. currentGroup is static, so all readers
 * share which group is current. Subclasses can change how a group's file is opened and how a
 * single chunk is read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public class RawResourceReader {
    static protected int currentGroup = -1;
    static private StringBuffer sb = new StringBuffer(8);

    /**
     * Set by openResource; when true, readHeader expects a length-prefixed data block after the
     * flags.
     */
    protected boolean hasInlineData;
    protected int[] sizes;
    protected byte[] chunkData;
    protected byte[] chunkFlags;
    /**
     * True when all of the group's chunk bytes sit in chunkData; false means each chunk is read
     * from a separate part file.
     */
    protected boolean dataLoaded;
    protected boolean opening;

    protected String resourcePath(int group, int chunk) {
        return buildPath(group, chunk, null);
    }

    void onClear() {
    }

    /**
     * Produces /res/raw/rp, the group number, then part and the chunk number unless chunk is -1,
     * then the extension or rp. The text is built in the shared static buffer and copied out by
     * toString before that buffer is reused.
     */
    protected String buildPath(int group, int chunk, String extension) {
        sb.setLength(0);
        sb.append("/res/raw");
        sb.append('/');
        sb.append("rp");
        BaseCanvas.appendNumber(sb, group);
        if (chunk != -1) {
            sb.append("part");
            BaseCanvas.appendNumber(sb, chunk);
        }
        sb.append('.');
        sb.append(extension != null ? extension : "rp");
        return sb.toString();
    }

    protected void readChunkInto(int chunk, byte[] buffer) {
        DataInputStream in = openStream(resourcePath(currentGroup, chunk));
        try {
            in.readFully(buffer, 0, buffer.length);
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        } finally {
            try {
                in.close();
            } catch (Exception ex2) {

            }
        }
    }

    public int selectEntry(int offset) {
        ensureLoaded(offset);
        // Offset 3077 = 3 * 1024 + 5 names chunk 5 of group 3.
        int chunk = offset & 1023;

        // Publishes the chunk's buffer and start position through static BaseCanvas fields for
        // code that reads them there.
        BaseCanvas.chunkData = getChunkBytes(chunk);
        BaseCanvas.chunkOffset = getChunkOffset(chunk);
        return sizes[chunk];
    }

    public DataInputStream openChunkStream(int offset) {
        ensureLoaded(offset);
        int chunk = offset & 1023;

        byte[] data = getChunkBytes(chunk);
        return ImageLoader.wrapStream(data, getChunkOffset(chunk), sizes[chunk]);
    }

    public byte getFlag(int offset) {
        ensureLoaded(offset);
        return chunkFlags[offset & 1023];
    }

    public String getPath(int offset) {
        if (!dataLoaded) {
            // The path names the chunk's own part file; with inline data there is no such file, so
            // null is returned.
            return resourcePath(offset >> 10, offset & 1023);
        } else
            return null;
    }

    /**
     * Both flags are set before readHeader runs, so the header parser also reads the inline block
     * that follows.
     */
    public DataInputStream openResource(int offset) {
        dataLoaded = true;
        hasInlineData = true;
        return openStream(resourcePath(offset, -1));
    }

    public Image createImage(int offset, byte[] palette) {
        ensureLoaded(offset);

        offset = offset & 1023;

        byte[] data = getChunkBytes(offset);
        final int chunkOffset = getChunkOffset(offset);

        // The palette is applied to the shared chunk bytes only for decoding. The same call is
        // made again afterwards, so the bytes pass back through swapPalette before later readers
        // see them.
        ImageLoader.swapPalette(data, chunkOffset, palette);
        Image image = ImageLoader.createImage(data, chunkOffset, sizes[offset]);
        ImageLoader.swapPalette(data, chunkOffset, palette);
        return image;
    }

    public void unload() {
        sizes = null;
        chunkFlags = null;
        chunkData = null;
        currentGroup = -1;
        onClear();
        ImageLoader.touch();
        System.gc();
        System.runFinalization();
    }

    public int getChunkOffset(int offset) {
        ensureLoaded(offset);

        int chunk = offset & 1023;
        if (dataLoaded) {
            int chunkOffset = 0;
            // Inline chunks are stored back to back, so a chunk starts at the sum of the sizes
            // before it; sizes 10, 20 and 30 put chunk 2 at 30. Without inline data, each chunk
            // starts its own buffer at 0.
            while (--chunk >= 0) {
                chunkOffset += sizes[chunk];
            }

            return chunkOffset;
        } else
            return 0;
    }

    public byte[] getChunkBytes(int offset) {
        ensureLoaded(offset);
        // With inline data, the whole group buffer is returned for use with getChunkOffset;
        // otherwise a fresh array holding just the chunk is read.
        return dataLoaded ? chunkData : getBytes(offset);
    }

    public void ensureLoaded(int offset) {
        offset >>= 10;
        // Group 0 never triggers a load, so callers may pass a masked chunk index without
        // disturbing the loaded group.
        if (offset != 0 && offset != currentGroup) {
            unload();
            if (offset > 0) {
                try {

                    ImageLoader.touch();
                    final DataInputStream in = openResource(offset);
                    // A null stream means the subclass has already parsed the header itself.
                    if (in != null) {
                        readHeader(in);
                        in.close();

                    }
                    ImageLoader.touch();
                    ImageLoader.touch();
                } catch (final Exception ex) {
                }
                // Load failures are swallowed and the group is still marked current, so a broken
                // group is not reloaded on every access.
                currentGroup = offset;
            }
        }
    }

    public boolean readHeader(DataInputStream in) {
        unload();
        currentGroup = 0;
        try {
            // The low bit of the first byte sets the width of each size entry: 0 gives 2 bytes, 1
            // gives 4.
            final int chunkDigits = ((in.read() & 1) + 1) << 1;
            final int chunksNumber = in.readChar();
            final int indexSize = chunksNumber * chunkDigits;
            final byte sizesBuffer[] = new byte[indexSize];

            in.readFully(sizesBuffer);

            sizes = new int[chunksNumber];
            int total = 0;
            for (int i = 0, ct = 0; i < chunksNumber; i++) {
                for (int shift = chunkDigits - 1; shift >= 0; shift--, ct++) {
                    // Sizes are big-endian, so with 2-byte entries the bytes 0x01 0x02 give 258.
                    sizes[i] |= ((sizesBuffer[ct] & 0xFF) << shift * 8);
                }
                total += sizes[i];
            }

            chunkFlags = new byte[chunksNumber];
            in.readFully(chunkFlags);

            if (hasInlineData) {
                chunkData = new byte[in.readInt()];
                in.readFully(chunkData);
            }
            return true;
        } catch (final Exception ex) {

            // On a truncated or malformed header everything is unloaded again and false is
            // returned.
            unload();
            return false;
        }

    }

    public byte[] getBytes(int offset) {
        ensureLoaded(offset);
        int chunk = offset & 1023;
        ImageLoader.touch();
        final byte chunkBuffer[] = new byte[sizes[chunk]];
        if (dataLoaded) {
            System.arraycopy(chunkData, getChunkOffset(chunk), chunkBuffer, 0, chunkBuffer.length);
        } else {
            readChunkInto(chunk, chunkBuffer);
        }
        return chunkBuffer;
    }

    public int getSize(int offset) {
        ensureLoaded(offset);
        return sizes[offset & 1023];
    }

    public DataInputStream openStream(String path) {
        // Lowercases the path and adds /res/raw when it is missing, so "img/a.rp" becomes
        // "/res/raw/img/a.rp"; a missing resource gives null.
        String key = path.toLowerCase();
        if (!key.startsWith("/res/raw")) {
            sb.setLength(0);
            sb.append("/res/raw");
            if (!key.startsWith("/"))
                sb.append('/');
            sb.append(key);
            key = sb.toString();
        }
        InputStream in = getClass().getResourceAsStream(key);
        return in != null ? new DataInputStream(in) : null;
    }
}
