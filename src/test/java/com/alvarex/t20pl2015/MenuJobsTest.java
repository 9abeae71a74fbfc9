package com.alvarex.t20pl2015;

import static com.alvarex.t20pl2015.Play.scheduler;
import static com.alvarex.t20pl2015.Play.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.BaseCanvas;
import unnamed.GameScreen;
import unnamed.MainMenuScreen;
import unnamed.IplGame;
import unnamed.LoopScheduler;
import unnamed.MenuScreen;

/**
 * The menu jobs, played through t20pl2015Activity. Main menu touch targets (480x744): CUP 145,160;
 * sound 30,700; INFO 137,700; HELP 445,700; the soft keys sit in the bottom corners (OK 25,735,
 * Back 455,735).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class MenuJobsTest {
    /**
     * JUnit builds a new instance for each test, so each test drives its own activity, while
     * Play.screen and the game's statics carry over between tests.
     */
    final Play play = new Play();

    /** Waits until the menu has drawn the state (drawing sets keyMask and the soft keys that taps read). */
    void shown(int state) throws Exception {
        play.until(() -> MainMenuScreen.currentState == state && IplGame.keyMask == state);
    }

    /** Starts the game and waits for the drawn main menu: CUP and QUICK of one colour on the plain field. */
    void menu() throws Exception {
        final LoopScheduler old = scheduler();
        // statics outlive the activity; a new process starts with the menu in state 0
        MainMenuScreen.currentState = 0;
        play.start();
        // A leftover scheduler from the last test is already in state 1, so only a different one
        // proves this start has loaded.
        play.until(() -> scheduler() != old && scheduler().getState() == 1);
        shown(0);
        // The state can change before its frame reaches the bitmap; these pixels wait for the
        // frame itself.
        play.until(() -> pixel(120, 100) == pixel(250, 120) && pixel(120, 100) != pixel(240, 400)
                && pixel(240, 400) == pixel(10, 300));
    }

    @After
    public void finish() {
        // Some tests finish the activity themselves, so it is only finished here if it is not yet
        // destroyed.
        if (!play.controller.get().isDestroyed()) {
            play.finish();
        }
    }

    /** Items 6 (web site) and 7 (exit) have no button: the arrows wrap left to them from item 0. */
    void pick(int lefts, int state) throws Exception {
        for (int i = 0; i < lefts; i++) {
            play.words("key:DPAD_LEFT");
        }
        // SOFT_LEFT selects the highlighted item.
        play.words("key:SOFT_LEFT");
        shown(state);
    }

    @Test
    public void startsToTheMainMenu() throws Exception {
        menu();
        assertEquals(1, IplGame.tabIndex);
        assertTrue(BaseCanvas.getThread().isAlive());
    }

    @Test
    public void exitAsksAndFinishes() throws Exception {
        menu();
        final Thread thread = BaseCanvas.getThread();
        // One left wraps to exit, whose question is state 4.
        pick(1, 4);
        // Back declines, and the activity must keep running.
        play.words("tap:455,735");
        shown(0);
        assertFalse(play.controller.get().isFinishing());
        // The highlight stays on exit after Back, so no arrow is needed this time.
        pick(0, 4);
        play.words("tap:25,735");
        // The game thread ends after the activity starts finishing, so the test waits for both.
        play.until(() -> play.controller.get().isFinishing() && !thread.isAlive());
    }

    @Test
    public void soundItemToggles() throws Exception {
        menu();
        // This is the sound item's colour while sound is on; each toggle must redraw it.
        final int on = pixel(20, 690);
        assertTrue(GameScreen.soundOn);
        assertEquals(10, IplGame.soundItemText);
        play.words("tap:30,700");
        play.until(() -> !GameScreen.soundOn && pixel(20, 690) != on);
        assertEquals(11, IplGame.soundItemText);
        play.words("tap:30,700");
        play.until(() -> GameScreen.soundOn && pixel(20, 690) == on);
        assertEquals(10, IplGame.soundItemText);
    }

    @Test
    public void helpAndAboutReturnToTheMenu() throws Exception {
        menu();
        final int field = pixel(240, 400);
        play.words("tap:445,700");
        // The help screen covers the field at 240,400, and Back must bring the field back.
        play.until(() -> MainMenuScreen.currentState == 2 && pixel(240, 400) != field);
        play.words("tap:455,735");
        play.until(() -> MainMenuScreen.currentState == 0 && pixel(240, 400) == field);
        play.words("tap:137,700");
        // On the about screen 170,222 shows the field colour, and on the menu it does not.
        play.until(() -> MainMenuScreen.currentState == 3 && pixel(170, 222) == field);
        play.words("tap:455,735");
        play.until(() -> MainMenuScreen.currentState == 0 && pixel(170, 222) != field);
    }

    @Test
    public void webSiteItemOpensTheLink() throws Exception {
        menu();
        // Two lefts wrap to item 6, the web site, which asks as state 15.
        pick(2, 15);
        play.words("tap:25,735");
        // The intent starts some time after the tap; peeking first keeps getNextStartedActivity
        // from returning null.
        play.until(() -> shadowOf(play.controller.get()).peekNextStartedActivity() != null);
        final Intent intent = shadowOf(play.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // This is the same port that the score server in RecordJobsTest listens on.
        assertEquals("http://127.0.0.1:8642/scores", intent.getDataString());
        shown(0);
    }

    @Test
    public void pauseResumeRecreateAndDestroy() throws Exception {
        menu();
        final Thread first = BaseCanvas.getThread();
        play.words("pause 300");
        Play.screen.lock.lock();
        // The bitmap is cleared under the frame lock so that no frame is half drawn over it.
        Play.screen.bitmap.eraseColor(0);
        Play.screen.lock.unlock();
        play.words("500");
        // The bitmap stays blank because nothing is drawn while the game is paused, and the thread
        // is still alive.
        assertEquals(0, pixel(240, 400));
        assertTrue(first.isAlive());
        play.words("resume");
        play.until(() -> pixel(240, 400) != 0);
        final Bundle saved = new Bundle();
        play.controller.saveInstanceState(saved);
        // The activity's saved state carries its own key, which recreate passes to the new
        // activity.
        assertTrue(saved.containsKey("savedInstance"));
        play.words("tap:445,700");
        shown(2);
        final LoopScheduler old = scheduler();
        play.words("recreate");
        // Recreate destroys the old activity before it returns, and its game thread ends with it.
        assertFalse(first.isAlive());
        // the new activity loads again and comes back to the help screen it left
        play.until(() -> scheduler() != old && scheduler().getState() == 1);
        shown(2);
        final Thread second = BaseCanvas.getThread();
        assertNotEquals(first, second);
        play.words("tap:455,735");
        shown(0);
        // Finishing stops the second thread and clears the thread that BaseCanvas holds.
        play.finish();
        assertFalse(second.isAlive());
        assertEquals(null, BaseCanvas.getThread());
    }

    @Test
    public void volumeTrackballAndBackKeys() throws Exception {
        menu();
        final AudioManager audio = (AudioManager) play.controller.get().getSystemService(Context.AUDIO_SERVICE);
        // the device's music volume, halfway up (Robolectric starts it at 0)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        final int volume = 7;
        play.words("key:VOLUME_UP key:VOLUME_UP");
        // Each VOLUME_UP raises the music stream by one step: 7 becomes 9.
        assertEquals(volume + 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        play.words("key:VOLUME_DOWN");
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The volume keys leave the menu where it was.
        assertEquals(0, MainMenuScreen.currentState);
        // the cup's team carousel: the trackball moves it, device Back leaves it
        play.words("tap:145,160");
        shown(10);
        play.words("ball:1,0");
        play.until(() -> MenuScreen.selectedPage == 1);
        // A move of -2 from page 1 ends on page 0.
        play.words("ball:-2,0");
        play.until(() -> MenuScreen.selectedPage == 0);
        play.words("key:BACK");
        shown(0);
        // the trackball press acts as fire on the highlighted cup
        play.words("ball:click");
        shown(10);
        play.words("key:BACK");
        shown(0);
    }
}
