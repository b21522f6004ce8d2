/*
 * Runs a swipeable slideshow of garden bird pictures, each with its spoken name and a recorded
 * call. onCreate builds two parallel lists of bird keys and sound files, shuffles them into the
 * same random order, and shows the first bird. showBird sets the picture and names, then calls
 * playAnnouncement, which speaks the name through TextToSpeech and plays the call 800 ms later.
 * Buttons and flings move birdIndex forward or back and update the arrow buttons, while other
 * buttons open detail, puzzle, ringtone, wallpaper and language screens for the current bird.
 * Users without the stored purchase flag get a banner and an interstitial, and the back key and
 * home item may show that interstitial before returning to the Dashboard.
 */
package com.dallerix.birdsounds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerix.birdsounds.puzzlegame.PuzzleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Listens to its own buttons through onClick and to the blink animation, whose callbacks do
 * nothing.
 */
public class Gardenbirds extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    
    /**
     * Set true only when a user without the purchase flag reaches the last bird; the back key and
     * home item reset it to false just before showing the interstitial.
     */
    boolean finishedSlideshow = false;
    /**
     * Holds at most one player; playSound creates it and releaseMediaPlayer frees it and sets the
     * field back to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Carries the delayed sound posted by playAnnouncement; removeCallbacksAndMessages(null) on it
     * cancels a sound that has not started yet.
     */
    private final Handler soundHandler = new Handler();
    /**
     * Taken once per activity instance and reused for both shuffles in loadBirdLists, which is
     * what keeps the two lists aligned.
     */
    long seed = System.nanoTime();
    /**
     * Position of the shown bird in both lists at once; valid values run from 0 to
     * birdNames.size() - 1, that is 0 to 16 for the 17 birds.
     */
    private int birdIndex = 0;
    TextToSpeech tts;
    /**
     * Holds the last result of setLanguage or isLanguageAvailable. It starts at -1, the value of
     * TextToSpeech.LANG_MISSING_DATA, so before any language is set the null-language branch of
     * speakBirdName treats the language as missing.
     */
    private int ttsLanguageStatus = -1;
    /**
     * Fed by the touch listener that onCreate puts on the bird image; FlingListener turns its
     * gestures into taps and bird changes.
     */
    final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
    /**
     * File names in the assets folder, index-aligned with birdNames after loadBirdLists.
     */
    ArrayList<String> soundFiles = new ArrayList<>();
    /**
     * Keys that double as drawable and string resource names, and as the extras passed to the
     * puzzle, ringtone and wallpaper screens.
     */
    ArrayList<String> birdNames = new ArrayList<>();
    /**
     * Set true in initViews when ConnectionChecker reports a connection, at the same moment the
     * details view is made visible.
     */
    boolean hasDetails = false;
    /**
     * Read from the "Showmsg" preferences under "inapppurchased", defaulting to false; onCreate,
     * onCreateOptionsMenu and onOptionsItemSelected each read it again.
     */
    boolean inAppPurchased = false;
    /**
     * Becomes true when showNextBird lands on index 2 and is never reset here; the home menu item
     * shows the interstitial only after that.
     */
    boolean adDue = false;
    ConnectionChecker connectionChecker;
    private FirebaseAnalytics analytics;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private ImageButton wallpaperButton;
    private ImageButton speakButton;
    private ImageButton languagesButton;
    private ImageButton puzzleButton;
    private ImageButton ringtoneButton;
    private ImageView animalImageView;
    private ImageView detailsView;
    private TextView animalNameView;
    private TextView topNameView;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad has been
     * shown, so after one showing the next exit finds no ad.
     */
    private InterstitialAd interstitialAd;
    SharedPreferences prefs;
    Animation blinkAnimation;
    /**
     * Spoken on the default-locale paths of speakBirdName and of the TextToSpeech init listener.
     */
    String textToSpeak;
    /**
     * Raw key of the shown bird, set in showBird and passed to the wallpaper screen.
     */
    String currentBird;

    /**
     * Called for the back key. With an interstitial ready it only shows the ad, and the ad's
     * dismiss or failure callback then opens the Dashboard and finishes this activity. Without
     * one, which is the case for every session that started with the purchase flag, it navigates
     * at once.
     */
    private void exitToDashboard () {

        // Stops sound first so neither a playing call nor a pending delayed one outlives the
        // screen.
        stopSound();
        try {
            if (interstitialAd != null) {
                // Cleared so the dismiss callback does not skip navigation for a user who had
                // reached the last bird.
                finishedSlideshow = false;
                interstitialAd.show(this);
            }

            else {
                startActivity(new Intent(this, Dashboard.class));
                finish();
            }

        } catch (NullPointerException|ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs adView already created with its unit id, which loadInterstitialAd does just before
     * calling this.
     */
    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The width comes from the current display, so the banner matches the screen width at load
        // time.
        AdSize adSize = getAdSize();
        // Set the ad size.
        adView.setAdSize(adSize);
        // Load the adView.
        adView.loadAd(adRequest);
    }

    /**
     * Both lists must hold the same number of entries in matching order before shuffling, because
     * two shuffles with equal seeds give the same permutation only for lists of equal length.
     * Clearing first means a repeat call rebuilds 17 entries instead of appending another 17.
     */
    private void loadBirdLists() {

        soundFiles.clear();
        soundFiles.add("sparrow.mp3");// Place the sound files in the assets folder
        soundFiles.add("thrushes.wav");
        soundFiles.add("myna.mp3");
        soundFiles.add("crow.mp3");
        soundFiles.add("greywagtail.wav");
        soundFiles.add("chaffinch.wav");
        soundFiles.add("goldfinch.wav");
        soundFiles.add("magpie.wav");
        soundFiles.add("starling.wav");
        soundFiles.add("bulbul.wav");
        soundFiles.add("weaver.mp3");
        soundFiles.add("woodpecker.mp3");
        soundFiles.add("hoopoe.mp3");
        soundFiles.add("swift.wav");
        soundFiles.add("owl.mp3");
        soundFiles.add("cuckoo.mp3");
        soundFiles.add("lapwing.mp3");

        birdNames.clear();
        birdNames.add("sparrow");
        birdNames.add("thrushes");
        birdNames.add("myna");
        birdNames.add("crow");
        birdNames.add("greywagtail");
        birdNames.add("chaffinch");
        birdNames.add("goldfinch");
        birdNames.add("magpie");
        birdNames.add("starling");
        birdNames.add("bulbul");
        birdNames.add("weaver");
        birdNames.add("woodpecker");
        birdNames.add("hoopoe");
        birdNames.add("swift");
        birdNames.add("owl");
        birdNames.add("cuckoo");
        birdNames.add("lapwing");

        // The same seed keeps names and sounds in matching order
        Collections.shuffle(birdNames, new Random(seed));
        // Example: if the shared seed moves entry 3 to position 0, "crow" and "crow.mp3" both land
        // at 0, so soundFiles.get(birdIndex) is the call of birdNames.get(birdIndex).
        Collections.shuffle(soundFiles, new Random(seed));
    }

    /**
     * Stops the current sound and advances one bird, then sets the arrow buttons for the new
     * position. Traced: from 0 the index becomes 1 and the last branch enables both arrows and
     * restores their images; from 15 it becomes 16, the last of 17, so the next arrow is disabled
     * and shows a dot.
     */
    private void showNextBird() {

        stopSound();
        // The pre-increment updates the field before showBird reads it, and the checks below see
        // the new index too.
        showBird(++birdIndex);

        if (birdIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        }

        else if (birdIndex == 2) {
            // Reaching the third bird marks the session for an interstitial on the home menu item.
            adDue = true;
        }

        else if (birdIndex == birdNames.size() - 1) {
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);

            if (! inAppPurchased) {
                // Non-purchasers who reach the last bird are marked as finished. The
                // interstitial's dismiss handler checks this flag before sending them to the
                // Dashboard; home and back clear it before they show the ad.
                finishedSlideshow = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run () {

                    }
                }, 800L);
            }
        }

        else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.left);
            nextButton.setImageResource(R.drawable.right);
        }
    }

    /**
     * Mirror of showNextBird: steps back one bird and sets both arrows. From 1 it reaches 0 and
     * the previous arrow turns into a disabled dot; from 16 it reaches 15 and both arrows are
     * enabled again with their arrow images.
     */
    private void showPreviousBird() {

        stopSound();
        // Flings call this only above index 0; the button path relies on the previous arrow being
        // disabled at 0.
        showBird(--birdIndex);
        try {
            if (birdIndex == 0) {
                previousButton.setImageResource(R.drawable.dot);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);
            }

            else if (birdIndex == birdNames.size() - 1) {
                previousButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.dot);
                nextButton.setEnabled(false);
            }

            else {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                previousButton.setImageResource(R.drawable.left);
                nextButton.setImageResource(R.drawable.right);
            }
        }

        catch (ArrayIndexOutOfBoundsException|NullPointerException|IllegalStateException e) {
        }
    }

    /**
     * The parameter shadows the birdIndex field; callers pass the field's freshly changed value.
     */
    private void showBird(int birdIndex) {
        try {
            // For the 17 birds the condition holds for every index up to 16; an index past the end
            // skips the whole block.
            if (birdIndex == birdNames.size() - 1 || birdIndex == 0|| birdIndex < birdNames.size() - 1) {
                // Frees the previous bird's player before its sound can overlap the new bird.
                releaseMediaPlayer();
                currentBird = birdNames.get(birdIndex);
                showImage(currentBird);
                animateImage();

                String packageName = getPackageName();
                // getIdentifier returns 0 when no string has that name, and setText(0) then throws
                // Resources.NotFoundException, which the last catch below logs.
                int resId = getResources().getIdentifier(currentBird, "string", packageName);
                
                // The localized name set here is what speakBirdName later reads and speaks, so
                // this must come before playAnnouncement.
                animalNameView.setText(resId);
                // The upper view shows the raw key, which the ringtone button later reads back.
                topNameView.setText(birdNames.get(birdIndex));

                playAnnouncement();
            }
        }

        catch (NullPointerException|OutOfMemoryError|ArrayIndexOutOfBoundsException ignored) {
        }

        catch (IllegalStateException e) {
            Log.i("setupimage_ISE", "" + e);
        }

        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a text-to-speech locale from the "selectedlang" preference, defaulting to "en", and
     * speaks the localized name shown in animalNameView. Codes outside the handled list return
     * without speaking. The only exception caught is IllegalArgumentException, so tts must be
     * constructed before this runs.
     */
    private void speakBirdName() {

        try {

            SharedPreferences prefs = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
            String selectedlanguage = prefs.getString("selectedlang", "en");

            String name = animalNameView.getText().toString();
            // Normal rate, which only the Tamil branch below lowers.
            tts.setSpeechRate(1.0f);

            // Below Lollipop the code goes to Locale directly and no status is stored; Arabic
            // returns silently on those versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                if (selectedlanguage == null) {
                    return;
                }

                else if (!selectedlanguage.equals("ar")) {

                    Locale loc = new Locale(selectedlanguage);
                    tts.setLanguage(loc);
                }

                else {
                    return;
                }

                speakText(name);
                return;
            }

            // This branch does not read the name; it checks the device locale and speaks
            // textToSpeak instead.
            if (selectedlanguage == null) {
                if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA
                        || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {

                    Locale defaultLocale = Locale.getDefault();
                    ttsLanguageStatus = tts.isLanguageAvailable(defaultLocale);

                    tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                }
            }

            else {

                // ***English***

                if (selectedlanguage.equals("en")) {

                    // getDisplayCountry on a locale built from a language alone is the empty
                    // string, so "en" yields Locale("en", "", "variant"); each branch below except
                    // Afrikaans builds its locale the same way from its own code.
                    Locale loc = new Locale("en");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ***Afrikaans***

                else if (selectedlanguage.equals("af")) {

                    // Afrikaans alone sets an explicit "NA" country instead of the empty display
                    // country.
                    ttsLanguageStatus = tts
                            .setLanguage(new Locale("af", "NA", "variant"));
                }

                // ****Bengali****

                else if (selectedlanguage.equals("bn")) {

                    Locale loc = new Locale("bn");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Belarusian****

                else if (selectedlanguage.equals("be")) {

                    Locale loc = new Locale("be");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Bulgarian****

                else if (selectedlanguage.equals("bg")) {

                    Locale loc = new Locale("bg");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Catalan****

                else if (selectedlanguage.equals("ca")) {

                    Locale loc = new Locale("ca");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Chinese****

                else if (selectedlanguage.equals("zh")) {

                    Locale loc = new Locale("zh");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Croatian****

                else if (selectedlanguage.equals("hr")) {

                    Locale loc = new Locale("hr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ***Czech***

                else if (selectedlanguage.equals("cs")) {

                    Locale loc = new Locale("cs");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Danish****

                else if (selectedlanguage.equals("da")) {

                    Locale loc = new Locale("da");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Dutch****

                else if (selectedlanguage.equals("nl")) {

                    Locale loc = new Locale("nl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Estonian****

                else if (selectedlanguage.equals("et")) {

                    Locale loc = new Locale("et");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Finnish****

                else if (selectedlanguage.equals("fi")) {

                    Locale loc = new Locale("fi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Filipino****

                else if (selectedlanguage.equals("fil")) {

                    Locale loc = new Locale("fil");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****French****

                else if (selectedlanguage.equals("fr")) {
                    Locale loc = new Locale("fr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****German****

                else if (selectedlanguage.equals("de")) {

                    Locale loc = new Locale("de");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Greek****

                else if (selectedlanguage.equals("el")) {

                    Locale loc = new Locale("el");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Gujarati****

                else if (selectedlanguage.equals("gu")) {

                    Locale loc = new Locale("gu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Hindi****

                else if (selectedlanguage.equals("hi")) {

                    Locale loc = new Locale("hi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Hungarian****

                else if (selectedlanguage.equals("hu")) {

                    Locale loc = new Locale("hu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Arabic****

                else if (selectedlanguage.equals("ar")) {

                    Locale loc = new Locale("ar");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Hebrew****

                else if (selectedlanguage.equals("iw")) {

                    Locale loc = new Locale("iw");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Indonesian****

                else if (selectedlanguage.equals("id")) {

                    Locale loc = new Locale("id");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Italian****

                else if (selectedlanguage.equals("it")) {

                    Locale loc = new Locale("it");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Japanese****

                else if (selectedlanguage.equals("ja")) {

                    Locale loc = new Locale("ja");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Kannada****

                else if (selectedlanguage.equals("kn")) {

                    Locale loc = new Locale("kn");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Korean****

                else if (selectedlanguage.equals("ko")) {

                    Locale loc = new Locale("ko");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Latvian****

                else if (selectedlanguage.equals("lv")) {

                    Locale loc = new Locale("lv");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Malay****

                else if (selectedlanguage.equals("ms")) {

                    Locale loc = new Locale("ms");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                else if (selectedlanguage.equals("ma")) {

                    Locale loc = new Locale("ma");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Norwegian****

                else if (selectedlanguage.equals("no")) {

                    Locale loc = new Locale("no");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Farsi****

                else if (selectedlanguage.equals("fa")) {

                    Locale loc = new Locale("fa");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Polish****

                else if (selectedlanguage.equals("pl")) {

                    Locale loc = new Locale("pl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Portuguese****

                else if (selectedlanguage.equals("pt")) {

                    Locale loc = new Locale("pt");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Romanian****

                else if (selectedlanguage.equals("ro")) {

                    Locale loc = new Locale("ro");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Russian****

                else if (selectedlanguage.equals("ru")) {

                    Locale loc = new Locale("ru");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Serbian****

                else if (selectedlanguage.equals("sr")) {

                    Locale loc = new Locale("sr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Slovenian****

                else if (selectedlanguage.equals("sl")) {

                    Locale loc = new Locale("sl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Slovak****

                else if (selectedlanguage.equals("sk")) {

                    Locale loc = new Locale("sk");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Spanish****

                else if (selectedlanguage.equals("es")) {

                    Locale loc = new Locale("es");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Swedish****

                else if (selectedlanguage.equals("sv")) {

                    Locale loc = new Locale("sv");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Swahili****

                else if (selectedlanguage.equals("sw")) {

                    Locale loc = new Locale("sw");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Tamil****

                else if (selectedlanguage.equals("ta")) {

                    // Same locale pattern as the other languages, plus the slower rate below.
                    Locale loc = new Locale("ta");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                    // One fifth of the normal rate, set back at the start of each call.
                    tts.setSpeechRate(0.2f);
                }

                // ****Telugu****

                else if (selectedlanguage.equals("te")) {

                    Locale loc = new Locale("te");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Thai****

                else if (selectedlanguage.equals("th")) {

                    Locale loc = new Locale("th");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Turkish****

                else if (selectedlanguage.equals("tr")) {

                    Locale loc = new Locale("tr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Ukrainian****

                else if (selectedlanguage.equals("uk")) {

                    Locale loc = new Locale("uk");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Vietnamese****

                else if (selectedlanguage.equals("vi")) {

                    Locale loc = new Locale("vi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                // ****Zulu****

                else if (selectedlanguage.equals("zu")) {

                    Locale loc = new Locale("zu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(loc
                            .getLanguage(), loc.getDisplayCountry(), "variant"));
                }

                else {
                    // A code outside the list leaves the engine's language unchanged and speaks
                    // nothing.
                    return;
                }

                // Reached by every listed language after its locale has been set.
                speakText(name);
            }
        }

        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides the interstitial this also creates the banner: a new AdView goes into the container
     * and loads first, then the interstitial request starts. The load is asynchronous, so
     * interstitialAd stays null until onAdLoaded runs, and the back key or home item used before
     * then go straight to the Dashboard.
     */
    private void loadInterstitialAd() {

        // Get the ad container.
        adContainer = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        loadBannerAd();

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id),
                adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves no ad, so exit paths navigate without one.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        // This callback decides where the user goes after the ad, which is why
                        // exit paths that show the ad do not navigate themselves.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // While finishedSlideshow is set, dismissing the ad leaves the
                                // user on this screen instead of opening the Dashboard.
                                if (! finishedSlideshow) {

                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent intent = new Intent(Gardenbirds.this, Dashboard.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // A failure to show still completes the exit that triggered it.
                                startActivity(new Intent(Gardenbirds.this, Dashboard.class));
                                finish();
                            }

                            // Clearing the reference as soon as the ad shows means the next exit
                            // finds no ad and navigates directly.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }

    /**
     * Binds views, decides whether the details view shows, creates the TextToSpeech engine and
     * routes every button to onClick. It must run after setContentView, since each findViewById
     * looks in that layout.
     */
    private void initViews() {

        connectionChecker = new ConnectionChecker(getApplicationContext());
        playButton = findViewById(R.id.play);
        animalImageView = findViewById(R.id.animalImageView);
        animalNameView = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topNameView = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        ringtoneButton = findViewById(R.id.ringtone);
        puzzleButton = findViewById(R.id.puzzle);
        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        detailsView = findViewById(R.id.details);
        // The first bird is at index 0, so the previous arrow starts as a dot and, further down,
        // disabled.
        previousButton.setImageResource(R.drawable.dot);
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        blinkAnimation.setAnimationListener(this);

        // Checked once here; the details view keeps this visibility for the life of the activity.
        if (connectionChecker.isConnected()) {
            hasDetails = true;
            detailsView.setVisibility(View.VISIBLE);
        }

        else {

            detailsView.setVisibility(View.GONE);
        }

        prefs = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);

        // The engine is built on the application context and shut down in onDestroy. onInit runs
        // later, once the engine has started, and then speaks whatever name the view holds by that
        // time.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                if (status != TextToSpeech.ERROR) {

                    // Traced by version: on API 23 and up the inner test SDK > 21 always holds, so
                    // speakBirdName runs; below 23, API 22 also reaches speakBirdName and only API
                    // 21 and lower take the default-locale path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        try {

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                                speakBirdName();

                            }

                            else {

                                // Stores the device locale's availability and speaks textToSpeak
                                // with the older three-argument speak.
                                Locale defaultLocale = Locale.getDefault();
                                ttsLanguageStatus = tts.isLanguageAvailable(defaultLocale);

                                tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    }

                    else {

                        try {

                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

                                speakBirdName();

                            }

                            else {

                                Locale defaultLocale = Locale.getDefault();
                                ttsLanguageStatus = tts.isLanguageAvailable(defaultLocale);

                                tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                            }

                        } catch (NullPointerException|IllegalArgumentException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        // Disabled to match the dot image set above; showNextBird enables it once the index leaves
        // 0.
        previousButton.setEnabled(false);
        previousButton.setOnClickListener(this);
        animalImageView.setOnClickListener(this);
        languagesButton.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        // Runs before loadBirdLists in onCreate, so the lists are still empty here. Only the
        // delayed sound lookup depends on them, and showBird(0) in onCreate replaces it.
        playAnnouncement();
    }

    /**
     * Speaks with QUEUE_FLUSH, so a new name cuts off any speech still queued. Lollipop and later
     * use the four-argument speak with no utterance id; older versions use the three-argument
     * form.
     */
    private void speakText(String text) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);

            }

            else {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        }

        catch (StackOverflowError e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the zoom animations on the bird image each time showBird changes the bird; failures are
     * ignored so the bird change still completes.
     */
    private void animateImage() {

        try {

            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin));
            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout));
        }

        catch (NullPointerException|IllegalStateException ignored) {
        }
    }

    /**
     * Stops the player only while it is playing, and then releases it in any state through
     * releaseMediaPlayer, so a finished one is freed too. A sound still waiting in
     * playAnnouncement is dropped as well.
     */
    private void stopSound() {
        // Cleared before touching the player so a delayed call cannot start after the stop.
        soundHandler.removeCallbacksAndMessages(null);
        try {

            // isPlaying can throw IllegalStateException on a player in an error state; the catch
            // below logs it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                mediaPlayer.stop();

            }
            releaseMediaPlayer();

        }

        catch (NullPointerException|IllegalStateException e) {
            Log.i("stopPlaying", e + "");
        }
    }

    /**
     * Converts the display width from pixels to dp for the adaptive banner. Example: 1080 pixels
     * at density 2.625 gives 411.4, cast down to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = (getWindowManager()).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        // Get an adaptive ad size for the screen width in dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Returns the string for resId as the English resources define it, whatever the app or device
     * language. It works on a copy of the current configuration, so the caller's own resources
     * keep their locale. The details click uses it to send an English name to the details screen.
     */
    public static String getLocalizedString (Context context, int resId) {
        Resources resources = context.getResources();

        Configuration conf = new Configuration(resources.getConfiguration());
        Locale locale = new Locale("en");
        // LocaleList and setLocales exist only from Android N (API 24); older versions use
        // setLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocales(new LocaleList(locale));
        }

        else {
            conf.setLocale(locale);
        }

        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getString(resId);
    }

    /**
     * Toggles playback: a playing sound is stopped and released, otherwise the asset at assetPath
     * is opened and played from the start. Each caller here first stops or releases the player, so
     * these calls start a fresh sound.
     */
    public void playSound(String assetPath) {

        Boolean isPlaying;

        try {
            // Throws NullPointerException when no player exists and IllegalStateException on a
            // released one; both count as not playing.
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception ex) {
            isPlaying = false;
        }

        if (isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        else {
            AssetFileDescriptor afd = null;
            try {
                mediaPlayer = new MediaPlayer();
                afd = getAssets().openFd(assetPath);
                // Offset and length pick out the file's bytes from the descriptor that openFd
                // returns for the asset.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so start follows only once the data is ready; a failure
                // anywhere in this block is logged and nothing plays.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception ex) {
                Log.i("Error playing sound: ", ex.toString());
            } finally {
                // close AssetFileDescriptor
                if (afd != null) {
                    try {
                        // The player no longer needs this descriptor once setDataSource has
                        // returned, so it is closed on success and failure alike.
                        afd.close();
                    } catch (IOException closeEx) {
                        // Ignore close error
                    }
                }
            }
        }
    }

    /**
     * Looks up the drawable whose resource name equals the bird key. Setting 0 first clears the
     * old picture, so a name with no drawable (resId 0) leaves the view empty instead of showing
     * the previous bird.
     */
    public void showImage(String name) {

        try {

            int resId = getResources().getIdentifier(name, "drawable", getPackageName());
            animalImageView.setImageResource(0);
            animalImageView.setImageResource(resId);
        }

        catch (NullPointerException e) {
            Log.i("setImageOf", "" + e);
        }
    }

    /**
     * Speaks the current name at once and schedules its call; showBird, the image click and
     * onCreate use it.
     */
    public void playAnnouncement() {

        // Speaks whatever animalNameView holds, so callers set the name view before calling this.
        speakBirdName();
        // The sound starts 800 ms after speaking begins and reads birdIndex when it runs, not when
        // it is scheduled. A sound still waiting is dropped first, so a later call replaces it
        // rather than toggling it off; stopSound drops it too.
        soundHandler.removeCallbacksAndMessages(null);
        soundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Also keeps the delayed call safe while soundFiles is still empty. initViews
                // calls this before onCreate has filled the lists; the later calls from onCreate
                // replace that runnable.
                if (birdIndex <= soundFiles.size() - 1) {
                    // Example: if the index becomes 3 before the 800 ms pass, the sound for bird 3
                    // plays even though bird 2 was on screen when this was posted.
                    playSound(soundFiles.get(birdIndex));
                }
            }
        }, 800L);
    }

    /**
     * The blink animation registers this activity as its listener, but none of the three callbacks
     * acts on it.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Routes every button and the bird image. Bird-specific actions read birdIndex or the views
     * filled by showBird, so they act on the bird on screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.animalImageView:
                // Stopping first also drops a pending call, and playAnnouncement then speaks the
                // name and schedules the call again.
                stopSound();
                playAnnouncement();
                break;
            case R.id.btnnext:
                // True for every valid index; the end of the list is enforced by showNextBird
                // disabling the arrow.
                if (birdIndex < birdNames.size()) {
                    showNextBird();
                }

                break;
            case R.id.btnprevious:
                if (birdIndex < birdNames.size()) {
                    showPreviousBird();
                }

                break;
            case R.id.details:
                // The resource name is the raw key, but the name sent on is the English one from
                // getLocalizedString, whatever language the app shows.
                int resId = getResources().getIdentifier(birdNames.get(birdIndex),
                        "string", getPackageName());
                String name = getLocalizedString(getApplicationContext(), resId);

                try {
                    intent = new Intent(getApplicationContext(), Birddetails.class);
                    intent.putExtra("animalname", name);
                    startActivity(intent);
                }

                catch (ActivityNotFoundException e) {
                    Log.i("ActivityNotFoundEx", "" + e);

                }

                break;
            case R.id.languages:
                // Stops sound before leaving for the language screen; speakBirdName reads the
                // chosen code afresh on its next call.
                stopSound();
                intent = new Intent(getApplicationContext(), Languages.class);
                startActivity(intent);
                break;
            case R.id.play:
                stopSound();
                // Stopping first makes playSound start a new player instead of toggling the old
                // one off; the bound check keeps get within soundFiles.
                if (birdIndex <= soundFiles.size() - 1) {

                    playSound(soundFiles.get(birdIndex));
                }

                break;
            case R.id.puzzle:
                intent = new Intent(getApplicationContext(), PuzzleDialog.class);
                // Puzzle, ringtone and wallpaper each receive the raw key of the shown bird, from
                // birdNames, topNameView and currentBird respectively.
                intent.putExtra("puzzlename", birdNames.get(birdIndex));
                startActivity(intent);
                break;
            case R.id.ringtone:
                String animalname = topNameView.getText().toString();
                Intent ringtoneIntent = new Intent(this, RingtoneDialog.class);
                ringtoneIntent.putExtra("animalname", animalname);
                startActivity(ringtoneIntent);
                break;
            case R.id.speak:
                // Repeats only the name, without the call.
                speakBirdName();
                break;
            case R.id.wallpaper:
                intent = new Intent(getApplicationContext(), WallpaperDialog.class);
                intent.putExtra("animalname", currentBird);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets up the screen in a fixed order: window feature, layout, views and TextToSpeech,
     * analytics, lists, purchase flag and ads, then the first bird.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.gardenbirds);

        initViews();

        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Gardenbirds");
        // Logs one event each time this screen is created, with item id 1 and the screen's name.
        analytics.logEvent("Bird_Sounds_Gardenbirds", bundle);

        // Must run after initViews and before showBird(0), which indexes both lists.
        loadBirdLists();
        SharedPreferences prefs = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        inAppPurchased = prefs.getBoolean("inapppurchased", false);

        if (inAppPurchased) {
            Log.i("100BirdSounds", "In App Purchased");
        }

        else {
            Log.i("100BirdSounds", "No In App Purchased");
            // Ads load only for sessions without the purchase flag, so for purchasers adView and
            // interstitialAd stay null.
            loadInterstitialAd();
        }

        // showBird(0) right after calls playAnnouncement again; QUEUE_FLUSH replaces the first
        // speech and the second call removes the first pending sound, so the first bird is heard
        // once.
        playAnnouncement();
        showBird(0);
        animalImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the image so the detector sees the whole
                // gesture; the detector turns a tap into a click (onSingleTapUp).
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

    }

    /**
     * Turns gestures on the bird image into actions: a tap becomes a click, a horizontal fling
     * changes the bird.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap, unlike a swipe, replays the sound through the image's click handler.
            return animalImageView.performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A left swipe needs more than 120 pixels of travel and more than 200 pixels per
            // second. Example: from x 600 to x 400 is 200 pixels; with velocityX -1500 the
            // absolute speed is 1500, so the next bird shows.
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {

                // Ignored on the last bird, so a swipe cannot step past index 16.
                if (birdIndex != birdNames.size() - 1) {
                    try {
                        showNextBird();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("nextbutton", "" + e);
                    }

                }

            }

            else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {

                // Ignored on the first bird, so a swipe never takes the index below 0.
                if (birdIndex != 0) {
                    try {
                        showPreviousBird();

                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.i("previousbuttonclick", "" + e);
                    }

                }

            }

            // Returns false for every fling; the touch listener on the image already consumes the
            // touch.
            return false;
        }
    }

    /**
     * Reads the purchase flag again each time the menu is built, so the two groups get different
     * menu resources; only the non-purchaser branch of onOptionsItemSelected handles a removeads
     * item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SharedPreferences prefs = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        inAppPurchased = prefs.getBoolean("inapppurchased", false);

        try {
            if (inAppPurchased) {
                getMenuInflater().inflate(R.menu.no_removeads_home, menu);

            }

            else {
                getMenuInflater().inflate(R.menu.removeads_home, menu);

            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // Returning true makes the menu show.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is null for purchasers, who never reach loadInterstitialAd.
        if (adView != null) {
            adView.destroy();
        }
        stopSound();
        // Shuts down the engine created in initViews so it stops holding the speech service.
        tts.shutdown();

        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed so the framework does not also finish the activity;
        // exitToDashboard decides the route.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exitToDashboard();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The home item goes straight to the Dashboard unless adDue is set and an interstitial is
     * loaded; then it shows the ad and leaves navigation to the ad's callbacks. Example: a user
     * without the flag who reached bird 2 and has a loaded ad sees it, while one still on bird 1
     * does not. The purchaser branch has the same home logic but no remove-ads item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        SharedPreferences prefs = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        inAppPurchased = prefs.getBoolean("inapppurchased", false);

        if (inAppPurchased) {
            if (itemId == R.id.home) {
                if (!adDue) {
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (interstitialAd == null) {
                        Intent intent = new Intent(this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finishedSlideshow = false;
                        interstitialAd.show(this);
                    }
                }
            }
        }
        else {
            // Opens the purchase screen without finishing this one.
            if (itemId == R.id.removeads) {

                Intent intent = new Intent(getApplicationContext(), AdFree.class);
                startActivity(intent);
            }

            else if (itemId == R.id.home) {
                if (!adDue) {
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (interstitialAd == null) {
                        Intent intent = new Intent(this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        finishedSlideshow = false;
                        interstitialAd.show(this);
                    }
                }
            }
        }

        // Both branches fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stopping here ends any call and drops a pending one, so no sound plays while the screen is
     * hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        stopSound();
    }

    /**
     * Restarts only the banner; no sound is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases the player in any state and sets the field to null, so a second call does nothing
     * and playSound's isPlaying check sees no player.
     */
    public void releaseMediaPlayer() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
