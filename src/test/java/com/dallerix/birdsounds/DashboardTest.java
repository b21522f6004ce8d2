package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void answerEveryMediaSource() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
    }

    @Test
    public void launcherStartsDashboardWithTilesTitleAndDrawer() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(Dashboard.class.getName(), name);

        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launcher).setup().get();
        int[] tiles = {R.id.pets, R.id.carnivorous, R.id.insectivorous, R.id.granivorous,
                R.id.piscivorous, R.id.flightless, R.id.omnivorous, R.id.gardenbirds};
        for (int tile : tiles) {
            ImageView image = dashboard.findViewById(tile);
            assertTrue(image.isShown());
            assertNotNull(image.getDrawable());
        }
        CollapsingToolbarLayout bar = dashboard.findViewById(R.id.collapsing_toolbar);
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
        layout.openDrawer(GravityCompat.START, false);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.nav_view).getVisibility());
    }
}
