/*
 * Loads a table of length-prefixed, UTF-8 style strings from a stream into one byte array with an
 * offsets array, then decodes entries on demand. Offsets are chars when the total length fits in
 * 65535 and ints otherwise, and offsetAt and lengthAt hide that choice. getText goes through
 * fillBuffer, which clears the buffer before fillBufferAt decodes into it.
 */
package unnamed;

import java.io.DataInputStream;

public class StringPool {
   private int count;
   private byte[] data;
   private char[] charOffsets;
   private int[] intOffsets;
   private String[] strings;
   private static StringBuffer sharedBuffer;

   public StringPool(DataInputStream input, int length) {
      // Any read error ends loading silently, leaving unread offsets at zero.
      try {
         // The leading char is the entry count, and one extra slot holds the end offset after the
         // last entry.
         this.count = input.readChar() + 1;
         if (length <= 65535) {
            this.charOffsets = new char[this.count];
         } else {
            this.intOffsets = new int[this.count];
         }

         // The data excludes the two-byte count and each entry's two-byte length, so 3 entries in
         // 100 bytes leave 92 bytes.
         this.data = new byte[length - (this.count << 1)];
         --this.count;
         int index = 0;
         int offset = 0;

         while(index < this.count) {
            if (this.charOffsets != null) {
               this.charOffsets[index] = (char)offset;
            } else {
               this.intOffsets[index] = offset;
            }

            short entryLength = input.readShort();
            if (entryLength > 0) {
               input.readFully(this.data, offset, entryLength);
            }

            offset += entryLength;
            ++index;
         }

         if (this.charOffsets != null) {
            this.charOffsets[this.count] = (char)offset;
         } else {
            this.intOffsets[this.count] = offset;
         }
      } catch (Exception e) {
      }

   }

   private int offsetAt(int index) {
      return this.charOffsets != null ? this.charOffsets[index] : this.intOffsets[index];
   }

   private int lengthAt(int index) {
      if (this.charOffsets != null) {
         // An entry's length is the gap to the next offset, so offsets 0 and 5 give a length of 5.
         int length = this.charOffsets[index + 1] - this.charOffsets[index];
         if (this.charOffsets[0] != 0) {
            length -= 2;
         }

         return length;
      } else {
         int length = this.intOffsets[index + 1] - this.intOffsets[index];
         if (this.intOffsets[0] != 0) {
            length -= 2;
         }

         return length;
      }
   }

   // Decodes UTF-8 style bytes and inserts the characters into out starting at position at.
   public static void decodeInto(byte[] data, int offset, int length, StringBuffer out, int at) {
      int pos = 0;

      int lead;
      // Bytes up to 127 are copied straight across until the first higher byte, and the second
      // loop decodes the rest.
      while(pos < length) {
         lead = data[offset + pos] & 255;
         if (lead > 127) {
            break;
         }

         pos++;
         out.insert(at, (char)lead);
         ++at;
      }

      while(pos < length) {
         lead = data[offset + pos] & 255;
         ++pos;
         char decoded;
         // The top four bits pick the form: 0 to 7 is one byte, 12 or 13 starts a two-byte char,
         // 14 starts a three-byte char, and any other value gives char 0. Bytes 0xC3 0xA9 yield (3
         // << 6) | 41 = 233.
         switch(lead >> 4) {
         case 0:
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
            decoded = (char)lead;
            break;
         case 8:
         case 9:
         case 10:
         case 11:
         default:
            decoded = 0;
            break;
         case 12:
         case 13:
            byte second = data[offset + pos];
            ++pos;
            decoded = (char)((lead & 31) << 6 | second & 63);
            break;
         case 14:
            byte middle = data[offset + pos];
            ++pos;
            byte last = data[offset + pos];
            ++pos;
            decoded = (char)((lead & 15) << 12 | (middle & 63) << 6 | (last & 63) << 0);
         }

         out.insert(at, decoded);
         ++at;
      }

   }

   public String getText(int index) {
      if (this.strings != null) {
         return this.strings[index];
      } else {
         int length = lengthAt(index);
         StringBuffer buffer;
         // Entries of up to 128 bytes reuse one static buffer. toString copies the text out, so
         // that reuse leaves returned strings unchanged.
         if (length <= 128) {
            if (sharedBuffer == null) {
               sharedBuffer = new StringBuffer();
            }

            buffer = sharedBuffer;
         } else {
            buffer = new StringBuffer(length);
         }

         return fillBuffer(index, buffer).toString();
      }
   }

   public StringBuffer fillBuffer(int index, StringBuffer buf) {
      buf.setLength(0);
      return fillBufferAt(index, buf, 0);
   }

   public StringBuffer fillBufferAt(int index, StringBuffer buf, int at) {
      if (this.strings != null) {
         return buf.insert(at, this.strings[index]);
      } else {
         int offset = offsetAt(index);
         int length = lengthAt(index);

         // A decode exception is swallowed, and buf is returned with whatever was inserted before
         // it.
         try {
            decodeInto(data, offset, length, buf, at);
         } catch (Exception e) {
         }

         return buf;
      }
   }
}
