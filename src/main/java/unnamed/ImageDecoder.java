package unnamed;

/**
 * Fallback for image data that BitmapFactory cannot read. The game ships only PNG, which
 * BitmapFactory reads, so this decoder accepts no data.
 */
final class ImageDecoder {
    ImageDecoder(byte[] data, int offset, int length) {
    }

    /**
     * Returns false for any input, even null or empty data, so decode is not reached through this
     * check.
     */
    static boolean canDecode(byte[] data, int offset, int length) {
        return false;
    }

    Image decode() {
        throw new IllegalArgumentException("Failed to decode image!");
    }
}
