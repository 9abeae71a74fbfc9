/*
 * Loads sprite definitions from a data entry and draws sprite frames as pieces cut from image
 * layers. load() reads the cell rectangles for each layer row, then frame sets made of frames made
 * of parts, each part naming a layer row, a cell, an offset and a flip flag. loadTiles() loads a
 * source image into layers[0], and buildLayers() splits loaded images into one Layer per cell if
 * cells already exist. drawSprite() walks a frame's parts and hands each cell rectangle to a
 * RegionDrawer, mirroring positions when flipped. reset() clears the sprite data and destroys the
 * layers.
 */
package unnamed;

public class SpriteSet implements Renderable {
    /**
     * Running cell totals per layer row, filled by buildLayers(): rows of 3 and 2 cells give 3 and
     * 5.
     */
    int[] layerOffsets;
    byte layerCount;
    int spriteCount;
    public Layer[] layers;
    /**
     * cells[l][c] is a rectangle in layer row l, read by load().
     */
    Cell[][] cells;

    public FrameSet[] sprites;
    DataReader reader = new DataReader();
    Bounds tmpA = new Bounds();


    Bounds tmpB = new Bounds();

    /**
     * When false, buildLayers() leaves the loaded layers unsplit.
     */
    public boolean enabled = true;


    /**
     * Always puts a fresh Layer at index; unless skip is set, it copies the rectangle x, y, w, h
     * of src into it.
     */
    private void initLayer(Layer src, int index, int x, int y, int w, int h, boolean skip) {
        this.layers[index] = new Layer();
        if(!skip)
        {
           Layer.copyRegion(src, this.layers[index], x, y, w, h, 0);
        }
    }

    /**
     * Does nothing unless cells and layers exist and enabled is set.
     */
    private void buildLayers(Cell[][] cells) {
        if (cells != null && this.layers != null && enabled) {
            Layer[] old = this.layers;
            this.layers = null;
            this.layerOffsets = new int[this.layerCount];
            // The number of cells over all rows sizes the new layers array.
            int total = 0;
            for (int l = 0; l < this.layerCount; l++) {
                total += this.cells[l].length;
            }
            if (this.layers == null) {
                this.layers = new Layer[total];
            }
            int layerIndex = 0;
            int offset = 0;
            for (int l = 0; l < this.layerCount; l++) {
                offset += this.cells[l].length;
                this.layerOffsets[l] = offset;
                int c = 0;
                while (c < this.cells[l].length) {
                    // Cells of row l are cut from old layer l, so old needs at least layerCount
                    // entries.
                    Layer layer = old[l];
                    int n= layerIndex ;
                      layerIndex = layerIndex + 1;
                    // the first cell of a layer gets an empty layer, the others copy their region from the source
                    initLayer(layer, n, this.cells[l][c].x, this.cells[l][c].y, this.cells[l][c].width, this.cells[l][c].height, c == 0);
                    c++;
                }
            }
            // Old layers are destroyed only after every copy has read from them.
            for (int i = 0; i < old.length; i++) {
                old[i].destroy();
                old[i]=null;
            }
            return;
        }
    }

    /**
     * Sprite data is cleared first, then the layers are destroyed.
     */
    public void reset() {
        clearSprites();
        releaseLayers();
    }

    /**
     * Drops all parts, frames, frame sets and cell rows and zeroes spriteCount; layers are left
     * for releaseLayers().
     */
    public void clearSprites() {
        int count = this.spriteCount;
        if (this.sprites != null) {
            for (int s = 0; s < count; s++) {
                int frameCount = this.sprites[s].frameCount;
                for (int f = 0; f < frameCount; f++) {
                    if (this.sprites[s].frames[f].parts != null) {
                        this.sprites[s].frames[f].parts = null;
                    }
                }
                this.sprites[s].frameCount = 0;
                if (this.sprites[s].frames != null) {
                    this.sprites[s].frames = null;
                }
            }
            this.sprites = null;
        }
        if (this.cells != null) {
            for (int l = 0; l < this.cells.length; l++) {
                if (this.cells[l] != null) {
                    this.cells[l] = null;
                }
            }
            this.cells = null;
        }
        this.spriteCount = 0;
    }

    /**
     * Creates layers[0] if needed, loads id into it with the given colors and tables, then splits
     * it by cells.
     */
    public void loadTiles(int id, int[] colors, byte[][] tables) {
        if (this.layers == null) {
            this.layers = new Layer[1];
        }
        if (this.layers[0] == null) {
            this.layers[0] = new Layer();
        }
        this.layers[0].loadWithPalette(id, colors, tables);
        buildLayers(this.cells);
    }

    /**
     * Passes transform 2 when flipped and 0 otherwise.
     */
    public void drawLayer(Graphics g, RegionDrawer drawer, Layer layer, boolean flipped, int x, int y, int srcX, int srcY, int width, int height, int extra) {
        if (!flipped) {
            drawer.drawRegionClipped(g, layer, x, y, srcX, srcY, width, height, 0, extra);
        } else if (flipped) {
            drawer.drawRegionClipped(g, layer, x, y, srcX, srcY, width, height, 2, extra);
        }
    }

    public void drawSprite(Graphics g, RegionDrawer drawer, boolean flipped, int spriteIndex, int frameIndex, int x, int y, int extra) {
        // Only the upper frame bound is checked.
        if (this.sprites != null && spriteIndex >= 0 && frameIndex < this.sprites[spriteIndex].frameCount) {
            int partCount = this.sprites[spriteIndex].frames[frameIndex].partCount;
            for (int p = 0; p < partCount; p++) {
                Frame frame = this.sprites[spriteIndex].frames[frameIndex];
                int left = frame.parts[p].left;
                int top = frame.parts[p].top;
                int cellIndex = frame.parts[p].cell;
                byte layer = frame.parts[p].layer;
                int offsetX = frame.offsetX;
                // A part's layer is its row into cells and its index into layers.
                short cellWidth = this.cells[layer][cellIndex].width;
                short cellHeight = this.cells[layer][cellIndex].height;
                short srcY = this.cells[layer][cellIndex].y;
                int rowY = top + y;
                short srcX;
                int colX;
                if (flipped) {
                    srcX = this.cells[layer][cellIndex].x;
                    // Flipped parts are mirrored within the frame width offsetX: offsetX 40, left
                    // 5, cellWidth 10 and x 100 give 125 instead of 105.
                    colX = offsetX - left - cellWidth + x;
                } else {
                    srcX = this.cells[layer][cellIndex].x;
                    colX = left + x;
                }
                // A part's own flipped flag inverts the requested flip.
                boolean flip = frame.parts[p].flipped ? !flipped : flipped;


                drawLayer(g, drawer, this.layers[layer], flip, colX, rowY, srcX, srcY, cellWidth, cellHeight, extra);
            }
        }
    }

    /**
     * Replaces layers with a single new Layer loaded from id with no palette.
     */
    public void initSingle(int id) {
        this.layers = new Layer[1];
        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = new Layer();
        }
        this.layers[0].load(id, null);
    }

    public int getSpriteHeight(int index) {
        // Out-of-range indexes give 0.
        return index < this.spriteCount && index >= 0 ? this.sprites[index].height : 0;
    }

    /**
     * Reads in a fixed order: layer count; for each layer a byte count and its cells as four
     * shorts each; then the sprite count; and for each sprite its frame count, width and height
     * followed by its frames.
     */
    public void load(int id) {
        ImageLoader.selectEntry(id);

        this.layerCount = this.reader.readByte();

        this.cells = new Cell[this.layerCount][];

        for(int l = 0; l < this.layerCount; l += 1)
        {
            short count = this.reader.readShort();

            // count is a byte count, eight bytes a cell: 16 gives 2 cells.
            this.cells[l] = new Cell[count >> 3];

            short[] vals = new short[4];

            for(int c = 0; c<count>>3; c += 1)
            {
                for(int k = 0; k < 4; k++)
                {
                    vals[k] = this.reader.readShort();
                }

                this.cells[l][c] = new Cell(vals[0], vals[1], vals[2], vals[3]);
            }
        }

        short spriteTotal = this.reader.readShort();
        this.spriteCount = spriteTotal;
        this.sprites = new FrameSet[spriteTotal];
        for(int s = 0; s < spriteTotal; s += 1)
        {
            short frameCount = this.reader.readShort();
            short width = this.reader.readShort();
            short height = this.reader.readShort();

            this.sprites[s] = new FrameSet();
            this.sprites[s].frameCount = frameCount;
            this.sprites[s].width = width;
            this.sprites[s].height = height;

            Frame[] frames = new Frame[frameCount];
            this.sprites[s].frames = frames;

            for(int f = 0; f < frameCount; f += 1)
            {
                // Each frame holds a part count, offsetX (the width used when mirroring), offsetY
                // and a clip size, followed by its parts.
                short partCount = this.reader.readShort();
                short offsetX = this.reader.readShort();

                short offsetY = this.reader.readShort();
                short clipWidth = this.reader.readShort();
                short clipHeight = this.reader.readShort();

                this.sprites[s].frames[f] = new Frame();
                this.sprites[s].frames[f].partCount = partCount;
                this.sprites[s].frames[f].offsetX = offsetX;
                this.sprites[s].frames[f].offsetY = offsetY;

                this.sprites[s].frames[f].clipWidth = clipWidth;
                this.sprites[s].frames[f].clipHeight = clipHeight;

                FrameData[] parts = new FrameData[partCount];

                this.sprites[s].frames[f].parts = parts;

                for (int p = 0; p < partCount; p += 1) {
                    Frame frame = this.sprites[s].frames[f];
                    FrameData part = new FrameData();

                    // Each part is read as position, cell index, flip flag and layer row, in that
                    // order.
                    part.left = this.reader.readShort();
                    part.top =  this.reader.readShort();

                    part.cell = this.reader.readShort();
                    part.flipped = this.reader.readBoolean();
                    part.layer = this.reader.readByte();

                    frame.parts[p] = part;
                }
            }
        }
    }
    /**
     * Destroys and drops every layer, then the array; sprite data is kept.
     */
    public void releaseLayers() {
        if (this.layers != null) {
            for (int i = 0; i < this.layers.length; ++i) {
                if (this.layers[i] != null) {
                    this.layers[i].destroy();
                    this.layers[i]=null;
                }
            }
        }
        if (this.layers != null) {
            this.layers=null;
        }
    }



}
