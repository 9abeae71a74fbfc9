package unnamed;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * GameScreen's base. Runs the game thread, turns the bridge's key and touch hooks into game
 * input, and keeps the record store with its shared read and write buffers.
 * <p>
 * System events: 0 first show, 1 hide, 2 show again or size change, 5 sound off, 3 end. Keys
 * and events arrive on the UI thread and are queued; the game thread hands them on, so the
 * screens only ever run on the game thread.
 */
public abstract class BaseCanvas extends BufferedScreen implements Runnable {
    public static BaseCanvas instance;
    private static Thread thread;

    // A pass shorter than this sleeps the rest; paint pads game frames to 125 ms itself.
    private static final int MIN_PASS_MS = 20;

    public static byte[] chunkData;
    public static int chunkOffset;

    public static byte[] readBuffer;
    public static byte[] writeBuffer;
    public static int readPos;
    public static int writePos;

    /**
     * Volatile because stopThread runs on the UI thread while the game thread reads it.
     */
    private volatile boolean running = true;
    /**
     * Written in the synchronized onShow and onHide on the UI thread, and read without a lock by
     * run.
     */
    private volatile boolean shown;
    /**
     * Tells a first show (event 0) from a later one (event 2).
     */
    private boolean showSent;
    /**
     * Set by flushScreen during onTick, so that pass skips its own paint and flush.
     */
    private boolean flushed;
    /**
     * Vector methods are synchronized, so the UI thread may add while the game thread removes.
     */
    private final Vector events = new Vector();
    // Game keys: k on press, -k on release.
    private final Vector keys = new Vector();
    // Keys pressed before the last updateKeys.
    private final boolean[] pressed = new boolean[30];
    private StringPool messages;

    protected BaseCanvas(MidletBase midlet) {
        super(true);
        instance = this;
        // Created now so that awaitThread always finds a thread; it starts on the first show.
        setThread(new Thread(this));
    }

    public static Thread getThread() {
        return thread;
    }

    public static void setThread(Thread value) {
        thread = value;
    }

    public abstract void onTick();

    public abstract void paint(Graphics graphics);

    public void onSystemEvent(int event) {
    }

    /**
     * Each pass hands on the queued events, then, while shown, ticks and paints unless the tick
     * flushed a frame itself. Events 5 and 3 go out once the loop ends.
     */
    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            // All queued events go out before the tick, in the order they arrived.
            while (!events.isEmpty()) {
                onSystemEvent(((Integer) events.remove(0)).intValue());
            }
            if (shown) {
                flushed = false;
                onTick();
                if (!flushed) {
                    paint(getBufferGraphics());
                    flush();
                }
            }
            // A pass of 8 ms sleeps 12 ms; a pass of 20 ms or more does not sleep.
            long rest = MIN_PASS_MS - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                }
            }
        }
        // 5 stops the sound, which an exit from the menu would otherwise leave playing.
        onSystemEvent(5);
        onSystemEvent(3);
    }

    /**
     * Ends the loop after its current pass. Safe on the game thread itself.
     */
    public void stopThread() {
        running = false;
    }

    public void flushScreen() {
        paint(getBufferGraphics());
        flush();
        flushed = true;
    }

    /**
     * Nothing to do: the loop paints on every pass that does not flush.
     */
    public void invalidate(int mode) {
    }

    /**
     * The view is made full screen once, by the constructor of GameScreen.
     */
    public void setScreenMode(int mode) {
    }

    /**
     * Places the soft-key corners for the new size.
     */
    public void updateLayout() {
        GameScreen.initButtonLayout();
    }

    public int getScreenWidth() {
        return getWidth();
    }

    public int getScreenHeight() {
        return getHeight();
    }

    @Override
    public synchronized void onShow() {
        if (!shown) {
            shown = true;
            events.addElement(Integer.valueOf(showSent ? 2 : 0));
            showSent = true;
            // A Thread can start only once, so after the loop has ended a later show queues its
            // event but nothing hands it on.
            if (thread.getState() == Thread.State.NEW) {
                thread.start();
            }
        }
    }

    @Override
    public synchronized void onHide() {
        if (shown) {
            shown = false;
            events.addElement(Integer.valueOf(1));
        }
    }

    @Override
    protected synchronized void onSizeChanged(int width, int height) {
        // While hidden no size event is queued; the next show queues 2 anyway.
        if (shown) {
            events.addElement(Integer.valueOf(2));
        }
    }

    // Maps MIDP key codes to the game's keys; 0 for keys the game does not read.
    private static int gameKey(int code) {
        switch (code) {
            case -1:
                return 1;
            case -2:
                return 6;
            case -3:
                return 2;
            case -4:
                return 5;
            case -5:
                return 8;
            case '#':
                return 3;
            case KeyEvents.SOFT_LEFT:
                return 27;
            case KeyEvents.SOFT_RIGHT:
                return 29;
            case KeyEvents.BACK:
                return 15;
        }
        if (code >= '0' && code <= '9') {
            // '0' gives 16 and '9' gives 25. The largest key, 29, still fits in pressed.
            return 16 + code - '0';
        }
        return 0;
    }

    @Override
    protected void onKeyDown(int keyCode) {
        int key = gameKey(keyCode);
        if (key != 0) {
            keys.addElement(Integer.valueOf(key));
        }
    }

    @Override
    protected void onKeyUp(int keyCode) {
        int key = gameKey(keyCode);
        if (key != 0) {
            keys.addElement(Integer.valueOf(-key));
        }
    }

    /**
     * Hands the queued keys to the current screen, press and release; the device Back key (15)
     * is only latched, as GameScreen passes it on itself.
     */
    public void updateKeys() {
        // Cleared on every update, so pressed holds presses since the last update, not keys held
        // down.
        for (int i = 0; i < pressed.length; i++) {
            pressed[i] = false;
        }
        while (!keys.isEmpty()) {
            int key = ((Integer) keys.remove(0)).intValue();
            if (key > 0) {
                pressed[key] = true;
                if (key != 15) {
                    BaseScreen.screenManager.enableEvent(key);
                }
            } else if (key != -15) {
                BaseScreen.screenManager.disableEvent(-key);
            }
        }
    }

    public boolean isKeyPressed(byte key) {
        // key must be 0 to 29.
        return pressed[key];
    }

    // The bridge sends a touch down with the raw x and y.
    @Override
    protected void onPointerPressed(int x, int y) {
        PointerInput.add(1, x, y);
    }

    @Override
    protected void onPointerDragged(int x, int y) {
        PointerInput.add(2, x, y);
    }

    @Override
    protected void onPointerReleased(int x, int y) {
        PointerInput.add(3, x, y);
    }

    /**
     * Everything that must outlive the activity is in the record store, so the Bundle holds
     * nothing more.
     */
    public void saveState(OutputStream out) {
    }

    public void restoreState(InputStream in) {
    }

    private static File recordFile(int id) {
        return new File(DisplayHolder.getActivity().getFilesDir(), "record" + id);
    }

    /**
     * Returns null when the record was never saved.
     */
    public byte[] loadRecord(int id) {
        File file = recordFile(id);
        // A missing file and a failed read both give null.
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            byte[] data = AndroidBridgeActivity.readAll(in);
            in.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    public void saveRecord(int id, byte[] data) {
        try {
            // Replaces the whole record. A failure is only printed and the caller is not told.
            OutputStream out = new FileOutputStream(recordFile(id));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void loadMessages(int id) {
        messages = ImageLoader.loadStringPool(id);
    }

    public String getMessage(int id) {
        // loadMessages must run first; until then messages is null.
        return messages.getText(id);
    }

    public static byte readNextByte() {
        // No bounds check of its own; reading past chunkData throws
        // ArrayIndexOutOfBoundsException.
        return chunkData[chunkOffset++];
    }

    public static boolean readNextBoolean() {
        return readNextByte() != 0;
    }

    public static void appendNumber(StringBuffer sb, int value) {
        appendNumber(sb, value, 0, 0);
    }

    /**
     * Appends value in decimal; flags and width are 0 at every call and change nothing.
     */
    public static void appendNumber(StringBuffer sb, int value, int flags, int width) {
        sb.append(value);
    }

    // Big-endian, like DataInputStream.
    public static byte readByte() {
        return readBuffer[readPos++];
    }

    public static boolean readBoolean() {
        return readByte() != 0;
    }

    public static int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // & 255 stops a byte's sign from spreading. For example, bytes 00 00 01 FF give 511.
            value = value << 8 | readByte() & 255;
        }
        return value;
    }

    public static long readLong() {
        // The low half is masked so that its sign does not set the upper 32 bits.
        return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
    }

    /**
     * A two-byte length, then UTF-8 bytes; the length 0xFFFF stands for null.
     */
    public static String readString() {
        // Two bytes, high byte first, so a string is at most 65534 bytes long.
        int length = (readByte() & 255) << 8 | readByte() & 255;
        if (length == 0xFFFF) {
            return null;
        }
        // length counts bytes, not characters.
        String s = new String(readBuffer, readPos, length, StandardCharsets.UTF_8);
        readPos += length;
        return s;
    }

    public static void writeByte(int value) {
        // The cast keeps the low 8 bits. The caller must leave room in writeBuffer.
        writeBuffer[writePos++] = (byte) value;
    }

    public static void writeBoolean(boolean value) {
        writeByte(value ? 1 : 0);
    }

    public static void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            // Shifts 24, 16, 8 and 0 write the high byte first, matching readInt.
            writeByte(value >> shift);
        }
    }

    public static void writeLong(long value) {
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    public static void writeString(String s) {
        if (s == null) {
            // Two 255 bytes read back as the length 0xFFFF, the null marker.
            writeByte(255);
            writeByte(255);
            return;
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        // Only the low 16 bits of the length are written, so the encoded string must stay under
        // 65535 bytes.
        writeByte(bytes.length >> 8);
        writeByte(bytes.length);
        System.arraycopy(bytes, 0, writeBuffer, writePos, bytes.length);
        writePos += bytes.length;
    }
}
