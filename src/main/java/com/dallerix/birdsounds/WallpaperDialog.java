package com.dallerix.birdsounds;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Toast;

import java.io.IOException;

/**
 * Asks whether to use the bird's picture as wallpaper. The extra "animalname" is the bird key,
 * which is also the name of its drawable.
 */
public class WallpaperDialog extends Activity {

    String animalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaperdialog);

        animalName = getIntent().getStringExtra("animalname");

        findViewById(R.id.set).setOnClickListener(view -> applyWallpaper());
        findViewById(R.id.cancel).setOnClickListener(view -> finish());
    }

    /**
     * Scales the bird's drawable to the screen and sets it, as the old screens' wallpaper buttons
     * do, then closes the dialog.
     */
    private void applyWallpaper() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int res = getResources().getIdentifier(animalName, "drawable", getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        // One page the size of the screen, with nothing to scroll.
        wallpaperManager.setWallpaperOffsetSteps(1, 1);
        wallpaperManager.suggestDesiredDimensions(width, height);
        try {
            wallpaperManager.setBitmap(resizedBitmap);
            Toast.makeText(getApplicationContext(), R.string.wallpaper_done, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
