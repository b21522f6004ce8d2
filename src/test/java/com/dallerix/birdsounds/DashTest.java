/*
 * Robolectric tests for the Dash activity, which takes one of two paths on launch. With no flag in
 * the "MyPrefsFile" preferences it starts Instructions, stores the flag and finishes; once the
 * flag is set it shows seven tiles, plays the homebg raw track and starts NotificationService.
 * Tests that need the second path call launchAgain, which must commit the flag before setup runs
 * onCreate. Click, key and lifecycle tests first copy dash.mp into a local, because the
 * first-launch test shows the field can be null afterwards, then check that player's shadow state.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric simulates the activities, the media player and the preferences on the JVM, and gives
 * each test a fresh application, so a flag stored in one test is gone in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class DashTest {

    /**
     * Parallel to SCREENS: clicking TILES[i] must open SCREENS[i], for example TILES[6] (settings)
     * opens Languages, so both arrays must keep the same length and order.
     */
    private static final int[] TILES = {R.id.flightless, R.id.birdofprey, R.id.garden, R.id.wild,
            R.id.pets, R.id.allbirds, R.id.settings};
    private static final Class<?>[] SCREENS = {Flightlessbirds.class, Preybirds.class,
            Garden.class, Wildbirds.class, Pets.class, Allbirds.class, Languages.class};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Answers every data source with media info (a duration and zero preparation delay), so
        // the player accepts the raw resource the activity sets instead of failing for lack of a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
    }

    @Test
    public void firstLaunchOpensInstructionsAndFinishes() {
        // setup drives create, start and resume; with the fresh application's empty preferences
        // this is the first-launch path.
        Dash dash = Robolectric.buildActivity(Dash.class).setup().get();
        assertEquals(Instructions.class.getName(),
                shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dash.isFinishing());
        // The track started for this screen is released with it, not left playing.
        assertNull(dash.mp);
        // Mode 0 is MODE_PRIVATE; the default false means this passes only if the launch really
        // wrote true.
        assertTrue(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("hasLoggedIn", false));
    }

    @Test
    public void laterLaunchShowsTilesPlaysHomebgAndStartsNotifications() {
        // The flag is already stored, so Dash stays open and shows its tiles.
        Dash dash = launchAgain();
        for (int tile : TILES) {
            ImageView image = dash.findViewById(tile);
            assertTrue(image.isShown());
            assertNotNull(image.getDrawable());
        }
        assertFalse(dash.isFinishing());
        // getNextStartedActivity returns null here, so no screen, Instructions included, was
        // started.
        assertNull(shadowOf(dash).getNextStartedActivity());
        // The expected source is the android.resource URI for the homebg raw id; wrapping it in
        // DataSource makes it comparable with what the shadow recorded from setDataSource.
        assertEquals(DataSource.toDataSource(
                "android.resource://" + app.getPackageName() + "/" + R.raw.homebg),
                shadowOf(dash.mp).getDataSource());
        assertTrue(dash.mp.isPlaying());
        // getNextStartedService takes the oldest service intent the application started.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The screen view must appear, matched by its exact text, among the entries the Logs
        // helper checks.
        assertTrue(analyticsLogged("screen=Bird Sounds Dashboard {&t=screenview}"));
    }

    @Test
    public void eachTileStopsTheSoundAndOpensItsScreen() {
        for (int i = 0; i < TILES.length; i++) {
            // A fresh Dash per tile: the click releases that activity's player, so a reused
            // activity would have no playing sound left to stop.
            Dash dash = launchAgain();
            MediaPlayer homebg = dash.mp;
            dash.findViewById(TILES[i]).performClick();
            // The screen's simple name is the failure message, so a failing iteration names its
            // tile.
            assertEquals(SCREENS[i].getSimpleName(), ShadowMediaPlayer.State.END,
                    shadowOf(homebg).getState());
            assertEquals(SCREENS[i].getName(),
                    shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
        }
        // Only the first tile's event and the last tile's (settings) event are checked by text.
        assertTrue(analyticsLogged("&ec=Flightlessbirds Button"));
        assertTrue(analyticsLogged("&ec=Birds Langauge Button"));
    }

    @Test
    public void backStopsTheSoundAndOpensExit() {
        Dash dash = launchAgain();
        MediaPlayer homebg = dash.mp;
        // Only ACTION_DOWN is sent; the expected end state and started screen must follow from the
        // down event alone.
        dash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(homebg).getState());
        assertEquals(Exit.class.getName(),
                shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homePausesTheSoundReturnResumesItAndDestroyReleasesIt() {
        // The flag is written here rather than through launchAgain because this test needs the
        // controller itself to drive the lifecycle.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("hasLoggedIn", true).commit();
        ActivityController<Dash> controller = Robolectric.buildActivity(Dash.class).setup();
        MediaPlayer homebg = controller.get().mp;
        // Pause then stop is the sequence that pressing Home produces.
        controller.pause().stop();
        // PAUSED rather than END: the same player is kept, so returning can resume it instead of
        // creating a new one.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(homebg).getState());
        // Restart, start and resume is the return path from the background; the local still refers
        // to the player that was paused.
        controller.restart().start().resume();
        assertTrue(homebg.isPlaying());
        // Only destroy ends the player; the earlier stop left it PAUSED.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(homebg).getState());
    }

    /** Rule: the flag the first launch stores keeps Instructions from showing again. */
    @Test
    public void instructionsShowOnlyOnTheFirstLaunch() {
        Activity first = Robolectric.buildActivity(Dash.class).setup().get();
        assertEquals(Instructions.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // Within one test both activities share the application's preferences, so the flag the
        // first build stored takes this one down the later-launch path.
        Activity second = Robolectric.buildActivity(Dash.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertFalse(second.isFinishing());
    }

    private Dash launchAgain() {
        // commit writes synchronously, so the flag is in place before setup reads it.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("hasLoggedIn", true).commit();
        return Robolectric.buildActivity(Dash.class).setup().get();
    }
}
