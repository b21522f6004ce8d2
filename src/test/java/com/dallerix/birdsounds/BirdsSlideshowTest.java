/*
 * Robolectric tests of BirdsSlideshow, the screen that steps through one category's birds. Each
 * test starts it with a key under "category", then drives it by clicks, swipes, back presses and
 * moves of the main looper's clock. It then checks what the screen shows, plays, speaks and
 * starts. The @Before step pauses frames, gives each player a fixed duration, maps asset offsets
 * to file names so a player's source can be compared with a sound file, and turns the network on.
 * The tests under Rules sweep every bird of every category and the swipe thresholds.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerix.birdsounds.puzzlegame.PuzzleDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BirdsSlideshowTest {

    /** Dashboard's category keys and the title each shows. */
    private static final String[] CATEGORIES = {"garden", "omnivorous", "flightlessbirds",
            "piscivorous", "granivorous", "insectivorous", "pets", "carnivorous"};
    /**
     * TITLES[i] is the title expected for CATEGORIES[i], so the two arrays must keep the same
     * length and order.
     */
    private static final int[] TITLES = {R.string.gardenbirds, R.string.omnivorous,
            R.string.flightlessbirds, R.string.piscivorous, R.string.granivorous,
            R.string.insectivorous, R.string.pets, R.string.carnivorous};

    /**
     * Builds the intents and writes the preferences that each screen started later in the same
     * test reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // Frames (the picture's zoom) run as the clock is moved, instead of moving it themselves.
        ShadowChoreographer.setPaused(true);
        // Every player reports a duration of 1234 ms and no preparation delay, so a sound can
        // start without any real decoding.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
        // A sound asset is opened as a slice of the app's package: name each player's source by
        // the asset that starts at that offset.
        Map<Long, String> assetAt = new HashMap<>();
        for (String name : context.getAssets().list("")) {
            if (name.endsWith(".mp3") || name.endsWith(".wav")) {
                try (AssetFileDescriptor afd = context.getAssets().openFd(name)) {
                    assetAt.put(afd.getStartOffset(), name);
                }
            }
        }
        // With this transform, the source of a player opened from an asset's descriptor compares
        // equal to DataSource.toDataSource of that asset's file name. An offset that is not in the
        // map gives null.
        DataSource.setFileDescriptorTransform((fd, offset) -> assetAt.get(offset));
        // Tests start online; withoutNetworkDetailsIsHiddenAndNoRatingPrompt switches the network
        // off before starting its screen.
        setNetwork(true);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when connected is true; otherwise there is no active network
        // at all, which ConnectionChecker reads as offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    private BirdsSlideshow start(String category) {
        Intent intent = new Intent(context, BirdsSlideshow.class).putExtra("category", category);
        // setup() runs the activity through create, start, resume and visible, so the first bird
        // is in place before the test looks.
        return Robolectric.buildActivity(BirdsSlideshow.class, intent).setup().get();
    }

    /**
     * The top text holds the current bird's key, which assertShowsItsBird uses as the name of its
     * drawable, string and sound.
     */
    private static String shownKey(BirdsSlideshow a) {
        return ((TextView) a.findViewById(R.id.topanimalnames)).getText().toString();
    }

    private static int resId(View v) {
        // The resource the drawable was made from, so pictures and arrows can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    private void idle(long ms) {
        // Moves the main looper's clock by ms and runs each task that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The sound is due 800 ms after the name; while the picture zooms, a redraw holds the queue
     * until its frame, up to 17 ms more.
     */
    private void soundDue() {
        idle(800 + 17);
    }

    /** The player the screen holds now; asserts it is playing and returns its source. */
    private static DataSource playing(BirdsSlideshow a) {
        // Read by reflection from the field named mediaPlayer, so renaming that field breaks these
        // tests; it is null until a sound has started.
        MediaPlayer player = ReflectionHelpers.getField(a, "mediaPlayer");
        assertNotNull(player);
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource();
    }

    /** Asserts the screen shows the bird of the key at the top: its picture, name and sound (once due). */
    private void assertShowsItsBird(BirdsSlideshow a) {
        String key = shownKey(a);
        int picture = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
        int name = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // A key without a drawable or a string gives 0 here, and the key becomes the failure
        // message.
        assertNotEquals(key, 0, picture);
        assertNotEquals(key, 0, name);
        assertEquals(key, picture, resId(a.findViewById(R.id.animalImageView)));
        assertEquals(key, context.getString(name),
                ((TextView) a.findViewById(R.id.animalname)).getText().toString());
        // The insectivorous "swallow" is paired with the barn swallow's call in the code's lists.
        String sound = key.equals("swallow") ? "barn_swallow" : key;
        DataSource played = playing(a);
        // Either file type passes, since a bird's sound may be an mp3 or a wav.
        assertTrue(key, played.equals(DataSource.toDataSource(sound + ".mp3"))
                || played.equals(DataSource.toDataSource(sound + ".wav")));
    }

    private void swipe(View image, float distance, float speed) {
        long t = SystemClock.uptimeMillis();
        float x = 200, y = 100;
        // Far from the start after a second, then the last 100 ms at the given speed.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The second point lies speed/10 px short of the end, and the last move covers that gap in
        // 100 ms. For example, distance -150 at speed 1000 puts it at x 150 and ends at x 50: 100
        // px in 100 ms, or 1000 px/s, over 150 px in all.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE,
                x + distance - Math.signum(distance) * speed / 10, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_MOVE, x + distance, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + distance, y, 0));
    }

    private static void pressBack(BirdsSlideshow a) {
        // A down followed by an up delivers one back press to the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static ComponentName next(BirdsSlideshow a) {
        // Removes the next started intent from the queue, so each call sees the one after it; null
        // when nothing more was started.
        Intent started = shadowOf(a).getNextStartedActivity();
        return started == null ? null : started.getComponent();
    }

    @Test
    public void eachCategoryShowsTitlesSpeaksAndPlaysItsFirstBird() {
        // Set before any screen starts, so the speech engine's language can be checked against it.
        context.getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE).edit()
                .putString("selectedlang", "af").commit();
        for (int i = 0; i < CATEGORIES.length; i++) {
            BirdsSlideshow a = start(CATEGORIES[i]);
            assertEquals(context.getString(TITLES[i]), a.getSupportActionBar().getTitle().toString());
            // The engine made by the screen just started; its text is cleared so only what follows
            // the init is seen.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            shadowOf(tts).clearLastSpokenText();
            // Reports the engine ready; the screen must then speak the shown bird's name in the
            // stored language.
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            assertEquals(((TextView) a.findViewById(R.id.animalname)).getText().toString(),
                    shadowOf(tts).getLastSpokenText());
            assertEquals("af",
                    shadowOf(tts).getCurrentLanguage().getLanguage());
            // One millisecond before the sound is due, the screen holds no player yet.
            idle(799);
            assertNull(ReflectionHelpers.getField(a, "mediaPlayer"));
            idle(17); // due now, within a frame (see soundDue)
            assertShowsItsBird(a);
        }
    }

    @Test
    public void nextPreviousAndSwipesMoveThroughTheBirds() {
        BirdsSlideshow a = start("carnivorous");
        ImageButton previous = a.findViewById(R.id.btnprevious);
        ImageButton next = a.findViewById(R.id.btnnext);
        View image = a.findViewById(R.id.animalImageView);
        String first = shownKey(a);
        soundDue(); // the first bird's sound, before moving on
        // On the first bird, previous is a disabled dot and next is a right arrow.
        assertFalse(previous.isEnabled());
        assertEquals(R.drawable.dot, resId(previous));
        assertEquals(R.drawable.right, resId(next));

        next.performClick();
        String second = shownKey(a);
        assertNotEquals(first, second);
        soundDue();
        assertShowsItsBird(a);
        assertTrue(previous.isEnabled());
        assertEquals(R.drawable.left, resId(previous));

        previous.performClick();
        assertEquals(first, shownKey(a));
        assertFalse(previous.isEnabled());
        assertEquals(R.drawable.dot, resId(previous));
        soundDue();
        assertShowsItsBird(a);

        // A leftward swipe of 150 px at 1000 px/s moves forward as next does; the rightward one
        // below moves back.
        swipe(image, -150, 1000);
        assertEquals(second, shownKey(a));
        soundDue();
        assertShowsItsBird(a);
        swipe(image, 150, 1000);
        assertEquals(first, shownKey(a));
    }

    @Test
    public void playPlaysAndSpeakSpeaksTheCurrentBird() {
        BirdsSlideshow a = start("pets");
        soundDue();
        MediaPlayer before = ReflectionHelpers.getField(a, "mediaPlayer");
        DataSource sound = playing(a);
        // Play replaces the player with a new one that has the same source, rather than restarting
        // the old one.
        a.findViewById(R.id.play).performClick();
        assertNotEquals(before, ReflectionHelpers.getField(a, "mediaPlayer"));
        assertEquals(sound, playing(a));

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).clearLastSpokenText();
        a.findViewById(R.id.speak).performClick();
        assertEquals(((TextView) a.findViewById(R.id.animalname)).getText().toString(),
                shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void quickTapsPlayTheShownBirdAndNothingAfterLeaving() {
        BirdsSlideshow a = start("garden");
        // Two next taps 400 ms apart, each before any sound is due; after the wait, the sound must
        // belong to the third bird that is now shown.
        a.findViewById(R.id.btnnext).performClick();
        idle(400);
        a.findViewById(R.id.btnnext).performClick();
        soundDue();
        assertShowsItsBird(a);

        a.findViewById(R.id.btnnext).performClick();
        // Play tapped right after next and before the delayed sound still ends with the shown bird
        // playing.
        a.findViewById(R.id.play).performClick();
        soundDue();
        assertShowsItsBird(a);

        BirdsSlideshow left = start("garden");
        // A screen left before its sound is due must still have no player once the delay has
        // passed.
        pressBack(left);
        soundDue();
        assertNull(ReflectionHelpers.getField(left, "mediaPlayer"));
    }

    @Test
    public void toolButtonsOpenTheirScreensWithTheBird() {
        BirdsSlideshow a = start("garden");
        String key = shownKey(a);

        // Wallpaper, ringtone and puzzle each receive the bird key; details receives the shown
        // name and a second name.
        a.findViewById(R.id.wallpaper).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(WallpaperDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("animalname"));

        a.findViewById(R.id.ringtone).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(RingtoneDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("animalname"));

        assertEquals(View.VISIBLE, a.findViewById(R.id.details).getVisibility());
        a.findViewById(R.id.details).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Birddetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(((TextView) a.findViewById(R.id.animalname)).getText().toString(),
                intent.getStringExtra("animalname"));
        // animalname2 must equal getLocalizedString of the key's string id, the name that
        // Birddetails searches by.
        assertEquals(BirdsSlideshow.getLocalizedString(context, context.getResources()
                .getIdentifier(key, "string", context.getPackageName())), intent.getStringExtra("animalname2"));

        a.findViewById(R.id.puzzle).performClick();
        intent = shadowOf(a).getNextStartedActivity();
        assertEquals(PuzzleDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals(key, intent.getStringExtra("puzzlename"));

        a.findViewById(R.id.languages).performClick();
        assertEquals(Languages.class.getName(), next(a).getClassName());
    }

    @Test
    public void backOpensDashboardAndFinishes() {
        BirdsSlideshow a = start("pets");
        idle(1);
        pressBack(a);
        assertEquals(Dashboard.class.getName(), next(a).getClassName());
        assertTrue(a.isFinishing());
        // The sound was not yet due, and leaving creates no player.
        assertNull(ReflectionHelpers.getField(a, "mediaPlayer"));

        BirdsSlideshow moved = start("pets");
        moved.findViewById(R.id.btnnext).performClick();
        // After a move to another bird adEligible is set; back must still open Dashboard and
        // finish.
        assertTrue(moved.adEligible);
        idle(1);
        pressBack(moved);
        assertEquals(Dashboard.class.getName(), next(moved).getClassName());
        assertTrue(moved.isFinishing());
    }

    @Test
    public void purchasedAppRequestsNoAds() {
        BirdsSlideshow unpaid = start("pets");
        idle(1);
        // An unpaid screen adds one view to the ad container and writes two log lines under the
        // tag "Ads"; with the purchase flag set, neither happens.
        assertEquals(1, ((FrameLayout) unpaid.findViewById(R.id.ad_view_container)).getChildCount());
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());

        // Clears the log so the paid screen's count of "Ads" lines starts from zero.
        ShadowLog.clear();
        context.getSharedPreferences("Showmsg", Context.MODE_PRIVATE).edit()
                .putBoolean("inapppurchased", true).commit();
        BirdsSlideshow paid = start("pets");
        idle(1);
        assertEquals(0, ((FrameLayout) paid.findViewById(R.id.ad_view_container)).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void ratingPromptOpensOnlyForOmnivorousWithNetworkWhenNotRated() {
        // With a network and no "Rated" flag in "MyRaungs", only omnivorous starts Rateus at
        // launch.
        BirdsSlideshow a = start("omnivorous");
        assertEquals(Rateus.class.getName(), next(a).getClassName());

        assertNull(next(start("pets")));

        context.getSharedPreferences("MyRaungs", Context.MODE_PRIVATE).edit()
                .putBoolean("Rated", true).commit();
        // Once "Rated" is stored, omnivorous starts nothing at launch either.
        assertNull(next(start("omnivorous")));
    }

    // Rules

    @Test
    public void everyBirdOfEveryCategoryShowsAndTheListStopsAtBothEnds() {
        // For each category, steps forward with next until it is disabled, requiring each key to
        // be new and each bird to show and play, then checks both ends of the list.
        for (String category : CATEGORIES) {
            BirdsSlideshow a = start(category);
            ImageButton previous = a.findViewById(R.id.btnprevious);
            ImageButton next = a.findViewById(R.id.btnnext);
            Set<String> seen = new HashSet<>();
            soundDue();
            assertShowsItsBird(a);
            seen.add(shownKey(a));
            while (next.isEnabled()) {
                next.performClick();
                // seen.add returns false on a repeated key, which fails with the category and key
                // as the message.
                assertTrue(category + " " + shownKey(a), seen.add(shownKey(a)));
                soundDue();
                assertShowsItsBird(a);
                assertTrue(previous.isEnabled());
            }
            // Last bird: next is a disabled dot, and a left swipe stays.
            assertEquals(R.drawable.dot, resId(next));
            String last = shownKey(a);
            swipe(a.findViewById(R.id.animalImageView), -150, 1000);
            assertEquals(last, shownKey(a));
            // Back one: both arrows again.
            previous.performClick();
            assertTrue(next.isEnabled());
            assertEquals(R.drawable.right, resId(next));
            assertEquals(R.drawable.left, resId(previous));
            // Back to the first: previous is a disabled dot, and a right swipe stays.
            for (int i = seen.size() - 2; i > 0; i--) {
                previous.performClick();
            }
            assertFalse(previous.isEnabled());
            assertEquals(R.drawable.dot, resId(previous));
            String first = shownKey(a);
            swipe(a.findViewById(R.id.animalImageView), 150, 1000);
            assertEquals(first, shownKey(a));
        }
    }

    @Test
    public void aSwipeMovesOnlyPast120PxAndAbove200PxPerSecond() {
        BirdsSlideshow a = start("granivorous");
        View image = a.findViewById(R.id.animalImageView);
        String first = shownKey(a);
        // 110 px at 1000 px/s is too short, and 130 px at 100 px/s too slow (the last 10 px take
        // 100 ms); only 130 px at 300 px/s moves. The same holds rightward.
        swipe(image, -110, 1000);
        assertEquals(first, shownKey(a));
        swipe(image, -130, 100);
        assertEquals(first, shownKey(a));
        swipe(image, -130, 300);
        String second = shownKey(a);
        assertNotEquals(first, second);
        swipe(image, 110, 1000);
        swipe(image, 130, 100);
        assertEquals(second, shownKey(a));
        swipe(image, 130, 300);
        assertEquals(first, shownKey(a));
    }

    @Test
    public void detailsOpensOnTheLastBirdToo() {
        BirdsSlideshow a = start("piscivorous");
        ImageButton next = a.findViewById(R.id.btnnext);
        while (next.isEnabled()) {
            next.performClick();
        }
        // Details must still start Birddetails with the shown name while the last bird is showing.
        a.findViewById(R.id.details).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Birddetails.class.getName(), intent.getComponent().getClassName());
        assertEquals(((TextView) a.findViewById(R.id.animalname)).getText().toString(),
                intent.getStringExtra("animalname"));
    }

    @Test
    public void withoutNetworkDetailsIsHiddenAndNoRatingPrompt() {
        setNetwork(false);
        BirdsSlideshow a = start("omnivorous");
        // Offline, details is gone and omnivorous starts no rating prompt, while the bird still
        // shows and its asset sound plays.
        assertEquals(View.GONE, a.findViewById(R.id.details).getVisibility());
        assertNull(next(a));
        soundDue();
        assertShowsItsBird(a);
    }
}
