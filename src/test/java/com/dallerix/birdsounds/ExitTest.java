/*
 * Robolectric tests for the Exit activity's buttons. Yes sends a home intent and finishes; No
 * reopens Dash; the rate, more and promo buttons open store pages; Facebook opens a web address
 * or, once the package is installed, an app URI whose form depends on its version code.
 * assertOpens clicks a button and checks the VIEW intent it started, and installFacebook registers
 * the package with a chosen version code. One test counts PlusOneButton log entries to show the
 * button is set up again on every resume.
 */
package com.dallerix.birdsounds;

import static com.dallerix.birdsounds.Logs.analyticsLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test gets a fresh simulated application, so a Facebook package installed in one test is
 * absent in the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    /**
     * Shared prefix of every store address these tests expect.
     */
    private static final String STORE = "https://play.google.com/store/apps/";
    private static final String FACEBOOK_PAGE =
            "https://www.facebook.com/pages/ExampleApps/000000000000000";

    @Test
    public void yesGoesToTheLauncherHomeAndCloses() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        exit.findViewById(R.id.yes).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        // ACTION_MAIN with CATEGORY_HOME brings up the device's home screen rather than another
        // screen of this app.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());
        assertTrue(analyticsLogged("screen=Bird Sounds Exit {&t=screenview}"));
        assertTrue(analyticsLogged("&ec=Birds yes Button"));
    }

    @Test
    public void noOpensDash() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        exit.findViewById(R.id.no).performClick();
        assertEquals(Dash.class.getName(),
                shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateUsMoreAndPromoOpenTheirStorePages() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        exit.findViewById(R.id.rateus).performClick();
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Only the prefix is checked, so any package id after "details?id=" passes.
        assertTrue(rate.getDataString().startsWith(STORE + "details?id="));
        assertOpens(exit, R.id.more, STORE + "dev?id=0000000000000000000");
        assertOpens(exit, R.id.promo, STORE + "details?id=org.example.animalsounds");
    }

    @Test
    public void facebookOpensThePageInTheAppWhenInstalledElseOnTheWeb() {
        Exit exit = Robolectric.buildActivity(Exit.class).setup().get();
        // Nothing is installed yet, so the page opens as a web address.
        assertOpens(exit, R.id.facebook, FACEBOOK_PAGE);

        installFacebook(3002850);
        // At version code 3002850 the app form wraps the full web address in a facewebmodal URI.
        assertOpens(exit, R.id.facebook, "fb://facewebmodal/f?href=" + FACEBOOK_PAGE);

        installFacebook(3002849);
        // One version code lower, the install replaces the previous package info and the page form
        // with the numeric id is used instead.
        assertOpens(exit, R.id.facebook, "fb://page/000000000000000");
    }

    @Test
    public void plusOneButtonIsSetUpOnEachResume() {
        ActivityController<Exit> controller = Robolectric.buildActivity(Exit.class).setup();
        // One entry after setup's first resume.
        assertEquals(1, ShadowLog.getLogsForTag("PlusOneButton").size());
        // A further pause and resume adds exactly one entry, so setup happens on each resume.
        controller.pause().resume();
        assertEquals(2, ShadowLog.getLogsForTag("PlusOneButton").size());
        String setUp = ShadowLog.getLogsForTag("PlusOneButton").get(1).msg;
        assertTrue(setUp, setUp.startsWith("initialize " + STORE + "details?id="));
        // The entry must name the store details page and end with request code 0.
        assertTrue(setUp, setUp.endsWith(" request code 0"));
    }

    private static void assertOpens(Exit exit, int button, String address) {
        // Each call takes the next started intent, so the button's click must be the only start
        // since the last check.
        exit.findViewById(button).performClick();
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(address, view.getDataString());
    }

    private static void installFacebook(int versionCode) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = versionCode;
        // The package info carries an application info with the same package name, as an installed
        // package would.
        facebook.applicationInfo = new ApplicationInfo();
        facebook.applicationInfo.packageName = facebook.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(facebook);
    }
}
