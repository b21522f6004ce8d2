/*
 * Shows a swipeable sequence of nine animals, each with a picture, a localized name spoken through
 * text-to-speech, and an asset sound played after a short delay. loadAnimalLists fills two
 * parallel lists and shuffles both with the same seed, so a single index drives everything. goNext
 * and goPrevious change that index, then showAnimal swaps the image and name text and calls
 * playCurrentSound, which speaks the name and posts the sound. One MediaPlayer field is shared by
 * playSound, stopPlaying and releaseMediaPlayer, and each navigation stops the previous sound
 * first. Unless a stored purchase flag says ads are removed, a banner and an interstitial are
 * loaded; reaching the third animal marks the interstitial as pending, so leaving through back or
 * home shows it before Dashboard opens.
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

@SuppressWarnings("deprecation")
public class Piscivorous extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

	/**
	 * Receives both taps and swipes: the touch listener set in onCreate feeds every event on it to
	 * gestureDetector.
	 */
	private ImageView animalImage;
	private ImageView detailsImage;
	/**
	 * Fixed for the life of the activity and used for both shuffles in loadAnimalLists, so the two
	 * lists get the same permutation.
	 */
	long seed = System.nanoTime();

	/**
	 * Set when goNext reaches the last animal while ads are shown; while true, dismissing the
	 * interstitial does not navigate to Dashboard.
	 */
	boolean lastReached = false;

	/**
	 * Loaded in initViews with this activity as its listener, whose three callbacks do nothing.
	 */
	Animation blinkAnimation;
	private ImageButton playButton;
	private ImageButton puzzleButton;
	private ImageButton previousButton;
	private TextView animalNameView;
	private ImageButton wallpaperButton;
	private TextView topNameView;
	private ImageButton speakButton;
	private ImageButton nextButton;
	private ImageButton languagesButton;
	private ImageButton ringtoneButton;
	/**
	 * Current position in both animalNames and soundFiles, from 0 to size minus 1; goNext and
	 * goPrevious change it before calling showAnimal.
	 */
	private int index = 0;
    /**
     * The list name of the animal last shown by showAnimal, passed to the wallpaper dialog.
     */
    String currentName;
	private AdView adView;

	/**
	 * Null until a load succeeds, and set back to null once the ad has shown, so each loaded ad is
	 * shown at most once; every show call is guarded by a null check.
	 */
	private InterstitialAd interstitialAd;

	private FrameLayout adContainer;

	SharedPreferences prefs;

	String speechText;
	TextToSpeech tts;
	/**
	 * Starts at -1 and then holds the result of the last setLanguage or isLanguageAvailable call.
	 */
	private int ttsStatus = -1;

	private FirebaseAnalytics analytics;
	
	/**
	 * Wired to FlingListener; it only sees events that the image's touch listener passes on.
	 */
	final GestureDetector gestureDetector = new GestureDetector(new FlingListener());

	/**
	 * Kept in the same order as animalNames, so soundFiles.get(index) is the sound for
	 * animalNames.get(index).
	 */
	ArrayList<String> soundFiles = new ArrayList<String>();

	ArrayList<String> animalNames = new ArrayList<String>();

	/**
	 * Checked once in initViews to decide whether the details image is shown.
	 */
	ConnectionChecker networkChecker;
	boolean detailsEnabled = false;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the delayed sound posted by playCurrentSound; stopPlaying and playCurrentSound both
	 * clear it.
	 */
	private final Handler soundHandler = new Handler();
	/**
	 * Mirrors the "inapppurchased" flag in the "Showmsg" preferences; it is read again in
	 * onCreateOptionsMenu and onOptionsItemSelected.
	 */
	boolean adsRemoved = false;
	/**
	 * Set by goNext on reaching index 2; goHome and the home menu item then show the interstitial
	 * instead of going straight to Dashboard.
	 */
	boolean interstitialPending = false;

	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap, unlike a swipe, replays the sound through the image's click handler.
			return animalImage.performClick();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A fling counts as leftward when it travels more than 120 px right to left at over
			// 200 px/s; for example, a drag from x=400 to x=250 covers 150 px and moves to the
			// next animal, unless the last one is already shown.
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                // Right to left
				if(index!=(animalNames.size()-1)) {
					try {

						goNext();

					} catch (ArrayIndexOutOfBoundsException ae) {
					    Log.i("nextbutton", ""+ae);
					}
				}
                // Returns false even after navigating; the touch listener ignores the result
                // anyway.
                return false;
            }
			// Same thresholds in the other direction; at index 0 the swipe is ignored.
			if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                // Left to right
				if(index!=0) {
					try {

						goPrevious();


					} catch (ArrayIndexOutOfBoundsException ae) {
                        Log.i("previousbuttonclick",""+ ae);
					}
				}
            }
			return false;
		}
	}

	/**
	 * With an interstitial pending and loaded, it shows the ad and returns without finishing, so
	 * the ad's dismissal callback opens Dashboard (lastReached is cleared for that). In every
	 * other case it opens Dashboard at once and finishes.
	 */
	private void goHome(){
		stopPlaying();
		try {

			if(interstitialPending){
				if(interstitialAd!=null) {
					lastReached = false;
					interstitialAd.show(Piscivorous.this);
					return;
				}
				startActivity(new Intent(this, Dashboard.class));

			}else {
				startActivity(new Intent(this, Dashboard.class));
			}

			finish();

		} catch (NullPointerException | ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the adView created in loadInterstitialAd; the size is an anchored adaptive banner as
	 * wide as the screen.
	 */
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		// Set the adaptive ad size to the ad view.
		adView.setAdSize(adSize);
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Clears both lists first, so a repeated call does not duplicate entries. Entries are added in
	 * matching order, and Collections.shuffle with a Random of the same seed applies the same
	 * permutation to two lists of equal size, so "pelican" and "pelican.mp3" always end up at the
	 * same index.
	 */
	private void loadAnimalLists() {
		soundFiles.clear();
		soundFiles.add("woodstork.mp3");
		soundFiles.add("sandhill_crane.mp3");
		soundFiles.add("pelican.mp3");
		soundFiles.add("penguin.mp3");
		soundFiles.add("anhinga.mp3");
		soundFiles.add("littletern.mp3");
		soundFiles.add("sandwich_tern.mp3");
		soundFiles.add("loon.mp3");
		soundFiles.add("kingfisher.mp3");

		animalNames.clear();
		animalNames.add("woodstork");
		animalNames.add("sandhill_crane");
		animalNames.add("pelican");
		animalNames.add("penguin");
		animalNames.add("anhinga");
		animalNames.add("littletern");
		animalNames.add("sandwich_tern");
		animalNames.add("loon");
		animalNames.add("kingfisher");

		Collections.shuffle(animalNames, new Random(seed));
		Collections.shuffle(soundFiles, new Random(seed));
	}

	/**
	 * Increments index and shows the animal first, then sets the arrow buttons for the new
	 * position.
	 */
	private void goNext(){
		stopPlaying();

		showAnimal(++index);

		if (index==0) {
            previousButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.dot);
            nextButton.setEnabled(true);
        } else if(index==2){
            interstitialPending = true;
        } else if(index==(animalNames.size() -1)) {
            previousButton.setEnabled(true);
            nextButton.setEnabled(false);

            nextButton.setImageResource(R.drawable.dot);

			if(!adsRemoved){
				lastReached = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 800);
			}

		}else {
				// For a middle position both arrows are enabled and show their direction images.
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton.setImageResource(R.drawable.left);
				nextButton.setImageResource(R.drawable.right);
		}
	}

	/**
	 * Decrements index, shows that animal, then sets the buttons; at index 0 the previous arrow
	 * turns into a disabled dot.
	 */
	private void goPrevious(){

		stopPlaying();

			showAnimal(--index);

		try {

			if (index == 0) {

				previousButton.setImageResource(R.drawable.dot);
				previousButton.setEnabled(false);

				nextButton.setEnabled(true);

			} else if (index == (animalNames.size() - 1)) {

				previousButton.setEnabled(true);
				nextButton.setImageResource(R.drawable.dot);
				nextButton.setEnabled(false);

			} else {

				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton.setImageResource(R.drawable.left);
				nextButton.setImageResource(R.drawable.right);

			}

		} catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException ae) {

		}
	}


	/**
	 * The name text must be set before playCurrentSound, because setupTtsLanguage speaks whatever
	 * animalNameView holds. The test passes for any index up to the last one; an index past the
	 * end skips the whole update.
	 */
	private void showAnimal(int index){
		try {

			if (index == (animalNames.size() - 1)||index==0||index<animalNames.size()-1) {

				// Frees any player left by the previous animal before the new sound is posted.
				releaseMediaPlayer();

				String animalName = animalNames.get(index);

			 currentName = animalName;

				setAnimalImage(animalName);

				// Function to animate an image
				animateImage();

				//Set resource id as text for android Text to Speech
				final String packageName = getPackageName();
				// The display name is a string resource named after the list entry; if none
				// exists, resid is 0, setText throws Resources.NotFoundException and the catch
				// below handles it, leaving the old name.
				int resid = getResources().getIdentifier(animalName,  "string", packageName);

                animalNameView.setText(resid);

                // The raw list name also goes to the top view; the ringtone button reads it from
                // there.
                topNameView.setText(animalNames.get(index));

				playCurrentSound();
			}

		}catch(NullPointerException | OutOfMemoryError | ArrayIndexOutOfBoundsException ae){

		}catch(IllegalStateException ie){
			Log.i("setupimage_ISE",""+ie);
		} catch (Resources.NotFoundException ne) {
            ne.printStackTrace();
        }


	}


	/**
	 * Reads the saved language code, defaulting to "en", picks a TTS locale for it and speaks the
	 * current name text. For an unlisted code on API 21 and above it returns without speaking.
	 */
	private void setupTtsLanguage(){

		try {
            // Retrieve the user selected TTS language from saved sharedpreferences

            SharedPreferences spLang = getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);
            String language = spLang.getString("selectedlang", "en");

				// Set text and speech
				String textSpeech = animalNameView.getText().toString();
				// Normal rate, which only the Tamil branch below lowers.
				tts.setSpeechRate(1.0f);

				// API 21 and above get the explicit per-language locale mapping; older versions
				// pass the code straight to Locale.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					// With no language it speaks the speechText field in the default locale, and
					// only when the last status showed missing or unsupported data.
					if (language == null) {

						if (ttsStatus == TextToSpeech.LANG_MISSING_DATA || ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED) {

							// Default locale
							Locale locale = Locale.getDefault();
							ttsStatus = tts.isLanguageAvailable(locale);
							tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
						}
						return;
					}


					if (language.equals("en")) {
						Locale locale = new Locale("en");
						// Each branch builds a Locale from the code, that code's display country
						// and the variant "variant", and keeps the engine's answer in ttsStatus.
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("af")) {
						// Afrikaans alone is given the explicit region code "NA" instead of a
						// display country.
						ttsStatus =  tts.setLanguage(new Locale("af","NA","variant"));
					} else if (language.equals("bn")) {
						Locale locale = new Locale("bn");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("be")) {
						Locale locale = new Locale("be");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("bg")) {
						Locale locale = new Locale("bg");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ca")) {
						Locale locale = new Locale("ca");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("zh")) {
						Locale locale = new Locale("zh");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("hr")) {
						Locale locale = new Locale("hr");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("cs")) {
						Locale locale = new Locale("cs");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("da")) {
						Locale locale = new Locale("da");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("nl")) {
						Locale locale = new Locale("nl");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("et")) {
						// estonian
						Locale locale = new Locale("et");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("fi")) {
						Locale locale = new Locale("fi");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("fil")) {
						Locale locale = new Locale("fil");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("fr")) {
						Locale locale = new Locale("fr");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("de")) {
						Locale locale = new Locale("de");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("el")) {
						Locale locale = new Locale("el");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("gu")) {
						Locale locale = new Locale("gu");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("hi")) {
						Locale locale = new Locale("hi");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("hu")) {
						Locale locale = new Locale("hu");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("ar")) {
						Locale locale = new Locale("ar");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("iw")) {
						Locale locale = new Locale("iw");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("id")) {
						Locale locale = new Locale("id");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("it")) {
						Locale locale = new Locale("it");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ja")) {
						Locale locale = new Locale("ja");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("kn")) {
						Locale locale = new Locale("kn");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));

					} else if (language.equals("ko")) {
						Locale locale = new Locale("ko");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("lv")) {
						Locale locale = new Locale("lv");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ms")) {
						Locale locale = new Locale("ms");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ma")) {
						Locale locale = new Locale("ma");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("no")) {
						Locale locale = new Locale("no");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("fa")) {
						Locale locale = new Locale("fa");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("pl")) {
						Locale locale = new Locale("pl");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("pt")) {
						Locale locale = new Locale("pt");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ro")) {
						Locale locale = new Locale("ro");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ru")) {
						Locale locale = new Locale("ru");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("sr")) {
						Locale locale = new Locale("sr");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("sl")) {
						Locale locale = new Locale("sl");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("sk")) {
						Locale locale = new Locale("sk");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("es")) {
						Locale locale = new Locale("es");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("sv")) {
						Locale locale = new Locale("sv");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("sw")) {
						Locale locale = new Locale("sw");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("ta")) {
						Locale locale = new Locale("ta");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
						// Tamil alone is slowed, to a fifth of the normal rate of 1.0.
						tts.setSpeechRate(0.2f);
					} else if (language.equals("te")) {
						Locale locale = new Locale("te");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("th")) {
						Locale locale = new Locale("th");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("tr")) {
						Locale locale = new Locale("tr");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("uk")) {
						Locale locale = new Locale("uk");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("vi")) {
						Locale locale = new Locale("vi");
						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (language.equals("zu")) {
						Locale locale = new Locale("zu");

						ttsStatus = tts.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));


					} else {
						// A code with no branch ends the method without speaking.
						return;
					}
				}
			// Else Build Code is lower than Android 5.0, that is API Level 20 or below
			else {

				// On older versions Arabic, like a missing code, ends the method without speaking.
				if(language==null||language.equals("ar"))
					return;

				Locale locale = new Locale(language);
				tts.setLanguage(locale);

			}

			// QUEUE_FLUSH in speakText drops any speech still queued, so repeated calls say the
			// name only once.
			speakText(textSpeech);

		}catch(IllegalArgumentException ae){
			ae.printStackTrace();
		}
	}

    /**
     * Despite its name it also creates the banner AdView and adds it to the container before the
     * interstitial load starts. It runs only without the purchase flag, so adView stays null
     * otherwise and the lifecycle methods check for that.
     */
    private void loadInterstitialAd() {
        // Add Adview container

        adContainer = findViewById(R.id.ad_view_container);

        adView = new AdView(this);

        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));

        adContainer.addView(adView);
        loadBannerAd();

        // Load interstitial ad
        // Create a new ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad for the 'interstitial ad' now.
        InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id),adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.

                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The loaded ad is kept and given the callback that decides where the user
                        // goes after it closes.
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                // While lastReached is set, dismissal leaves the user on this
                                // screen instead of moving to the Dashboard; home and back clear it
                                // before they show the ad.
                                if(!lastReached) {
                                    Log.d("TAG", "The ad was dismissed.");
                                    Intent intent = new Intent(Piscivorous.this, Dashboard.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // A failed show always ends on Dashboard, whatever lastReached
                                // holds.
                                startActivity(new Intent(Piscivorous.this, Dashboard.class));
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }
                });
    }
	
	/**
	 * Must run after setContentView, since every field is looked up from the slideshow layout. It
	 * also creates the TTS engine, whose onInit speaks the first name once the engine is ready.
	 */
	private void initViews(){


		networkChecker = new ConnectionChecker(getApplicationContext());
		
		playButton=findViewById(R.id.play);
				
		animalImage=findViewById(R.id.animalImageView);
		
		animalNameView=findViewById(R.id.animalname);
		
		wallpaperButton =findViewById(R.id.wallpaper);

		topNameView= findViewById(R.id.topanimalnames);
		
		speakButton=findViewById(R.id.speak);
		
		languagesButton=findViewById(R.id.languages);
		
		ringtoneButton= findViewById(R.id.ringtone);
		puzzleButton = findViewById(R.id.puzzle);


		previousButton=findViewById(R.id.btnprevious);
		
		nextButton=findViewById(R.id.btnnext);
		

					
		detailsImage=findViewById(R.id.details);
		
		previousButton.setImageResource(R.drawable.dot);
		
	blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink);
		blinkAnimation.setAnimationListener(this); 
		
        // Connectivity is checked only here, so going offline later does not hide the details
        // image.
        detailsEnabled = networkChecker.isConnected();
          if(detailsEnabled)
          	detailsImage.setVisibility(View.VISIBLE);
          else
          	detailsImage.setVisibility(View.GONE);

	    prefs=getSharedPreferences("languageSettingPrefName", MODE_PRIVATE);

		/*
		 Initialize the Text to Speech engine.
		 */
		tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {

				// API 22 and above end up in setupTtsLanguage from either branch; for example, API
				// 22 takes the older-versions branch and still passes the greater-than-Lollipop
				// test. API 21 and below speak speechText in the default locale.
				if (status != TextToSpeech.ERROR) {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

						try {

							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
								setupTtsLanguage();

							} else {

								Locale locale = Locale.getDefault();
								ttsStatus = tts.isLanguageAvailable(locale);
								tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
							}

						} catch (NullPointerException ne) {
							ne.printStackTrace();
						}

					}

					// For older versions
					else {
						try {

							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
								setupTtsLanguage();

							} else {

								Locale locale = Locale.getDefault();
								ttsStatus = tts.isLanguageAvailable(locale);
								tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
							}

						} catch (NullPointerException ne) {
							ne.printStackTrace();
						} catch (IllegalArgumentException ae) {
							ae.printStackTrace();
						}
					}
				}

			}
		});
		
		// The slideshow starts at index 0, so stepping back is disabled until goNext runs.
		previousButton.setEnabled(false);
		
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

		// Runs while both lists are still empty; the call from onCreate replaces this pending
		// sound.
		playCurrentSound();
		
	}


	/**
	 * API 21 and above use the four-argument speak, with no parameters bundle and no utterance id.
	 */
	private void speakText(String speakstring) {

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				tts.speak(speakstring, TextToSpeech.QUEUE_FLUSH, null, null);
			else
				tts.speak(speakstring, TextToSpeech.QUEUE_FLUSH, null);

		} catch (StackOverflowError ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Both animations are loaded fresh on each call and started one after the other on the same
	 * image.
	 */
	private void animateImage(){
try {
				//Animation to give a Zoom in/Out Animation
			final Animation zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
			final Animation zoomOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);


			animalImage.startAnimation(zoomInAnimation);
			animalImage.startAnimation(zoomOutAnimation);
		} catch(NullPointerException | IllegalStateException ae){

		}

	}

	// For Background sound
	private void stopPlaying() {
		// A sound still waiting in playCurrentSound is dropped too.
		soundHandler.removeCallbacksAndMessages(null);
		try {
			// Stops only a player that is still playing, but releases a finished one as well.
			if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
				mediaPlayer.stop();
			}
			releaseMediaPlayer();
		}
		catch (NullPointerException | IllegalStateException e) {
			Log.i("stopPlaying", e + "");
		}
	}

	/**
	 * Converts the screen width to density-independent pixels for the adaptive banner; for
	 * example, 1080 px at density 2.625 gives 411.43, cast to 411.
	 */
	private AdSize getAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Adaptive ad size
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Resolves a string resource in English whatever the device locale, through a copy of the
	 * configuration, so the context passed in keeps its own locale. Android N and later set it as
	 * a LocaleList.
	 */
	public static String getLocalizedString(Context context,int id) {
		  // context or Activity instance is used for getTranslation function
		  Resources res = context.getResources();
		  Configuration conf = new Configuration(res.getConfiguration());
		  Locale newLocale = new Locale("en");
		  
		  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	                conf.setLocales(new LocaleList(newLocale));
	            } else {
	              conf.setLocale(newLocale);
	            }
		  
		  context=context.createConfigurationContext(conf);
		  return context.getString(id);
		 }
	// For Background sound
	public void playSound(String filename) {

		Boolean isPlaying;

		// isPlaying throws on a null player or a released one; both count as not playing, so a
		// fresh player is created.
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			isPlaying = false;
		}

		if (isPlaying) {
			mediaPlayer.stop();
			mediaPlayer.release();
		} else {

			AssetFileDescriptor afd = null;

			try {
				mediaPlayer = new MediaPlayer();
				// openFd works only for assets stored uncompressed; any failure here is only
				// logged, and no sound plays.
				afd = getAssets().openFd(filename);
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						afd.getStartOffset(), afd.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				Log.i("Error playing sound: ", e.toString());
			} finally {
				// setDataSource leaves closing the descriptor to the caller once it returns, so it
				// is closed here on success and on failure alike.
				if (afd != null) {
					try {
						afd.close();
					} catch (IOException e) {
					}
				}

			}
		}
	}

	public void setAnimalImage(String imageName) {

		try {

			// A name with no matching drawable gives resId 0, which leaves the image empty after
			// the clear on the next line.
			int resId = getResources().getIdentifier(imageName, "drawable",
					getPackageName());
			animalImage.setImageResource(0);
			animalImage.setImageResource(resId);
		} catch (NullPointerException ne) {
			Log.i("setImageOf", "" + ne);
		}

	}


	/**
	 * The sound starts 800 ms later, and the index and list are read when the runnable runs, not
	 * when it is posted. A runnable still waiting is dropped first, so the call from initViews,
	 * made before loadAnimalLists fills the lists, is replaced by the later calls in onCreate.
	 */
	public void playCurrentSound() {

		// The name is spoken at once, while the sound is delayed by 800 ms.
		setupTtsLanguage();
		soundHandler.removeCallbacksAndMessages(null);

		soundHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				// Guards against an index past the end; with the empty lists seen during
				// initViews, nothing plays.
				if (index <= soundFiles.size() - 1)
					playSound(soundFiles.get(index));
			}
		}, 800);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}


	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		String animalName;

		switch(view.getId()){
        case R.id.btnnext:
    		// Both arrows check that index is still inside the list; at the ends the arrow itself
    		// is already disabled.
    		if(index<animalNames.size())
        			goNext();
        			
        			break;
        case R.id.btnprevious:
        	if(index<animalNames.size())
        			goPrevious();
        	break;   
        	
        // A tap on the image restarts the full sequence: spoken name, then the sound 800 ms later.
        case R.id.animalImageView:
			stopPlaying();
			playCurrentSound();
        	break;

        case R.id.puzzle:
			intent = new Intent(getApplicationContext(), PuzzleDialog.class);

			// The puzzle gets the list name of the animal on screen.
			intent.putExtra("puzzlename", animalNames.get(index));
			    startActivity(intent);
			   break;
			case R.id.speak:
				// Re-reads the saved language each time, so a language changed in Languages takes
				// effect on the next tap.
				setupTtsLanguage();
				break;

			case R.id.languages:
				// Silences the sound before the language screen opens over this one.
				stopPlaying();
				intent = new Intent(getApplicationContext(),Languages.class);
			startActivity(intent);
		          
				
				break;

    case R.id.wallpaper:

                intent = new Intent(getApplicationContext(), WallpaperDialog.class);
		        // Uses currentName, which showAnimal keeps equal to the current list entry.
		        intent.putExtra("animalname", currentName);
		        startActivity(intent);
				break;
			case R.id.play:

	        	// Unlike the image tap, play skips the spoken name and the delay and starts the
	        	// sound directly.
	        	stopPlaying();
				if(index<=soundFiles.size()-1)
    	     	  playSound(soundFiles.get(index));
				break;

			case R.id.ringtone:
				// The top view holds the raw list name set in showAnimal, not the localized
				// display name.
				animalName = topNameView.getText().toString();
				intent = new Intent(this, RingtoneDialog.class);
				intent.putExtra("animalname",animalName);
				startActivity(intent);
				break;

	    case R.id.details:


                // The details screen receives the English display name, whatever the device
                // language.
                int id = getResources().getIdentifier(animalNames.get(index), "string", getPackageName());
				String animalnamestring = getLocalizedString(getApplicationContext(), id);
			try {

				intent = new Intent(getApplicationContext(),Birddetails.class);
				intent.putExtra("animalname",animalnamestring);
				startActivity(intent);

			} catch (ActivityNotFoundException ae) {
				Log.i("ActivityNotFoundEx", "" + ae);
			}
	    	 break;

		
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requesting a window feature has to happen before content is set, so it precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slideshow);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.piscivorous);

		// initViews runs before loadAnimalLists, which is why its early playCurrentSound finds
		// empty lists.
		initViews();

		// Obtain the FirebaseAnalytics instance.
		analytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Piscivorous");
		analytics.logEvent("Bird_Sounds_Piscivorous", bundle);

		loadAnimalLists();

		// This local reads the "Showmsg" file and hides the prefs field, which holds the language
		// file.
		SharedPreferences prefs = getSharedPreferences("Showmsg", MODE_PRIVATE);
		adsRemoved = prefs.getBoolean("inapppurchased",false);

    if(adsRemoved) {
		Log.i("100BirdSounds","In App Purchased");

		}
	    else{
			Log.i("100BirdSounds","No In App Purchased");

			// The banner and the interstitial are loaded only when the purchase flag is absent or
			// false.
			loadInterstitialAd();
		}


		// showAnimal below calls playCurrentSound again, which drops this pending sound, so only
		// one sound plays after start-up.
		playCurrentSound();

		showAnimal(index);

		// Pass touches on the image to the swipe detector
	   animalImage.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		   // Returning true consumes every touch on the image, including those that are not
		   // flings; the detector turns a tap into a click (onSingleTapUp).
		   gestureDetector.onTouchEvent(event);
		    return true;
		}
	});
	 

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Re-reads the purchase flag so the menu matches a purchase made after onCreate; without
		// ads, the menu without the remove-ads entry is used.
		SharedPreferences prefs = getSharedPreferences("Showmsg", MODE_PRIVATE);
		adsRemoved = prefs.getBoolean("inapppurchased",false);
try {

	if (adsRemoved)

		getMenuInflater().inflate(R.menu.no_removeads_home, menu);
	else
		getMenuInflater().inflate(R.menu.removeads_home, menu);
} catch(Resources.NotFoundException ne){
	ne.printStackTrace();

}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// adView exists only when ads were loaded in onCreate.
		if (adView != null) {
			adView.destroy();
		}

		// Stops any sound and cancels a pending one before the TTS engine is shut down.
		stopPlaying();
		tts.shutdown();


		Runtime.getRuntime().gc();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode)
	    {
	    case KeyEvent.KEYCODE_BACK:
	    	
	    	// goHome leaves through the ad or Dashboard; the default back handling is skipped.
	    	goHome();

	        return true;
	    default:
	        break;
	    }       
	    
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Home behaves the same whether or not ads are removed; only the ad-showing branch handles the
	 * remove-ads item. Every item is also passed to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			int id = item.getItemId();

			InterstitialAd iad;

			SharedPreferences prefs = getSharedPreferences("Showmsg", MODE_PRIVATE);
		     adsRemoved = prefs.getBoolean("inapppurchased", false);

		 if(adsRemoved) {

			if (id == R.id.home) {

				// Mirrors goHome without stopping the sound: a pending and loaded interstitial is
				// shown, and its dismissal callback opens Dashboard.
				if(interstitialPending){
					lastReached = false;
					iad = interstitialAd;
					if(iad !=null)
						iad.show(this);
					else {
						Intent intent = new Intent(this, Dashboard.class);
						startActivity(intent);
						finish();
					}
				}else {
					Intent intent = new Intent(this, Dashboard.class);
					startActivity(intent);
					finish();
				}
			}

		}else {


			 if (id == R.id.removeads) {

				 // Opens the purchase screen without finishing this one.
				 startActivity(new Intent(getApplicationContext(), AdFree.class));

			 } else if (id == R.id.home) {

				 if(interstitialPending){
					 lastReached = false;
					 iad = interstitialAd;
					 if (iad != null)
						 iad.show(this);
					 else {
						 Intent intent = new Intent(this, Dashboard.class);
						 startActivity(intent);
						 finish();
					 }
				 }else {
					 Intent intent = new Intent(this, Dashboard.class);
					 startActivity(intent);
					 finish();
				 }
			 }

		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onPause(){
		super.onPause();

		if (adView != null) {
			adView.pause();
		}

		// Stops the sound and drops any pending one so nothing plays while the activity is hidden;
		// onResume does not restart it.
		stopPlaying();

	}
	
	@Override
	public void onResume(){
		super.onResume();

		if (adView != null) {
			// Only the banner resumes; the sound waits for the next navigation, tap or play.
			adView.resume();
		}

	}
	
		/**
		 * Setting the field to null after release lets the null checks in stopPlaying and
		 * playSound treat the player as gone.
		 */
		public void releaseMediaPlayer() {
			if (mediaPlayer != null) {
				mediaPlayer.release();

				mediaPlayer = null;

			}
		}
		
 }
