/*
 * Runs seven category activities through the same Robolectric checks: opening state, moving
 * through birds, sound and speech, action buttons, menu and back, ads, language choice, and
 * lifecycle. Each test loops over SCREENS and starts one screen at a time through start(). It then
 * reads the screen's views and inspects Robolectric's shadows of its players, speech engine,
 * started intents and logs. setUp must run before any screen starts. It fixes every player's
 * duration, collects each created player into players, and names file-descriptor sources by their
 * offset. Later, assetNames() builds the same offset names from the real assets, so
 * playingOrNull() can turn a started player back into a file name.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dallerix.birdsounds.puzzlegame.PuzzleDialog;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The seven category screens, started as an intent would start them. They share one path, so
 * each job's test runs over all seven; each screen's own list (its sound files, whose names give
 * the bird keys) is written out here.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /**
     * Each row holds the activity class, its title string resource and its sound files, separated
     * by single spaces. A file name without its extension is the bird key, used for the string,
     * the drawable and the top label. No test assumes which bird a screen opens on, because visit
     * order is checked only as a set.
     */
    private static final Object[][] SCREENS = {
        {Carnivorous.class, R.string.carnivorous, "buzzards.mp3 falcon.mp3 hawk.mp3 kites.mp3"
                + " osprey.wav vultures.wav secretary_bird.wav eagle.mp3 woodstork.mp3 anhinga.mp3"
                + " pelican.mp3 plover.mp3 ruru.mp3 redshank.mp3 tawny_frogmouth.mp3"},
        {Gardenbirds.class, R.string.gardenbirds, "sparrow.mp3 thrushes.wav myna.mp3 crow.mp3"
                + " greywagtail.wav chaffinch.wav goldfinch.wav magpie.wav starling.wav bulbul.wav"
                + " weaver.mp3 woodpecker.mp3 hoopoe.mp3 swift.wav owl.mp3 cuckoo.mp3 lapwing.mp3"},
        {Granivorous.class, R.string.granivorous, "canary.mp3 cockatoo.mp3 dove.mp3 quails.mp3"
                + " myna.mp3 macaws.mp3 bluejay.mp3 bulbul.wav cardinal.mp3 waxwing.mp3"
                + " dickcissel.mp3 greywagtail.mp3 goldfinch.mp3 galah.wav koel.mp3 killdeer.mp3"
                + " lovebirds.mp3 painted_bunting.mp3 robin.mp3 sparrow.mp3 starling.wav swift.wav"
                + " tui.mp3 turtle_dove.mp3 weaver.mp3 whitevented_violetear.mp3"},
        {Insectivorous.class, R.string.insectivorous, "baltimore.mp3 barn_swallow.mp3"
                + " barred_antshrike.mp3 blackburnian_warbler.mp3 chaffinch.mp3 cuckoo.mp3"
                + " chestnut_bird.mp3 duck.wav eastern_kingbird.mp3 flamingo.mp3 geese.mp3"
                + " greybutcher.mp3 hoopoe.mp3 laughingkookaburra.mp3 lapwing.mp3 miromiro.mp3"
                + " northernparula.mp3 quails.mp3 redwingedblackbird.mp3 redshank.mp3"
                + " sandpiper.mp3 spotted_pardalote.mp3 superb_fairy_wren.mp3 swallow.mp3"
                + " woodpecker.mp3"},
        {Omnivorous.class, R.string.omnivorous, "toucan.mp3 sparrow.mp3 hummingbird.mp3"
                + " flamingo.mp3 parrot.mp3 macaws.mp3 lovebirds.mp3 peacock.mp3 kingfisher.mp3"
                + " crow.mp3 figbird.mp3 greybutcher.mp3 grosbeak.wav hen.wav littlewattlebird.mp3"
                + " limpkin.mp3 littletern.mp3 magpie.wav noisyminer.wav ostrich.mp3"
                + " olive_backed_oriole.mp3 oven_bird.mp3 rufous.mp3 scarlet_tanager.mp3"
                + " thrushes.wav woodpecker.mp3 whinchat.mp3"},
        {Petbirds.class, R.string.pets, "lovebirds.mp3 caiques.mp3 cockatoo.mp3 canary.mp3"
                + " owl.mp3 rooster.mp3 cockatiel.wav parrot.mp3 macaws.mp3 conures.mp3 dove.mp3"
                + " hen.wav turkey.mp3"},
        {Piscivorous.class, R.string.piscivorous, "woodstork.mp3 sandhill_crane.mp3 pelican.mp3"
                + " penguin.mp3 anhinga.mp3 littletern.mp3 sandwich_tern.mp3 loon.mp3"
                + " kingfisher.mp3"},
    };

    /** The codes the screens' speech branches know. */
    private static final String[] LANGUAGE_CODES = ("en af bn be bg ca zh hr cs da nl et fi fil"
            + " fr de el gu hi hu ar iw id it ja kn ko lv ms ma no fa pl pt ro ru sr sl sk es sv"
            + " sw ta te th tr uk vi zu").split(" ");

    /**
     * JUnit builds a new test instance per test, so players and assetNames start empty in each
     * test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener registered in setUp, and cleared by start() so it only holds
     * the current screen's players.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * A lazily built cache from data source to asset file name, filled on first use by
     * assetNames().
     */
    private final Map<DataSource, String> assetNames = new HashMap<>();

    @Before
    public void setUp() {
        // Every player reports a 1234 ms duration, so waiting 1300 ms lets a sound run to
        // completion, while the default 850 ms wait does not.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
        // Recording every player lets playingOrNull() scan them all and catch two sounds started
        // at once.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // An asset is opened as the package file at its own offset: name the source by it.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Screens start with an active connection so the details button is visible; the
        // button-test turns the connection off for one extra start.
        setNetwork(true);
    }

    @After
    public void tearDown() {
        // Removes the descriptor transform installed in setUp, so data sources built after this
        // test are named normally again.
        DataSource.reset();
    }

    @Test
    public void opensOnItsFirstBirdWithTitleSpeechAndSound() throws IOException {
        // The language is stored before any screen starts, so each screen's speech initialisation
        // reads French.
        language().putString("selectedlang", "fr").commit();
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            // Class.toString() gives the text "class" plus the full class name; it serves only as
            // the assertion message.
            String name = screen[0].toString();

            // The top label holds the bird key itself, not its display name; it only has to be one
            // of this screen's keys.
            String key = text(activity, R.id.topanimalnames);
            assertTrue(name + " " + key, keys(screen).contains(key));
            assertBirdShown(activity, screen, key);

            ActionBar bar = activity.getSupportActionBar();
            assertEquals(name, context.getString((Integer) screen[1]), bar.getTitle().toString());
            assertTrue(name, (bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // The last speech engine created belongs to the screen started just above.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Clearing first means the spoken text checked next can only come from the onInit call
            // below.
            shadowOf(tts).clearLastSpokenText();
            // The shadow does not call onInit by itself, so success is delivered by hand to run
            // the screen's start-up speech.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals(name, text(activity, R.id.animalname), shadowOf(tts).getLastSpokenText());
            assertEquals(name, "fr", shadowOf(tts).getCurrentLanguage().getLanguage());
            // Each screen is torn down before the next starts, so its sound and speech engine do
            // not outlive it.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void nextPreviousAndSwipesWalkTheListAndStopAtBothEnds() throws IOException {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            String name = screen[0].toString();
            View image = activity.findViewById(R.id.animalImageView);
            View previous = activity.findViewById(R.id.btnprevious);
            View next = activity.findViewById(R.id.btnnext);

            List<String> seen = new ArrayList<>();
            seen.add(text(activity, R.id.topanimalnames));
            // At the first bird, Previous starts disabled.
            assertFalse(name, previous.isEnabled());
            // A drag from x 100 to 400 moves right, the backward direction, so at the first bird
            // the label must not change.
            swipe(image, 100, 400);
            idle();
            assertEquals(name, seen.get(0), text(activity, R.id.topanimalnames));

            // A drag from 400 to 100 moves left and advances one bird; the second key is recorded
            // here.
            swipe(image, 400, 100);
            idle();
            seen.add(text(activity, R.id.topanimalnames));
            assertBirdShown(activity, screen, seen.get(1));
            // Swiping back returns to the first bird and disables Previous again.
            swipe(image, 100, 400);
            idle();
            assertBirdShown(activity, screen, seen.get(0));
            assertFalse(name, previous.isEnabled());

            // Next is clicked size-1 times from the first bird. For Carnivorous's 15 files that is
            // 14 clicks, which leaves seen with 15 keys.
            for (int i = 1; i < keys(screen).size(); i++) {
                assertTrue(name + " at " + i, next.isEnabled());
                next.performClick();
                idle();
                String key = text(activity, R.id.topanimalnames);
                // The first click lands on the bird already reached by swiping, so that key is
                // compared rather than added twice.
                if (i == 1) {
                    assertEquals(name, seen.get(1), key);
                } else {
                    seen.add(key);
                }
                assertBirdShown(activity, screen, key);
            }
            // Equal sets plus equal sizes prove every key was shown exactly once, with no repeats
            // and none skipped.
            assertEquals(name, new HashSet<>(keys(screen)), new HashSet<>(seen));
            assertEquals(name, keys(screen).size(), seen.size());
            assertFalse(name, next.isEnabled());
            assertTrue(name, previous.isEnabled());
            // At the last bird a forward swipe must not move.
            swipe(image, 400, 100);
            idle();
            assertEquals(name, seen.get(seen.size() - 1), text(activity, R.id.topanimalnames));

            previous.performClick();
            idle();
            // One Previous from the end lands on the second-to-last key.
            String key = seen.get(seen.size() - 2);
            assertBirdShown(activity, screen, key);
            assertTrue(name, next.isEnabled());

            // Play restarts the current bird's own sound, and Speak says its display name.
            activity.findViewById(R.id.play).performClick();
            assertEquals(name, asset(screen, key), playing());
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).clearLastSpokenText();
            activity.findViewById(R.id.speak).performClick();
            assertEquals(name, text(activity, R.id.animalname), shadowOf(tts).getLastSpokenText());
            controller.pause().stop().destroy();
        }
    }

    /** Two quick Nexts, before the waiting sound is due, leave the shown bird's sound playing. */
    @Test
    public void twoQuickNextsPlayTheShownBirdsSound() throws IOException {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            // No idle runs between the clicks, so the first click's delayed work is still pending
            // when the second arrives.
            activity.findViewById(R.id.btnnext).performClick();
            activity.findViewById(R.id.btnnext).performClick();
            idle();
            // assertBirdShown goes through playingOrNull, which fails if more than one player is
            // in STARTED.
            assertBirdShown(activity, screen, text(activity, R.id.topanimalnames));
            controller.pause().stop().destroy();
        }
    }

    /** Play after a sound has ended releases the ended player before the new one starts. */
    @Test
    public void playingAgainAfterASoundEndsReleasesTheEndedPlayer() throws IOException {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            String name = screen[0].toString();
            // 1300 ms passes the 1234 ms duration, so the opening sound has completed and no
            // player is in STARTED.
            idle(1300);
            assertNull(name, playingOrNull());
            activity.findViewById(R.id.play).performClick();
            assertEquals(name, asset(screen, text(activity, R.id.topanimalnames)), playing());
            // The completed opening player must have reached END, the shadow's released state, by
            // the time the new one starts.
            assertEarlierPlayersReleased(name);
            controller.pause().stop().destroy();
        }
    }

    /** A tap on the picture speaks the name and plays the sound again; a swipe only moves on. */
    @Test
    public void aTapOnThePictureReplaysAndASwipeOnlyMovesOn() throws IOException {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            String name = screen[0].toString();
            View image = activity.findViewById(R.id.animalImageView);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // The speech count taken before the tap lets the test count exactly the speech that
            // follows.
            int spoken = shadowOf(tts).getSpokenTextList().size();
            // Waiting for the opening sound to end means a started player after the tap can only
            // come from the tap.
            idle(1300);

            tap(image);
            idle();
            // A tap adds one speech and restarts the same bird's sound.
            assertEquals(name, spoken + 1, shadowOf(tts).getSpokenTextList().size());
            assertEquals(name, asset(screen, text(activity, R.id.topanimalnames)), playing());

            swipe(image, 400, 100);
            idle();
            // The swipe moves to the next bird, which adds one more speech and plays the new
            // bird's sound, leaving Previous enabled.
            assertEquals(name, spoken + 2, shadowOf(tts).getSpokenTextList().size());
            assertTrue(name, activity.findViewById(R.id.btnprevious).isEnabled());
            assertEquals(name, asset(screen, text(activity, R.id.topanimalnames)), playing());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void actionButtonsOpenTheirScreensWithTheBird() {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            String name = screen[0].toString();
            // Moving one bird on makes sure the extras carry the shown bird's key, not the one the
            // screen opened on.
            activity.findViewById(R.id.btnnext).performClick();
            idle();
            String key = text(activity, R.id.topanimalnames);
            // Looks up the string resource named by the key; the details screen receives this
            // text, while the other dialogs receive the raw key.
            String english = context.getString(
                    context.getResources().getIdentifier(key, "string", context.getPackageName()));

            assertExtra(name, activity, R.id.wallpaper, WallpaperDialog.class, "animalname", key);
            assertExtra(name, activity, R.id.ringtone, RingtoneDialog.class, "animalname", key);
            assertEquals(name, View.VISIBLE, activity.findViewById(R.id.details).getVisibility());
            assertExtra(name, activity, R.id.details, Birddetails.class, "animalname", english);
            assertExtra(name, activity, R.id.puzzle, PuzzleDialog.class, "puzzlename", key);
            // A null extra name makes assertExtra check only the target class.
            assertExtra(name, activity, R.id.languages, Languages.class, null, null);
            controller.pause().stop().destroy();

            // Each screen is also started once with no active network, then the connection is
            // restored so the next iteration starts connected.
            setNetwork(false);
            controller = start(screen);
            assertEquals(name, View.GONE, controller.get().findViewById(R.id.details).getVisibility());
            controller.pause().stop().destroy();
            setNetwork(true);
        }
    }

    @Test
    public void optionsMenuHomeAndRemoveAdsAndThePurchasedMenu() {
        for (Object[] screen : SCREENS) {
            String name = screen[0].toString();
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            // Remove Ads starts AdFree and leaves the screen running, while Home starts Dashboard
            // and finishes the screen.
            Menu menu = optionsMenu(activity);
            assertNotNull(name, menu.findItem(R.id.home));
            menu.performIdentifierAction(R.id.removeads, 0);
            assertEquals(name, AdFree.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertFalse(name, activity.isFinishing());
            menu.performIdentifierAction(R.id.home, 0);
            assertEquals(name, Dashboard.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertTrue(name, activity.isFinishing());
            controller.pause().stop().destroy();

            // A stored purchase flag must remove the Remove Ads item, leave the ad container empty
            // and log nothing under the Ads tag.
            showmsg().putBoolean("inapppurchased", true).commit();
            // The log is cleared before this start so the Ads check sees only this screen.
            ShadowLog.clear();
            controller = start(screen);
            activity = controller.get();
            menu = optionsMenu(activity);
            assertNotNull(name, menu.findItem(R.id.home));
            assertNull(name, menu.findItem(R.id.removeads));
            assertEquals(name, 0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
            assertTrue(name, ShadowLog.getLogsForTag("Ads").isEmpty());
            menu.performIdentifierAction(R.id.home, 0);
            assertEquals(name, Dashboard.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertTrue(name, activity.isFinishing());
            controller.pause().stop().destroy();
            // The flag is cleared so the next screen in the loop starts without a purchase.
            showmsg().clear().commit();
        }
    }

    @Test
    public void backOpensDashboardAndTheBannerLivesWithTheScreen() throws IOException {
        for (Object[] screen : SCREENS) {
            String name = screen[0].toString();
            // Clearing the log makes index 0 this screen's first Ads entry, which must start with
            // "Banner".
            ShadowLog.clear();
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
            assertTrue(name, adContainer.getChildAt(0) instanceof AdView);
            assertTrue(name, ShadowLog.getLogsForTag("Ads").get(0).msg.startsWith("Banner"));

            // The stand-in's pause, resume and destroy record nothing: what the screen shows is
            // its banner in place while it lives, and its sound stopped whenever it goes.
            assertEquals(name, asset(screen, text(activity, R.id.topanimalnames)), playing());
            // Pausing must stop the sound; after resuming, the banner is still in its container.
            controller.pause();
            assertNull(name, playingOrNull());
            controller.resume();
            assertTrue(name, adContainer.getChildAt(0) instanceof AdView);
            // A sound is started again so the back-key check below shows that leaving also stops
            // it.
            activity.findViewById(R.id.play).performClick();
            assertNotNull(name, playingOrNull());

            // Only the key-down event is sent; it must start Dashboard, finish the screen and stop
            // the sound.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(name, Dashboard.class.getName(), nextStarted(activity).getComponent().getClassName());
            assertTrue(name, activity.isFinishing());
            assertNull(name, playingOrNull());
            controller.pause().stop().destroy();
        }
    }

    /** Each known stored code selects its own speech language when Speak is pressed. */
    @Test
    public void everyStoredLanguageCodeSpeaksInThatLanguage() {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            AppCompatActivity activity = controller.get();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            // Each code is stored before Speak is pressed, so the screen reads the preference at
            // the moment of speaking.
            for (String code : LANGUAGE_CODES) {
                language().putString("selectedlang", code).commit();
                shadowOf(tts).clearLastSpokenText();
                activity.findViewById(R.id.speak).performClick();
                // The expected language goes through Locale, so any code the runtime rewrites
                // compares the same way the engine reports it.
                String expected = new Locale(code).getLanguage();
                String where = screen[0] + " " + code;
                assertEquals(where, expected, shadowOf(tts).getCurrentLanguage().getLanguage());
                assertEquals(where, text(activity, R.id.animalname), shadowOf(tts).getLastSpokenText());
            }
            // A code no branch knows is not spoken.
            language().putString("selectedlang", "xx").commit();
            shadowOf(tts).clearLastSpokenText();
            activity.findViewById(R.id.speak).performClick();
            assertNull(screen[0].toString(), shadowOf(tts).getLastSpokenText());
            controller.pause().stop().destroy();
            // The stored language is cleared so the next screen starts with no choice stored.
            language().clear().commit();
        }
    }

    /** The screen's speech engine is shut down when the screen is destroyed. */
    @Test
    public void destroyingTheScreenShutsItsSpeechDown() {
        for (Object[] screen : SCREENS) {
            ActivityController<AppCompatActivity> controller = start(screen);
            // The engine is taken right after start, so it is this screen's own.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            assertFalse(screen[0].toString(), shadowOf(tts).isShutdown());
            controller.pause().stop().destroy();
            assertTrue(screen[0].toString(), shadowOf(tts).isShutdown());
        }
    }

    /**
     * From the third bird on an interstitial is due (each screen keeps its own flag for it); with
     * none loaded, home and back still lead straight to Dashboard.
     */
    @Test
    public void afterTheThirdBirdHomeAndBackStillOpenDashboardWithoutAnAd() {
        for (Object[] screen : SCREENS) {
            String name = screen[0].toString();
            // Both exits run per screen, each from a fresh start. Two Nexts reach the third bird,
            // and with no interstitial loaded each exit must still go straight to Dashboard.
            for (boolean back : new boolean[] {false, true}) {
                ActivityController<AppCompatActivity> controller = start(screen);
                AppCompatActivity activity = controller.get();
                activity.findViewById(R.id.btnnext).performClick();
                activity.findViewById(R.id.btnnext).performClick();
                idle();
                if (back) {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                } else {
                    optionsMenu(activity).performIdentifierAction(R.id.home, 0);
                }
                assertEquals(name, Dashboard.class.getName(), nextStarted(activity).getComponent().getClassName());
                assertTrue(name, activity.isFinishing());
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * A pause reaches the application's lifecycle callbacks once, as the process lifecycle
     * (MyApplication's foreground event) counts on.
     */
    @Test
    public void eachPauseReachesTheApplicationOnce() {
        for (Object[] screen : SCREENS) {
            // A one-element array lets the anonymous callback increment a count the test can read.
            int[] paused = {0};
            Application.ActivityLifecycleCallbacks counter = new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityPaused(Activity activity) { paused[0]++; }
                @Override public void onActivityCreated(Activity activity, Bundle state) { }
                @Override public void onActivityStarted(Activity activity) { }
                @Override public void onActivityResumed(Activity activity) { }
                @Override public void onActivityStopped(Activity activity) { }
                @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                @Override public void onActivityDestroyed(Activity activity) { }
            };
            ActivityController<AppCompatActivity> controller = start(screen);
            // The callback is registered after setup, so only events from here on are counted; one
            // pause must give exactly one call.
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(counter);
            controller.pause();
            assertEquals(screen[0].toString(), 1, paused[0]);
            // It is unregistered before stop and destroy so it cannot count events from later
            // screens.
            RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(counter);
            controller.stop().destroy();
        }
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    private ActivityController<AppCompatActivity> start(Object[] screen) {
        // Clearing players first keeps earlier screens' players out of playingOrNull() and
        // assertEarlierPlayersReleased().
        players.clear();
        Class<AppCompatActivity> type = (Class<AppCompatActivity>) screen[0];
        // setup() drives create, start and resume, with an intent built for the class the way a
        // launcher intent would be.
        ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(type, new Intent(context, type)).setup();
        // Runs work posted during start-up, such as the opening sound, before the test looks at
        // the screen.
        idle();
        return controller;
    }

    private static void idle() {
        // 850 ms is shorter than the 1234 ms sound, so a sound started within this wait is still
        // STARTED when it ends.
        idle(850);
    }

    private static List<String> sounds(Object[] screen) {
        // Splits on single spaces, so the rows must not hold doubled or trailing spaces.
        return Arrays.asList(((String) screen[2]).split(" "));
    }

    private static List<String> keys(Object[] screen) {
        List<String> keys = new ArrayList<>();
        for (String sound : sounds(screen)) {
            // Cuts at the last dot, so "secretary_bird.wav" gives "secretary_bird".
            keys.add(sound.substring(0, sound.lastIndexOf('.')));
        }
        return keys;
    }

    /** The key's picture, its name from strings, and its own sound playing. */
    private void assertBirdShown(Activity activity, Object[] screen, String key) throws IOException {
        // Checks the label key, the display name from the key's string resource, the drawable
        // resource id behind the picture, and the playing file.
        String where = screen[0] + " " + key;
        assertEquals(where, key, text(activity, R.id.topanimalnames));
        String pkg = context.getPackageName();
        assertEquals(where, context.getString(context.getResources().getIdentifier(key, "string", pkg)),
                text(activity, R.id.animalname));
        ImageView image = activity.findViewById(R.id.animalImageView);
        assertEquals(where, context.getResources().getIdentifier(key, "drawable", pkg),
                shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(where, asset(screen, key), playing());
    }

    /** The screen's own sound file for the key. */
    private static String asset(Object[] screen, String key) {
        // The key's first index in keys matches its file in sounds; a key not in the row gives -1,
        // and get throws.
        return sounds(screen).get(keys(screen).indexOf(key));
    }

    /** The asset the one started player plays, or null when none plays. */
    private String playingOrNull() throws IOException {
        String playing = null;
        for (MediaPlayer player : players) {
            // Only STARTED counts, so completed, paused, stopped or released players read as not
            // playing.
            if (shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED) {
                // A second STARTED player fails the test, because two sounds overlap.
                assertNull("two sounds at once", playing);
                // A source that matches no asset offset maps to null, so it reads the same as
                // nothing playing.
                playing = assetNames().get(shadowOf(player).getDataSource());
            }
        }
        return playing;
    }

    private String playing() throws IOException {
        String playing = playingOrNull();
        // Fails when nothing plays and returns the file name otherwise.
        assertNotNull("no sound playing", playing);
        return playing;
    }

    private Map<DataSource, String> assetNames() throws IOException {
        if (assetNames.isEmpty()) {
            // Lists the top level of the assets and keeps only .mp3 and .wav files.
            for (String name : context.getAssets().list("")) {
                if (name.endsWith(".mp3") || name.endsWith(".wav")) {
                    // The descriptor is closed after its offset is read. The key "asset@offset" is
                    // built the way setUp's transform names a player's source, so both sides
                    // match.
                    try (AssetFileDescriptor fd = context.getAssets().openFd(name)) {
                        assetNames.put(DataSource.toDataSource("asset@" + fd.getStartOffset()), name);
                    }
                }
            }
        }
        return assetNames;
    }

    /** A quick horizontal drag across the picture, as a finger flings it. */
    private static void swipe(View view, float fromX, float toX) {
        // Down, move and up share one down time, 10 ms apart. For 400 to 100 the move is at x 250,
        // so 300 px in 20 ms at a fixed y of 100 reads as a fast horizontal fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /** A finger put down and lifted at one point of the view. */
    private static void tap(View view) {
        // Down and up 50 ms apart at the same point, with no movement, so the view sees a tap, not
        // a drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that comes due within the
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Every player but the newest has been released. */
    private void assertEarlierPlayersReleased(String name) {
        // The newest player is left out because it is the one expected to still be live.
        for (MediaPlayer player : players.subList(0, players.size() - 1)) {
            assertEquals(name, ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView; any other type throws a ClassCastException here.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so each call sees the next activity started
        // after the one before.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity + " started nothing", intent);
        return intent;
    }

    private static void assertExtra(String name, Activity activity, int button, Class<?> target,
            String extra, String value) {
        // Clicks the button, then checks the started activity's class and, when an extra name is
        // given, its string value.
        activity.findViewById(button).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(name, target.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(name + " " + target.getSimpleName(), value, intent.getStringExtra(extra));
        }
    }

    /** The options menu AppCompat built for the screen's action bar. */
    private static Menu optionsMenu(Activity activity) {
        // AppCompat's action bar is a Toolbar with this id, and its menu holds the items the
        // screen inflated.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        return bar.getMenu();
    }

    private android.content.SharedPreferences.Editor language() {
        // The preference file the screens read the selected language code from; callers commit so
        // the value is written before the screen reads it.
        return context.getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).edit();
    }

    private android.content.SharedPreferences.Editor showmsg() {
        // The preference file that holds the purchase flag read by the screens.
        return context.getSharedPreferences("Showmsg", Context.MODE_PRIVATE).edit();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi info makes the connection active, while null means no active network at
        // all.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }
}
