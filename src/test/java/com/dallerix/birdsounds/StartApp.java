/*
 * Launches the app as a launcher would and reports what it shows. It resolves the MAIN/LAUNCHER
 * activity through the package manager, builds it on a 360 by 800 dp screen, and lets the main
 * looper run pending work. It then walks the decor view tree, printing the shown views, and draws
 * that tree into a PNG; native graphics mode makes the drawing real pixels. If the tree holds a
 * DrawerLayout, it opens the drawer and prints the drawer's views. Nothing is asserted, so the
 * method fails only when a step throws.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric as a launcher would: the activity of the manifest's
 * MAIN/LAUNCHER entry. Prints what its screen shows and saves a screenshot to
 * target/start-screen.png. Not a test (surefire skips it by name); run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Every media source reports a 1234 ms duration, so a start screen that plays sound can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
        // setPackage limits the query to this app. get(0) takes the first matching entry and
        // throws IndexOutOfBoundsException if the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Class<? extends Activity> type =
                Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        // The launcher intent is passed so getIntent() in the activity matches a real launch.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs work the activity posted during startup, so the printout and screenshot show the
        // screen after that work.
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + type.getName() + ", title: " + activity.getTitle());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the decor view's laid-out size; createBitmap throws
        // IllegalArgumentException if either side is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        DrawerLayout drawer = find(root, DrawerLayout.class);
        if (drawer != null) {
            // false opens the drawer without animation, so after idling it is fully open.
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            System.out.println("Drawer:");
            // Prints the last child, which holds the drawer when the layout lists the content view
            // first.
            print(drawer.getChildAt(drawer.getChildCount() - 1), "");
        }
    }

    /**
     * Searches depth first in child order, the view itself included, returns the first match and
     * returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One line per shown view: its type, id name and text. */
    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        String id = "";
        try {
            // Ids of zero or below (NO_ID is -1) get no name. For ids missing from the resources,
            // getResourceEntryName throws a Resources.NotFoundException, which the catch below
            // absorbs.
            id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException generatedId) {
            // ids made at run time have no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
