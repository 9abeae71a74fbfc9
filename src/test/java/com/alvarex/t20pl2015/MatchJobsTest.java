package com.alvarex.t20pl2015;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.GameScreen2;
import unnamed.IplGame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = Play.SCREEN, shadows = Play.BitmapSurfaceView.class)
public class MatchJobsTest {
    static <T> T field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }


    static Object unnamedScheduler() {
        return ReflectionHelpers.getStaticField(unnamed.BaseScreen.class, "screenManager");
    }

    @Test
    public void explore() throws Exception {
        Play play = new Play();
        play.start();
        play.until(() -> GameScreen2.currentState == 0 && IplGame.tabIndex == 1);
        long t0 = System.currentTimeMillis();
        System.out.println("MENU at " + t0);
        play.words("tap:310,165");
        play.until(() -> GameScreen2.currentState == 10);
        play.words("tap:240,180");
        play.until(() -> GameScreen2.currentState == 11);
        play.words("tap:240,180");
        play.until(() -> IplGame.lastKey == 21 && IplGame.tabIndex == 2);
        Object cs = ((Object[]) field(unnamedScheduler(), "slots"))[2];
        System.out.println("TEAMCARD " + (System.currentTimeMillis() - t0));
        play.words("tap:240,370");
        play.until(() -> IplGame.lastKey == 22);
        play.words("tap:440,730");
        play.until(() -> IplGame.lastKey == 23);
        play.words("tap:240,370");
        play.until(() -> IplGame.lastKey == 4);
        System.out.println("PLAY " + (System.currentTimeMillis() - t0));
        for (int i = 0; i < 60; i++) {
            System.out.println("PROBE " + (System.currentTimeMillis() - t0) + " cd=" + field(cs, "bowlCountdown") + " pt=" + field(cs, "pauseTimer") + " y=" + field(field(cs, "ball"), "y") + " ty=" + field(field(cs, "ball"), "targetY") + " ready=" + field(cs, "bowlReady") + " started=" + field(field(cs, "ball"), "started"));
            Thread.sleep(100);
        }
        long end = System.currentTimeMillis() + 20000;
        int last = -1;
        while (System.currentTimeMillis() < end && IplGame.lastKey != 19 && IplGame.lastKey != 18) {
            Object ball = field(cs, "ball");
            String s = IplGame.lastKey + " score=" + field(cs, "teamScore") + "/" + field(cs, "ballsBowled") + " balls=" + field(ball, "ballCount") + " speed=" + field(ball, "speed") + " over=" + field(ball, "typeIndex");
            System.out.println((System.currentTimeMillis() - t0) + " " + s);
            if (IplGame.lastKey == 22 || IplGame.lastKey == 24) {
                play.words("tap:440,730");
            } else if (IplGame.lastKey == 23) {
                play.words("tap:240,370");
            }
            play.words("1000");
        }
        System.out.println("END " + IplGame.lastKey + " at " + (System.currentTimeMillis() - t0));
        play.words("shot:/tmp/j2/end.png");
        play.finish();
    }
}
