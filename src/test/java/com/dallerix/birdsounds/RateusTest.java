/*
 * Checks the rating screen Rateus and how Garden decides whether to open it, reading the "Rated"
 * flag straight from the "MyRaungs" shared preferences. Each test builds activities fresh with
 * setup(), clicks their views, then reads the next started intent to see whether the store page or
 * Rateus was launched. Robolectric gives each test method a fresh application, so the flag carries
 * over only within one method, which the Garden test relies on across its three Garden instances.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RateusTest {

    /**
     * assertStorePage compares every launch's data string with this exact text.
     */
    private static final String STORE_PAGE =
            "https://play.google.com/store/apps/details?id=com.dallerix.birdsounds";

    private Application app;
    private SharedPreferences ratings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The assertions only hold if Rateus and Garden use the file of this name; mode 0 is
        // private.
        ratings = app.getSharedPreferences("MyRaungs", 0);
        // Every media source reports a 1234 ms duration and no preparation delay, so any sound a
        // screen loads can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
    }

    @Test
    public void aRatingOrTheRateButtonOpensTheStorePageAndStoresRated() {
        Rateus rateus = Robolectric.buildActivity(Rateus.class).setup().get();
        ((RatingBar) rateus.findViewById(R.id.ratingBar)).setRating(4f);
        assertStorePage(shadowOf(rateus).getNextStartedActivity());
        assertTrue(ratings.getBoolean("Rated", false));
        assertTrue(analyticsLogged("screen=Bird Sounds Rateus {&t=screenview}"));

        // Clearing the file resets "Rated", so the second half proves that the button writes it
        // and the earlier rating does not.
        ratings.edit().clear().commit();
        rateus = Robolectric.buildActivity(Rateus.class).setup().get();
        rateus.findViewById(R.id.rateus).performClick();
        assertStorePage(shadowOf(rateus).getNextStartedActivity());
        assertTrue(ratings.getBoolean("Rated", false));
    }

    @Test
    public void notNowStoresFalseAndCloses() {
        // Starting from true makes the check below meaningful: with a default of true, a missing
        // key would also read true, so Not now must actively write false.
        ratings.edit().putBoolean("Rated", true).commit();
        Rateus rateus = Robolectric.buildActivity(Rateus.class).setup().get();
        rateus.findViewById(R.id.notnow).performClick();
        assertFalse(ratings.getBoolean("Rated", true));
        assertTrue(rateus.isFinishing());
        assertNull(shadowOf(rateus).getNextStartedActivity());
    }

    /** Rule: Garden, when connected, asks again after Not now and never after a rating. */
    @Test
    public void gardenAsksAgainAfterNotNowButNotAfterRating() {
        Garden garden = Robolectric.buildActivity(Garden.class).setup().get();
        Intent ask = shadowOf(garden).getNextStartedActivity();
        assertEquals(Rateus.class.getName(), ask.getComponent().getClassName());
        // Building Rateus from the very intent Garden sent carries over any extras Garden put on
        // it.
        Rateus rateus = Robolectric.buildActivity(Rateus.class, ask).setup().get();
        rateus.findViewById(R.id.notnow).performClick();

        // "Rated" is false after Not now, so a new Garden must ask again.
        garden = Robolectric.buildActivity(Garden.class).setup().get();
        ask = shadowOf(garden).getNextStartedActivity();
        assertEquals(Rateus.class.getName(), ask.getComponent().getClassName());
        rateus = Robolectric.buildActivity(Rateus.class, ask).setup().get();
        rateus.findViewById(R.id.rateus).performClick();
        assertStorePage(shadowOf(rateus).getNextStartedActivity());

        // The rate button stored true, so this Garden starts nothing.
        garden = Robolectric.buildActivity(Garden.class).setup().get();
        assertNull(shadowOf(garden).getNextStartedActivity());
    }

    /**
     * A null intent (nothing started) fails here with a NullPointerException rather than an
     * assertion error.
     */
    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }
}
