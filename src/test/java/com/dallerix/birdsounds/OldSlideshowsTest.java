/*
 * Runs each behaviour over the six slideshows listed in SHOWS, so one test fails with the show's
 * name as its message. A MediaPlayer create listener records every player in order, which makes
 * lastPlayer the sound that is currently playing. assertSlide checks the picture, the name, the
 * sound's data source and that it plays. Asset sounds can be told apart because setUp maps each
 * file descriptor to its offset in the package file, and asset() rebuilds that same data source.
 * setUp also marks the app as rated so Garden opens directly on its slides.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static com.dallerix.birdsounds.Logs.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The six old slideshows (Allbirds, Flightlessbirds, Garden, Pets, Preybirds, Wildbirds) share
 * one path; each test runs its job over all six.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSlideshowsTest {

    /** One slide: picture, name and sound asset. */
    private static final class Slide {
        /**
         * Drawable resource id of the slide picture.
         */
        final int picture;
        /**
         * String resource id of the bird name, also the text the speak button is expected to say.
         */
        final int name;
        /**
         * File name inside the app's assets; assertSlide opens it to get the expected data source.
         */
        final String sound;

        Slide(int picture, int name, String sound) {
            this.picture = picture;
            this.name = name;
            this.sound = sound;
        }
    }

    /** One slideshow: its screen name, first, second and last slide, slide count, ad slide. */
    private static final class Show {
        /**
         * Activity class that each test builds.
         */
        final Class<? extends Activity> type;
        /**
         * Screen name used both as the assertion message and inside the expected screenview hit.
         */
        final String screen;
        final Slide first;
        final Slide second;
        final Slide last;
        /**
         * Number of slides, so the last slide has index count - 1. For Allbirds that is 55 slides,
         * ending at index 54.
         */
        final int count;
        /**
         * Number of Next clicks after which an interstitial request is expected in the log, for
         * example 5 for Allbirds and 3 for the others.
         */
        final int adSlide;

        Show(Class<? extends Activity> type, String screen, Slide first, Slide second, Slide last,
                int count, int adSlide) {
            this.type = type;
            this.screen = screen;
            this.first = first;
            this.second = second;
            this.last = last;
            this.count = count;
            this.adSlide = adSlide;
        }
    }

    private static final Show[] SHOWS = {
        new Show(Allbirds.class, "All birds",
                new Slide(R.drawable.anhingaa, R.string.anhinga, "anhinga.mp3"),
                new Slide(R.drawable.blackbirds, R.string.blackbird, "blackbird.mp3"),
                new Slide(R.drawable.woodpecker, R.string.woodpecker, "woodpecker.mp3"), 55, 5),
        new Show(Flightlessbirds.class, "Flightless birds",
                new Slide(R.drawable.geese, R.string.geese, "geese.mp3"),
                new Slide(R.drawable.guinee, R.string.guinee, "guineafowl.mp3"),
                new Slide(R.drawable.emu, R.string.emu, "emu.mp3"), 10, 3),
        new Show(Garden.class, "Garden Birds",
                new Slide(R.drawable.sparrow, R.string.sparrow, "sparrow.mp3"),
                new Slide(R.drawable.thrushes, R.string.thrushes, "thrushes.wav"),
                new Slide(R.drawable.lapwing, R.string.lapwing, "lapwing.mp3"), 17, 3),
        new Show(Pets.class, "Birds Pets sounds",
                new Slide(R.drawable.cockatiel, R.string.cockatiel, "cockatiel.wav"),
                new Slide(R.drawable.lovebirds, R.string.lovebirds, "budgerigars.mp3"),
                new Slide(R.drawable.conures, R.string.conures, "conures.mp3"), 7, 3),
        new Show(Preybirds.class, "Prey Birds",
                new Slide(R.drawable.eagle, R.string.eagle, "eagle.mp3"),
                new Slide(R.drawable.condor, R.string.condor, "condor.mp3"),
                new Slide(R.drawable.secretarybird, R.string.secretary, "secretary.wav"), 10, 3),
        new Show(Wildbirds.class, "Wild birds",
                new Slide(R.drawable.kiwi, R.string.kiwi, "kiwi.mp3"),
                new Slide(R.drawable.lapwing, R.string.lapwing, "lapwing.mp3"),
                new Slide(R.drawable.hoopoe, R.string.hoopoe, "hoopoe.mp3"), 21, 3),
    };

    /**
     * Players collect across every show within one test and are never cleared between shows.
     * assertAllReleased therefore also requires the earlier shows' players to stay released.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source reports a 1234 ms length and zero preparation delay, so a player the
        // screen starts counts as playing at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
        // Records each player when it is created, which keeps them in creation order for
        // lastPlayer.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Sounds are assets inside the app's package file: the offset tells which one plays.
        DataSource.setFileDescriptorTransform((fd, offset) -> "package file at " + offset);
        // Rated already, so Garden goes straight to its slides (its rating prompt has its own test).
        app.getSharedPreferences("MyRaungs", 0).edit().putBoolean("Rated", true).commit();
    }

    @After
    public void tearDown() {
        // The file descriptor transform is static, so it is reset to keep it out of other test
        // classes.
        DataSource.reset();
    }

    @Test
    public void firstBirdShowsAndItsSoundPlays() throws IOException {
        for (Show show : SHOWS) {
            // setup runs create, start and resume, so the first slide's sound has already started.
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            assertSlide(show, screen, show.first);
            assertTrue(show.screen, analyticsLogged("screen=" + show.screen + " {&t=screenview}"));
        }
    }

    @Test
    public void nextAndPreviousMoveThroughTheSlides() throws IOException {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            // The player is captured before Next, so the test can check that changing slides
            // released it.
            MediaPlayer firstSound = lastPlayer();
            screen.findViewById(R.id.btnnext).performClick();
            assertSlide(show, screen, show.second);
            // END is the state of a released player: the old slide's sound must be freed, not just
            // paused.
            assertEquals(show.screen, ShadowMediaPlayer.State.END, shadowOf(firstSound).getState());

            screen.findViewById(R.id.btnprevious).performClick();
            assertSlide(show, screen, show.first);
        }
    }

    @Test
    public void playReplaysTheSlideSound() throws IOException {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            MediaPlayer before = lastPlayer();
            screen.findViewById(R.id.play).performClick();
            // Play must build a fresh player rather than restart the old one, and it must release
            // the old one.
            assertNotEquals(show.screen, before, lastPlayer());
            assertEquals(show.screen, ShadowMediaPlayer.State.END, shadowOf(before).getState());
            assertSlide(show, screen, show.first);
        }
    }

    @Test
    public void speakSpeaksTheName() {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The engine only initialises when onInit is called by hand, and speak depends on an
            // initialised engine.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            screen.findViewById(R.id.btnnext).performClick();
            // Speak is checked as visible on the second slide before it is clicked.
            assertTrue(show.screen, screen.findViewById(R.id.speak).isShown());
            screen.findViewById(R.id.speak).performClick();
            assertEquals(show.screen, app.getString(show.second.name),
                    shadowOf(tts).getLastSpokenText());
        }
    }

    @Test
    public void wallpaperSetsTheSlidePicture() {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            screen.findViewById(R.id.btnnext).performClick();
            assertTrue(show.screen, screen.findViewById(R.id.wallpaper).isShown());
            screen.findViewById(R.id.wallpaper).performClick();
            // The shadow bitmap's description names the resource it was decoded from, followed by
            // "scaled". That lets the test match it against the second slide's picture.
            String wallpaper = shadowOf(shadowOf(WallpaperManager.getInstance(app))
                    .getBitmap(WallpaperManager.FLAG_SYSTEM)).getDescription();
            assertTrue(show.screen + ": " + wallpaper, wallpaper.startsWith("Bitmap for resource:"
                    + app.getResources().getResourceName(show.second.picture) + " scaled"));
            assertEquals("Wallpaper set succesfully", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void adStandInLoadsNoAdAndNothingBreaks() throws IOException {
        for (Show show : SHOWS) {
            // Clearing the log per show ensures the ad checks below see only lines from this show.
            ShadowLog.clear();
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            ShadowLooper.idleMainLooper();
            // No child in the banner container means no banner was loaded.
            assertEquals(show.screen, 0,
                    ((ViewGroup) screen.findViewById(R.id.adView)).getChildCount());
            // Clicks Next adSlide times; for Garden that is 3 clicks, landing on slide index 3.
            for (int slide = 1; slide <= show.adSlide; slide++) {
                screen.findViewById(R.id.btnnext).performClick();
                ShadowLooper.idleMainLooper();
            }
            // An interstitial request must appear in the log, while its not-loaded message must
            // not.
            assertTrue(show.screen, logged("Ads", "Interstitial ca-app-pub-"));
            assertFalse(show.screen, logged("Ads", "The interstitial has not loaded."));
            // With no ad shown, the screen must stay open, start nothing and keep playing the
            // current slide's sound.
            assertFalse(show.screen, screen.isFinishing());
            assertNull(show.screen, shadowOf(screen).getNextStartedActivity());
            assertTrue(show.screen, lastPlayer().isPlaying());
        }
    }

    @Test
    public void backStopsTheSoundAndOpensDash() {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            // Back is sent right after setup, while the first sound plays; every player must end
            // up released and Dash started.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertAllReleased(show);
            assertEquals(show.screen, Dash.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Rotating or closing the screen leaves no player (Allbirds' background track too) nor speech engine. */
    @Test
    public void destroyReleasesThePlayersAndShutsDownTheSpeech() {
        for (Show show : SHOWS) {
            // The controller is kept so the test can drive the rest of the lifecycle.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(show.type).setup();
            // Advancing one slide means more than one player has been created for the release
            // check to cover.
            screen.get().findViewById(R.id.btnnext).performClick();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The lifecycle is driven in the order the system uses when a screen is rotated or
            // closed.
            screen.pause().stop().destroy();
            assertAllReleased(show);
            assertTrue(show.screen, shadowOf(tts).isShutdown());
        }
    }

    @Test
    public void gardenOpensRateusFirstWhenConnectedAndNotYetRated() {
        // Clearing the preferences removes the Rated flag that setUp wrote.
        app.getSharedPreferences("MyRaungs", 0).edit().clear().commit();
        Activity garden = Robolectric.buildActivity(Garden.class).setup().get();
        Intent started = shadowOf(garden).getNextStartedActivity();
        assertEquals(Rateus.class.getName(), started.getComponent().getClassName());

        ConnectivityManager network =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network Garden must not open Rateus, even though it is still unrated.
        shadowOf(network).setActiveNetworkInfo(null);
        garden = Robolectric.buildActivity(Garden.class).setup().get();
        assertNull(shadowOf(garden).getNextStartedActivity());
    }

    /** Rule: Previous is off on the first slide, Next on the last; the ends show their birds. */
    @Test
    public void slidesStopAtBothEnds() throws IOException {
        for (Show show : SHOWS) {
            Activity screen = Robolectric.buildActivity(show.type).setup().get();
            assertFalse(show.screen, screen.findViewById(R.id.btnprevious).isEnabled());
            assertTrue(show.screen, screen.findViewById(R.id.btnnext).isEnabled());
            // Walks forward to the last index. For Flightless birds (count 10), Next stays on
            // through slide 8 and turns off at slide 9, since 9 < 9 is false.
            for (int slide = 1; slide < show.count; slide++) {
                screen.findViewById(R.id.btnnext).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(show.screen + " slide " + slide,
                        screen.findViewById(R.id.btnprevious).isEnabled());
                assertEquals(show.screen + " slide " + slide, slide < show.count - 1,
                        screen.findViewById(R.id.btnnext).isEnabled());
            }
            assertSlide(show, screen, show.last);
            // Walks back from count - 2 to 0. Previous turns off only on reaching slide 0, and
            // Next stays on throughout.
            for (int slide = show.count - 2; slide >= 0; slide--) {
                screen.findViewById(R.id.btnprevious).performClick();
                assertEquals(show.screen + " slide " + slide, slide > 0,
                        screen.findViewById(R.id.btnprevious).isEnabled());
                assertTrue(show.screen + " slide " + slide,
                        screen.findViewById(R.id.btnnext).isEnabled());
            }
            assertSlide(show, screen, show.first);
        }
    }

    private void assertSlide(Show show, Activity screen, Slide slide) throws IOException {
        ImageView picture = screen.findViewById(R.id.imagenumber);
        // Resource names are compared instead of ids, so a failure reports readable names.
        assertEquals(show.screen, app.getResources().getResourceName(slide.picture),
                app.getResources().getResourceName(
                        shadowOf(picture.getDrawable()).getCreatedFromResId()));
        assertEquals(show.screen, app.getString(slide.name),
                ((TextView) screen.findViewById(R.id.name)).getText().toString());
        MediaPlayer sound = lastPlayer();
        // The expected data source is built the same way as the player's, through the offset
        // transform, so equal offsets mean the same asset.
        assertEquals(show.screen + " plays " + slide.sound, asset(slide.sound),
                shadowOf(sound).getDataSource());
        assertTrue(show.screen, sound.isPlaying());
    }

    private void assertAllReleased(Show show) {
        for (MediaPlayer player : players) {
            assertEquals(show.screen, ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    private MediaPlayer lastPlayer() {
        // Throws if the screen created no player, which turns a missing sound into an error.
        return players.get(players.size() - 1);
    }

    private DataSource asset(String name) throws IOException {
        // try-with-resources closes the descriptor; only its start offset and length are needed
        // for the data source.
        try (AssetFileDescriptor file = app.getAssets().openFd(name)) {
            return DataSource.toDataSource(file.getFileDescriptor(), file.getStartOffset(),
                    file.getLength());
        }
    }
}
