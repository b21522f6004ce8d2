/*
 * Runs a swipeable slideshow of pet birds. Each entry shows a picture, a translated name and the
 * raw key, speaks the name aloud and plays the bird's call. Two parallel asset lists are shuffled
 * with one shared seed, and the single index field selects the same position in both. Moving to a
 * new entry goes through showNewImage, which sets the views and calls playCurrentSound; that
 * method speaks first and then posts the sound 800 ms later on soundHandler. Unless a purchase
 * flag is stored, a banner and an interstitial ad are loaded, and back or home may show the
 * interstitial before opening the Dashboard.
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerix.birdsounds.puzzlegame.PuzzleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own click listener for every button and the picture, and as the listener of the
 * blink animation, whose callbacks are empty.
 */
public class Petbirds extends AppCompatActivity implements
		View.OnClickListener, Animation.AnimationListener {
	
	/**
	 * Made visible only if a connection was found when the views were set up; it is not rechecked
	 * later.
	 */
	private ImageView detailsImageView;
	/**
	 * Filled in by the load callback and set back to null when loading fails or once the ad has
	 * been shown, so each loaded ad is shown at most once. While it is null, back and home go
	 * straight to the Dashboard.
	 */
	private InterstitialAd mInterstitialAd;
	private FrameLayout adContainerView;
	private AdView adView;

	/**
	 * Created in initViews; the engine reports readiness later through onInit, and it is shut down
	 * in onDestroy.
	 */
	TextToSpeech textToSpeech;
	private ImageButton wallpaperButton, languagesButton, ringtoneButton, previousButton, nextButton, playButton, speakButton, puzzleButton;
	private ImageView animalImageView;
	/**
	 * Holds the untranslated list key, such as "owl"; the ringtone button reads the key back from
	 * this view.
	 */
	private TextView topAnimalNameView;
	/**
	 * Holds the translated name from the string resource named after the key; setSpeechLanguage
	 * speaks whatever text this view holds.
	 */
	private TextView animalNameView;
	Animation blinkAnimation;
	ConnectionChecker connectionChecker;
	/**
	 * At most one player exists at a time; releaseMediaPlayer sets this to null, and code that
	 * uses it checks for null or catches the exception.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * The only thing posted to this handler is the delayed sound runnable, so clearing all of its
	 * callbacks cancels just that pending sound.
	 */
	private final Handler soundHandler = new Handler();
	boolean leavingScreen = false;
	/**
	 * Fixed when the activity is created, so both shuffles in initLists use the same random
	 * sequence.
	 */
	long seed = System.nanoTime();
	/**
	 * Current position in both lists, from 0 to size - 1; the navigation code keeps it in that
	 * range.
	 */
	private int index = 0;
	/**
	 * Starts at -1, meaning no result yet; later it holds the code returned by setLanguage or
	 * isLanguageAvailable.
	 */
	private int ttsLanguageStatus = -1;
	/**
	 * Receives every touch on the picture through the touch listener installed in onCreate.
	 */
	final GestureDetector gestureDetector = new GestureDetector(new GestureListener());
	ArrayList<String> soundFiles = new ArrayList<String>();
	ArrayList<String> birdFiles = new ArrayList<String>();
	/**
	 * interstitialDue becomes true once showNext reaches index 2 and is read by the home menu
	 * item. isPurchased mirrors the stored purchase flag.
	 */
	boolean hasNetwork = false, isPurchased = false, interstitialDue = false;
	SharedPreferences languagePrefs;
	String spokenText;
	private FirebaseAnalytics firebaseAnalytics;

	/**
	 * Handles the back key. It stops the sound first. If an interstitial is loaded, it clears
	 * leavingScreen so the dismiss callback opens the Dashboard after the ad; if not, it opens the
	 * Dashboard and finishes at once.
	 */
	private void exitToHome() {
		stopPlayer();
		try {
			if (mInterstitialAd != null) {
				leavingScreen = false;
				mInterstitialAd.show(Petbirds.this);
			} else {
				startActivity(new Intent(Petbirds.this, Dashboard.class));
				finish();
			}
		} catch (NullPointerException | ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires adView to exist and already be attached; loadInterstitialAd creates it before
	 * calling this method.
	 */
	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Clearing first means that calling this again never duplicates entries. The two lists must
	 * stay the same length and in the same order before the shuffle, so that position i names one
	 * bird in both lists.
	 */
	private void initLists() {
		// ArrayLists
		soundFiles.clear();
		soundFiles.add("lovebirds.mp3");
		soundFiles.add("caiques.mp3");
		soundFiles.add("cockatoo.mp3");
		soundFiles.add("canary.mp3");
		soundFiles.add("owl.mp3");
		soundFiles.add("rooster.mp3");
		soundFiles.add("cockatiel.wav");
		soundFiles.add("parrot.mp3");
		soundFiles.add("macaws.mp3");
		soundFiles.add("conures.mp3");
		soundFiles.add("dove.mp3");
		soundFiles.add("hen.wav");
		soundFiles.add("turkey.mp3");

		birdFiles.clear();
		birdFiles.add("lovebirds");
		birdFiles.add("caiques");
		birdFiles.add("cockatoo");
		birdFiles.add("canary");
		birdFiles.add("owl");
		birdFiles.add("rooster");
		birdFiles.add("cockatiel");
		birdFiles.add("parrot");
		birdFiles.add("macaws");
		birdFiles.add("conures");
		birdFiles.add("dove");
		birdFiles.add("hen");
		birdFiles.add("turkey");
		
		// Two fresh Random objects built from the same seed, applied to lists of equal size,
		// produce the same permutation. For example, if "owl" moves to position 0, then "owl.mp3"
		// moves to position 0 as well.
		Collections.shuffle(birdFiles, new Random(seed));
		Collections.shuffle(soundFiles, new Random(seed));
	}

	/**
	 * Turns touches on the picture into navigation: a horizontal fling moves one entry, and a
	 * single tap replays the current entry.
	 */
	private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap, unlike a swipe, replays the sound through the image's click handler.
			return animalImageView.performClick();
		}

		@Override
		public boolean onFling(MotionEvent e1,
				MotionEvent e2, float velocityX,
				float velocityY) {

			// A fling counts only if it travels more than 120 px horizontally and moves faster
			// than 200 px/s. For example, a touch going from x=400 to x=250 travels 150 px, so it
			// counts as a left fling and moves to the next entry, unless the slideshow is already
			// at the last one.
			if (e1.getX() - e2.getX() > 120 &&
					Math.abs(velocityX) > 200) {
				// Fling Left
				if(index != birdFiles.size()-1)
					try {
						showNext();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i("nextbutton", ""+e);
					}
			} else if (e2.getX() - e1.getX() > 120 &&
					Math.abs(velocityX) > 200) {
				// Fling Right
				if(index != 0)
					try {
						showPrevious();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i("previousbuttonclick", ""+e);
					}
			}
			// Returning false reports the fling as not consumed, but the touch listener returns
			// true for every event anyway.
			return false;
		}

	}

	/**
	 * Increments index before showing, so the image, name and sound are all taken from the new
	 * position. It then sets the buttons for that position.
	 */
	private void showNext() {
		stopPlayer();
		showNewImage(++index);
		if(index == 0) {
			previousButton.setEnabled(false);
			previousButton.setImageResource(R.drawable.dot);
			nextButton.setEnabled(true);
		} else if(index == 2){
			// At index 2 only the flag changes. The buttons keep the arrow state that was set when
			// index 1 was shown.
			interstitialDue = true;
		}
		else if (index == birdFiles.size() - 1) {
			previousButton.setEnabled(true);
			nextButton.setEnabled(false);
			nextButton.setImageResource(R.drawable.dot);
			// Applies only when no purchase is stored, which is also the only case in which an
			// interstitial is loaded.
			if (isPurchased == false) {
				// While this is set, dismissing the interstitial does not open the Dashboard;
				// home and back clear it before they show the ad.
				leavingScreen = true;
				new Handler().postDelayed(new Runnable() {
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
	 * Mirrors showNext: it decrements index, shows that entry, then disables whichever arrow has
	 * reached an end of the list and replaces its icon with a dot.
	 */
	private void showPrevious() {
		stopPlayer();
		showNewImage(--index);
		try {
			if(index == 0) {
				previousButton.setImageResource(R.drawable.dot);
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
			} else if (index == birdFiles.size() - 1) {
				previousButton.setEnabled(true);
				nextButton.setImageResource(R.drawable.dot);
				nextButton.setEnabled(false);
			} else {
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton.setImageResource(R.drawable.left);
				nextButton.setImageResource(R.drawable.right);
			}
		} catch(ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException e) {
		}
	}

	String currentAnimalKey;

	/**
	 * Shows the entry at position, then starts speech and the delayed sound for it. Exceptions
	 * from a missing resource or a bad position are caught, so the screen may keep the previous
	 * entry's content.
	 */
	private void showNewImage(int position) {
		try {
			// Taken together, the condition means position <= size - 1. The lower bound
			// relies on callers: the fling handler and the disabled previous button keep index at
			// 0 or above.
			if (position == birdFiles.size() - 1
					|| position == 0 || position < birdFiles.size() - 1) {
				// Frees the previous player before playCurrentSound schedules a new sound.
				releaseMediaPlayer();
				currentAnimalKey = birdFiles.get(position);
				setAnimalImage(currentAnimalKey);
				animateImage();
				String packageName = getPackageName();
				// getIdentifier returns 0 when no string has that name; setText(0) then throws
				// Resources.NotFoundException, which the last catch handles.
				int animalNameResourceID = getResources().getIdentifier(currentAnimalKey, "string", packageName);
				animalNameView.setText(animalNameResourceID);
				topAnimalNameView.setText(birdFiles.get(position));
				playCurrentSound();
			}
		} catch (NullPointerException | OutOfMemoryError | ArrayIndexOutOfBoundsException e) {
		} catch (IllegalStateException e) {
			Log.i("setupimage_ISE", ""+e);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the saved language code (default "en"), points the speech engine at a matching locale
	 * and speaks the name shown in animalNameView. On API 21 and above, any code not in the chain
	 * returns without speaking. On older versions, a plain Locale is built from the code, and "ar"
	 * skips speech.
	 */
	private void setSpeechLanguage() {
		try {
			SharedPreferences langPrefs = getSharedPreferences("languageSettingPrefName", AppCompatActivity.MODE_PRIVATE);
			String selectedLang = langPrefs.getString("selectedlang", "en");
			String speakThisAnimal = animalNameView.getText().toString();
			// Normal rate, which only the Tamil branch below lowers.
			textToSpeech.setSpeechRate(1.0f);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (selectedLang == null) {
					if(ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
						Locale deviceLang = Locale.getDefault();
						ttsLanguageStatus = textToSpeech.isLanguageAvailable(deviceLang);
						textToSpeech.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
					}
					return;
				} else {
					if (selectedLang.equals("en")) {
						Locale locale = new Locale("en");
						// Like every branch below it except "af", this builds the locale from the
						// language code, the display country of a language-only locale and the
						// variant "variant". The result of setLanguage is stored for the
						// null-language check above.
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("af")) {
						// The only branch that uses a fixed country code instead of a derived one.
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale("af", "NA", "variant"));
					} else if (selectedLang.equals("bn")) {
						Locale locale = new Locale("bn");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("be")) {
						Locale locale = new Locale("be");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("bg")) {
						Locale locale = new Locale("bg");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ca")) {
						Locale locale = new Locale("ca");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("zh")) {
						Locale locale = new Locale("zh");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("hr")) {
						Locale locale = new Locale("hr");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("cs")) {
						Locale locale = new Locale("cs");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("da")) {
						Locale locale = new Locale("da");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("nl")) {
						Locale locale = new Locale("nl");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("et")) {
						Locale locale = new Locale("et");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("fi")) {
						Locale locale = new Locale("fi");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("fil")) {
						Locale locale = new Locale("fil");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("fr")) {
						Locale locale = new Locale("fr");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("de")) {
						Locale locale = new Locale("de");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("el")) {
						Locale locale = new Locale("el");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("gu")) {
						Locale locale = new Locale("gu");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("hi")) {
						Locale locale = new Locale("hi");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("hu")) {
						Locale locale = new Locale("hu");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ar")) {
						Locale locale = new Locale("ar");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("iw")) {
						Locale locale = new Locale("iw");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("id")) {
						Locale locale = new Locale("id");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("it")) {
						Locale locale = new Locale("it");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ja")) {
						Locale locale = new Locale("ja");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("kn")) {
						Locale locale = new Locale("kn");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ko")) {
						Locale locale = new Locale("ko");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("lv")) {
						Locale locale = new Locale("lv");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ms")) {
						Locale locale = new Locale("ms");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ma")) {
						Locale locale = new Locale("ma");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("no")) {
						Locale locale = new Locale("no");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("fa")) {
						Locale locale = new Locale("fa");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("pl")) {
						Locale locale = new Locale("pl");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("pt")) {
						Locale locale = new Locale("pt");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ro")) {
						Locale locale = new Locale("ro");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ru")) {
						Locale locale = new Locale("ru");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("sr")) {
						Locale locale = new Locale("sr");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("sl")) {
						Locale locale = new Locale("sl");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("sk")) {
						Locale locale = new Locale("sk");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("es")) {
						Locale locale = new Locale("es");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("sv")) {
						Locale locale = new Locale("sv");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("sw")) {
						Locale locale = new Locale("sw");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("ta")) {
						Locale locale = new Locale("ta");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
						// This rate is set only for Tamil; each call starts at the normal rate.
						textToSpeech.setSpeechRate(0.2f);
					} else if (selectedLang.equals("te")) {
						Locale locale = new Locale("te");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("th")) {
						Locale locale = new Locale("th");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("tr")) {
						Locale locale = new Locale("tr");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("uk")) {
						Locale locale = new Locale("uk");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("vi")) {
						Locale locale = new Locale("vi");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else if (selectedLang.equals("zu")) {
						Locale locale = new Locale("zu");
						ttsLanguageStatus = textToSpeech.setLanguage(new Locale(locale.getLanguage(), locale.getDisplayCountry(), "variant"));
					} else {
						// Unknown codes end here, so nothing is spoken for them.
						return;
					}
				}
			} else {
				if(selectedLang != null) {
					if (selectedLang.equals("ar")) {
						return;
					} else {
						Locale localLang = new Locale(selectedLang);
						textToSpeech.setLanguage(localLang);
					}
				} else {
					return;
				}
			}
			speak(speakThisAnimal);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up both ad types. It first creates the banner view, adds it to its container and loads
	 * it. It then requests an interstitial; the request completes asynchronously, so
	 * mInterstitialAd stays null until onAdLoaded runs. onCreate calls this only when no purchase
	 * is stored.
	 */
	private void loadInterstitialAd() {

		adContainerView = findViewById(R.id.ad_view_container);

		adView = new AdView(this);
		adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		adContainerView.addView(adView);
		loadBanner();

		AdRequest adRequest = new AdRequest.Builder().build();
		InterstitialAd.load(Petbirds.this, getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error
						mInterstitialAd = null;
					}

					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitialAd = interstitialAd;
						// The callbacks installed here decide where the user goes after the ad. A
						// dismissed ad opens the Dashboard unless leavingScreen is set, and a
						// failure to show always opens it.
						mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								Log.d("TAG", "The ad was dismissed.");
								if (leavingScreen == false) {
									Log.d("TAG", "The ad was dismissed.");
									Intent i = new Intent(Petbirds.this, Dashboard.class);
									startActivity(i);
									Petbirds.this.finish();
								}
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								Log.d("TAG", "The ad failed to show.");
								startActivity(new Intent(Petbirds.this, Dashboard.class));
								finish();
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								mInterstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
					}
				});
	}

	/**
	 * Must run after setContentView, because it looks up the views. It sets the starting button
	 * state for position 0, checks the connection once, creates the speech engine and registers
	 * this activity as the click listener.
	 */
	private void initViews() {
		connectionChecker = new ConnectionChecker(getApplicationContext());

		playButton = findViewById(R.id.play);
		animalImageView = findViewById(R.id.animalImageView);
		animalNameView = findViewById(R.id.animalname);
		wallpaperButton = findViewById(R.id.wallpaper);
		topAnimalNameView = findViewById(R.id.topanimalnames);
		speakButton = findViewById(R.id.speak);
		languagesButton = findViewById(R.id.languages);
		ringtoneButton = findViewById(R.id.ringtone);
		puzzleButton = findViewById(R.id.puzzle);
		previousButton = findViewById(R.id.btnprevious);
		nextButton = findViewById(R.id.btnnext);
		detailsImageView = findViewById(R.id.details);
		// The screen opens at the first entry, so the previous button starts out showing a dot and
		// disabled.
		previousButton.setImageResource(R.drawable.dot);

		blinkAnimation = AnimationUtils.loadAnimation(Petbirds.this,
				R.anim.blink);
		blinkAnimation.setAnimationListener(this);
		
		hasNetwork = connectionChecker.isConnected();
		
		if(hasNetwork) {
			detailsImageView.setVisibility(View.VISIBLE);
		} else {
			detailsImageView.setVisibility(View.GONE);
		}
		
		languagePrefs = getSharedPreferences("languageSettingPrefName",
				AppCompatActivity.MODE_PRIVATE);
		
		// onInit runs after the engine finishes starting. On success, API 22 and above go through
		// setSpeechLanguage. On lower API levels, it only checks the default locale and speaks
		// spokenText.
		textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						try {
							if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
								setSpeechLanguage();
							} else {
								Locale localeLang = Locale.getDefault();
								ttsLanguageStatus = textToSpeech.isLanguageAvailable(localeLang);
								textToSpeech.speak(spokenText,TextToSpeech.QUEUE_FLUSH, null);
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					} else {
						try {
							if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
								setSpeechLanguage();
							} else {
								Locale localeLang = Locale.getDefault();
								ttsLanguageStatus = textToSpeech.isLanguageAvailable(localeLang);
								textToSpeech.speak(spokenText,TextToSpeech.QUEUE_FLUSH, null);
							}
						} catch (NullPointerException | IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		
		previousButton.setEnabled(false);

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
		// At this point the lists are still empty, so the posted runnable would skip playback;
		// later calls in onCreate replace it anyway.
		playCurrentSound();// 1st Birds Sound
	}

	/**
	 * QUEUE_FLUSH drops any speech still queued, so quick navigation speaks only the most recent
	 * name. API 21 and above use the overload that takes an utterance id, passed here as null.
	 */
	private void speak(String message) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
			}

		} catch(StackOverflowError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both animations are loaded fresh from their resources and started on the same picture view,
	 * one right after the other.
	 */
	private void animateImage() {
		try {
			animalImageView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoomin));
			animalImageView.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.zoomout));
		} catch (NullPointerException | IllegalStateException e) {

		}
	}

	Runnable runnable = new Runnable() {
		public void run() {
			// Reads index when the runnable runs, not when it was posted. The check skips
			// playback while the lists are still empty.
			if (index <= soundFiles.size() - 1) {
				playSound(soundFiles.get(index));
			}
		}
	};

	private void stopPlayer() {
		// A sound still waiting in playCurrentSound is dropped too.
		soundHandler.removeCallbacksAndMessages(null);
		try {
			// Only a player that is still playing is stopped here; a finished or paused player
			// is released as well.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			releaseMediaPlayer();
		} catch (NullPointerException | IllegalStateException e) {
			Log.i("stopPlaying", "" + e);
		}
	}
	
	/**
	 * Adaptive banners need a width in dp, found by dividing pixels by density and truncating. For
	 * example, 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Returns the string resource in English whatever the device locale is. It does this by
	 * copying the current configuration, setting its locale to "en" and reading through a context
	 * built from that configuration. The details button uses it to pass an English name.
	 */
	public static String getLocalizedString(Context ctx, int resid) {
		// Create new configuration
		Configuration config = new Configuration(ctx.getResources().getConfiguration());
		// Update configuration with desired locale
		Locale newLocale = new Locale("en");
		// setLocales with a LocaleList exists only from API 24; older versions use setLocale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			config.setLocales(new LocaleList(newLocale));
		} else {
			config.setLocale(newLocale);
		}
		// Create context with the desired locale
		Context localizedContext = ctx.createConfigurationContext(config);
		// Get a resource String
		return localizedContext.getString(resid);
	}

	/**
	 * Toggles playback of an asset file. If the current player is playing, this call stops and
	 * releases it and starts nothing. Otherwise it creates a new player, prepares it synchronously
	 * and starts it. Failures are only logged.
	 */
	public void playSound(String soundName) {
		AssetFileDescriptor fileDescriptor = null;
		boolean isplaying;
		try {
			// A null or already released player throws here, and that is treated as not playing,
			// so the else branch creates a fresh player.
			isplaying = mediaPlayer.isPlaying();
		} catch (Exception e) {
			isplaying = false;
		}
		if (isplaying) {
			mediaPlayer.stop();
			mediaPlayer.release();
		} else {
			try {
				mediaPlayer = new MediaPlayer();
				fileDescriptor = getAssets().openFd(soundName);
				// openFd gives a region inside the app's package file, so both the start offset
				// and the length must be passed, not just the descriptor.
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (Exception e) {
				Log.i("Error playing sound: ", e.toString());
			} finally {
				try {
					if (fileDescriptor != null) {
						fileDescriptor.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Resolves a drawable by name. An unknown name gives id 0, and setImageResource(0) leaves the
	 * view empty.
	 */
	public void setAnimalImage(String img) {
		try {
			int imageResourceID = getResources().getIdentifier(img, "drawable", getPackageName());
			animalImageView.setImageResource(0);
			animalImageView.setImageResource(imageResourceID);
		} catch (NullPointerException npe) {
			Log.i("setImageOf", "" + npe);
		}
	}

	public void playCurrentSound() {
		// Speech starts first and the sound is posted 800 ms later. onCreate reaches this three
		// times: through initViews, directly, and through showNewImage(0); each call drops the
		// runnable still waiting, so only the last one plays.
		setSpeechLanguage();
		soundHandler.removeCallbacksAndMessages(null);
		soundHandler.postDelayed(runnable, 800);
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

	/**
	 * Dispatches by view id. Navigation, the picture and the play button change playback. The
	 * other buttons open another screen, passing along the current key or name.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.animalImageView:
				stopPlayer();
				playCurrentSound();
				break;

			case R.id.speak:
				setSpeechLanguage();
				break;

			case R.id.languages:
				stopPlayer();
				intent = new Intent(getApplicationContext(), Languages.class);
				startActivity(intent);
				break;

			case R.id.puzzle:
				intent = new Intent(getApplicationContext(), PuzzleDialog.class);
				// Passes the untranslated key of the current entry, which matches
				// currentAnimalKey.
				intent.putExtra("puzzlename", birdFiles.get(index));
				startActivity(intent);
				break;

				case R.id.details:
				// Looks up the same string resource as showNewImage, but reads it in English
				// through getLocalizedString.
				int animalNameResourceID = getResources().getIdentifier(birdFiles.get(index), "string", getPackageName());
				String englishName = getLocalizedString(getApplicationContext(), animalNameResourceID);
				try {
					intent = new Intent(getApplicationContext(), Birddetails.class);
					intent.putExtra("animalname", englishName);
					startActivity(intent);
				} catch(ActivityNotFoundException anfe) {
					Log.i("ActivityNotFoundEx", ""+anfe);
				}
				break;

			case R.id.btnnext:
				// The next button is disabled at the last position, so showNext does not push
				// index past size - 1 from here.
				if(index < birdFiles.size())
					showNext();
				else
					break;
				break;

			case R.id.btnprevious:
				if(index < birdFiles.size()) {
					showPrevious();
				}
				break;

			case R.id.ringtone:
				// Reads the key from the view that showNewImage filled, so it names the entry
				// currently shown.
				String animalKey = topAnimalNameView.getText().toString();
				intent = new Intent(Petbirds.this, RingtoneDialog.class);
				intent.putExtra("animalname", animalKey);
				startActivity(intent);
				break;

			case R.id.wallpaper:
				intent = new Intent(getApplicationContext(), WallpaperDialog.class);
				intent.putExtra("animalname", currentAnimalKey);
				startActivity(intent);
				break;
			// Unlike a tap on the picture, this plays the sound at once, with no speech and no 800
			// ms delay.
			case R.id.play:
				stopPlayer();
				if (index <= soundFiles.size() - 1) {
					playSound(soundFiles.get(index));
				}
				break;

			default:
				break;
		}
	}

	
	/**
	 * The order matters. Views and the speech engine come first, then the shuffled lists, then the
	 * ad decision, and finally the first entry is shown from the filled lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		// Enable Up Navigation
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setTitle(R.string.pets);
		// initViews runs before initLists, so the lists are still empty here. Its delayed runnable
		// is replaced by the later calls below, made after the lists are filled.
		initViews();

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Petbirds");
		firebaseAnalytics.logEvent("Bird_Sounds_Petbirds", params);

		initLists();

		// The purchase flag lives under "inapppurchased" in the "Showmsg" preferences and defaults
		// to false, so ads are loaded unless it has been stored as true.
		SharedPreferences SP = getSharedPreferences("Showmsg",
				Context.MODE_PRIVATE);
		boolean InterAppPurchased = SP.getBoolean("inapppurchased", false);

		if (InterAppPurchased) {
			isPurchased = true;
			Log.i("100BirdSounds", "In App Purchased");
		} else {
			isPurchased = false;
			Log.i("100BirdSounds", "No In App Purchased");
			loadInterstitialAd();
		}
		playCurrentSound();
		// Shows the first entry of the shuffled lists. Because showNewImage also calls
		// playCurrentSound, this call decides which delayed sound is played.
		showNewImage(0);
		animalImageView.setOnTouchListener(new View.OnTouchListener()

		{
			@Override
			public boolean onTouch(final View view, final MotionEvent event)

			{
				// Returning true consumes every touch, so this view's own click handling does not
				// run and taps reach only the gesture detector, which turns them into a click
				// (onSingleTapUp).
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});

	}

	/**
	 * Re-reads the purchase flag each time the menu is built and picks the menu with or without
	 * the remove-ads item.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean InterAppPurchased;
		SharedPreferences SP = getSharedPreferences("Showmsg",
				Context.MODE_PRIVATE);
		InterAppPurchased = SP.getBoolean("inapppurchased", false);
		isPurchased = InterAppPurchased;
		if (InterAppPurchased) {

			try {
				getMenuInflater().inflate(R.menu.no_removeads_home, menu);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		} else {

			try {
				getMenuInflater().inflate(R.menu.removeads_home, menu);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}

		}

		return true;
	}

	/**
	 * Destroys the banner and shuts down the speech engine, so no TTS callback or ad refresh
	 * outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (adView != null) {
			adView.destroy();
		}

		// Stops a playing sound, drops a waiting one and releases the player; see stopPlayer.
		stopPlayer();
		textToSpeech.shutdown();
		Runtime.getRuntime().gc();
	}

	/**
	 * Returning true for back stops the default handling, which would finish the activity without
	 * offering the interstitial.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToHome();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-reads the purchase flag and handles the items in the matching menu. Home shows the
	 * interstitial only if interstitialDue is set and an ad is loaded; otherwise it opens the
	 * Dashboard. The remove-ads item exists only in the menu for users who have not purchased.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean InterAppPurchased;
		SharedPreferences SP = getSharedPreferences("Showmsg",
				Context.MODE_PRIVATE);
		InterAppPurchased = SP.getBoolean("inapppurchased", false);
		isPurchased = InterAppPurchased;
		int id = item.getItemId();

		if (InterAppPurchased) {

			if (id == R.id.home) {
				if(interstitialDue == false) {
					Intent i = new Intent(this,
							Dashboard.class);
					startActivity(i);
					finish();
				} else if(interstitialDue == true) {
					if(mInterstitialAd == null) {
						Intent i = new Intent(this,
								Dashboard.class);
						startActivity(i);
						finish();
					} else {
						leavingScreen = false;
						mInterstitialAd.show(Petbirds.this);
					}
				}
			}
		} else {
			if (id == R.id.removeads) {
				startActivity(new Intent(getApplicationContext(),
						AdFree.class));
			} else if (id == R.id.home) {
				if(interstitialDue == false) {
					Intent i = new Intent(this,
							Dashboard.class);
					startActivity(i);
					finish();
				} else if(interstitialDue == true) {
					if(mInterstitialAd == null) {
						Intent i = new Intent(this,
								Dashboard.class);
						startActivity(i);
						finish();
					} else {
						leavingScreen = false;
						mInterstitialAd.show(Petbirds.this);
					}
				}
			}

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Stops and drops any sound when the screen loses focus, for example when another screen
	 * opened from onClick comes to the front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}

		stopPlayer();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Setting the field to null after release lets the null checks elsewhere recognise that no
	 * player is active.
	 */
	public void releaseMediaPlayer(){
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

}
