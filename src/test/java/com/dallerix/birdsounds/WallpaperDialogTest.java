/*
 * Checks that WallpaperDialog, opened for "owl", sets the owl picture as the system wallpaper
 * scaled to the screen width, shows its toast and finishes. The picture is traced through
 * Robolectric's bitmap shadows: the wallpaper was made from another bitmap, and that one was
 * decoded from a drawable.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDialogTest {

    @Test
    public void setMakesTheBirdsPictureTheWallpaper() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, WallpaperDialog.class).putExtra("animalname", "owl");
        WallpaperDialog dialog = Robolectric.buildActivity(WallpaperDialog.class, intent).setup().get();

        dialog.findViewById(R.id.set).performClick();

        // The shadow wallpaper manager keeps the bitmap last set for FLAG_SYSTEM.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The wallpaper was derived from another bitmap; that source must have been decoded from
        // R.drawable.owl.
        Bitmap picture = shadowOf(wallpaper).getCreatedFromBitmap();
        assertEquals(R.drawable.owl, shadowOf(picture).getCreatedFromResId());
        // The width matches the display width, so the picture was scaled to the screen.
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, wallpaper.getWidth());
        assertEquals(context.getString(R.string.wallpaper_done), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }
}
