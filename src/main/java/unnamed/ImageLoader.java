/*
 * Reads packed resources through a shared RawResourceReader and turns them into images, palettes,
 * string pools and frame arrays. Most public methods pass an index straight to that reader, and
 * openStream marks the stream it gets back where marking is supported. decodeFrames reads a header
 * and a column table from one stream and fills one Frame2 per frame. It reuses the static flags,
 * types and values arrays, which are made on first use and overwritten by every decode.
 * findPalette walks PNG chunks and leaves the static offset just past the palette chunk header,
 * and swapPalette uses that offset to index into the caller's array.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ImageLoader {
   /**
    * Twenty decode switches: 0 to 15 are the inverted bits of the header's flag word, and 16 to 19
    * are the top four bits of its mode word.
    */
   static boolean[] flags;
   /**
    * Width code for each table column, ten columns in all: two in group 0 and four each in groups
    * 1 and 2.
    */
   static byte[] types;
   /**
    * One row of decoded column values, refilled for each frame before setValues is called.
    */
   static short[] values;
   /**
    * Resource id that decodeFrames builds from the top six bits of the index and the first char of
    * the stream.
    */
   private static char id;
   /**
    * Byte position reached by findPalette, counted from the start of the stream it was given.
    */
   private static int offset;
   private static final RawResourceReader source = new RpResourceReader();

   private ImageLoader() {
   }

   /**
    * Finds the PLTE chunk in the PNG held in data from start and exchanges its bytes with palette,
    * so the same call with the same array undoes the swap. Does nothing when palette is null, no
    * PLTE precedes IDAT, or reading fails.
    */
   public static void swapPalette(byte[] data, int start, byte[] palette) {
      if (palette != null) {
         DataInputStream stream = wrapStream(data, start, data.length - start);
         try {
            if (findPalette(stream) != -1) {
               int j = 0;
               // offset is left by findPalette just past the PLTE length and tag, counted from
               // start, so k begins at the first palette byte.
               int k = offset + start;
               while (j < palette.length) {
                  byte b = data[k];
                  data[k] = palette[j];
                  palette[j] = b;
                  j++;
                  k++;
               }
               return;
            }
         } catch (Exception e) {
         }
      }
   }

   private static byte[] readChunk(int index, DataInputStream stream) {
      byte[] result = null;
      try {
         // size is the chunk's data length; the four extra bytes take in the CRC that PNG puts
         // after every chunk's data, so the result holds the palette bytes followed by their
         // checksum.
         int size = findPalette(stream);
         if (size >= 0) {
            size += 4;
            result = new byte[size];
            stream.readFully(result);
         }
      } catch (Exception e) {
      }
      // Null when no palette chunk comes before the image data or when any read fails.
      return result;
   }

   public static Frame2[] loadFrames(int index, byte[] data) {
      // No second stream is given, so Frame2.readAll receives null for it.
      return decodeFrames(index, data, openStream(index), null);
   }

   private static Frame2[] decodeFrames(int index, byte[] data, DataInputStream stream, DataInputStream dataStream) {
      Frame2[] frames;
      try {
         // ORs the char read into the top six bits of index: index 0x0C05 keeps 0x0C00, and a char
         // of 0x0123 then gives 0x0D23.
         id = (char)(index & 0xfc00 | stream.readChar());
         stream.readByte();
         // The stored length counts the two header chars read next as well as the table, hence the
         // 4 subtracted; a length below 4 makes the allocation throw, so the method returns null.
         byte[] table = new byte[stream.readShort() - 4];
         char flagBits = stream.readChar();
         char modeBits = stream.readChar();
         stream.readFully(table);
         // The shared arrays are allocated once, and every later decode reuses them.
         if (flags == null) {
            touch();
            flags = new boolean[20];
            types = new byte[10];
            values = new short[10];
         }

         // Bits 15 down to 12 of modeBits become flags 16 to 19.
         int bit = 32768;
         for (int i = 0; i < 4; i++) {
            flags[i + 16] = (modeBits & bit) != 0;
            bit >>= 1;
         }

         // The low twelve bits give the frame count, 0 to 4095; a count of 0 yields an empty
         // array.
         int frameCount = modeBits & 4095;

         for (int i = 0; i < 16; i++) {
            // A clear bit sets the flag, so a flagBits of 0 turns all sixteen flags on.
            flags[i] = (flagBits >> i & 1) == 0;
         }

         int typeIdx = 0;
         // Width selectors start at flag 5 and are used up only by present columns, so an absent
         // group shifts which selector each later column reads.
         int flagIdx = 5;

         // each column is absent (0), one byte (1) or two bytes (2) wide
         for (int group = 0; group < 3; group++) {
            int n = 0;
            while (n < (group == 0 ? 2 : 4)) {
               byte[] typesArr = types;
               int nextType = typeIdx + 1;
               int type;
               int nextFlag;
               // flags[group] switches the whole group on. With flagBits 1, flags[0] is false,
               // columns 0 and 1 get type 0, and column 2 takes its width from flags[5].
               if (flags[group]) {
                  boolean[] flagsArr = flags;
                  nextFlag = flagIdx + 1;
                  if (flagsArr[flagIdx]) {
                     type = 2;
                  } else {
                     type = 1;
                  }
               } else {
                  nextFlag = flagIdx;
                  type = 0;
               }

               typesArr[typeIdx] = (byte)type;
               n++;
               flagIdx = nextFlag;
               typeIdx = nextType;
            }
         }

         touch();
         frames = new Frame2[frameCount];

         for (int fi = 0; fi < frameCount; fi++) {
            frames[fi] = new Frame2();
         }

         // Runs after every slot holds a Frame2 and before any setValues call.
         Frame2.readAll(frames, id, data, dataStream);

         for (int frame = 0; frame < frameCount; frame++) {
            // The table is stored column by column, with one entry per frame in each column, so
            // pos is the start of the current column.
            int pos = 0;

            for (int col = 0; col < values.length; col++) {
               int value = 0;
               // shift is the log2 of the width: 0 for one byte and 1 for two; an absent column
               // gives -1, which yields 0 and leaves pos alone.
               int shift = types[col] - 1;
               if (shift >= 0) {
                  int idx = pos + (frame << shift);
                  if (shift == 0) {
                     value = table[idx];
                     // One-byte values stay signed in columns 0, 1, 6 and 7 and read as 0 to 255
                     // elsewhere.
                     if (col > 1 && col != 6 && col != 7) {
                        value &= 255;
                     }
                  } else {
                     // Two-byte values are big-endian; a result above 32767 turns negative when it
                     // is cast to short below.
                     value = (table[idx] & 255) << 8 | table[idx + 1] & 255;
                  }

                  // Moves pos past the rest of this column, because idx + (frameCount - frame) *
                  // width equals the column start plus frameCount * width. With three frames, a
                  // one-byte column 0 and a two-byte column 1, frame 1 reads table[1], pos becomes
                  // 3, and it then reads table[5] and table[6].
                  pos = idx + (frameCount - frame << shift);
               }

               values[col] = (short)value;
            }

            frames[frame].setValues(values);
         }

         return frames;
      } catch (Exception e) {
         // Any failure, such as a short stream or an index past the end of the table, gives null
         // instead of a partly filled array.
         frames = null;
      }

      return frames;
   }

   public static Frame2[] loadFrameSet(int index) {
      return loadFrames(index, null);
   }

   public static byte[] readPalette(int index) {
      return readChunk(index, openStream(index));
   }

   public static int selectEntry(int index) {
      return source.selectEntry(index);
   }

   public static DataInputStream openStream(int index) {
      DataInputStream stream = source.openChunkStream(index);
      // Where the stream supports it, its start is marked so that reset can return to it.
      if (stream.markSupported()) {
         stream.mark(0);
      }

      return stream;
   }

   public static byte getByte(int index) {
      return source.getFlag(index);
   }

   static String getName(int index) {
      return source.getPath(index);
   }

   public static StringPool loadStringPool(int index) {
      DataInputStream stream = openStream(index);
      // The same index selects both the stream and the byte size passed to StringPool.
      int size = getSize(index);
      return new StringPool(stream, size);
   }

   // walks the PNG chunks: returns the PLTE chunk length, or -1 once IDAT is reached
   private static int findPalette(DataInputStream stream) throws IOException {
      // Skips the 8-byte PNG signature; from here on, offset tracks the position as chunks are
      // read.
      stream.skipBytes(8);
      offset = 8;
      int found = -1;

      // Only a matching tag, or a read that fails past the end, leaves this loop.
      while (true) {
         int length = stream.readInt();
         int tag = stream.readInt();
         offset += 8;
         // The first tag ends the search at once with the chunk's data length, leaving offset just
         // past its header; the second tag stops the search with -1, and any other chunk is
         // skipped.
         if (1347179589 == tag) {
            found = length;
            return found;
         }

         if (1229278788 == tag) {
            break;
         }

         // Skips the data plus its 4-byte CRC. Starting from offset 8, a chunk of length 13 moves
         // offset to 16 after its header and to 33 after the skip, so the next chunk's data would
         // start at 41.
         stream.skipBytes(length + 4);
         int base = offset;
         length += 4;
         offset = length + base;
      }

      return found;
   }

   public static Image loadImage(int index, byte[] data) {
      return source.createImage(index, data);
   }

   public static void clearCache() {
      source.unload();
   }

   public static void touch() {
   }

   public static Image createImage(byte[] data, int start, int length) {
      touch();
      Image image = Image.createImage(data, start, length);
      touch();
      return image;
   }

   public static DataInputStream wrapStream(byte[] data, int start, int length) {
      return new DataInputStream(new ByteArrayInputStream(data, start, length));
   }

   public static byte[] getBytes(int index) {
      return source.getBytes(index);
   }

   public static Image getImage(int index) {
      return loadImage(index, null);
   }

   public static int getSize(int index) {
      return source.getSize(index);
   }
}
