package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks whether to use the bird's sound as ringtone. The extra "animalname" is the bird key; its
 * sound is the asset key + ".mp3", or key + ".wav" when there is no mp3.
 */
public class RingtoneDialog extends Activity {

    String animalName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtonedialog);

        animalName = getIntent().getStringExtra("animalname");

        findViewById(R.id.set).setOnClickListener(view -> applyRingtone());
        findViewById(R.id.cancel).setOnClickListener(view -> finish());
    }

    /**
     * Copies the sound to a Ringtones folder and makes the copy the default ringtone, then closes
     * the dialog.
     */
    private void applyRingtone() {
        try {
            String fileName = animalName + ".mp3";
            InputStream in;
            try {
                in = getAssets().open(fileName);
            } catch (FileNotFoundException e) {
                fileName = animalName + ".wav";
                in = getAssets().open(fileName);
            }
            Uri uri;
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the system ignores a ringtone address that is not content://
                // of an audio type, so the copy becomes a MediaStore entry in the shared Ringtones
                // folder.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                out = getContentResolver().openOutputStream(uri);
            } else {
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_RINGTONES), fileName);
                uri = Uri.fromFile(file);
                out = new FileOutputStream(file);
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();

            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(getApplicationContext(), R.string.ringtone_done, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
