/*
 * Wraps the app's default shared preferences to keep one string, the last notification message
 * shown. NotificationService compares each fetched message with it to skip repeats.
 */
package com.dallerix.birdsounds;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Notificationpref {

	private SharedPreferences pref;
    private static final String KEY_DATA = "userid";

    public static Notificationpref getInstance(Context context) {
        return new Notificationpref(context);
    }

    public Notificationpref(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setData(String value) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_DATA, value);
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    public String getData() {
        return pref.getString(KEY_DATA, "");
    }
}
