/*
 * Robolectric tests of Birddetails. Each one builds the screen through its whole start-up from a
 * given intent, then reads the title and the address the WebView last loaded. When both names are
 * sent, the title must show "animalname" while the page is searched by "animalname2". When only
 * "animalname" is sent, it must serve for both.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BirddetailsTest {

    /**
     * The search address that Birddetails loads; each test appends the encoded name to it.
     */
    private static final String SEARCH = "https://en.m.wikipedia.org/wiki/Special:Search?search=";

    private static Birddetails start(Intent intent) {
        return Robolectric.buildActivity(Birddetails.class, intent).setup().get();
    }

    @Test
    public void loadsThePageOfTheEnglishNameUnderTheShownName() {
        Birddetails details = start(new Intent(RuntimeEnvironment.getApplication(), Birddetails.class)
                .putExtra("animalname", "Hirondelle").putExtra("animalname2", "Barn Swallow"));
        assertEquals("Hirondelle", details.getTitle().toString());
        // Uri.encode turns the space into %20, so "Barn Swallow" gives the query Barn%20Swallow.
        assertEquals(SEARCH + "Barn%20Swallow",
                shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void withoutAnEnglishNameTheShownNameFindsThePage() {
        // The seven category screens send only "animalname", already in English.
        Birddetails details = start(new Intent(RuntimeEnvironment.getApplication(), Birddetails.class)
                .putExtra("animalname", "Owl"));
        assertEquals("Owl", details.getTitle().toString());
        assertEquals(SEARCH + "Owl", shadowOf((WebView) details.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
