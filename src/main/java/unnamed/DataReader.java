/*
 * Reads booleans, bytes and little-endian shorts from the BaseCanvas stream.
 */
package unnamed;

public class DataReader {

   public boolean readBoolean() {
      return BaseCanvas.readNextBoolean();
   }

   public byte readByte() {
      return BaseCanvas.readNextByte();
   }

   // The low byte is read first.
   public short readShort() {
      byte low = BaseCanvas.readNextByte();
      return combineShort(BaseCanvas.readNextByte(), low);
   }

   public static final short combineShort(byte high, byte low) {
      // Masking with 255 stops sign extension, so high 0x01 and low 0xFF give 511.
      return (short)((short)((short)(0 | (high & 255)) << 8) | (low & 255));
   }
}
