/*
 * Steps the Instructions activity through its five manual pages with the Next and Previous
 * buttons. assertPage checks each page's picture and caption against two arrays indexed by page
 * number. The test also checks that Previous is off on the first page and Next is off on the last.
 * Reaching the last page should start Dash and log a screenview hit and a book-ends event.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstructionsTest {

    /**
     * PICTURES and CAPTIONS are parallel by page index: page n must show drawable PICTURES[n] with
     * caption CAPTIONS[n]. Both need five entries, or assertPage on page 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] PICTURES = {R.drawable.birds_manual1, R.drawable.birds_manual2,
            R.drawable.birds_manual3, R.drawable.birds_manual4, R.drawable.birds_manual5};
    private static final int[] CAPTIONS = {R.string.dashboard, R.string.chooselang,
            R.string.selectlanguage, R.string.touchtoplay, R.string.letsstart};

    @Test
    public void fivePagesThenNextOnTheLastOpensDash() {
        Instructions manual = Robolectric.buildActivity(Instructions.class).setup().get();
        assertPage(manual, 0);
        assertFalse(manual.findViewById(R.id.btnprevious).isEnabled());

        manual.findViewById(R.id.btnnext).performClick();
        assertPage(manual, 1);
        assertTrue(manual.findViewById(R.id.btnprevious).isEnabled());
        manual.findViewById(R.id.btnprevious).performClick();
        assertPage(manual, 0);
        assertFalse(manual.findViewById(R.id.btnprevious).isEnabled());

        // The loop starts at 1 because the Previous click left page 0 showing. Its three clicks
        // reach page 3, so exactly one click remains to the last page.
        for (int page = 1; page < 4; page++) {
            manual.findViewById(R.id.btnnext).performClick();
            assertPage(manual, page);
        }
        // No activity has started before the final Next, so the Dash launch asserted below belongs
        // to reaching page 4 and not to an earlier click.
        assertNull(shadowOf(manual).getNextStartedActivity());
        manual.findViewById(R.id.btnnext).performClick();
        assertPage(manual, 4);
        assertFalse(manual.findViewById(R.id.btnnext).isEnabled());
        assertEquals(Dash.class.getName(),
                shadowOf(manual).getNextStartedActivity().getComponent().getClassName());
        assertTrue(analyticsLogged("screen=Birds Manual {&t=screenview}"));
        assertTrue(analyticsLogged("&ec=Birds Manual Book Ends"));
    }

    private static void assertPage(Instructions manual, int page) {
        ImageView picture = manual.findViewById(R.id.imagenumber);
        // getCreatedFromResId gives the resource id the drawable was built from, so the wrong
        // picture is caught without comparing bitmaps.
        assertEquals("page " + page, PICTURES[page],
                shadowOf(picture.getDrawable()).getCreatedFromResId());
        // The expected caption is resolved through getString, so the check holds in whatever
        // locale the test runs.
        assertEquals("page " + page, manual.getString(CAPTIONS[page]),
                ((TextView) manual.findViewById(R.id.name)).getText().toString());
    }
}
