package unnamed;

/**
 * A rectangle of a sprite sheet that sprite parts draw from.
 */
public class Cell {
    /**
     * Shorts limit sheet coordinates and sizes to 32767.
     */
    short x;
    short y;
    short width;
    short height;

    Cell(short x, short y, short width, short height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
