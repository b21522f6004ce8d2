/*
 * Shows one bird at a time from a shuffled list: each page loads a picture, a localized name and a
 * top label, speaks the name with text-to-speech, and plays the bird's sound from the app's assets
 * 800 ms later. The next and previous buttons and horizontal swipes move currentIndex, which
 * indexes two parallel lists shuffled with one seed, and each move stops the old sound before the
 * new page is built. The spoken language comes from a saved language code that is mapped onto a
 * TextToSpeech locale. Unless a saved purchase flag is set, a banner and an interstitial are
 * loaded. Leaving through back or home may show the interstitial, and its callbacks, not the
 * caller, then open the Dashboard screen.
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
 * Acts as the click listener for all of its buttons and the picture, and as the listener for the
 * blink animation, whose callbacks do nothing.
 */
public class Granivorous extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Holds at most one player. releasePlayer and stopSound free it and set the field to null, and
     * playSound builds a new one when the field is null or not playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created on the thread that builds the activity, so posted tasks run there.
     * removeCallbacksAndMessages(null) cancels every task posted to it, which is how a pending
     * sound is dropped.
     */
    private final Handler soundHandler = new Handler();

    private ImageView animalImage, detailsImage;
    private ImageButton nextButton, previousButton, playButton, wallpaperButton, speakButton, ringtoneButton, languagesButton, puzzleButton;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Position shared by animalNames and soundFiles. It starts at 0 and changes only by one step,
     * through the next and previous methods, and the delayed sound task reads it when it fires.
     */
    private int currentIndex = 0;

    /**
     * Non-null only between a successful load and the moment the ad is shown. The back key and the
     * home item test it to choose between showing the ad and opening Dashboard directly.
     */
    private InterstitialAd interstitialAd;
    private TextView animalNameView, topAnimalNameView;
    /**
     * Holds the last result of setLanguage or isLanguageAvailable; only the branch for a null
     * language code reads it.
     */
    private int ttsStatus = TextToSpeech.LANG_MISSING_DATA;
    TextToSpeech tts;

    ConnectionChecker networkChecker;

    private FirebaseAnalytics analytics;

    /**
     * currentAnimal is the name key of the page on screen. showAnimal sets it, and the wallpaper
     * screen's intent carries it.
     */
    String speechText,currentAnimal;
    Animation blinkAnimation;
    SharedPreferences preferences;

    /**
     * Set on reaching the last page when ads are on, and cleared just before an interstitial is
     * shown from back or home. While it is set, dismissing an interstitial does not leave the
     * screen.
     */
    boolean lastPageReached = false;
    /**
     * Taken once per instance and given to both shuffles, so the two lists get the same order as
     * each other, and each new instance draws a fresh seed.
     */
    long seed = System.nanoTime();

    /**
     * Fed by the picture's touch listener; it turns swipes into page moves and taps into clicks on
     * the picture.
     */
    final GestureDetector gestureDetector = new GestureDetector(new FlingListener());
    /**
     * Parallel to animalNames: entry i of one belongs with entry i of the other. Both hold 26
     * entries after initSoundLists, so valid indexes run from 0 to 25.
     */
    ArrayList<String> soundFiles = new ArrayList<>();
    ArrayList<String> animalNames = new ArrayList<>();
    boolean hasNetwork = false;
    /**
     * Copy of the saved purchase flag. onCreate, the menu builder and the menu handler each read
     * it again from preferences.
     */
    boolean adFree = false;
    /**
     * Set when next reaches index 2 and never cleared, so from then on the home item shows the
     * interstitial if one is loaded.
     */
    boolean interstitialDue =false;

    /**
     * Handles the back key. Unlike the home item, it does not check interstitialDue, so any loaded
     * interstitial is shown. lastPageReached is cleared first so that the dismiss callback goes on
     * to Dashboard and finishes this screen.
     */
    private void goHome() {
        stopSound();
        try {
            if (interstitialAd != null) {
                lastPageReached = false;
                interstitialAd.show(Granivorous.this);

            } else {
                // With no ad loaded, the screen is left at once; finish keeps it off the back
                // stack.
                Intent dashboardIntent = new Intent(Granivorous.this, Dashboard.class);
                Granivorous.this.startActivity(dashboardIntent);
                finish();
            }
        }catch (NullPointerException | ActivityNotFoundException s){
            s.printStackTrace();
        }
    }

    /**
     * Needs adView to exist and be attached, which loadInterstitialAd does just before calling
     * this.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Clears both lists first so that a second call does not append duplicates. Each name is also
     * the resource name of a drawable and a string, and each file name is an asset path with its
     * extension. An entry added here therefore needs a matching entry at the same position in the
     * other list, plus matching resources. Because both lists have the same length and both
     * shuffles draw from a Random with the same seed, they are permuted identically: if canary
     * lands at index 5, canary.mp3 lands at index 5 too.
     */
    private void initSoundLists() {
        soundFiles.clear();
        soundFiles.add("canary.mp3");
        soundFiles.add("cockatoo.mp3");
        soundFiles.add("dove.mp3");
        soundFiles.add("quails.mp3");
        soundFiles.add("myna.mp3");
        soundFiles.add("macaws.mp3");
        soundFiles.add("bluejay.mp3");
        // File names keep their own extensions, mp3 or wav, and playSound opens them exactly as
        // given.
        soundFiles.add("bulbul.wav");
        soundFiles.add("cardinal.mp3");
        soundFiles.add("waxwing.mp3");
        soundFiles.add("dickcissel.mp3");
        soundFiles.add("greywagtail.mp3");
        soundFiles.add("goldfinch.mp3");
        soundFiles.add("galah.wav");
        soundFiles.add("koel.mp3");
        soundFiles.add("killdeer.mp3");
        soundFiles.add("lovebirds.mp3");
        soundFiles.add("painted_bunting.mp3");
        soundFiles.add("robin.mp3");
        soundFiles.add("sparrow.mp3");
        soundFiles.add("starling.wav");
        soundFiles.add("swift.wav");
        soundFiles.add("tui.mp3");
        soundFiles.add("turtle_dove.mp3");
        soundFiles.add("weaver.mp3");
        soundFiles.add("whitevented_violetear.mp3");

        animalNames.clear();
        animalNames.add("canary");
        animalNames.add("cockatoo");
        animalNames.add("dove");
        animalNames.add("quails");
        animalNames.add("myna");
        animalNames.add("macaws");
        animalNames.add("bluejay");
        animalNames.add("bulbul");
        animalNames.add("cardinal");
        animalNames.add("waxwing");
        animalNames.add("dickcissel");
        animalNames.add("greywagtail");
        animalNames.add("goldfinch");
        animalNames.add("galah");
        animalNames.add("koel");
        animalNames.add("killdeer");
        animalNames.add("lovebirds");
        animalNames.add("painted_bunting");
        animalNames.add("robin");
        animalNames.add("sparrow");
        animalNames.add("starling");
        animalNames.add("swift");
        animalNames.add("tui");
        animalNames.add("turtle_dove");
        animalNames.add("weaver");
        animalNames.add("whitevented_violetear");

        // Same seed for both lists keeps names and sound files aligned
        Collections.shuffle(animalNames, new Random(seed));
        Collections.shuffle(soundFiles, new Random(seed));
    }

    /**
     * Moves one page forward, builds it, then sets the arrows. At index 2 only the interstitial
     * flag changes, and the arrows keep what the final branch set at index 1. At the last index,
     * 25 with the current lists, the next arrow becomes a disabled dot, so no step can pass the
     * end.
     */
    private void showNextAnimal() {
        stopSound();
        currentIndex += 1;
        showAnimal(currentIndex);

        if (currentIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);

        } else if (currentIndex == 2) {
            interstitialDue = true;

        } else if (currentIndex == animalNames.size()-1) {
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);

            if(!adFree) {
                // Stops the interstitial dismiss callback from navigating to Dashboard, until
                // home or back clears it to show the ad.
                lastPageReached = true;
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 800);
            }

        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.left);
            nextButton.setImageResource(R.drawable.right);
        }
    }

    /**
     * Mirrors showNextAnimal: it steps back one page, builds it and sets the arrows, and at index
     * 0 the previous arrow becomes a disabled dot. Runtime errors from the arrow updates are
     * caught and ignored, which leaves the arrows as they were.
     */
    private void showPreviousAnimal() {
        stopSound();
        currentIndex -= 1;
        showAnimal(currentIndex);
        try {
            if (currentIndex == 0) {
                previousButton.setImageResource(R.drawable.dot);
                previousButton.setEnabled(false);
                nextButton.setEnabled(true);

            } else if (currentIndex == animalNames.size() - 1) {
                previousButton.setEnabled(true);
                nextButton.setImageResource(R.drawable.dot);
                nextButton.setEnabled(false);

            } else {
                previousButton.setEnabled(true);
                nextButton.setEnabled(true);
                previousButton.setImageResource(R.drawable.left);
                nextButton.setImageResource(R.drawable.right);
            }
        }catch (ArrayIndexOutOfBoundsException |NullPointerException | IllegalStateException e){

        }
    }

    /**
     * Builds one page: it frees the old player, shows the picture, starts the zoom, sets the
     * localized name below and the raw key above, then speaks and schedules the sound. The bottom
     * text must be set before playCurrentSound because the speech reads it from that view. If the
     * string lookup fails, setText throws Resources.NotFoundException, which is caught, and the
     * sound step is skipped for that page.
     */
    private void showAnimal(int index) {
        try {

            // Taken together, the three tests pass every index up to the last; a larger index
            // skips the whole page update.
            if (index == (animalNames.size() - 1) || index == 0 || index < (animalNames.size() - 1)) {
                // Releases the old player before the page builds its own.
                releasePlayer();

                currentAnimal = animalNames.get(index);

                setAnimalImage(currentAnimal);
                playZoomAnimation();
                String package_name = getPackageName();
                // getIdentifier returns 0 when no string is named after the key, and setText(0)
                // then throws the exception caught below.
                int animalnamesId = getResources().getIdentifier(currentAnimal, "string", package_name);
                animalNameView.setText(animalnamesId);
                // Shows the key itself, such as painted_bunting, not the translated text; the
                // ringtone click reads it back from this view.
                topAnimalNameView.setText(animalNames.get(index));



                playCurrentSound();
            }
        } catch (NullPointerException | OutOfMemoryError | ArrayIndexOutOfBoundsException e) {
        }catch (IllegalStateException iSE){
            Log.i("setupimage_ISE",""+iSE);
        }catch (Resources.NotFoundException rNFe){
            rNFe.printStackTrace();
        }
    }

    /**
     * Picks a speech locale from the saved language code, which defaults to en, then speaks the
     * text currently in the bottom name view. The speech rate is reset at the start of each call,
     * so a rate set for one language does not carry over to the next.
     */
    private void speakAnimalName() {
        try {
            SharedPreferences preferences = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
            String language = preferences.getString("selectedlang", "en");
            String animalName = animalNameView.getText().toString();
            // Normal rate, which only the Tamil branch below lowers.
            tts.setSpeechRate(1.0f);

            // On Lollipop and later, each known code gets its own locale, and an unknown code
            // returns without speaking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (language == null) {
                    // ttsStatus starts at LANG_MISSING_DATA.
                    if ((ttsStatus == TextToSpeech.LANG_MISSING_DATA) || (ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)) {
                        Locale locale = Locale.getDefault();

                        ttsStatus = tts.isLanguageAvailable(locale);
                        tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    return;
                } else if (language.equals("en")) {
                    Locale locEN = new Locale("en");
                    // A language-only Locale has no country, so getDisplayCountry returns an empty
                    // string here. The locale passed is language en, empty country, variant
                    // "variant", and every branch below that copies this pattern builds the same
                    // shape.
                    ttsStatus = tts.setLanguage(new Locale(locEN.getLanguage(), locEN.getDisplayCountry(), "variant"));

                } else if (language.equals("af")) {
                    // Unlike the other branches, af is built with the fixed country code NA.
                    ttsStatus = tts.setLanguage(new Locale("af", "NA", "variant"));

                } else if (language.equals("bn")) {
                    Locale locBN = new Locale("bn");
                    ttsStatus = tts.setLanguage(new Locale(locBN.getLanguage(), locBN.getDisplayCountry(), "variant"));

                } else if (language.equals("be")) {
                    Locale locBE = new Locale("be");
                    ttsStatus = tts.setLanguage(new Locale(locBE.getLanguage(), locBE.getDisplayCountry(), "variant"));

                } else if (language.equals("bg")) {
                    Locale locBG = new Locale("bg");
                    ttsStatus = tts.setLanguage(new Locale(locBG.getLanguage(), locBG.getDisplayCountry(), "variant"));

                } else if (language.equals("ca")) {
                    Locale locCA = new Locale("ca");
                    ttsStatus = tts.setLanguage(new Locale(locCA.getLanguage(), locCA.getDisplayCountry(), "variant"));

                } else if (language.equals("zh")) {
                    Locale locZH = new Locale("zh");
                    ttsStatus = tts.setLanguage(new Locale(locZH.getLanguage(), locZH.getDisplayCountry(), "variant"));

                } else if (language.equals("hr")) {
                    Locale locHR = new Locale("hr");
                    ttsStatus = tts.setLanguage(new Locale(locHR.getLanguage(), locHR.getDisplayCountry(), "variant"));

                } else if (language.equals("cs")) {
                    Locale locCS = new Locale("cs");
                    ttsStatus = tts.setLanguage(new Locale(locCS.getLanguage(), locCS.getDisplayCountry(), "variant"));

                } else if (language.equals("da")) {
                    Locale locDA = new Locale("da");
                    ttsStatus = tts.setLanguage(new Locale(locDA.getLanguage(), locDA.getDisplayCountry(), "variant"));

                } else if (language.equals("nl")) {
                    Locale locNL = new Locale("nl");
                    ttsStatus = tts.setLanguage(new Locale(locNL.getLanguage(), locNL.getDisplayCountry(), "variant"));

                } else if (language.equals("et")) {
                    Locale locET = new Locale("et");
                    ttsStatus = tts.setLanguage(new Locale(locET.getLanguage(), locET.getDisplayCountry(), "variant"));

                } else if (language.equals("fi")) {
                    Locale locFI = new Locale("fi");
                    ttsStatus = tts.setLanguage(new Locale(locFI.getLanguage(), locFI.getDisplayCountry(), "variant"));

                } else if (language.equals("fil")) {
                    Locale locFIL = new Locale("fil");
                    ttsStatus = tts.setLanguage(new Locale(locFIL.getLanguage(), locFIL.getDisplayCountry(), "variant"));

                } else if (language.equals("fr")) {
                    Locale locFR = new Locale("fr");
                    ttsStatus = tts.setLanguage(new Locale(locFR.getLanguage(), locFR.getDisplayCountry(), "variant"));

                } else if (language.equals("de")) {
                    Locale locDE = new Locale("de");
                    ttsStatus = tts.setLanguage(new Locale(locDE.getLanguage(), locDE.getDisplayCountry(), "variant"));

                } else if (language.equals("el")) {
                    Locale locEL = new Locale("el");
                    ttsStatus = tts.setLanguage(new Locale(locEL.getLanguage(), locEL.getDisplayCountry(), "variant"));

                } else if (language.equals("gu")) {
                    Locale locGU = new Locale("gu");
                    ttsStatus = tts.setLanguage(new Locale(locGU.getLanguage(), locGU.getDisplayCountry(), "variant"));

                } else if (language.equals("hi")) {
                    Locale locHI = new Locale("hi");
                    ttsStatus = tts.setLanguage(new Locale(locHI.getLanguage(), locHI.getDisplayCountry(), "variant"));

                } else if (language.equals("hu")) {
                    Locale locHU = new Locale("hu");
                    ttsStatus = tts.setLanguage(new Locale(locHU.getLanguage(), locHU.getDisplayCountry(), "variant"));

                } else if (language.equals("ar")) {
                    Locale locAR = new Locale("ar");
                    ttsStatus = tts.setLanguage(new Locale(locAR.getLanguage(), locAR.getDisplayCountry(), "variant"));

                } else if (language.equals("iw")) {
                    Locale locIW = new Locale("iw");
                    ttsStatus = tts.setLanguage(new Locale(locIW.getLanguage(), locIW.getDisplayCountry(), "variant"));

                } else if (language.equals("id")) {
                    Locale locID = new Locale("id");
                    ttsStatus = tts.setLanguage(new Locale(locID.getLanguage(), locID.getDisplayCountry(), "variant"));

                } else if (language.equals("it")) {
                    Locale locIT = new Locale("it");
                    ttsStatus = tts.setLanguage(new Locale(locIT.getLanguage(), locIT.getDisplayCountry(), "variant"));

                } else if (language.equals("ja")) {
                    Locale locJA = new Locale("ja");
                    ttsStatus = tts.setLanguage(new Locale(locJA.getLanguage(), locJA.getDisplayCountry(), "variant"));

                } else if (language.equals("kn")) {
                    Locale locKN = new Locale("kn");
                    ttsStatus = tts.setLanguage(new Locale(locKN.getLanguage(), locKN.getDisplayCountry(), "variant"));

                } else if (language.equals("ko")) {
                    Locale locKO = new Locale("ko");
                    ttsStatus = tts.setLanguage(new Locale(locKO.getLanguage(), locKO.getDisplayCountry(), "variant"));

                } else if (language.equals("lv")) {
                    Locale locLV = new Locale("lv");
                    ttsStatus = tts.setLanguage(new Locale(locLV.getLanguage(), locLV.getDisplayCountry(), "variant"));

                } else if (language.equals("ms")) {
                    Locale locMS = new Locale("ms");
                    ttsStatus = tts.setLanguage(new Locale(locMS.getLanguage(), locMS.getDisplayCountry(), "variant"));

                } else if (language.equals("ma")) {
                    Locale locMA = new Locale("ma");
                    ttsStatus = tts.setLanguage(new Locale(locMA.getLanguage(), locMA.getDisplayCountry(), "variant"));

                } else if (language.equals("no")) {
                    Locale locNO = new Locale("no");
                    ttsStatus = tts.setLanguage(new Locale(locNO.getLanguage(), locNO.getDisplayCountry(), "variant"));

                } else if (language.equals("fa")) {
                    Locale locFA = new Locale("fa");
                    ttsStatus = tts.setLanguage(new Locale(locFA.getLanguage(), locFA.getDisplayCountry(), "variant"));

                } else if (language.equals("pl")) {
                    Locale locPL = new Locale("pl");
                    ttsStatus = tts.setLanguage(new Locale(locPL.getLanguage(), locPL.getDisplayCountry(), "variant"));

                } else if (language.equals("pt")) {
                    Locale locPT = new Locale("pt");
                    ttsStatus = tts.setLanguage(new Locale(locPT.getLanguage(), locPT.getDisplayCountry(), "variant"));

                } else if (language.equals("ro")) {
                    Locale locRO = new Locale("ro");
                    ttsStatus = tts.setLanguage(new Locale(locRO.getLanguage(), locRO.getDisplayCountry(), "variant"));

                } else if (language.equals("ru")) {
                    Locale locRU = new Locale("ru");
                    ttsStatus = tts.setLanguage(new Locale(locRU.getLanguage(), locRU.getDisplayCountry(), "variant"));

                } else if (language.equals("sr")) {
                    Locale locSR = new Locale("sr");
                    ttsStatus = tts.setLanguage(new Locale(locSR.getLanguage(), locSR.getDisplayCountry(), "variant"));

                } else if (language.equals("sl")) {
                    Locale locSL = new Locale("sl");
                    ttsStatus = tts.setLanguage(new Locale(locSL.getLanguage(), locSL.getDisplayCountry(), "variant"));

                } else if (language.equals("sk")) {
                    Locale locSK = new Locale("sk");
                    ttsStatus = tts.setLanguage(new Locale(locSK.getLanguage(), locSK.getDisplayCountry(), "variant"));

                } else if (language.equals("es")) {
                    Locale locES = new Locale("es");
                    ttsStatus = tts.setLanguage(new Locale(locES.getLanguage(), locES.getDisplayCountry(), "variant"));

                } else if (language.equals("sv")) {
                    Locale locSV = new Locale("sv");
                    ttsStatus = tts.setLanguage(new Locale(locSV.getLanguage(), locSV.getDisplayCountry(), "variant"));

                } else if (language.equals("sw")) {
                    Locale locSW = new Locale("sw");
                    ttsStatus = tts.setLanguage(new Locale(locSW.getLanguage(), locSW.getDisplayCountry(), "variant"));

                } else if (language.equals("ta")) {
                    Locale locTA = new Locale("ta");
                    ttsStatus = tts.setLanguage(new Locale(locTA.getLanguage(), locTA.getDisplayCountry(), "variant"));
                    // With 1.0 as the normal rate, 0.20f speaks at one fifth of it; the rate is
                    // set back to 1.0 at the start of each call.
                    tts.setSpeechRate(0.20f);

                } else if (language.equals("te")) {
                    Locale locTE = new Locale("te");
                    ttsStatus = tts.setLanguage(new Locale(locTE.getLanguage(), locTE.getDisplayCountry(), "variant"));

                } else if (language.equals("th")) {
                    Locale locTH = new Locale("th");
                    ttsStatus = tts.setLanguage(new Locale(locTH.getLanguage(), locTH.getDisplayCountry(), "variant"));

                } else if (language.equals("tr")) {
                    Locale locTR = new Locale("tr");
                    ttsStatus = tts.setLanguage(new Locale(locTR.getLanguage(), locTR.getDisplayCountry(), "variant"));

                } else if (language.equals("uk")) {
                    Locale locUK = new Locale("uk");
                    ttsStatus = tts.setLanguage(new Locale(locUK.getLanguage(), locUK.getDisplayCountry(), "variant"));

                } else if (language.equals("vi")) {
                    Locale locVI = new Locale("vi");
                    ttsStatus = tts.setLanguage(new Locale(locVI.getLanguage(), locVI.getDisplayCountry(), "variant"));

                } else if (language.equals("zu")) {
                    Locale locZU = new Locale("zu");
                    ttsStatus = tts.setLanguage(new Locale(locZU.getLanguage(), locZU.getDisplayCountry(), "variant"));

                }else {
                    return;
                }
            } else {
                // Before Lollipop, null and ar end the call without speaking. Any other code goes
                // to setLanguage as a plain Locale, and the result is not stored.
                if (language == null) {
                    return;
                }else if(language.equals("ar")){
                    return;
                }else {
                    Locale lang = new Locale(language);
                    tts.setLanguage(lang);
                }
            }
            // Speaks the localized name shown on screen, so the words follow the app's displayed
            // strings while the voice follows the saved code.
            speak(animalName);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    /**
     * Runs only when the purchase flag is off. It creates, attaches and loads the banner, then
     * requests an interstitial. The result arrives later through the callback, so until then
     * interstitialAd stays null and back or home go straight to Dashboard.
     */
    private void loadInterstitialAd() {
        adContainer = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);
        loadBannerAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,  getResources().getString(R.string.interstitital_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves no ad, so later exits skip the interstitial; nothing here
                // retries.
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // From here on, exits through back, and through home once interstitialDue is set,
                // show this ad.
                interstitialAd = ad;

                // These callbacks decide where the user goes after the ad. Dismissal goes to
                // Dashboard unless lastPageReached is set, and a failure to show always goes to
                // Dashboard.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // Navigation after an interstitial happens here, not in the code that
                        // showed it. While lastPageReached is set, dismissing the ad leaves the
                        // user on this screen.
                        if(!lastPageReached){
                            Log.d("TAG", "The ad was dismissed.");
                            Intent intent = new Intent(Granivorous.this, Dashboard.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        Log.d("TAG", "The ad failed to show.");
                        startActivity(new Intent(Granivorous.this, Dashboard.class));
                        finish();
                    }


                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown; the reference is
                        // cleared so the ad is not shown a second time.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });
    }

    /**
     * Must run after setContentView, since every view is looked up in that layout. It checks the
     * network once to show or hide the details button, starts the speech engine, registers this
     * activity for clicks and finally schedules a sound.
     */
    private void initViews() {
        networkChecker = new ConnectionChecker(getApplicationContext());
        playButton = findViewById(R.id.play);
        animalImage = findViewById(R.id.animalImageView);
        animalNameView = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topAnimalNameView = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        ringtoneButton = findViewById(R.id.ringtone);
        puzzleButton = findViewById(R.id.puzzle);

        previousButton = findViewById(R.id.btnprevious);
        nextButton  = findViewById(R.id.btnnext);
        detailsImage = findViewById(R.id.details);

        previousButton.setImageResource(R.drawable.dot);
        blinkAnimation = AnimationUtils.loadAnimation(this,R.anim.blink);
        blinkAnimation.setAnimationListener(this);

        // Assigns the connection result to hasNetwork and tests it in one step. The check is not
        // repeated later, so a connection gained afterwards does not bring the button back.
        if(hasNetwork= networkChecker.isConnected()){
            detailsImage.setVisibility(View.VISIBLE);
        }else {
            detailsImage.setVisibility(View.GONE);
        }

        preferences = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
        // The engine starts asynchronously. onInit runs once setup finishes and, unless it reports
        // ERROR, speaks the name of the page then on screen.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    // On API 23 and up the inner test always holds, so speakAnimalName runs; below
                    // 23 the inner test separates API 22 from older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ){
                                speakAnimalName();
                            }else {
                                Locale locale = Locale.getDefault();

                                ttsStatus = tts.isLanguageAvailable(locale);
                                tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        }
                    } else {
                        try {
                            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ){
                                speakAnimalName();
                            }else {
                                Locale locale = Locale.getDefault();

                                ttsStatus = tts.isLanguageAvailable(locale);
                                tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
                            }
                        } catch (NullPointerException npe) {
                            npe.printStackTrace();
                        } catch (IllegalArgumentException iae) {
                            iae.printStackTrace();
                        }
                    }

                }
            }

        });

        // Index 0 is shown first, so there is nothing to go back to.
        previousButton.setEnabled(false);

        // All these views share onClick, which tells them apart by id.
        previousButton.setOnClickListener(this);
        animalImage.setOnClickListener(this);
        languagesButton.setOnClickListener(this);
        detailsImage.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        // The lists are still empty here; the later calls from onCreate, made after it fills
        // them, replace this call's posted task.
        playCurrentSound();
    }

    /**
     * QUEUE_FLUSH drops anything still queued or speaking, so fast page changes speak only the
     * latest name. Lollipop and later use the four-argument form with no params and no utterance
     * id.
     */
    private void speak(String message) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                tts.speak(message, TextToSpeech.QUEUE_FLUSH, null);
            }
        }catch (StackOverflowError soe){
            soe.printStackTrace();
        }

    }

    /**
     * Loads both animations from resources on each call and starts them on the picture. A missing
     * view or a bad state is caught and ignored, so the page still builds.
     */
    private void playZoomAnimation() {
        try {
            Animation animation_zoomin, animation_zoomout;

            animation_zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
            animation_zoomout = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
            animalImage.startAnimation(animation_zoomin);
            animalImage.startAnimation(animation_zoomout);
        }catch (NullPointerException | IllegalStateException e){

        }
    }

    /**
     * Stops a playing player and releases the player in any state, so a finished one is freed
     * too. A sound still waiting in playCurrentSound is dropped as well.
     */
    private void stopSound() {
        // Clearing the handler first means a stop also cancels a sound posted by playCurrentSound
        // that has not started yet.
        soundHandler.removeCallbacksAndMessages(null);
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Release also sets the field to null, which playSound treats as nothing playing.
                releasePlayer();
            }
        }catch (NullPointerException | IllegalStateException e){
            Log.i("stopPlaying",e+"");
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 pixels at density 2.625 gives 411.43, and the int cast truncates it to
     * 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Reads a string in English whatever the device or app language. It copies the current
     * configuration, sets the copy's locale to en (through a LocaleList on API 24 and up) and
     * builds a separate context from it, so this activity's own resources keep their language.
     */
    public static String getEnglishString(Context context, int id) {
        Resources res = context.getResources();
        Configuration conf = new Configuration(res.getConfiguration());
        Locale locEn = new Locale("en");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            conf.setLocales(new LocaleList(locEn));
        } else {
            conf.setLocale(locEn);
        }
        Context configCtx = context.createConfigurationContext(conf);

        return configCtx.getString(id);
    }

    /**
     * Plays one asset by file name. The asset is opened as a file descriptor with a start offset
     * and length, which locate the file's bytes within that descriptor. prepare is synchronous, so
     * start runs only once the player is ready.
     */
    public void playSound(String fileName) {
        Boolean isPlaying = true;
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception ex) {
            isPlaying = false;
        }
        // When a sound is still playing, this call only stops it and starts nothing. Callers run
        // stopSound first, which nulls the field. isPlaying() on null then throws, isPlaying
        // becomes false, and a fresh player starts.
        if(isPlaying) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }else {
            AssetFileDescriptor descriptor = null;
            try {
                // The player is created before the asset opens, so if the file is missing the
                // field holds an unstarted player that the next release frees.
                mediaPlayer = new MediaPlayer();
                descriptor = getAssets().openFd(fileName);
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                mediaPlayer.prepare();
                mediaPlayer.start();

            } catch (Exception e) {
                // Any failure while opening, preparing or starting is logged, and playback for
                // that page does not start.
                Log.i("Error playing sound: ", e.toString());

            } finally {
                // Closes the descriptor whether or not setup succeeded.
                if (descriptor != null) {
                    try {
                        descriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    public void setAnimalImage(String animal){
        try {
            int imageID = getResources().getIdentifier(animal, "drawable", getPackageName());
            // Looks the drawable up by the animal key. Clearing to 0 first drops the old picture,
            // so if no drawable matches, getIdentifier gives 0 and the view is left empty instead
            // of showing the previous bird.
            animalImage.setImageResource(0);
            animalImage.setImageResource(imageID);
        }catch (NullPointerException e){
            Log.i("setImageOf",""+e);
        }
    }

    /**
     * Speaks the name now and starts the sound 800 ms later. A sound still waiting is dropped
     * first, so a later call replaces it; stopSound drops it too.
     */
    public void playCurrentSound() {
        speakAnimalName();
        soundHandler.removeCallbacksAndMessages(null);
        // Posted to soundHandler rather than a new Handler, so stopSound and the next call here
        // can cancel it.
        soundHandler.postDelayed(new Runnable() {
                public void run() {
                    // The task reads currentIndex when it runs, 800 ms after posting. The check
                    // keeps an index past the end from reaching get.
                    if (currentIndex <= soundFiles.size() - 1) {
                        playSound(soundFiles.get(currentIndex));
                    }
                }
        }, 800);
    }

    /**
     * Turns gestures on the picture into page moves. A fling counts when the finger travels more
     * than 120 pixels horizontally at more than 200 pixels per second. For example, start x 500,
     * end x 300 and velocity -900 move forward, and the opposite direction moves back.
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap, unlike a swipe, replays the sound through the image's click handler.
            return animalImage.performClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if((e1.getX() - e2.getX() > 120) && (Math.abs(velocityX) > 200 )) {
                // Already on the last page, so a forward swipe does nothing.
                if (currentIndex == animalNames.size() - 1) {
                    return false;
                } else {
                    try {
                        showNextAnimal();
                    }catch (ArrayIndexOutOfBoundsException aioobe){
                        Log.i("nextbutton", "" + aioobe);
                    }
                }
            }else if(((e2.getX() - e1.getX() > 120) && (Math.abs(velocityX) > 200 ))){
                // On the first page, a backward swipe does nothing.
                if (currentIndex == 0) {
                    return false;
                } else {
                    try {
                        showPreviousAnimal();
                    }catch (ArrayIndexOutOfBoundsException aioobe){
                        Log.i("previousbuttonclick",""+aioobe);
                    }
                }
            }
            // The touch listener returns true on its own and ignores this value.
            return false;
        }
    }

    /**
     * The blink animation is loaded with this activity as its listener, and all three callbacks
     * are empty.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Dispatches clicks by view id. Every branch that starts another screen leaves this one open,
     * unlike the exits through back and home.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        int id = view.getId();

        switch (id) {
            // A tap on the picture replays the spoken name at once and the sound after 800 ms.
            case R.id.animalImageView:
                stopSound();
                playCurrentSound();
                break;
            case R.id.btnnext:
                if (currentIndex < animalNames.size())  {
                    showNextAnimal();
                }
                break;
            case R.id.btnprevious:
                if (currentIndex < animalNames.size()) {
                    showPreviousAnimal();
                }
                break;
            case R.id.details:
                // The details screen gets the English name, read through getEnglishString from the
                // same string resource the page shows.
                int textId=getResources().getIdentifier(animalNames.get(currentIndex), "string", getPackageName());
                String englishName = getEnglishString(getApplicationContext(), textId);

                try {
                    Intent detailsIntent = new Intent(getApplicationContext(), Birddetails.class);
                    detailsIntent.putExtra("animalname", englishName);
                    startActivity(detailsIntent);
                }catch (ActivityNotFoundException anfe){
                    Log.i("ActivityNotFoundEx",""+anfe);
                }
                break;
            case R.id.languages:
                stopSound();
                intent = new Intent(getApplicationContext(),Languages.class);
                startActivity(intent);
                break;
            case R.id.play:
                stopSound();
                // Plays the sound at once without speaking the name, unlike a tap on the picture.
                if (currentIndex <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(currentIndex));
                }
                break;
            case R.id.puzzle:
                intent = new Intent(getApplicationContext(), PuzzleDialog.class);
                // Passes the raw key, such as painted_bunting, not the translated name.
                intent.putExtra("puzzlename",animalNames.get(currentIndex));

                startActivity(intent);
                break;
            case R.id.ringtone:
                // The top label holds the raw key set by showAnimal, so this matches the key that
                // the puzzle and wallpaper screens receive.
                String animalName = topAnimalNameView.getText().toString();
                Intent ringtoneIntent = new Intent(this, RingtoneDialog.class);
                ringtoneIntent.putExtra("animalname",animalName);
                startActivity(ringtoneIntent);
                break;
            case R.id.speak:
                speakAnimalName();
                break;
            case R.id.wallpaper:
                intent = new Intent(getApplicationContext(), WallpaperDialog.class);
                intent.putExtra("animalname", currentAnimal);

                startActivity(intent);
                break;
        }
    }

    /**
     * The window feature has to be requested before any content is set. Views and the speech
     * engine are created first, then the lists are filled, then the purchase flag decides whether
     * ads load, and the first page is built last, once all of that exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(R.string.granivorous);


        initViews();

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs one analytics event each time the screen is created, with item id 1 and this
        // screen's name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Granivorous");
        analytics.logEvent("Bird_Sounds_Granivorous", bundle);

        initSoundLists();

        // A local variable with the same name as the field; the field still holds the language
        // preferences.
        SharedPreferences preferences = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        adFree = preferences.getBoolean("inapppurchased", false);

        if (adFree) {
            Log.i("100BirdSounds", "In App Purchased");
        } else {
            Log.i("100BirdSounds", "No In App Purchased");
            loadInterstitialAd();
        }

        // Its speech and posted sound are replaced within this same pass by showAnimal(0), whose
        // own playCurrentSound flushes the speech queue and reposts the task.
        playCurrentSound();
        showAnimal(0);

        // Every touch on the picture goes to the gesture detector.
        animalImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true claims the DOWN event, so the rest of the gesture reaches the
                // detector, which turns a tap into a click (onSingleTapUp).
                return true;
            }
        });
    }

    /**
     * Re-reads the purchase flag, so the menu offers the remove-ads item only while ads are on.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences preferences = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        adFree = preferences.getBoolean("inapppurchased", false);
        try {
            if (adFree) {
                getMenuInflater().inflate(R.menu.no_removeads_home, menu);
            } else {
                getMenuInflater().inflate(R.menu.removeads_home, menu);
            }
        }catch (Resources.NotFoundException re){
            re.printStackTrace();
        }
        return true;
    }

    /**
     * Frees the banner, drops any pending or playing sound and shuts down the speech engine. tts
     * exists because onCreate always runs initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        stopSound();
        tts.shutdown();
        Runtime.getRuntime().gc();
    }

    /**
     * Back is consumed here and routed through goHome, so the default finish does not run and the
     * interstitial rule applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The home item leaves at once until interstitialDue is set; after that it shows a loaded
     * interstitial and lets the ad callbacks do the navigation. When the flag is on, an ad can
     * only be present if it was loaded before the flag changed during this screen's life.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mid = item.getItemId();
        SharedPreferences preferences = getSharedPreferences("Showmsg", Context.MODE_PRIVATE);
        adFree = preferences.getBoolean("inapppurchased", false);

        if (adFree) {
            if (mid == R.id.home) {
                if(!interstitialDue) {
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }else {
                    if (interstitialAd == null) {
                        Intent intent = new Intent(this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Cleared so that dismissing this ad still leads to Dashboard, even after
                        // the last page set the guard.
                        lastPageReached = false;
                        interstitialAd.show(Granivorous.this);
                    }
                }
            }
        } else {
            if (mid == R.id.removeads) {
                Intent intent = new Intent(this.getApplicationContext(), AdFree.class);
                startActivity(intent);
            } else if (mid == R.id.home) {
                if(!interstitialDue) {
                    Intent intent = new Intent(this, Dashboard.class);
                    startActivity(intent);
                    finish();
                }else {
                    if (interstitialAd == null) {
                        Intent intent = new Intent(this, Dashboard.class);
                        startActivity(intent);
                        finish();
                    } else {
                        lastPageReached = false;
                        interstitialAd.show(Granivorous.this);
                    }
                }
            }
        }
        // Every item is passed on to the superclass after any handling here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused and resumed along with the activity.
        if (adView != null) {
            adView.pause();
        }
        // Sound stops when the screen leaves the foreground, and a sound still waiting is dropped.
        stopSound();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases the player in any state, as stopSound does, but leaves a waiting sound.
     */
    public void releasePlayer(){
        // if mediaplayer has already an instance with previous audio release it
        if(mediaPlayer != null){
            mediaPlayer.release();
            // playSound's isPlaying check reads a null field as nothing playing, and stopSound
            // skips its work when the field is null.
            mediaPlayer = null;
        }
    }

}
