package com.alvarex.t20pl2015;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BaseScreen;
import unnamed.LoopScheduler;

/**
 * Runs the game the way Android runs it, and does only Android's part: builds and resumes
 * t20pl2015Activity, hands AndroidBridgeView a surface (a bitmap), its size and window focus,
 * passes on the keys and touches named on the command line, saves the screen as PNG files and
 * finishes the activity at the end.
 *
 * <pre>
 * mvn -q test-compile exec:java -Dexec.args="6000 shot:menu.png tap:240,400 2000 key:BACK ..."
 * </pre>
 * Words: a number waits that many milliseconds; key:NAME presses and releases KeyEvent.KEYCODE_NAME;
 * tap:x,y touches; drag:x,y,x2,y2 drags; ball:dx,dy rolls the trackball (ball:click presses it);
 * shot:FILE saves the screen; pause and resume; recreate (a configuration change with saved state);
 * restart (finish the activity and start a new one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class Play {
    /** A phone held upright: the sizes that the game's layout checks. */
    static final String SCREEN = "w480dp-h800dp-mdpi";

    /** The surface: a bitmap that the game thread locks, draws and posts. */
    static final class Screen implements SurfaceHolder {
        /**
         * The game's view registers these callbacks, and surface() calls them in turn.
         */
        final List<Callback> callbacks = new ArrayList<>();
        Bitmap bitmap;
        /**
         * A frame holds this lock from lockCanvas to unlockCanvasAndPost, so anything the test
         * does under it never sees half a frame. A ReentrantLock is owned by a thread, so both
         * calls must come from the same thread.
         */
        final ReentrantLock lock = new ReentrantLock();

        public void addCallback(Callback callback) { callbacks.add(callback); }
        public void removeCallback(Callback callback) { callbacks.remove(callback); }
        public boolean isCreating() { return false; }
        public void setType(int type) { }
        public void setFixedSize(int width, int height) { }
        public void setSizeFromLayout() { }
        public void setFormat(int format) { }
        public void setKeepScreenOn(boolean screenOn) { }
        public Canvas lockCanvas() { return lockCanvas(null); }
        /**
         * The dirty rectangle is ignored, and every frame draws onto the whole bitmap.
         */
        public Canvas lockCanvas(Rect dirty) { lock.lock(); return new Canvas(bitmap); }
        public void unlockCanvasAndPost(Canvas canvas) { lock.unlock(); }
        public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        public Surface getSurface() { return null; }
    }

    /**
     * The shadow below cannot reach a Play instance, so there is one screen per JVM, and start()
     * replaces it.
     */
    static Screen screen;

    /** Robolectric's SurfaceView hands out no canvas; this one hands out the bitmap screen. */
    @Implements(SurfaceView.class)
    public static class BitmapSurfaceView extends ShadowSurfaceView {
        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            // Every SurfaceView gets this one holder.
            return screen;
        }
    }

    ActivityController<t20pl2015Activity> controller;

    public static void main(String[] args) {
        // JUnitCore passes no arguments to the test, so they travel as a system property that
        // play() reads.
        System.setProperty("play.args", String.join(" ", args));
        final Result result = JUnitCore.runClasses(Play.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only if the run passed, so a shell can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        start();
        words(System.getProperty("play.args", ""));
        finish();
    }

    void words(String words) throws Exception {
        // Splitting an empty string yields one empty word, which the isEmpty check skips.
        for (String word : words.trim().split("\\s+")) {
            if (!word.isEmpty()) {
                run(word);
            }
        }
    }

    /** Lets the game run until the condition holds; fails after a minute. */
    void until(BooleanSupplier condition) throws Exception {
        final long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // pass keeps the main looper serving, because work posted to the main thread would
            // otherwise never run and the condition could not change.
            pass(50);
        }
    }

    /** The game's scheduler, which a new canvas replaces. */
    static LoopScheduler scheduler() {
        // This field is private, so it is read by reflection. Each new canvas puts a new scheduler
        // here, so callers compare by identity to see a restart.
        return ReflectionHelpers.getStaticField(BaseScreen.class, "screenManager");
    }

    static int pixel(int x, int y) {
        // The read takes no lock, so a value can come from a frame still being drawn, and callers
        // poll it with until.
        return screen.bitmap.getPixel(x, y);
    }

    void start() {
        // A new screen is made before the activity, so the view's getHolder during setup finds it
        // with an empty callback list.
        screen = new Screen();
        controller = Robolectric.buildActivity(t20pl2015Activity.class).setup();
        // the window gives its focusable view the focus, as it does for apps that target below 28
        controller.get().getWindow().getDecorView().restoreDefaultFocus();
        controller.windowFocusChanged(true);
        // The view has its size only after setup has laid it out, so the surface comes last.
        surface(true);
    }

    void finish() {
        // Focus goes before pause, the reverse of start.
        controller.windowFocusChanged(false);
        controller.pause().stop();
        // a stopped activity's window is hidden, and its surface goes with it
        ReflectionHelpers.callInstanceMethod(controller.get().getWindow().getDecorView().getViewRootImpl(),
                "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, false));
        // This runs what the visibility change posted before the surface is destroyed.
        ShadowLooper.idleMainLooper();
        surface(false);
        controller.destroy();
    }

    /** Creates or destroys the surface, as the window manager does. */
    void surface(boolean created) {
        // The game's view is the first child of the content frame. createBitmap throws if that
        // view has zero width or height.
        final View view = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        if (created) {
            // Only creation replaces the bitmap, so after destruction pixel and shot still read
            // the last frame.
            screen.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // The loop works on a copy because a callback may remove itself while it is called.
        for (SurfaceHolder.Callback callback : new ArrayList<>(screen.callbacks)) {
            if (created) {
                callback.surfaceCreated(screen);
                callback.surfaceChanged(screen, PixelFormat.RGB_565, view.getWidth(), view.getHeight());
            } else {
                callback.surfaceDestroyed(screen);
            }
        }
    }

    void run(String word) throws Exception {
        // For example, "tap:30,700" becomes tap, 30, 700, "key:DPAD_LEFT" becomes key, DPAD_LEFT,
        // and a bare "500" falls to default.
        final String[] arg = word.split("[:,]");
        switch (arg[0]) {
            case "key":
                // "key:5" gives KEYCODE_5.
                final int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg[1]);
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "tap":
                touch(MotionEvent.ACTION_DOWN, arg[1], arg[2]);
                touch(MotionEvent.ACTION_UP, arg[1], arg[2]);
                break;
            case "drag":
                touch(MotionEvent.ACTION_DOWN, arg[1], arg[2]);
                touch(MotionEvent.ACTION_MOVE, arg[3], arg[4]);
                touch(MotionEvent.ACTION_UP, arg[3], arg[4]);
                break;
            case "ball":
                if (arg[1].equals("click")) {
                    // A click is a press and a release with no movement.
                    ball(MotionEvent.ACTION_DOWN, "0", "0");
                    ball(MotionEvent.ACTION_UP, "0", "0");
                } else {
                    ball(MotionEvent.ACTION_MOVE, arg[1], arg[2]);
                }
                break;
            case "shot":
                shot(arg[1]);
                break;
            case "pause":
                controller.windowFocusChanged(false);
                controller.pause();
                break;
            case "resume":
                controller.resume();
                controller.windowFocusChanged(true);
                break;
            case "recreate":
                // The recreated view has no surface or focus until both are given again.
                controller.recreate();
                controller.windowFocusChanged(true);
                surface(true);
                break;
            case "restart":
                finish();
                start();
                break;
            default:
                // Any other word must be a number of milliseconds, or parseLong throws and ends
                // the run.
                pass(Long.parseLong(word));
        }
        // Each word is followed by 50 ms, so the game thread can take up one input before the
        // next.
        pass(50);
    }

    void touch(int action, String x, String y) {
        final long now = SystemClock.uptimeMillis();
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
    }

    void ball(int action, String x, String y) {
        final long now = SystemClock.uptimeMillis();
        // Trackball x and y are relative movement, not a position.
        controller.get().dispatchTrackballEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(x), Float.parseFloat(y), 0));
    }

    /** Lets the game thread run while the main looper goes on serving the activity. */
    void pass(long millis) throws InterruptedException {
        // The do-while idles the looper at least once, even for pass(0).
        final long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            // The sleep gives the game thread time to run.
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    void shot(String file) throws Exception {
        // The lock keeps the PNG from being taken in the middle of a frame. PNG ignores the
        // quality of 100.
        screen.lock.lock();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            screen.lock.unlock();
        }
    }
}
