/*
 * Robolectric tests for Dashboard, the activity the launcher opens. They cover its eight tiles,
 * which open BirdsSlideshow with a category extra and finish; the jungle sound; the pictures,
 * which come through Glide from the URLs in today's weekday asset only when a network is active;
 * the drawer items; the options menu, which depends on a purchase flag; and the double-Back exit.
 * Most tests build a fresh activity with start. The pick helper opens the drawer, fires an item
 * and lets the close run to its end through settle. nextStarted takes the next started intent and
 * checks its class and that it resolves. Glide is torn down after each test so no state from it
 * carries into the next.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test runs on a fresh simulated application, so preferences, installed packages and network
 * state set in one test do not reach another.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void answerEveryMediaSource() {
        // Gives every data source media info, so the player accepts the jungle resource without a
        // real file.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
    }

    @After
    public void dropGlide() {
        // Clears the Glide singleton and its loads, so the next test's new application builds its
        // own instance instead of one bound to a discarded context.
        Glide.tearDown();
    }

    @Test
    public void launcherStartsDashboardWithTilesTitleAndDrawer() {
        // The same main/launcher intent the home screen sends; setPackage limits the query below
        // to this app's activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match must be Dashboard, so the manifest routes the launcher here and not to
        // Dash.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(Dashboard.class.getName(), name);

        // Building with the launcher intent makes getIntent in the activity return what a real
        // launch would.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launcher).setup().get();
        int[] tiles = {R.id.pets, R.id.carnivorous, R.id.insectivorous, R.id.granivorous,
                R.id.piscivorous, R.id.flightless, R.id.omnivorous, R.id.gardenbirds};
        for (int tile : tiles) {
            ImageView image = dashboard.findViewById(tile);
            assertTrue(image.isShown());
            assertNotNull(image.getDrawable());
        }
        // The title shows only once the bar is collapsed.
        CollapsingToolbarLayout bar = dashboard.findViewById(R.id.collapsing_toolbar);
        // While the app bar is expanded the title is a single space.
        assertEquals(" ", bar.getTitle().toString());
        ((AppBarLayout) dashboard.findViewById(R.id.appbar)).setExpanded(false, false);
        // Lets the offset change caused by collapsing reach the activity before the title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Bird Sounds", bar.getTitle().toString());

        Menu drawer = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.aboutus, R.id.suggestions, R.id.facebook, R.id.changelanguage,
                R.id.nav_share, R.id.rateus, R.id.animalsounds, R.id.dogsounds,
                R.id.educationalgames, R.id.kidsmusicaltoys, R.id.talkingmicky,
                R.id.funmathgames, R.id.preschoolgames};
        for (int item : items) {
            assertTrue(drawer.findItem(item).isVisible());
        }
        DrawerLayout layout = dashboard.findViewById(R.id.drawer_layout);
        // The false argument opens the drawer without animation, so it is open right away.
        layout.openDrawer(GravityCompat.START, false);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.nav_view).getVisibility());
    }

    private Dashboard start() {
        // A default intent with no extras; network and preferences are whatever the test set
        // beforehand.
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    /** The next screen the activity started, checked to be of that class and declared. */
    private static Intent nextStarted(Activity activity, Class<?> screen) {
        // Each call takes one intent off the activity's started queue, so calling twice for one
        // action fails on the second call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A non-null result means the screen is declared and resolvable, not only named in the
        // intent.
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    /** Runs the drawer's slide to its end, as drawing would. */
    private static void settle(DrawerLayout drawer) {
        // Advances the clock one second so the time the slide needs has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Applies the pending scroll step of the slide, which nothing else would trigger here.
        drawer.computeScroll();
        // Runs the callbacks the drawer posts when it comes to rest.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the drawer, taps the item through the NavigationView, checks the drawer closed. */
    private static void pick(Dashboard dashboard, int item) {
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // Opened without animation so the item is fired at a fully open drawer, as a user tap
        // would be.
        drawer.openDrawer(GravityCompat.START, false);
        Menu menu = ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu();
        // Goes through the NavigationView's selection listener; true means a listener handled the
        // item.
        assertTrue(menu.performIdentifierAction(item, 0));
        settle(drawer);
        // Each pick must also close the drawer, so pick can be called again on the same activity.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void eachTileOpensSlideshowWithItsCategoryAndFinishes() {
        // Parallel to categories, and in a different order from the layout: tiles[i] must send
        // categories[i], for example gardenbirds sends "garden" and flightless sends
        // "flightlessbirds".
        int[] tiles = {R.id.gardenbirds, R.id.omnivorous, R.id.flightless, R.id.piscivorous,
                R.id.granivorous, R.id.insectivorous, R.id.pets, R.id.carnivorous};
        String[] categories = {"garden", "omnivorous", "flightlessbirds", "piscivorous",
                "granivorous", "insectivorous", "pets", "carnivorous"};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh dashboard per tile, since each click finishes the activity.
            Dashboard dashboard = start();
            dashboard.findViewById(tiles[i]).performClick();
            Intent intent = nextStarted(dashboard, BirdsSlideshow.class);
            assertEquals(categories[i], intent.getStringExtra("category"));
            assertTrue(dashboard.isFinishing());
        }
    }

    @Test
    public void jungleSoundPlaysOnOpenAndStopsOnTileOrPause() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        // Read through the player field, so the test follows the same object the activity
        // controls.
        ShadowMediaPlayer sound = shadowOf(controller.get().player);
        assertEquals(R.raw.jungle, sound.getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        controller.get().findViewById(R.id.pets).performClick();
        // A tile click releases the player (END), not just pauses it.
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());

        // A second activity for the pause case, because the first one's player was already
        // released.
        controller = Robolectric.buildActivity(Dashboard.class).setup();
        sound = shadowOf(controller.get().player);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        controller.pause();
        // Pausing Dashboard releases its player, unlike Dash, where pause and stop only pause it.
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    @Test
    public void withNetworkTodaysAssetGivesTheNinePicturesGlideLoads() throws Exception {
        // Today's weekday in English, lower-cased, for example "monday", names the asset
        // "monday.json"; the test therefore runs against a different file each day, and each
        // weekday's asset must exist.
        String day = new SimpleDateFormat("EEEE", Locale.US).format(new Date()).toLowerCase(Locale.US);
        JSONArray today = new JSONArray(new String(readAll(
                RuntimeEnvironment.getApplication().getAssets().open(day + ".json")), StandardCharsets.UTF_8));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network with isAvailable true, so the activity takes its online path.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dashboard dashboard = start();
        // Runs the work the activity posted to the main looper after setup, which includes
        // starting the Glide loads.
        ShadowLooper.idleMainLooper();
        // Order matters: views[i] must show entry i of today's JSON array, so the header takes the
        // ninth URL.
        int[] views = {R.id.pets, R.id.carnivorous, R.id.insectivorous, R.id.granivorous,
                R.id.piscivorous, R.id.flightless, R.id.omnivorous, R.id.gardenbirds, R.id.header};
        assertEquals(9, dashboard.imageUrls.length);
        for (int i = 0; i < views.length; i++) {
            String url = today.getJSONObject(i).getString("imgurl");
            assertEquals(url, dashboard.imageUrls[i]);
            ImageView view = dashboard.findViewById(views[i]);
            assertNotNull(view.getDrawable());
            Object request = view.getTag(R.id.glide_custom_view_target_tag);
            assertNotNull(request);
            // Relies on the Glide request's toString including "[model=<url>,"; the comma stops
            // one URL from matching a longer one that starts with it.
            assertTrue(request.toString(), request.toString().contains("[model=" + url + ","));
        }
    }

    @Test
    public void withoutNetworkTheBundledPicturesStay() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline case.
        shadowOf(cm).setActiveNetworkInfo(null);
        Dashboard dashboard = start();
        ShadowLooper.idleMainLooper();
        // Offline, no URLs are read, so the field is left null.
        assertNull(dashboard.imageUrls);
        int[] views = {R.id.pets, R.id.carnivorous, R.id.insectivorous, R.id.granivorous,
                R.id.piscivorous, R.id.flightless, R.id.omnivorous, R.id.gardenbirds, R.id.header};
        // Parallel to views: the gardenbirds tile keeps R.drawable.garden and the header keeps
        // R.drawable.homeslide.
        int[] bundled = {R.drawable.pets, R.drawable.carnivorous, R.drawable.insectivorous,
                R.drawable.granivorous, R.drawable.piscivorous, R.drawable.flightless,
                R.drawable.omnivorous, R.drawable.garden, R.drawable.homeslide};
        for (int i = 0; i < views.length; i++) {
            ImageView view = dashboard.findViewById(views[i]);
            assertNull(view.getTag(R.id.glide_custom_view_target_tag));
            // getCreatedFromResId shows the drawable is still the one inflated from the layout,
            // not a Glide result.
            assertEquals(bundled[i], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void drawerAboutLanguageAndShareOpenTheirScreensAndClose() {
        Dashboard dashboard = start();
        pick(dashboard, R.id.aboutus);
        // The started intent is handed to a new Aboutus, so the screen is checked as it would
        // really open.
        Aboutus about = Robolectric.buildActivity(Aboutus.class,
                nextStarted(dashboard, Aboutus.class)).setup().get();
        List<String> texts = new ArrayList<>();
        // Starting from android.R.id.content gathers only the activity's own layout texts.
        collectTexts(about.findViewById(android.R.id.content), texts);
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.app_name)));
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.aboutus_text)));

        // The same dashboard is reused, since drawer picks leave it running.
        pick(dashboard, R.id.changelanguage);
        nextStarted(dashboard, Languages.class);

        pick(dashboard, R.id.nav_share);
        // Share is wrapped in a chooser; the actual SEND intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Let me recommend you 100 Birds Sounds"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.dallerix.birdsounds"));
    }

    @Test
    public void drawerRateUsAndOtherAppsOpenTheirStorePages() {
        Dashboard dashboard = start();
        int[] items = {R.id.rateus, R.id.animalsounds, R.id.dogsounds, R.id.educationalgames,
                R.id.kidsmusicaltoys, R.id.talkingmicky, R.id.funmathgames, R.id.preschoolgames};
        // Parallel to items: rateus opens this app's own page, each other item one other app's
        // page.
        String[] packages = {"com.dallerix.birdsounds", "org.dallerix.animalsounds",
                "com.dallerix.dogsounds", "com.dallerix.abcgames", "com.dallerix.kidstoysapp",
                "com.dallerix.mytalkingmicky", "com.dallerix.coolmathgames", "com.dallerix.learnalphabets"};
        for (int i = 0; i < items.length; i++) {
            pick(dashboard, items[i]);
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=" + packages[i], intent.getDataString());
        }
    }

    @Test
    public void storePageFallsBackToTheWebWhenNoAppHandlesMarket() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.dallerix.dogsounds"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the https form resolves, to this stand-alone browser entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Dashboard dashboard = start();
        pick(dashboard, R.id.dogsounds);
        assertEquals(web.getDataString(), shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void facebookOpensTheWebPageOrTheAppWhenInstalled() {
        Dashboard dashboard = start();
        // With no Facebook package installed, the web page is opened.
        pick(dashboard, R.id.facebook);
        assertEquals("https://www.facebook.com/pages/ExampleApps/100000000000001",
                shadowOf(dashboard).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(dashboard.getPackageManager()).installPackage(facebook);
        pick(dashboard, R.id.facebook);
        assertEquals("fb://page/100000000000001",
                shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void optionsMenuOpensLanguagesAndAdFreeWhichStaysUnpaid() {
        Dashboard dashboard = start();
        // clickMenuItem fires the options item as if chosen from the menu.
        shadowOf(dashboard).clickMenuItem(R.id.country);
        nextStarted(dashboard, Languages.class);
        shadowOf(dashboard).clickMenuItem(R.id.adfree);
        AdFree adFree = Robolectric.buildActivity(AdFree.class,
                nextStarted(dashboard, AdFree.class)).setup().get();
        // Runs the work AdFree posted after setup before its message is read.
        ShadowLooper.idleMainLooper();
        assertEquals(adFree.getString(R.string.adfree_unavailable),
                ((TextView) adFree.findViewById(R.id.message)).getText().toString());
        // Opening the screen must not mark the app purchased.
        assertFalse(ActivityLauncher.isPurchased(adFree));
    }

    @Test
    public void purchaseFlagChoosesTheMenuWithoutAdFree() {
        Menu menu = optionsMenu(start());
        assertNotNull(menu.findItem(R.id.country));
        assertNotNull(menu.findItem(R.id.adfree));

        RuntimeEnvironment.getApplication().getSharedPreferences("Showmsg", Context.MODE_PRIVATE)
                .edit().putBoolean("inapppurchased", true).commit();
        menu = optionsMenu(start());
        assertNotNull(menu.findItem(R.id.country));
        // With the flag true the menu still offers the language item, but not AdFree.
        assertNull(menu.findItem(R.id.adfree));
    }

    @Test
    public void backTwiceWithinThreeSecondsOpensExit() {
        Dashboard dashboard = start();
        // True means the key was consumed; the first Back only shows a hint and arms the exit.
        assertTrue(dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // 2900 ms is inside the three-second window, so the next Back counts as the second press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        nextStarted(dashboard, Exit.class);
    }

    @Test
    public void backAfterThreeSecondsStartsOver() {
        Dashboard dashboard = start();
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 3100 ms is past the window, so the next Back counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Clears earlier toasts, so the check below sees only the toast from the second Back.
        ShadowToast.reset();
        dashboard.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        Dashboard dashboard = start();
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Down and up are both dispatched, the full key sequence that routes Back to the drawer.
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No toast means the Back was spent closing the drawer and did not arm the exit.
        assertNull(ShadowToast.getLatestToast());
        // The drawer is shut, so the next Back only arms the exit.
        dashboard.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        assertFalse(dashboard.isFinishing());
    }

    /** The options menu as the support action bar (the toolbar) holds it. */
    private static Menu optionsMenu(Dashboard dashboard) {
        // Lets the toolbar build the menu the activity invalidated, so findItem sees the current
        // items.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Collects depth first, in layout order; subclasses of TextView such as buttons count as text,
     * and any other leaf view adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
