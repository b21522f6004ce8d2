package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static helpers shared by Dashboard and BirdsSlideshow: starting screens and store pages, the
 * speech language, a category's title and analytics event, and the purchase flag.
 */
public class ActivityLauncher {

    public static void open(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * The same as open; BirdsSlideshow uses this name to return to Dashboard.
     */
    public static void launch(Activity activity, Class<?> screen) {
        open(activity, screen);
    }

    /**
     * Starts the screen with the category key, e.g. "garden", under the extra "category" that
     * BirdsSlideshow reads.
     */
    public static void openWithExtra(Activity activity, Class<?> screen, String category) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no app handles
     * market:// addresses.
     */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The speech language for the stored "selectedlang" code, as Gardenbirds maps it: every code
     * it knows is spoken as itself. A code it doesn't know gives null,
     * and the caller then speaks nothing, as Gardenbirds does.
     */
    public static String getLanguageCode(String selectedLanguage) {
        switch (selectedLanguage) {
            case "af":
            case "en": case "bn": case "be": case "bg": case "ca": case "zh": case "hr":
            case "cs": case "da": case "nl": case "et": case "fi": case "fil": case "fr":
            case "de": case "el": case "gu": case "hi": case "hu": case "ar": case "iw":
            case "id": case "it": case "ja": case "kn": case "ko": case "lv": case "ms":
            case "ma": case "no": case "fa": case "pl": case "pt": case "ro": case "ru":
            case "sr": case "sl": case "sk": case "es": case "sv": case "sw": case "ta":
            case "te": case "th": case "tr": case "uk": case "vi": case "zu":
                return selectedLanguage;
            default:
                return null;
        }
    }

    /**
     * The title of a category key that Dashboard passes, in the current language.
     */
    public static String getCategoryTitle(String category, Context context) {
        switch (category) {
            case "garden":
                return context.getString(R.string.gardenbirds);
            case "omnivorous":
                return context.getString(R.string.omnivorous);
            case "flightlessbirds":
                return context.getString(R.string.flightlessbirds);
            case "piscivorous":
                return context.getString(R.string.piscivorous);
            case "granivorous":
                return context.getString(R.string.granivorous);
            case "insectivorous":
                return context.getString(R.string.insectivorous);
            case "pets":
                return context.getString(R.string.pets);
            case "carnivorous":
                return context.getString(R.string.carnivorous);
            default:
                return context.getString(R.string.app_name);
        }
    }

    public static FirebaseAnalytics getAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Logs the category the way the category screens log themselves: "carnivorous" gives
     * "Bird_Sounds_Carnivorous", the event Carnivorous logs. A missing category is logged as
     * "Bird_Sounds_null".
     */
    public static void logCategory(String category, FirebaseAnalytics analytics, Context context) {
        String name = "Bird_Sounds_" + (category == null ? null
                : Character.toUpperCase(category.charAt(0)) + category.substring(1));
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
        analytics.logEvent(name, bundle);
    }

    /**
     * True once AdFree has recorded a completed purchase.
     */
    public static boolean isPurchased(Context context) {
        return context.getSharedPreferences("Showmsg", Context.MODE_PRIVATE).getBoolean("inapppurchased", false);
    }
}
