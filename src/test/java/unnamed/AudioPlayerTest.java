/*
 * Loads and plays sounds through Manager and Player over Robolectric's MediaPlayer shadow,
 * recording each created shadow so a test can finish the newest one, and checks the player's state
 * codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.alvarex.t20pl2015.t20pl2015Activity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The sounds, loaded and played as ClipPlayer does; Robolectric's players take any source and
 * finish when told.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void start() {
        Robolectric.buildActivity(t20pl2015Activity.class).setup();
        // Every data source is reported as a 1000 ms clip with no preparation delay, so 64 zero
        // bytes load as a clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void aClipPlaysToItsEndEachTime() {
        final Player clip = Manager.createPlayer(new ByteArrayInputStream(new byte[64]), "audio/x-wav");
        clip.setLoopCount(1);
        for (int i = 0; i < 3; i++) {
            clip.start();
            assertEquals(400, clip.getState());
            // Firing completion on the most recently created player ends the clip; three rounds
            // check that a finished clip can start again.
            players.get(players.size() - 1).invokeCompletionListener();
            assertEquals(300, clip.getState());
        }
    }

    @Test
    public void aShortResourceNameLoads() {
        assertEquals(300, Manager.createPlayer("rp4.rp").getState());
    }
}
