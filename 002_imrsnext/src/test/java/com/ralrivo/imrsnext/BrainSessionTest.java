/*
 * Robolectric tests of a goggles session run from the home page with no serial board: both ports
 * are pointed at a path that does not exist, and a temporary mp3 registered with ShadowMediaPlayer
 * is the only item in MusicWorker's list. The tests check that the music plays and that the tone
 * player thread runs for the noon moment, ends when the headset is unplugged and starts again when
 * it is plugged in. They also check that music and tones stop when the session runs out and the
 * app moves to SimplyDevSet, and that a later session starts the music again. The tone player is
 * read from MusicWorker's private field mTonePlayer by reflection.
 */
package com.ralrivo.imrsnext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import com.ralrivo.imrsnext.data.Disease;
import com.ralrivo.imrsnext.server.MusicWorker;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Music from the stick and the tones of the moment during a goggles session (no serial board here). */
@RunWith(RobolectricTestRunner.class)
public class BrainSessionTest {
    private File song;

    @Before
    public void freshInstallWithMusicFromTheStick() throws Exception {
        Pages.newProcess();
        // Both ports are redirected so no real device is opened during the test.
        System.setProperty("serialport./dev/ttyS0", "/no/board"); // whatever this machine has at /dev/ttyS*
        System.setProperty("serialport./dev/ttyS1", "/no/board");
        song = File.createTempFile("song", ".mp3");
        // The song lasts an hour, longer than the 15-minute session, so it is still playing
        // whenever the test checks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(3600_000, 0));
        MusicWorker.Me().MusicList = new ArrayList<>(List.of(song.getPath())); // as AppServer hands over a scan
    }

    @After
    public void cleanUp() {
        MusicWorker.Me().stopTones();
        // The list and the port properties are reset so no later test sees them.
        MusicWorker.Me().MusicList = new ArrayList<>();
        System.clearProperty("serialport./dev/ttyS0");
        System.clearProperty("serialport./dev/ttyS1");
        song.delete();
    }

    /**
     * The thread MusicWorker keeps for the tones; null once the tones are stopped.
     */
    private static Thread tonePlayer() throws Exception {
        Field f = MusicWorker.class.getDeclaredField("mTonePlayer");
        f.setAccessible(true);
        return (Thread) f.get(MusicWorker.Me());
    }

    private static void headset(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        // Idling lets the headset receiver run before the test checks anything.
        Pages.idle();
    }

    /** The tone player's thread runs with its audio on, for the moment given. */
    private static void tonesSounding(String moment) throws Exception {
        Thread player = tonePlayer();
        assertTrue(player.isAlive());
        // Reads the thread's private fields: the moment must match and audio must be on.
        for (String field : new String[] {"mCurMoment", "isPalyAudio"}) {
            Field f = player.getClass().getDeclaredField(field);
            f.setAccessible(true);
            assertEquals(field, field.equals("mCurMoment") ? moment : true, f.get(player));
        }
    }

    /**
     * The field is cleared at once, while the old thread is given up to 5 s to finish.
     */
    private static void ended(Thread player) throws Exception {
        assertNull(tonePlayer());
        player.join(5000);
        assertFalse(player.isAlive());
    }

    /** The goggles page at noon, from the home page. */
    private static Activity brainPage() throws Exception {
        ImrsApp.Me().ConnectDev = 0x10; // goggles
        MainHome home = Pages.open(MainHome.class);
        home.findViewById(R.id.imageButton_xbrain).performClick();
        Activity brain = Pages.next(home);
        // The time dialog opens on the image button, and noon is picked from it.
        brain.findViewById(R.id.imageBntTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonNoon).performClick();
        return brain;
    }

    private static Activity start(Activity brain) throws Exception {
        brain.findViewById(R.id.buttonStart).performClick();
        Activity run = Pages.next(brain);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the session starts
        return run;
    }

    /** Its 15 minutes run out. */
    private static void runOut(Activity run) {
        // Idles one minute at a time until the session starts its next page; 20 tries cover the 15
        // minutes with room to spare.
        for (int i = 0; i < 20 && shadowOf(run).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
    }

    @Test
    public void musicAndTheMomentsTonesFollowTheSessionAndTheHeadset() throws Exception {
        Activity brain = brainPage();
        brain.findViewById(R.id.sliderSwitchTonesSwitch).performClick();
        Activity run = start(brain);

        assertTrue(MusicWorker.Me().isPlaying());
        tonesSounding(Disease.T_Noon);

        Thread player = tonePlayer();
        // Unplugging ends the thread, and plugging in starts a new one at the same moment.
        headset(0);
        ended(player);
        headset(1);
        tonesSounding(Disease.T_Noon);

        player = tonePlayer();
        runOut(run);
        // When the session runs out the app moves to SimplyDevSet, and music and tones stop.
        assertEquals(SimplyDevSet.class.getName(), shadowOf(run).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MusicWorker.Me().isPlaying());
        ended(player);
    }

    @Test
    public void theNextSessionStartsTheMusicAgainAfterTheListRanOut() throws Exception {
        // A one-minute song replaces the hour, so the list runs out during the first session.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60_000, 0)); // one minute
        Activity brain = brainPage();
        brain.findViewById(R.id.sliderSwitchTonesSwitch).performClick(); // stays on for the next session
        Activity run = start(brain);
        assertTrue(MusicWorker.Me().isPlaying());
        runOut(run);
        // A new session from the home page must start the music again, though the list already ran
        // out once.
        start(brainPage());
        assertTrue("music in the second session", MusicWorker.Me().isPlaying());
    }
}
