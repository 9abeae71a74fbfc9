/*
 * SurfaceView that forwards Android input and surface lifecycle to the MIDP runtime through
 * SafeCalls. Keys, touches and trackball motion become key and pointer calls. Surface creation,
 * size changes and focus changes drive sizeChanged and makeVisible or makeInvisible. Showing
 * happens only once the surface exists, as tracked by surfaceReady, and the view has a nonzero
 * size. The runtime is fetched lazily from the owning activity, and the view publishes its
 * SurfaceHolder and surface format to DisplayHolder.
 */
package com.evsazo.android;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import unnamed.MidpCanvas;
import unnamed.DisplayHolder;
import unnamed.KeyEvents;
import unnamed.SafeCalls;

public class AndroidBridgeView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * <h1>Android bridge view</h1>
     * <pre>
     * This class is responsible for bridging between the MIDlet runtime and
     * Android view class.
     * </pre>
     */

    protected AndroidBridgeActivity activity;
    protected MidpCanvas runtime;


    /**
     * Fetched on the first volume key, then reused.
     */
    private AudioManager audioManager;
    /**
     * Fractional trackball motion carried between move events on each axis until it crosses the
     * 0.75 threshold.
     */
    private float trackballX;
    private float trackballY;

    /**
     * True from surfaceCreated until surfaceDestroyed.
     */
    private boolean surfaceReady;


    public AndroidBridgeView(final Context context) {
        super(context);
        DisplayHolder.ignoreTarget(this);
        this.getHolder().addCallback(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // The context must be an AndroidBridgeActivity, otherwise this cast throws.
        activity = (AndroidBridgeActivity) context;
    }

    /**
     * Showing waits for both a live surface and a nonzero size, because either can arrive first
     * and each event retries the show. Hiding happens on any false.
     */
    private void setVisible(final boolean visible) {
        if (visible) {
            if (this.surfaceReady && this.isSized()) {
                SafeCalls.makeVisible(getRuntime());
            }
        } else {
            SafeCalls.makeInvisible(getRuntime());
        }
    }

    private boolean isSized() {
        return this.getWidth() > 0 && this.getHeight() > 0;
    }

    public void setActivity(final AndroidBridgeActivity value) {
        this.activity = value;
    }

    public void setRuntime(final MidpCanvas value) {
        this.runtime = value;
    }

    public MidpCanvas getRuntime() {
        if (this.runtime == null && this.activity != null) {
            // Fetched lazily because the activity may set its runtime after the view is created.
            this.runtime = this.activity.getRuntime();
        }
        return this.runtime;
    }

    public void adjustVolume(final int code) {
        // Only the two volume keys change the music stream, with the system volume UI shown; every
        // key, including these, still reaches the runtime in onKeyDown.
        if (code == KeyEvent.KEYCODE_VOLUME_UP || code == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (audioManager == null)
                audioManager = (AudioManager) DisplayHolder.getActivity().getSystemService(Context.AUDIO_SERVICE);

            final int adjust = code == KeyEvent.KEYCODE_VOLUME_DOWN ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE;

            audioManager.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    adjust, AudioManager.FLAG_SHOW_UI);
        }
    }

    @Override
    protected void onFocusChanged(final boolean hasWindowFocus, final int direction, final Rect previouslyFocusedRect) {
        this.setVisible(hasWindowFocus);
        super.onFocusChanged(hasWindowFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        this.adjustVolume(keyCode);

        SafeCalls.keyPressed(this.getRuntime(), KeyEvents.mapKeyCode(keyCode, event));

        try {
            // Holds the UI thread for 35 ms after each key; an interrupt only ends the pause
            // early.
            Thread.sleep(35);
        } catch (InterruptedException e) {
        }

        // Returning true consumes every key, so Android's default handling, including volume, does
        // not run; adjustVolume covers volume instead.
        return true;
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        SafeCalls.keyReleased(this.getRuntime(), KeyEvents.mapKeyCode(keyCode, event));

        try {
            Thread.sleep(35);
        } catch (InterruptedException e) {
        }

        return true;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The runtime gets the new size before setVisible may show it.
        SafeCalls.sizeChanged(getRuntime(), w, h);
        this.setVisible(true);
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // This tolerates a null activity, so touches after release pass a null
        // runtime to SafeCalls.
        if (this.runtime == null && this.activity != null) {
            this.runtime = this.activity.getRuntime();
        }

        // Raw coordinates are screen-relative and match view coordinates only when the view starts
        // at the screen origin.
        final int x = Math.round(event.getRawX());
        final int y = Math.round(event.getRawY());

        // Other actions, such as cancel or secondary-pointer events, send nothing to the runtime.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                SafeCalls.pointerPressed(this.runtime, x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                SafeCalls.pointerDragged(this.runtime, x, y);
                break;

            case MotionEvent.ACTION_UP:
                SafeCalls.pointerReleased(this.runtime, x, y);
                break;
        }

        // Yields and then sleeps 50 ms after every touch event, so the UI thread releases the
        // processor between events.
        Thread.yield();

        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {

        }

        return true;
    }


    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A trackball press maps to key code -5, released on ACTION_UP.
                SafeCalls.keyPressed(getRuntime(), -5);
                break;

            case MotionEvent.ACTION_MOVE:
                // Accumulate motion and emit a directional key once it passes the threshold
                final float gx = trackballX + event.getX();
                final float gy = trackballY + event.getY();

                // Example: a carried 0.5 plus an event x of 0.4 gives 0.9, which sends a right
                // press and release and stores 0.15. At most one key goes out per axis per event,
                // so 2.0 sends one key and carries 1.25.
                if (gx > 0.75f || gx < -0.75f) {
                    // Positive x yields code -4 (right) and negative x yields -3 (left).
                    final boolean right = gx > 0.0f;
                    final int code = right ? -4 : -3;
                    SafeCalls.keyPressed(getRuntime(), code);
                    SafeCalls.keyReleased(getRuntime(), code);
                    trackballX = right ? (gx - 0.75f) : (gx + 0.75f);
                } else {
                    trackballX = gx;
                }

                // Same rule vertically: positive is down (-2) and negative is up (-1). For
                // example, -0.8 sends up and carries -0.05.
                if (gy > 0.75f || gy < -0.75f) {
                    final boolean down = gy > 0.0f;
                    final int code = down ? -2 : -1;
                    SafeCalls.keyPressed(getRuntime(), code);
                    SafeCalls.keyReleased(getRuntime(), code);
                    trackballY = down ? (gy - 0.75f) : (gy + 0.75f);
                } else {
                    trackballY = gy;
                }
                break;

            case MotionEvent.ACTION_UP:
                SafeCalls.keyReleased(getRuntime(), -5);
                break;
        }

        try {
            Thread.sleep(35);
        } catch (InterruptedException e) {
        }

        return true;
    }


    @Override
    public void onWindowFocusChanged(final boolean hasWindowFocus) {
        this.setVisible(hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);  
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        // Any visibility other than VISIBLE, such as INVISIBLE or GONE, hides the runtime.
        this.setVisible(visibility == View.VISIBLE);
        super.onWindowVisibilityChanged(visibility);
    }


    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, 
                    final int width, final int height) {
        // Stores the format in DisplayHolder and forwards the new surface size; showing is left to
        // the other callbacks.
        DisplayHolder.setSurfaceFormat(format);
        SafeCalls.sizeChanged(getRuntime(), width, height);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The holder is published before setVisible, so it is already in DisplayHolder when the
        // runtime is shown.
        DisplayHolder.setSurfaceHolder(this.getHolder());
        this.surfaceReady = true;
        this.setVisible(true);
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        // The holder and ready flag are cleared first, so a later show request waits for the next
        // surfaceCreated.
        DisplayHolder.setSurfaceHolder(null);
        this.surfaceReady = false;
        this.setVisible(false);
    }
}
