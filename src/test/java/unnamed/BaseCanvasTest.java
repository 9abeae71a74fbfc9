/*
 * Checks the bridge code under Robolectric: the app descriptor overriding a manifest attribute,
 * records written with BaseCanvas's buffer helpers surviving into a new activity, and the game
 * thread ending on destroy. Each test sets up its own t20pl2015Activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvarex.t20pl2015.t20pl2015Activity;
import com.evsazo.android.AndroidBridgeActivity;
import com.evsazo.android.AndroidBridgeView;

import main.GameMIDlet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseCanvasTest {
    final ActivityController<t20pl2015Activity> controller = Robolectric.buildActivity(t20pl2015Activity.class);

    @Test
    public void jadWinsOverManifest() throws Exception {
        controller.setup();
        // The asset MANIFEST.MF holds eX as false, while the descriptor and GameMIDlet both give
        // true, so the descriptor's entry wins.
        String manifest = new String(AndroidBridgeActivity.readAll(controller.get().getAssets().open("MANIFEST.MF")));
        assertTrue(manifest.contains("eX: false"));
        assertEquals("true", AndroidBridgeActivity.readAppDescriptor().get("eX"));
        assertEquals("true", GameMIDlet.eX);
        assertTrue(GameMIDlet.eT);
    }

    @Test
    public void recordReadsBackInANewCanvas() {
        controller.setup();
        // A fresh 32-byte buffer with the position at zero holds all three writes; the null string
        // must read back as null.
        BaseCanvas.writeBuffer = new byte[32];
        BaseCanvas.writePos = 0;
        BaseCanvas.writeString("Ann");
        BaseCanvas.writeString(null);
        BaseCanvas.writeLong(-5000000000L);
        BaseCanvas.instance.saveRecord(1, BaseCanvas.writeBuffer);
        // The first activity is destroyed before a second is built, so record 1 must outlive it;
        // record 2 was never saved and loads as null.
        controller.pause().stop().destroy();

        Robolectric.buildActivity(t20pl2015Activity.class).setup();
        assertNull(BaseCanvas.instance.loadRecord(2));
        BaseCanvas.readBuffer = BaseCanvas.instance.loadRecord(1);
        BaseCanvas.readPos = 0;
        assertEquals("Ann", BaseCanvas.readString());
        assertNull(BaseCanvas.readString());
        assertEquals(-5000000000L, BaseCanvas.readLong());
    }

    @Test
    public void gameThreadEndsOnDestroy() throws Exception {
        controller.setup();
        AndroidBridgeView view = (AndroidBridgeView) DisplayHolder.getView();
        view.surfaceCreated(view.getHolder());
        Thread thread = BaseCanvas.getThread();
        // Gives the thread time to start before the check; destroy must then end it and clear
        // BaseCanvas's reference.
        Thread.sleep(100);
        assertTrue(thread.isAlive());
        controller.pause().stop().destroy();
        assertFalse(thread.isAlive());
        assertNull(BaseCanvas.getThread());
    }
}
