/*
 * Runs a slideshow of fifteen birds, showing each one's picture and localized name, speaking the
 * name through TextToSpeech and playing its sound from the assets. The next and previous buttons
 * and horizontal flings all go through showNext or showPrevious, then showAnimal, then
 * playCurrentSound. That method speaks the name through setTtsLanguage and posts the sound on
 * soundHandler to play 800 ms later. The shared state is currentIndex, which indexes two lists
 * shuffled into the same order, plus one MediaPlayer and several flags. When the purchase flag in
 * the "Showmsg" preferences is unset, a banner and an interstitial are loaded, and once adDue is
 * set, leaving the screen shows the interstitial and navigates in its callbacks.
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

public class Carnivorous extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    /**
     * Used only in bindViews, to decide from the connection state whether the details image is
     * shown.
     */
    ConnectionChecker checker;
    SharedPreferences languagePrefs;
    TextToSpeech tts;
    String textToSpeak;
    /**
     * Taken once per activity instance and used for both shuffles in initLists. Two lists of equal
     * size shuffled with Randoms built from the same seed get the same permutation, so a name and
     * its sound file stay at the same index.
     */
    long seed = System.nanoTime();
    Animation blinkAnimation;
    /**
     * The list key of the bird on screen, such as "secretary_bird". It names both the drawable and
     * the string resource looked up in showAnimal, and it is sent to the wallpaper dialog.
     */
    String currentAnimal;
    private ImageView animalImageView;
    private ImageButton playButton;
    private ImageButton previousButton;
    private ImageButton nextButton, wallpaperButton;
    private TextView animalNameText, topAnimalNameText;
    private ImageView detailsImageView;
    /**
     * At most one player is held here. playSound creates it, and releaseMediaPlayer releases it
     * and sets it back to null, so null means nothing is loaded.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Only the delayed sound runnable from playCurrentSound is posted here. That lets
     * removeCallbacksAndMessages(null) cancel a pending sound without touching anything else.
     */
    private final Handler soundHandler = new Handler();
    private ImageButton speakButton;
    private ImageButton languagesButton, ringtoneButton, puzzleButton;
    private FrameLayout adContainer;
    /**
     * currentIndex indexes both animalNames and soundFiles. ttsLanguageStatus holds the last
     * result of setLanguage or isLanguageAvailable and starts as LANG_MISSING_DATA.
     */
    private int currentIndex = 0, ttsLanguageStatus = TextToSpeech.LANG_MISSING_DATA; // Start with the first animal
    private AdView adView;
    /**
     * Fed every touch on animalImageView by the touch listener set in onCreate.
     */
    final GestureDetector gestureDetector = new GestureDetector(new SwipeListener());
    /**
     * Null until an ad has loaded, and null again as soon as one is shown, so each loaded ad can
     * be shown once.
     */
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;
    ArrayList<String> soundFiles = new ArrayList<>();
    ArrayList<String> animalNames = new ArrayList<>();
    /**
     * adDue is set only in showNext, and nothing in this class clears it. inAppPurchased is
     * re-read from preferences in onCreate and in both menu methods.
     */
    boolean reachedEnd = false, detailsVisible = false, inAppPurchased = false, adDue = false;


    /**
     * Leaves for Dashboard. When adDue is set and an interstitial has loaded, it calls show on
     * interstitialAd instead and does not finish here. Navigation then happens in the dismissal
     * callback set in loadInterstitialAd.
     */
    private void goHome() {
        // Stopping first cancels the pending sound and releases the player before the ad covers
        // the screen or the activity finishes.
        stopPlaying();
        try {
            if (adDue && interstitialAd != null) {
                // Clearing reachedEnd makes onAdDismissedFullScreenContent go on to Dashboard.
                // Without this, an ad shown after reaching the last bird would leave the user
                // here.
                reachedEnd = false;
                interstitialAd.show(this);
            } else {
                startActivity(new Intent(Carnivorous.this, Dashboard.class));
                finish();
            }
        } catch (NullPointerException n) {
            n.printStackTrace();
        } catch (ActivityNotFoundException a) {
            a.printStackTrace();
        }


    }

    /**
     * Requires adView to exist already. loadInterstitialAd creates it and adds it to its container
     * before calling here, and the size must be set before loadAd.
     */
    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Refills both lists in the same bird order, with fifteen entries each. Entry i of soundFiles
     * is the asset for entry i of animalNames before and after the shuffle, so any bird added to
     * one list must be added to the other at the same position.
     */
    private void initLists() {

        soundFiles.clear();
        soundFiles.add("buzzards.mp3");
        soundFiles.add("falcon.mp3");
        soundFiles.add("hawk.mp3");
        soundFiles.add("kites.mp3");
        soundFiles.add("osprey.wav");
        soundFiles.add("vultures.wav");
        soundFiles.add("secretary_bird.wav");
        soundFiles.add("eagle.mp3");
        soundFiles.add("woodstork.mp3");
        soundFiles.add("anhinga.mp3");
        soundFiles.add("pelican.mp3");
        soundFiles.add("plover.mp3");
        soundFiles.add("ruru.mp3");
        soundFiles.add("redshank.mp3");
        soundFiles.add("tawny_frogmouth.mp3");


        animalNames.clear();

        animalNames.add("buzzards");
        animalNames.add("falcon");
        animalNames.add("hawk");
        animalNames.add("kites");
        animalNames.add("osprey");
        animalNames.add("vultures");
        animalNames.add("secretary_bird");
        animalNames.add("eagle");
        animalNames.add("woodstork");
        animalNames.add("anhinga");
        animalNames.add("pelican");
        animalNames.add("plover");
        animalNames.add("ruru");
        animalNames.add("redshank");
        animalNames.add("tawny_frogmouth");


        // Each shuffle gets a fresh Random from the same seed. If "hawk" is moved to index 0,
        // "hawk.mp3" is also moved to index 0. Reusing one Random for both shuffles would break
        // that pairing.
        Collections.shuffle(animalNames, new Random(seed));
        Collections.shuffle(soundFiles, new Random(seed));
    }

    private void showNext() {
        // Stops the current sound and drops any pending one before the index moves. Otherwise the
        // delayed runnable could play the next bird's sound with the old player still running.
        stopPlaying();
        currentIndex++;
        showAnimal(currentIndex);
        if (currentIndex == 0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        } else if (currentIndex == 2) {
            adDue = true;
        } else if (currentIndex == animalNames.size() - 1) {
            // At the last index, next is disabled and drawn as a dot. Without the purchase flag,
            // reachedEnd is also set, which keeps the ad's dismissal from leaving this screen;
            // home and back clear it before they show the ad.
            previousButton.setEnabled(true);
            // With fifteen birds, this is index 14. Disabling next here is what keeps button
            // clicks from going past the end.
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.drawable.dot);

            if (!inAppPurchased) {
                reachedEnd = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 800);
            }

        } else {
            // For a middle index, both arrows are restored, replacing the dot images set at either
            // end.
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.left);
            nextButton.setImageResource(R.drawable.right);

        }
    }

    /**
     * Mirrors showNext without touching the ad flags. The previous button is disabled at index 0
     * and a fling checks for index 0, which keeps the index from going below zero.
     */
    private void showPrevious() {
        stopPlaying();
        currentIndex--;
        showAnimal(currentIndex);
        try {
            // Back at the first bird, previous turns into a disabled dot again, as it was set up
            // in bindViews.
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
        } catch (ArrayIndexOutOfBoundsException a) {
        } catch (NullPointerException n) {
        } catch (IllegalStateException i) {
        }

    }

    /**
     * Updates the whole screen for one index in a fixed order: picture, zoom animation, localized
     * name, raw key and then sound. The name has to be set before playCurrentSound, because
     * setTtsLanguage speaks whatever animalNameText holds.
     */
    private void showAnimal(int index) {

        try {
            // True for every index up to the last one. An index past the end skips the block, so
            // the screen and sound stay as they were.
            if (index == animalNames.size() - 1 || index == 0 || index < animalNames.size() - 1) {
                // Releases the previous player before the new sound is scheduled.
                releaseMediaPlayer();
                // Get the filename of the current animal
                currentAnimal = animalNames.get(index);
                // Get the resource ID of the image from the drawable folder
                showAnimalImage(currentAnimal);
                animateImage();
                String packageName = getPackageName();
                // getIdentifier returns 0 when no string resource is named after the key.
                // setText(0) then throws Resources.NotFoundException, which is caught below and
                // leaves the old name shown.
                int resId = getResources().getIdentifier(currentAnimal, "string", packageName);
                animalNameText.setText(resId);
                // Shows the raw key, such as "tawny_frogmouth", not the translation. The ringtone
                // case in onClick reads this text back as the bird's key.
                topAnimalNameText.setText(animalNames.get(index));
                // Speaks the new name and schedules the matching sound 800 ms later.
                playCurrentSound();


            }

        } catch (NullPointerException n) {
        } catch (OutOfMemoryError o) {
        } catch (ArrayIndexOutOfBoundsException a) {

        } catch (IllegalStateException i) {
            Log.i("setupimage_ISE", "" + i);
        } catch (Resources.NotFoundException r) {
            r.printStackTrace();
        }
    }

    /**
     * Picks the speech language from the saved "selectedlang" code, sets it on tts and speaks the
     * name currently shown. Codes without a branch make it return without speaking. It runs from
     * onInit once the engine is ready, from playCurrentSound and from the speak button.
     */
    private void setTtsLanguage() {
        try {
            // Get shared prefs to load saved language
            SharedPreferences getPrefs = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
            // Falls back to "en" when no language has been saved yet.
            String languageToLoad = getPrefs.getString("selectedlang", "en");

            // retrieve animal name
            String animalName = animalNameText.getText().toString();
            // Normal rate, which only the Tamil branch below lowers.
            tts.setSpeechRate(1.0f);


            // picking up the phone version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // get default system language
                if (languageToLoad == null) {
                    // This branch only queries the system locale, records the result and speaks
                    // textToSpeak. It returns before speakText, so the bird's name is not spoken
                    // on this path.
                    if (ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED || ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA) {
                        Locale systemlanguage = Locale.getDefault();
                        ttsLanguageStatus = tts.isLanguageAvailable(systemlanguage);
                        tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    return;
                } // English
                else if (languageToLoad.equals("en")) {
                    Locale locale = new Locale("en");
                    // Every listed code follows the same pattern: a Locale is built from the
                    // language, the display country of a language-only locale and the variant
                    // "variant". The value returned by setLanguage is kept in ttsLanguageStatus.
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // afrikaans
                else if (languageToLoad.equals("af")) {
                    ttsLanguageStatus = tts.setLanguage(new Locale("af", "NA", "variant"));
                } // bengali
                else if (languageToLoad.equals("bn")) {
                    Locale locale = new Locale("bn");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // belarusian
                else if (languageToLoad.equals("be")) {
                    Locale locale = new Locale("be");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // bulgarian
                else if (languageToLoad.equals("bg")) {
                    Locale locale = new Locale("bg");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // catalan
                else if (languageToLoad.equals("ca")) {
                    Locale locale = new Locale("ca");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // Chinese
                else if (languageToLoad.equals("zh")) {
                    Locale locale = new Locale("zh");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // croatian
                else if (languageToLoad.equals("hr")) {
                    Locale locale = new Locale("hr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // czech
                else if (languageToLoad.equals("cs")) {
                    Locale locale = new Locale("cs");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // danish
                else if (languageToLoad.equals("da")) {
                    Locale locale = new Locale("da");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // dutch
                else if (languageToLoad.equals("nl")) {
                    Locale locale = new Locale("nl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // estonian
                else if (languageToLoad.equals("et")) {
                    Locale locale = new Locale("et");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // finnish
                else if (languageToLoad.equals("fi")) {
                    Locale locale = new Locale("fi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // filipino
                else if (languageToLoad.equals("fil")) {
                    Locale locale = new Locale("fil");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // french
                else if (languageToLoad.equals("fr")) {
                    Locale locale = new Locale("fr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // german
                else if (languageToLoad.equals("de")) {
                    Locale locale = new Locale("de");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // greek
                else if (languageToLoad.equals("el")) {
                    Locale locale = new Locale("el");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // gujarati
                else if (languageToLoad.equals("gu")) {
                    Locale locale = new Locale("gu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // hindi
                else if (languageToLoad.equals("hi")) {
                    Locale locale = new Locale("hi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // hungarian
                else if (languageToLoad.equals("hu")) {
                    Locale locale = new Locale("hu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // arabic
                else if (languageToLoad.equals("ar")) {
                    Locale locale = new Locale("ar");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // hebrew
                else if (languageToLoad.equals("iw")) {
                    Locale locale = new Locale("iw");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // indonesian
                else if (languageToLoad.equals("id")) {
                    Locale locale = new Locale("id");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // italian
                else if (languageToLoad.equals("it")) {
                    Locale locale = new Locale("it");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // japanese
                else if (languageToLoad.equals("ja")) {
                    Locale locale = new Locale("ja");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // kannada
                else if (languageToLoad.equals("kn")) {
                    Locale locale = new Locale("kn");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // korean
                else if (languageToLoad.equals("ko")) {
                    Locale locale = new Locale("ko");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // latvian
                else if (languageToLoad.equals("lv")) {
                    Locale locale = new Locale("lv");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // malay
                else if (languageToLoad.equals("ms")) {
                    Locale locale = new Locale("ms");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                }
                else if (languageToLoad.equals("ma")) {
                    Locale locale = new Locale("ma");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // norwegian
                else if (languageToLoad.equals("no")) {
                    Locale locale = new Locale("no");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // persian
                else if (languageToLoad.equals("fa")) {
                    Locale locale = new Locale("fa");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // polish
                else if (languageToLoad.equals("pl")) {
                    Locale locale = new Locale("pl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // portuguese
                else if (languageToLoad.equals("pt")) {
                    Locale locale = new Locale("pt");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // romanian
                else if (languageToLoad.equals("ro")) {
                    Locale locale = new Locale("ro");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } //russian
                else if (languageToLoad.equals("ru")) {
                    Locale locale = new Locale("ru");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } //serbian
                else if (languageToLoad.equals("sr")) {
                    Locale locale = new Locale("sr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // slovenian
                else if (languageToLoad.equals("sl")) {
                    Locale locale = new Locale("sl");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // slovak
                else if (languageToLoad.equals("sk")) {
                    Locale locale = new Locale("sk");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // spanish
                else if (languageToLoad.equals("es")) {
                    Locale locale = new Locale("es");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // swedish
                else if (languageToLoad.equals("sv")) {
                    Locale locale = new Locale("sv");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // swahili
                else if (languageToLoad.equals("sw")) {
                    Locale locale = new Locale("sw");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // tamil
                else if (languageToLoad.equals("ta")) {

                    Locale locale = new Locale("ta");

                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                    // One fifth of the normal rate of 1.0, set back at the start of each call.
                    tts.setSpeechRate(0.2f);
                } // telugu
                else if (languageToLoad.equals("te")) {
                    Locale locale = new Locale("te");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // thai
                else if (languageToLoad.equals("th")) {
                    Locale locale = new Locale("th");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // turkish
                else if (languageToLoad.equals("tr")) {
                    Locale locale = new Locale("tr");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // ukrainian
                else if (languageToLoad.equals("uk")) {
                    Locale locale = new Locale("uk");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } //vietnamese
                else if (languageToLoad.equals("vi")) {
                    Locale locale = new Locale("vi");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } // zulu
                else if (languageToLoad.equals("zu")) {
                    Locale locale = new Locale("zu");
                    ttsLanguageStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
                } else {
                    return;
                }
            } else {
                // lower than android 5.
                if (languageToLoad == null) {
                    return;
                } // arabic is not supported on lower than 21 devices
                else if (languageToLoad.equals("ar")) {
                    // With Arabic saved, nothing is spoken on these older versions.
                    return;
                } else {
                    // Below API 21, the saved code is used directly as a language-only locale, and
                    // the setLanguage result is not recorded.
                    Locale myLocale = new Locale(languageToLoad);
                    tts.setLanguage(myLocale);

                }
            }
            // Reached only after a language has been set by one of the branches above.
            speakText(animalName);

        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }


    }

    /**
     * Loads both the banner and the interstitial. onCreate calls it only when the purchase flag is
     * false, so otherwise adView and adContainer stay null, which is why the lifecycle methods
     * check adView for null.
     */
    private void loadInterstitialAd() {
        // Gets a reference to the ad_view_container FrameLayout in the layout.
        adContainer = findViewById(R.id.ad_view_container);

        // Initializes an AdView object, adds it to adContainer and calls the method to load a banner ad.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        // The AdView is added to the container before it is sized and loaded in loadBannerAd.
        adContainer.addView(adView);
        loadBannerAd();

        // Initiate a request to load an ad.
        AdRequest adRequest = new AdRequest.Builder().build();

        // interstitialAd stays null until onAdLoaded delivers an ad, and onAdFailedToLoad sets it to
        // null again. Every user of the field checks it for null.
        InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;

            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                // The callback is attached as soon as the ad arrives. Showing happens later, from
                // goHome or onOptionsItemSelected, once adDue is set.
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                        // While reachedEnd is set, dismissal leaves the user on this screen
                        // instead of going to Dashboard; home and back clear it before showing.
                        if (!reachedEnd) {
                            // Navigating after dismissal replaces the startActivity and finish
                            // that goHome skips when it shows the ad.
                            Log.d("TAG", "The ad was dismissed.");
                            Intent intent = new Intent(Carnivorous.this, Dashboard.class);
                            startActivity(intent);
                            finish();


                        }


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                        // When the ad cannot be shown, the user is sent to Dashboard whatever
                        // reachedEnd holds, so leaving never gets stuck behind an ad.
                        startActivity(new Intent(Carnivorous.this, Dashboard.class));
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the field once the ad is showing means a later home or back
                        // press finds null and navigates directly instead of showing it again.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });

            }
        });
    }

    /**
     * Looks up the views, decides whether the details image is shown, starts the TextToSpeech
     * engine and routes every button click to onClick. It must run after setContentView in
     * onCreate.
     */
    private void bindViews() {

        checker = new ConnectionChecker(getApplicationContext());
        playButton = findViewById(R.id.play);
        animalImageView = findViewById(R.id.animalImageView);
        animalNameText = findViewById(R.id.animalname);
        wallpaperButton = findViewById(R.id.wallpaper);
        topAnimalNameText = findViewById(R.id.topanimalnames);
        speakButton = findViewById(R.id.speak);
        languagesButton = findViewById(R.id.languages);
        ringtoneButton = findViewById(R.id.ringtone);
        puzzleButton = findViewById(R.id.puzzle);
        previousButton = findViewById(R.id.btnprevious);
        nextButton = findViewById(R.id.btnnext);
        detailsImageView = findViewById(R.id.details);
        // The first bird is at index 0, so previous starts as a dot, and it is disabled further
        // down.
        previousButton.setImageResource(R.drawable.dot);


        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
        blinkAnimation.setAnimationListener(this);

        // The details image, which opens a page about the bird, is offered only when a connection
        // is found at startup. It is not rechecked later.
        if (checker.isConnected()) {
            detailsVisible = true;
            detailsImageView.setVisibility(View.VISIBLE);
        } else {
            detailsVisible = false;
            detailsImageView.setVisibility(View.GONE);
        }

        languagePrefs = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);


        // Engine setup is asynchronous, so onInit may run after onCreate has already tried to
        // speak. On API levels above LOLLIPOP, both branches call setTtsLanguage so the name is
        // spoken once the engine is ready. On LOLLIPOP and below, it only checks the system locale
        // and speaks textToSpeak.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR, nothing is set, and later speak calls go to an engine that failed to
                // start.
                if (status == TextToSpeech.ERROR) {

                } else {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        try {

                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                                // get default system language
                                Locale systemlanguage = Locale.getDefault();
                                ttsLanguageStatus = tts.isLanguageAvailable(systemlanguage);
                                tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);

                            } else {

                                setTtsLanguage();

                            }


                        } catch (NullPointerException pointerException) {
                            pointerException.printStackTrace();
                        }


                    } else {

                        try {

                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {

                                // get default system language
                                Locale systemlanguage = Locale.getDefault();
                                ttsLanguageStatus = tts.isLanguageAvailable(systemlanguage);
                                tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);

                            } else {

                                setTtsLanguage();

                            }


                        } catch (NullPointerException pointerException) {
                            pointerException.printStackTrace();
                        } catch (IllegalArgumentException illegalArgumentException) {
                            illegalArgumentException.printStackTrace();
                        }

                    }


                }

            }
        });


        // Disabled at index 0, so a click cannot move to index -1.
        previousButton.setEnabled(false);
        //Set on Click Listener
        previousButton.setOnClickListener(this);
        animalImageView.setOnClickListener(this);
        languagesButton.setOnClickListener(this);
        detailsImageView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        wallpaperButton.setOnClickListener(this);
        puzzleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);
        speakButton.setOnClickListener(this);

        // This runs before initLists has filled the lists. Its delayed part is replaced by the
        // later calls in onCreate, which run after both lists are filled.
        playCurrentSound();
    }

    /**
     * QUEUE_FLUSH drops anything still queued or being spoken, so a quick move to the next bird
     * cuts off the previous name. From API 21 on, the four-argument overload is used with no
     * utterance id.
     */
    private void speakText(String animalname) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(animalname, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                tts.speak(animalname, TextToSpeech.QUEUE_FLUSH, null);
            }
        } catch (StackOverflowError s) {
            s.printStackTrace();
        }
    }

    /**
     * Both animations are started on the same view one after the other. The second replaces the
     * first, so zoomout is the one that runs.
     */
    private void animateImage() {
        try {
            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin));
            animalImageView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout));
        } catch (IllegalStateException i) {

        } catch (NullPointerException n) {

        }
    }

    /**
     * Only a player that is currently playing is stopped, but the player is released whatever its
     * state, as releaseMediaPlayer does. A sound still waiting in playCurrentSound is dropped too.
     */
    private void stopPlaying() {
        // Cancelling the runnable first keeps it from creating a new player right after this one
        // is released.
        soundHandler.removeCallbacksAndMessages(null);
        try {
            // stop is called only while playing, and release follows in every case, so on return
            // mediaPlayer is null.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            releaseMediaPlayer();
        } catch (NullPointerException n) {
            Log.i("stopPlaying", "" + n + "");
        } catch (IllegalStateException i) {
            Log.i("stopPlaying", "" + i + "");
        }
    }

    /**
     * Builds the banner ad size from the screen width in dp.
     *
     * @return The AdSize.
     */
    private AdSize buildAdSize() {

        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // The screen width in pixels is divided by density to get dp. For example, 1080 px at a
        // density of 2.625 gives 411.43, truncated to 411 dp, which the adaptive banner size uses
        // as its width for the current orientation.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Resolves a string resource in English whatever locale the app is using, by building a
     * context from a copy of the current configuration with the locale forced to "en". The details
     * case uses it so Birddetails always gets the English name.
     */
    public static String getStringInEnglish(Context context, int id) {
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        Locale locale = new Locale("en");
        // setLocales exists only from API 24 (N) on. Older versions use setLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        Context configurationContext = context.createConfigurationContext(configuration);
        return configurationContext.getString(id);
    }

    /**
     * Works as a toggle. If the current player is playing, it is reset and released and nothing
     * new starts. Otherwise a new player is built for the asset and started at once. Callers that
     * first run stopPlaying always take the start branch, because the player is null by then.
     */
    public void playSound(String fileName) {
        boolean isPlaying = false;

        try {
            // With mediaPlayer null, isPlaying throws, and the catch leaves isPlaying false, so
            // the start branch is taken.
            isPlaying = mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        if (isPlaying) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } else {
            AssetFileDescriptor fileDescriptor = null;
            try {
                mediaPlayer = new MediaPlayer(); // create our media player object
                // Open the sound file from the assets
                fileDescriptor = getAssets().openFd(fileName);
                // Set the data source of the media player
                mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                // A synchronous prepare blocks the calling thread until the file is ready. The
                // asset is local, and start follows directly.
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // Log the error for debugging purposes
                Log.i("Error playing sound: ", e.toString());
            } finally {
                // Close the file descriptor if it was successfully opened
                if (fileDescriptor != null) {
                    try {
                        // setDataSource has already taken what it needs, so the descriptor is
                        // closed whether or not playback started.
                        fileDescriptor.close();
                    } catch (IOException ex) {
                        // Ignore exception during close
                    }
                }
            }
        }
    }


    /**
     * Finds the drawable named exactly like the list key. An unknown key gives id 0, which leaves
     * the view empty after the clear below.
     */
    public void showAnimalImage(String animalName) {
        try {
            int resId = getResources().getIdentifier(animalName, "drawable", getPackageName());
            // Clears the current drawable before the new one is set.
            animalImageView.setImageResource(0);
            animalImageView.setImageResource(resId);
        } catch (NullPointerException n) {
            Log.i("setImageOf", "" + n);
        }
    }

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
     * Every clickable view routes here by id, with bindViews registering all ten views. A tap on
     * the image reaches here through SwipeListener.onSingleTapUp and performClick.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnprevious:

                // The next and previous buttons disable themselves at the ends, and this check
                // only rejects an index already past the list.
                if (currentIndex < animalNames.size()) {

                    showPrevious();
                }
                break;
            case R.id.btnnext:
                if (currentIndex < animalNames.size()) {

                    showNext();
                }
                break;

            case R.id.play:
                // stop the sound that is playing
                stopPlaying();

                //play sound
                if (currentIndex <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(currentIndex));
                }
                break;


            case R.id.animalImageView:
                // stop the sound that is playing
                stopPlaying();

                //play sound
                playCurrentSound();

                break;

            case R.id.wallpaper:
                final Intent setWallpaperIntent = new Intent(getApplicationContext(), WallpaperDialog.class);
                // Sends the list key, which names the drawable, not the translated name.
                setWallpaperIntent.putExtra("animalname", currentAnimal);
                startActivity(setWallpaperIntent);
                break;

            case R.id.languages:
                // Stops the sound before the language screen opens, and onPause would stop it as
                // well.
                stopPlaying();
                final Intent languageIntent = new Intent(getApplicationContext(), Languages.class);
                startActivity(languageIntent);


                break;

            case R.id.ringtone:
                // get text from text view
                String animal_name = topAnimalNameText.getText().toString();
                final Intent ringToneIntent = new Intent(Carnivorous.this, RingtoneDialog.class);
                ringToneIntent.putExtra("animalname", animal_name);
                startActivity(ringToneIntent);

                break;

            case R.id.puzzle:
                final Intent puzzleIntent = new Intent(getApplicationContext(), PuzzleDialog.class);
                // The key of the current bird, read straight from the list.
                puzzleIntent.putExtra("puzzlename", animalNames.get(currentIndex));
                startActivity(puzzleIntent);

                break;
            case R.id.speak:
                // Speaks the name again in the saved language without replaying the sound.
                setTtsLanguage();
                break;

            case R.id.details:
                int nameResId = 0;
                String animalName = animalNames.get(currentIndex);
                // Finds the string resource named after the key, then resolves it in English
                // through getStringInEnglish, so the details page gets the English name whatever
                // language the app is using.
                nameResId = this.getResources().getIdentifier(animalName, "string", getPackageName());
                String englishName = Carnivorous.getStringInEnglish(getApplicationContext(), nameResId);
                try {
                    Intent detailsIntent = new Intent(getApplicationContext(), Birddetails.class);
                    detailsIntent.putExtra("animalname", englishName);
                    startActivity(detailsIntent);

                } catch (ActivityNotFoundException act) {
                    Log.i("ActivityNotFoundEx", "" + act);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slideshow);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.carnivorous);

        //this method will find and bind layout views to their variables
        bindViews();
        //Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Carnivorous");
        // Logs one event each time this screen is created, with a fixed item id and name.
        analytics.logEvent("Bird_Sounds_Carnivorous", bundle);

        //the method below will populate the list
        initLists();

        // The purchase flag is read from the "Showmsg" preferences, and both ad types are loaded
        // only when it is false.
        inAppPurchased = getSharedPreferences("Showmsg", MODE_PRIVATE).getBoolean("inapppurchased", false);

        if (inAppPurchased) {
            Log.i("100BirdSounds", "In App Purchased");
        } else {
            Log.i("100BirdSounds", "No In App Purchased");

            //load the Banner Ads
            loadInterstitialAd();
        }

        // showAnimal(0) calls playCurrentSound again. That second call cancels the sound posted
        // here and flushes the speech, so the first bird's sound plays once.
        playCurrentSound();
        showAnimal(0);

        // Set a touch listener for the animalImageView
        animalImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pass the touch event to the gestureDetector to detect swipes
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on animalImageView before the view's own
                // handling. Its touches therefore reach only gestureDetector, which turns a tap
                // into a click (onSingleTapUp).
                return true;
            }
        });

    }

    /**
     * Re-reads the purchase flag each time the menu is built, and only the menu for the
     * unpurchased case gets a remove-ads item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        inAppPurchased = getSharedPreferences("Showmsg", MODE_PRIVATE).getBoolean("inapppurchased", false);

        try {
            if (inAppPurchased) {
                getMenuInflater().inflate(R.menu.no_removeads_home, menu);
            } else {
                getMenuInflater().inflate(R.menu.removeads_home, menu);
            }
        } catch (Resources.NotFoundException r) {
            r.printStackTrace();
        }


        return true;
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: destroys the ad view, stops sound and speech playback, then shuts
        // down the engine. tts is always non-null here, because bindViews creates it.
        super.onDestroy();
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        stopPlaying();
        tts.shutdown();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through goHome, so the interstitial can be shown. Returning true keeps the
        // default back handling from finishing the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Re-read so a purchase made in AdFree takes effect here without recreating the activity.
        inAppPurchased = getSharedPreferences("Showmsg", MODE_PRIVATE).getBoolean("inapppurchased", false);

        if (inAppPurchased) {


            // Home follows the same rule as goHome: straight to Dashboard unless an ad is due and
            // loaded. Unlike goHome, this path does not stop the sound first.
            if (item.getItemId() == R.id.home) {
                if (!adDue) {
                    startActivity(new Intent(Carnivorous.this, Dashboard.class));
                    finish();
                } else {
                    if (interstitialAd == null) {
                        startActivity(new Intent(Carnivorous.this, Dashboard.class));
                        finish();
                    } else {
                        reachedEnd = false;
                        interstitialAd.show(Carnivorous.this);
                    }
                }
            }

        } else {

            // Remove-ads opens AdFree without finishing this screen.
            if (item.getItemId() == R.id.removeads) {
                startActivity(new Intent(getApplicationContext(), AdFree.class));
            } else if (item.getItemId() == R.id.home) {
                if (!adDue) {
                    startActivity(new Intent(Carnivorous.this, Dashboard.class));
                    finish();
                } else {
                    if (interstitialAd == null) {
                        startActivity(new Intent(Carnivorous.this, Dashboard.class));
                        finish();
                    } else {
                        reachedEnd = false;
                        interstitialAd.show(Carnivorous.this);
                    }
                }
            }

        }


        // Passed to the superclass for all items, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause the AdView.
        if (adView != null) {
            // Pausing the banner and stopping sound when the screen is covered, for example by the
            // language screen, means no sound plays behind another activity.
            adView.pause();
        }

        stopPlaying();

    }

    /**
     * Called when returning to the activity.
     */
    @Override
    public void onResume() {
        // Only the banner resumes. The sound is not replayed on return, and the user taps to hear
        // it again.
        super.onResume();

        // Resume the AdView.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Releases without calling stop and nulls the field, which playSound relies on to take its
     * start branch next time.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Speaks the name first, then plays the sound 800 ms later. The runnable reads currentIndex
     * and soundFiles when it runs, not when it is posted. A sound still waiting is dropped first,
     * so one call replaces another within those 800 ms; stopPlaying drops it as well.
     */
    public void playCurrentSound() {

        //speak out aloud
        setTtsLanguage();


        // Removing the pending runnable before posting means that of several calls within 800 ms,
        // only the last one plays.
        soundHandler.removeCallbacksAndMessages(null);

        // delay playing the sound
        soundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //play sound of the selected animalname
                if (currentIndex <= soundFiles.size() - 1) {
                    playSound(soundFiles.get(currentIndex));
                }
            }
        }, 800);

    }

    // we need to create our own gesture detector
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap, unlike a swipe, replays the sound through the image's click handler.
            return animalImageView.performClick();
        }

        /**
         * A fling counts when the horizontal travel is over 120 px and the horizontal speed is
         * over 200 px per second. For example, a swipe from x=600 to x=400 gives a distanceX of
         * 200, so it shows the next bird.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Calculate distances and velocity
            float distanceX = e1.getX() - e2.getX();
            float velocity = Math.abs(velocityX);
            if (distanceX > 120 && velocity > 200) {

                // On the last bird, a fling to the left does nothing, which matches the disabled
                // next button.
                if (currentIndex != animalNames.size() - 1) {
                    try {
                        showNext();
                    } catch (ArrayIndexOutOfBoundsException a) {
                        Log.i("nextbutton", "" + a);
                    }
                }

                return false;
            }

            // Detect left-to-right swipe (previous image)
            else {
                // The reverse travel is measured for a left-to-right swipe. For example, a swipe
                // from x=100 to x=300 gives 200, so it shows the previous bird.
                distanceX = e2.getX() - e1.getX();
                velocity = Math.abs(velocityX);
                if (distanceX > 120 && velocity > 200) {
                    // On the first bird, a fling to the right does nothing, which keeps the index
                    // from going below zero.
                    if (currentIndex != 0) {
                        try {

                            showPrevious();

                        } catch (ArrayIndexOutOfBoundsException a) {
                            Log.i("previousbuttonclick", "" + a);
                        }
                    }

                }

            }

            // don't take further actions
            return false;
        }
    }


}
