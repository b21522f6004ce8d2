/*
 * Checks that RingtoneDialog makes a bird's sound asset the phone's default ringtone.
 * FakeMediaStore is registered under the media store authority: it records the values of each
 * insert, answers with id 1, and serves that uri from a file in the cache directory. setRingtoneOf
 * opens the dialog for one bird, clicks Set, and reads back the default ringtone uri from the
 * system settings. The tests then compare the bytes served for that uri with the asset and inspect
 * the recorded row.
 */
package com.dallerix.birdsounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class RingtoneDialogTest {

    /** The system's media store, as far as a ringtone needs it: one audio file per insert. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Holds the values of the latest insert; it is static because Robolectric creates the
         * provider instance and the test reads it through the class. Each test overwrites it with
         * its own insert.
         */
        static ContentValues inserted;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Every insert gets id 1, so it always answers with its own uri plus "/1", and
            // openFile maps that to the cache file "media1".
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The last path segment is the id, so ".../media/1" maps to <cache>/media1. The mode
            // string is parsed so the same file can be written and later read; opening a missing
            // file for reading throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media" + uri.getLastPathSegment()),
                    ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public String getType(Uri uri) {
            // One type for every uri, wav included; no test checks it.
            return "audio/mpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerMediaStore() {
        // Robolectric creates the provider and routes the resolver's calls for this authority to
        // it. This runs before each test, because the registration does not carry over between
        // tests.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * The bird is passed in the "animalname" extra. The click must finish the dialog, and the
     * return value is whatever the settings hold as the default ringtone.
     */
    private Uri setRingtoneOf(String key) {
        Intent intent = new Intent(context, RingtoneDialog.class).putExtra("animalname", key);
        RingtoneDialog dialog = Robolectric.buildActivity(RingtoneDialog.class, intent).setup().get();
        dialog.findViewById(R.id.set).performClick();
        assertTrue(dialog.isFinishing());
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * Closes the stream even when reading fails.
     */
    private byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void setMakesTheBirdsSoundTheRingtone() throws IOException {
        Uri ringtone = setRingtoneOf("owl");

        // The fake appends id 1 to whatever uri it was given, so this equality shows the insert
        // went to the external audio table and that exact uri became the ringtone.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1), ringtone);
        assertArrayEquals(read(context.getAssets().open("owl.mp3")),
                read(context.getContentResolver().openInputStream(ringtone)));
        assertEquals("owl.mp3", FakeMediaStore.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        // IS_RINGTONE must be set on the inserted row.
        assertTrue(FakeMediaStore.inserted.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals(context.getString(R.string.ringtone_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBirdWithOnlyAWavSoundGetsTheWav() throws IOException {
        // The cockatiel has a wav asset, and both the bytes and the display name must follow the
        // file actually used.
        Uri ringtone = setRingtoneOf("cockatiel");

        assertArrayEquals(read(context.getAssets().open("cockatiel.wav")),
                read(context.getContentResolver().openInputStream(ringtone)));
        assertEquals("cockatiel.wav", FakeMediaStore.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }
}
