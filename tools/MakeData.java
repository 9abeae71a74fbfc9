import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Makes every file of src/main/res/raw: placeholder art (one plain shape each), glyph sheets drawn
 * from DejaVu Sans, the texts of tools/data, short tones and the RP containers that hold them.
 * Run from the repository root: java tools/MakeData.java
 */
public class MakeData {
    static final Path RAW = Paths.get("src/main/res/raw");
    static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
    // chunked groups, as the mask in RpResourceReader.openResource
    static final int CHUNKED_LOW = 0x7fffbfd7, CHUNKED_HIGH = 0x15dfeb;

    static final Color BUTTON = new Color(0x1e5aa8), PANEL = new Color(0x10243c), GRASS = new Color(0x2f7d32),
            PITCH = new Color(0xc8a86a), GOLD = new Color(0xf2c230), RED = new Color(0xc62828), GREEN = new Color(0x43a047),
            GREY = new Color(0x78909c), WHITE = Color.WHITE;
    static final Color[] TEAM = {new Color(0xd32f2f), new Color(0x1976d2), new Color(0x388e3c), new Color(0xfbc02d),
            new Color(0x7b1fa2), new Color(0xf57c00), new Color(0x0097a7), new Color(0x5d4037)};

    /**
     * Entries keep the order of the put calls, and that order is the entry index readers use, so
     * reordering or inserting a put shifts every later entry of that group.
     */
    static Map<Integer, List<byte[]>> groups = new TreeMap<>();

    public static void main(String[] args) throws Exception {
        Files.createDirectories(RAW);
        // 1-3: splash pictures
        put(1, rect(240, 160, GOLD, null));
        put(2, oval(300, 200, GREEN, null));
        put(3, rect(300, 120, PANEL, null), oval(300, 200, BUTTON, null));
        // 4: string pool
        ByteArrayOutputStream poolBytes = new ByteArrayOutputStream();
        DataOutputStream pool = new DataOutputStream(poolBytes);
        List<String> strings = Files.readAllLines(Paths.get("tools/data/strings.txt"), StandardCharsets.UTF_8);
        // The count is a 16-bit short, and writeUTF allows at most 65535 encoded bytes per string.
        pool.writeShort(strings.size());
        for (String s : strings) {
            // A literal backslash-n in the text file becomes a line break.
            pool.writeUTF(s.replace("\\n", "\n"));
        }
        put(4, poolBytes.toByteArray());
        // 5, 8, 9: bitmap fonts (frame table, glyph sheet)
        font(5, 16, WHITE);
        font(8, 14, GOLD);
        font(9, 12, WHITE);
        // 7: sound clips
        for (int i = 0; i < 9; i++) {
            // Tone 0 is 440 Hz for 600 ms; tone i is 440 + 110 i Hz for 150 + 30 i ms, up to 1320
            // Hz for 390 ms.
            put(7, tone(440 + 110 * i, i == 0 ? 600 : 150 + 30 * i));
        }
        // sprite sets: sprites x frames of w x h, sheet in the next entry
        spriteSet(10, 8, 4, 48, 96, 0);    // batsman
        spriteSet(11, 4, 4, 28, 48, 0);    // fielders
        spriteSet(12, 3, 6, 40, 80, 6);    // bowler; tables 1 map palette entry 6 to a team colour
        spriteSet(13, 4, 4, 28, 48, 0);    // fielding
        // 14: match strip at the top; 16: HUD bars and marker
        put(14, rect(48, 48, GREY, null), rect(480, 560, new Color(0x37474f), null));
        put(16, rect(300, 30, PANEL, null), rect(170, 30, BUTTON, null), oval(10, 10, GOLD, null));
        // 18: team logos, versus icons, carousel backdrop
        for (int i = 0; i < 8; i++) {
            put(18, oval(120, 120, TEAM[i], null));
        }
        for (int i = 0; i < 8; i++) {
            put(18, rect(80, 80, TEAM[i], null));
        }
        put(18, rect(160, 160, PANEL, null));
        // 19: menu art; the carousel draws the "<" arrow also mirrored
        put(19, rect(70, 26, BUTTON, "NEXT"));
        for (int i = 1; i <= 8; i++) {
            put(19, rect(200, 200, TEAM[i - 1], null));
        }
        for (int i = 0; i < 8; i++) {
            put(19, oval(32, 32, TEAM[i], null));
        }
        put(19, rect(45, 50, BUTTON, "INFO"), rect(30, 40, GOLD, "<"), rect(30, 40, GOLD, ">"),
                rect(140, 110, BUTTON, "QUICK"), rect(50, 50, BUTTON, "HELP"), rect(45, 50, BUTTON, "TOP"),
                rect(45, 50, BUTTON, "TOP"), rect(45, 50, RED, "OFF"), rect(45, 50, GREEN, "ON"),
                rect(90, 140, BUTTON, "CUP"));
        // 20: text panel (narrow, wide screens); 21: ready panel, pitch back
        put(20, rect(48, 48, GREY, null), rect(440, 560, PANEL, null), rect(700, 420, PANEL, null));
        put(21, rect(200, 40, GOLD, null), rect(240, 200, new Color(0x8d6e63), null));
        // 22: backgrounds; 23: title; 24: title plate; 25: win banner; 26: help and back icons
        put(22, rect(480, 800, GRASS, null), rect(800, 480, GRASS, null));
        put(23, rect(320, 70, GOLD, null));
        put(24, rect(300, 44, BUTTON, null));
        put(25, rect(300, 90, GREEN, null));
        put(26, rect(40, 40, BUTTON, "?"), rect(40, 40, BUTTON, "<"));
        // 27: name-entry keypad (3 rows of 4 keys, 55 px apart) and the key pointer
        put(27, keypad(), oval(55, 55, new Color(0x80ffeb3b, true), null));
        // 28: frame table of six same-sized marks (sizes only)
        frameTable(28, 6, 56, 56, GREY);
        // 29: pause menu backdrop
        put(29, rect(400, 460, PANEL, null));
        // 30: stumps (standing, broken), then the pitch
        spriteSet(30, 2, 3, 24, 48, 0);
        put(30, rect(100, 480, PITCH, null));
        // 31: soft-key icons, shot buttons, the pause button of the match
        put(31, rect(60, 30, BUTTON, "BACK"), rect(48, 48, GREY, null), rect(60, 30, BUTTON, "MENU"),
                oval(64, 64, BUTTON, "LEFT"), rect(60, 30, BUTTON, "NEXT"), rect(60, 30, RED, "NO"),
                rect(60, 30, BUTTON, "PAUSE"), rect(30, 30, GOLD, ">"), oval(64, 64, BUTTON, "RIGHT"),
                rect(60, 30, GREEN, "OK"), oval(80, 80, new Color(0x80ffeb3b, true), null));
        // 32: team presets
        String[] teams = new String(Files.readAllBytes(Paths.get("tools/data/teams.txt")), StandardCharsets.UTF_8)
                .replace("\r", "").split("\n\n");
        // Carriage returns are removed before splitting, so presets separated by blank lines split
        // the same for LF and CRLF files. Characters outside ISO-8859-1 become '?'.
        for (String t : teams) {
            put(32, t.strip().replace("\n", "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        // 33: page dots; 34: card panel
        put(33, oval(10, 10, GREY, null), oval(14, 14, WHITE, null));
        put(34, rect(460, 520, PANEL, null));
        spriteSet(36, 1, 4, 30, 50, 0);    // keeper
        put(38, indexed(40, 80, 1, 7));    // bowler card; tables 5 map palette entry 7 to a team colour
        put(39, rect(200, 40, GREY, null));
        BufferedImage flags = image(240, 20);
        for (int i = 0; i < 8; i++) {
            shape(flags, TEAM[i], i * 30, 0, 30, 20, false);
        }
        put(40, png(flags));
        spriteSet(41, 11, 3, 160, 60, 0);    // shot effects
        put(42, rect(240, 120, GRASS.darker(), null));
        put(43, rect(40, 16, GOLD, null));
        // 48: final crowd sheet, spare, champions banner
        put(48, rect(102, 28, TEAM[5], null), rect(48, 48, GREY, null), rect(320, 100, GOLD, null));
        // 49: result screens, ball-catch halves, score icon, pitch front, tie and lose banners
        put(49, rect(400, 300, PANEL, null), rect(700, 400, PANEL, null), rect(480, 60, BUTTON, null),
                oval(40, 20, RED, null), rect(200, 40, BUTTON, null), rect(240, 200, PITCH, null),
                rect(48, 48, GREY, null), rect(300, 90, GREY, null), rect(300, 90, RED, null));
        // 51: scroll bar: track, arrow, thumb
        frameTable(51, 3, 0, 0, null);
        // 52: line table
        put(52, String.join("\r\n", Files.readAllLines(Paths.get("tools/data/lines.txt"), StandardCharsets.UTF_8))
                .getBytes(StandardCharsets.ISO_8859_1));
        put(53, rect(144, 114, GOLD, null), rect(108, 158, GOLD, null));
        // This runs after every put, since it reads the groups map; the two logos are plain PNGs
        // outside any container.
        write();
        Files.write(RAW.resolve("ia_logo.png"), oval(64, 64, GOLD, null));
        Files.write(RAW.resolve("logo.png"), oval(64, 64, BUTTON, null));
    }

    static void put(int group, byte[]... entries) {
        groups.computeIfAbsent(group, g -> new ArrayList<>()).addAll(List.of(entries));
    }

    static BufferedImage image(int w, int h) {
        return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    }

    static void shape(BufferedImage img, Color c, int x, int y, int w, int h, boolean oval) {
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        if (oval) {
            g.fillOval(x, y, w, h);
        } else {
            g.fillRect(x, y, w, h);
        }
        g.dispose();
    }

    // one shape filling w x h, with a centred word in white or black, whichever reads better
    static byte[] picture(int w, int h, Color c, String word, boolean oval) {
        BufferedImage img = image(w, h);
        shape(img, c, 0, 0, w, h, oval);
        if (word != null) {
            label(img, word, w / 2, h / 2, c);
        }
        return png(img);
    }

    static byte[] rect(int w, int h, Color c, String word) {
        return picture(w, h, c, word, false);
    }

    static byte[] oval(int w, int h, Color c, String word) {
        return picture(w, h, c, word, true);
    }

    static void label(BufferedImage img, String word, int cx, int cy, Color under) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Font f = font(12);
        g.setFont(f);
        FontMetrics m = g.getFontMetrics();
        // These are Rec. 601 luma weights summing to 1000, so the threshold 150000 means about 150
        // on a 0-255 scale; lighter fills get black text.
        int light = under.getRed() * 299 + under.getGreen() * 587 + under.getBlue() * 114;
        g.setColor(light > 150000 ? Color.BLACK : Color.WHITE);
        // The baseline is placed so that ascent minus descent is centred on cy.
        g.drawString(word, cx - m.stringWidth(word) / 2, cy + (m.getAscent() - m.getDescent()) / 2);
        g.dispose();
    }

    static Font font(float size) {
        try {
            // The font file is read again on every call; a missing font file surfaces as a
            // RuntimeException.
            return Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + "DejaVuSans-Bold.ttf")).deriveFont(size);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] png(BufferedImage img) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    // keypad: one panel with the digit keys the name entry lays out (rows 1-4, 5-8, then 9 0 #)
    static byte[] keypad() {
        BufferedImage img = image(220, 155);
        shape(img, PANEL, 0, 0, 220, 155, false);
        String[] keys = {"1", "2 ABC", "3 DEF", "4 GHI", "5 JKL", "6 MNO", "7 PQRS", "8 TUV", "9 WXYZ", "0", "#"};
        for (int k = 0; k < keys.length; k++) {
            int row = k / 4;
            // The last row has only three keys (9, 0, #) and is shifted 220 / 11 + 7 = 27 px,
            // about half a key, to centre it.
            int x = (k % 4) * 55 + (row == 2 ? 220 / 11 + 7 : 0);
            label(img, keys[k], x + 22, row * 55 + 22, PANEL);
        }
        return png(img);
    }

    // palette picture for Layer.loadWithPalette: cells ovals of w x h side by side in palette
    // entry k, entry 0 clear
    static byte[] indexed(int w, int h, int cells, int k) {
        // Entry 0 stays all zero, alpha included, so it is clear. Entries 1 to 23 are opaque, with
        // green stepping by 4 up to 0x9c.
        byte[] r = new byte[24], g = new byte[24], b = new byte[24], a = new byte[24];
        for (int i = 1; i < 24; i++) {
            r[i] = (byte) 0x90;
            g[i] = (byte) (0x40 + i * 4);
            b[i] = (byte) 0x60;
            a[i] = (byte) 255;
        }
        BufferedImage img = new BufferedImage(w * cells, h, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 24, r, g, b, a));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w * cells; x++) {
                // Coordinates are normalised to the cell, -0.5 to 0.5, so the test radius 0.5
                // gives an oval touching all four cell edges, repeated per cell by x % w.
                double dx = (x % w + 0.5) / w - 0.5, dy = (y + 0.5) / h - 0.5;
                img.getRaster().setSample(x, y, 0, dx * dx + dy * dy <= 0.25 ? k : 0);
            }
        }
        return png(img);
    }

    /**
     * Sprite set (little-endian shorts, see SpriteSet.load) in this entry and its sheet in the
     * next: one layer whose cells sit side by side, one cell and one part per frame. Each frame
     * is an oval that grows with the frame number; sprites differ in colour. A palette entry k > 0
     * makes the sheet a palette picture drawn in entry k instead.
     */
    static void spriteSet(int group, int sprites, int frames, int w, int h, int k) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cells = sprites * frames;
        out.write(1);
        // This is the byte length of the cell table, 8 bytes (four shorts) per cell; the batsman's
        // 32 cells give 256.
        le(out, cells * 8);
        for (int c = 0; c < cells; c++) {
            le(out, c * w, 0, w, h);
        }
        le(out, sprites);
        for (int s = 0; s < sprites; s++) {
            le(out, frames, w, h);
            for (int f = 0; f < frames; f++) {
                // parts 1, offsets 0 0, clip w h; part at 0 0 from cell s * frames + f, unflipped, layer 0
                le(out, 1, 0, 0, w, h, 0, 0, s * frames + f);
                out.write(0);
                out.write(0);
            }
        }
        put(group, out.toByteArray());
        // A palette sheet replaces the ARGB sheet, so each set still adds exactly two entries.
        if (k > 0) {
            put(group, indexed(w, h, cells, k));
            return;
        }
        BufferedImage sheet = image(w * cells, h);
        for (int c = 0; c < cells; c++) {
            // Frames shrink towards the first. The last frame fills the cell and each earlier one
            // is inset a further min(w, h) / (4 * frames); the batsman cells of 48 x 96 with 4
            // frames get insets 9, 6, 3, 0.
            int f = c % frames, inset = (frames - 1 - f) * Math.min(w, h) / (4 * frames);
            // Colours repeat after eight sprites, so the 11 shot effects reuse the first three.
            shape(sheet, TEAM[(c / frames) % 8], c * w + inset, inset, w - 2 * inset, h - 2 * inset, true);
        }
        put(group, png(sheet));
    }

    /**
     * Each value becomes a little-endian 16-bit word. Bits above 16 are dropped, and negatives
     * keep their two's-complement low bits.
     */
    static void le(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v);
            out.write(v >> 8);
        }
    }

    /**
     * Frame table in this entry (ImageLoader.decodeFrames) and its sheet in the next. Columns:
     * offsetX, offsetY, x, y, width, height, originX, originY, advance, param; frames side by side
     * on the sheet. A column whose values fit one byte is stored in one byte, else in two.
     */
    static void table(int group, short[][] frames, BufferedImage sheet) {
        int n = frames.length, flagBits = 0;
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        // Data is column-major: all frames' values of one column, then the next column. Wide
        // values are big-endian, unlike the little-endian sprite sets.
        for (int col = 0; col < 10; col++) {
            // Offsets and origins may be negative and are narrow only within -128..127; the other
            // columns are narrow within 0..255.
            boolean signed = col < 2 || col == 6 || col == 7, narrow = true;
            for (short[] f : frames) {
                narrow &= signed ? f[col] >= -128 && f[col] <= 127 : f[col] >= 0 && f[col] <= 255;
            }
            if (narrow) {
                // Bits 5 to 14 mark narrow columns 0 to 9, since a shift binds looser than
                // addition.
                flagBits |= 1 << 5 + col;
            }
            for (short[] f : frames) {
                if (!narrow) {
                    // out.write keeps the low 8 bits, so this writes the high byte and the next
                    // line the low byte.
                    table.write(f[col] >> 8);
                }
                table.write(f[col]);
            }
        }
        // This is the table's own 1-based index in the group, taken before put adds it; the sheet
        // follows at entry + 1.
        int entry = groups.getOrDefault(group, List.of()).size() + 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        try {
            data.writeShort(entry);
            data.writeByte(0);
            // The length counts the flag and frame-count shorts (4 bytes) plus the column data.
            data.writeShort(table.size() + 4);
            data.writeShort(flagBits);
            data.writeShort(n);
            data.write(table.toByteArray());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        put(group, out.toByteArray(), png(sheet));
    }

    // n ovals of w x h in c, or, with c null, the scroll-bar pieces: a track as high as a text
    // area, an arrow and a thumb
    static void frameTable(int group, int n, int w, int h, Color c) {
        // With c null the three fixed pieces are used, so n must be 3; they give a sheet of 36 x
        // 320.
        int[][] sizes = c == null ? new int[][] {{8, 320}, {16, 12}, {12, 20}} : new int[n][];
        Color[] colors = {GREY, GOLD, WHITE};
        for (int i = 0; i < n; i++) {
            if (c != null) {
                sizes[i] = new int[] {w, h};
            }
        }
        short[][] frames = new short[n][10];
        int total = 0, height = 0;
        for (int i = 0; i < n; i++) {
            frames[i][4] = (short) sizes[i][0];
            frames[i][5] = (short) sizes[i][1];
            frames[i][8] = (short) sizes[i][0];
            total += sizes[i][0];
            height = Math.max(height, sizes[i][1]);
        }
        BufferedImage sheet = image(total, height);
        for (int i = 0, x = 0; i < n; x += sizes[i][0], i++) {
            shape(sheet, c != null ? c : colors[i], x, 0, sizes[i][0], sizes[i][1], c != null);
        }
        table(group, frames, sheet);
    }

    /**
     * Bitmap font: printable ASCII sorted by code, each glyph drawn in color with a dark edge in
     * a cell as high as the line. Values: x = char code, width and advance; glyph 0 carries the
     * line height, 1 the ascent, 2 the advance for missing glyphs (BitmapFont).
     */
    static void font(int group, int size, Color color) {
        Font f = font(size);
        Graphics2D probe = image(1, 1).createGraphics();
        probe.setFont(f);
        FontMetrics m = probe.getFontMetrics();
        // Two extra pixels in height and width hold the one-pixel dark edge on each side.
        int height = m.getAscent() + m.getDescent() + 2, total = 0;
        short[][] frames = new short[95][10];
        for (int i = 0; i < 95; i++) {
            int w = m.charWidth((char) (32 + i)) + 2;
            frames[i][2] = (short) (32 + i);
            frames[i][4] = (short) w;
            frames[i][5] = (short) height;
            // The advance is one less than the cell width, so glyphs placed by advance overlap
            // their edges by a pixel.
            frames[i][8] = (short) (w - 1);
            total += w;
        }
        frames[0][9] = (short) height;
        frames[1][9] = (short) (m.getAscent() + 1);
        // Missing glyphs advance like the space, glyph 0.
        frames[2][9] = frames[0][8];
        BufferedImage sheet = image(total, height);
        Graphics2D g = sheet.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(f);
        for (int i = 0, x = 0; i < 95; x += frames[i][4], i++) {
            String s = String.valueOf((char) (32 + i));
            // continue still runs the loop update, so x moves past the blank cell and later glyphs
            // stay at their table positions.
            if (s.equals("`")) {
                continue; // the score cards pad their columns with it: a blank
            }
            g.setColor(Color.BLACK);
            // The 3 x 3 offsets 0 to 2 draw the black edge; the colour then goes on top at the
            // centre offset 1, 1.
            for (int d = 0; d < 9; d++) {
                g.drawString(s, x + d % 3, m.getAscent() + d / 3);
            }
            g.setColor(color);
            g.drawString(s, x + 1, m.getAscent() + 1);
        }
        g.dispose();
        table(group, frames, sheet);
    }

    // mono 16-bit PCM WAV of a sine tone that fades out
    static byte[] tone(int hz, int ms) {
        int rate = 22050, n = rate * ms / 1000;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            // The peak of 12000 fits a signed 16-bit sample; the amplitude falls linearly to near
            // zero at the last sample.
            int v = (int) (Math.sin(2 * Math.PI * hz * i / rate) * 12000 * (n - i) / n);
            le(pcm, v);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        // le keeps only the low 16 bits of each value, so a 32-bit size goes out as two calls, low
        // half then high half. A 600 ms tone has 13230 samples, 26460 PCM bytes and a RIFF size of
        // 26496.
        le(out, 36 + pcm.size(), 36 + pcm.size() >> 16);
        out.writeBytes("WAVEfmt ".getBytes());
        // PCM, mono, rate, bytes per second, 2 bytes per frame, 16 bits
        le(out, 16, 0, 1, 1, rate, 0, rate * 2, 0, 2, 16);
        out.writeBytes("data".getBytes());
        le(out, pcm.size(), pcm.size() >> 16);
        out.writeBytes(pcm.toByteArray());
        return out.toByteArray();
    }

    static int tag(String name) {
        // This needs at least four characters, and each must fit one byte for the packing to hold.
        return name.charAt(0) | name.charAt(1) << 8 | name.charAt(2) << 16 | name.charAt(3) << 24;
    }

    /**
     * Writes each group R.java names. Chunked: rp<G>part0.rp holds the "RPCK" marker, version 4,
     * a HEADER chunk (the group header) and a PARTS chunk; entry i goes to part i + 1, the last
     * part takes any further entries, and spare parts get a grey square each. Others: rp<G>.rp
     * with the group header and the data inline.
     */
    static void write() throws IOException {
        String r = new String(Files.readAllBytes(Paths.get("src/main/java/com/alvarex/t20pl2015/R.java")));
        Map<Integer, Integer> parts = new TreeMap<>();
        Matcher m = Pattern.compile("\\brp(\\d+)(part(\\d+))?=").matcher(r);
        while (m.find()) {
            int part = m.group(3) == null ? -1 : Integer.parseInt(m.group(3));
            // Each group keeps its highest part number, or -1 when R.java names it only without a
            // part suffix.
            parts.merge(Integer.parseInt(m.group(1)), part, Math::max);
        }
        for (Map.Entry<Integer, Integer> e : parts.entrySet()) {
            int group = e.getKey(), k = e.getValue();
            List<byte[]> entries = groups.computeIfAbsent(group, x -> new ArrayList<>());
            // This guarantees at least one entry, and one per part, so no part file is empty.
            // Groups named in R.java but never filled get a single grey square, while groups
            // filled here but absent from R.java are not written.
            while (entries.size() < Math.max(k, 1)) {
                entries.add(rect(48, 48, GREY, null));
            }
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            // The header is big-endian: byte 1, entry count, each entry length, then one zero byte
            // per entry.
            h.writeByte(1);
            h.writeShort(entries.size());
            int total = 0;
            for (byte[] b : entries) {
                h.writeInt(b.length);
                total += b.length;
            }
            h.write(new byte[entries.size()]);
            // Group g from 1 to 32 is chunked when bit g - 1 of CHUNKED_LOW is set, and higher
            // groups use bit g - 33 of CHUNKED_HIGH. Group 1 tests bit 0 of 0x...d7, which is set,
            // while group 4 tests bit 3, which is clear, so the string pool stays inline.
            boolean chunked = group <= 32 ? (CHUNKED_LOW >> group - 1 & 1) != 0 : (CHUNKED_HIGH >> group - 33 & 1) != 0;
            if (!chunked) {
                h.writeInt(total);
                for (byte[] b : entries) {
                    h.write(b);
                }
                Files.write(RAW.resolve("rp" + group + ".rp"), header.toByteArray());
                continue;
            }
            ByteArrayOutputStream[] files = new ByteArrayOutputStream[k];
            for (int p = 0; p < k; p++) {
                files[p] = new ByteArrayOutputStream();
            }
            for (int i = 0; i < entries.size(); i++) {
                // Entry i goes to file i, which is written as part i + 1; entries past k all join
                // the last part.
                files[Math.min(i, k - 1)].writeBytes(entries.get(i));
            }
            ByteArrayOutputStream list = new ByteArrayOutputStream();
            DataOutputStream l = new DataOutputStream(list);
            l.writeInt(total);
            l.writeInt(k);
            for (int p = 0; p < k; p++) {
                l.writeInt(files[p].size());
                Files.write(RAW.resolve("rp" + group + "part" + (p + 1) + ".rp"), files[p].toByteArray());
            }
            ByteArrayOutputStream part0 = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(part0);
            // tag packs the first character into the low byte and writeInt writes the high byte
            // first, so the marker lands on disk as the bytes K, C, P, R.
            o.writeInt(tag("RPCK"));
            o.writeShort(4);
            // Two chunks follow: HEAD and PART.
            o.writeShort(2);
            o.writeInt(tag("HEAD"));
            o.writeInt(header.size());
            o.write(header.toByteArray());
            o.writeInt(tag("PART"));
            o.writeInt(list.size());
            o.write(list.toByteArray());
            Files.write(RAW.resolve("rp" + group + "part0.rp"), part0.toByteArray());
        }
    }
}
