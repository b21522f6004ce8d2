/*
 * Runs one screen of a bird slideshow: each page shows a bird picture, its localized name and its
 * raw key, speaks the name with text-to-speech and, 800 ms later, plays that bird's sound from the
 * app assets. onCreate binds the views, fills and shuffles two parallel lists of keys and sound
 * files, loads banner and interstitial ads unless the purchase flag is set, and then shows index
 * 0. The arrow buttons and swipes move currentIndex through showNext and showPrevious. Each of
 * these stops the sound, calls showAnimal and sets the button states, and showAnimal schedules
 * speech and sound through playCurrentSoundDelayed. Playback, lifecycle and navigation code share
 * the fields mediaPlayer, soundHandler and interstitialAd. Leaving through back or home may show
 * the interstitial, whose dismiss callback then returns to Dashboard.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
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
import android.view.MenuInflater;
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
 * Registered as the click listener for every button and the image, and as the listener of the
 * blink animation, whose three callbacks are empty.
 */
public class Insectivorous extends AppCompatActivity
		implements View.OnClickListener, Animation.AnimationListener {

	private ImageView animalImageView;
	private TextView animalNameText;
	/**
	 * Bird keys in display order after the shuffle. Each key names both a drawable and a string
	 * resource that showAnimal looks up, and index i here must stay paired with index i in
	 * soundFiles.
	 */
	ArrayList<String> animalNames = new ArrayList<String>();
	private ImageButton wallpaperButton,speakButton,languagesButton,
			ringtoneButton, playButton, previousButton, nextButton,puzzleButton;
	private FrameLayout adContainer;
	private TextView topAnimalNameText;
	private ImageView detailsImage;
	/**
	 * Set once in initViews from the connection check; it only decides whether the details button
	 * is shown.
	 */
	boolean hasNetwork = false;
	/**
	 * Read from the purchase flag in onCreate and again by both menu methods. While it is true no
	 * ads are loaded, so adView and interstitialAd stay null.
	 */
	boolean adFree = false;
	private AdView adView;
	private FirebaseAnalytics analytics;
	/**
	 * Set by showNext at the last bird when ads are on; while it is true, dismissing the
	 * interstitial keeps the user on this screen instead of opening Dashboard.
	 */
	boolean endReached = false;
	ConnectionChecker networkChecker;
	Animation blinkAnimation;
	String currentAnimal;
	private InterstitialAd interstitialAd;
	private MediaPlayer mediaPlayer;
	/**
	 * Carries only the delayed sound runnable; stopPlayback and playCurrentSoundDelayed clear all
	 * of its callbacks, so at most one sound is waiting.
	 */
	private final Handler soundHandler = new Handler ();
	/**
	 * Asset file names, kept parallel to animalNames through the shared shuffle seed.
	 */
	ArrayList<String> soundFiles = new ArrayList<>();
	/**
	 * Becomes true when showNext reaches index 2. Until then the menu home item goes straight to
	 * Dashboard without the interstitial.
	 */
	boolean adEligible = false;
	/**
	 * Position, in both lists, of the bird on screen; showNext and showPrevious change it by
	 * exactly one before calling showAnimal.
	 */
	private int currentIndex = 0;
	TextToSpeech textToSpeech;
	String speechText;
	SharedPreferences languagePrefs;
	/**
	 * Last status returned by setLanguage or isLanguageAvailable; it stays -1 until the first of
	 * those calls.
	 */
	private int ttsLanguageResult = -1;
	/**
	 * One seed for both shuffles, so each opening of the screen gets a new order while the two
	 * lists get the same order.
	 */
	long randomSeed = System.nanoTime();
	/**
	 * Fed every touch on the image by the touch listener set in onCreate; FlingGestureListener
	 * turns those touches into taps and swipes.
	 */
	final GestureDetector gestureDetector = new GestureDetector (new FlingGestureListener ());
	/*----------------------
	----Ad on Destroy------
	-----------------------*/
	@Override
	protected void onDestroy () {
		// After super, frees the banner, the sound and the speech engine that initViews created
		// during onCreate.
		super.onDestroy ();
		if (adView != null) {
			adView.destroy ();
		}
		// Stops and releases the sound, and drops a waiting one, so none outlives the screen.
		stopPlayback ();
		textToSpeech.shutdown ();
		// Only asks the runtime for a collection; the collection is not guaranteed to run.
		Runtime.getRuntime ().gc ();
	}

	/*------------------
	----Ad On Pause-----
	-------------------*/
	@Override
	public void onPause () {
		super.onPause ();
		// adView is null when adFree is set, because loadInterstitial does not run in that case.
		if (adView != null) {
			adView.pause ();
		}
		// Stops the sound and drops any pending one, so nothing plays while another screen such as
		// Languages or the details page is in front.
		stopPlayback ();
	}

	/*------------------
	----Ad On Resume-----
	-------------------*/
	@Override
	public void onResume () {
		// Only the banner resumes. The bird sound is not restarted; a tap on the image or the play
		// button starts it again.
		super.onResume ();
		// Resume the AdView.
		if (adView != null) {
			adView.resume ();
		}
	}

	/**
	 * Handles the back key. Unlike the menu home item it does not check adEligible, so a loaded
	 * interstitial shows even while the user is on the first bird.
	 */
	private void goHomeWithAd () {
		stopPlayback ();
		try {
			if (interstitialAd != null) {
				// Cleared so that the dismiss callback finishes this screen and opens Dashboard.
				// Without this step, a visit to the last bird would leave the user on this screen
				// after the ad.
				endReached = false;
				interstitialAd.show (Insectivorous.this);
			} else {
				// No interstitial is loaded, or ads were purchased, so the method goes straight to
				// Dashboard and finishes this activity.
				Intent intent = new Intent (Insectivorous.this, Dashboard.class);
				startActivity (intent);
				finish ();
			}
		} catch (NullPointerException | ActivityNotFoundException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Called only from loadInterstitial, after adView has been created and added to its container;
	 * the size is set before loadAd.
	 */
	private void loadBanner () {
		//initialized AdRequest
		AdRequest adRequest = new AdRequest.Builder ().build ();

		AdSize adSize = getAdSize ();
		// Set the ad size on the ad view.
		adView.setAdSize (adSize);

		// Load the ad.
		adView.loadAd (adRequest);
	}

	/*----------------
	---init Sounds-----
	-------------------*/
	private void initAnimalLists () {
		// Lists are cleared first so that a repeated call does not append duplicates. The 25 file
		// names must match the 25 keys below entry by entry, because the shuffle keeps pairs
		// together only when both lists start aligned.
		soundFiles.clear ();
		soundFiles.add ("baltimore.mp3");
		soundFiles.add ("barn_swallow.mp3");
		soundFiles.add ("barred_antshrike.mp3");
		soundFiles.add ("blackburnian_warbler.mp3");
		soundFiles.add ("chaffinch.mp3");
		soundFiles.add ("cuckoo.mp3");
		soundFiles.add ("chestnut_bird.mp3");
		soundFiles.add ("duck.wav");
		soundFiles.add ("eastern_kingbird.mp3");
		soundFiles.add ("flamingo.mp3");
		soundFiles.add ("geese.mp3");
		soundFiles.add ("greybutcher.mp3");
		soundFiles.add ("hoopoe.mp3");
		soundFiles.add ("laughingkookaburra.mp3");
		soundFiles.add ("lapwing.mp3");
		soundFiles.add ("miromiro.mp3");
		soundFiles.add ("northernparula.mp3");
		soundFiles.add ("quails.mp3");
		soundFiles.add ("redwingedblackbird.mp3");
		soundFiles.add ("redshank.mp3");
		soundFiles.add ("sandpiper.mp3");
		soundFiles.add ("spotted_pardalote.mp3");
		soundFiles.add ("superb_fairy_wren.mp3");
		soundFiles.add ("swallow.mp3");
		soundFiles.add ("woodpecker.mp3");
		//--------------------------
		animalNames.clear ();
		animalNames.add ("baltimore");
		animalNames.add ("barn_swallow");
		animalNames.add ("barred_antshrike");
		animalNames.add ("blackburnian_warbler");
		animalNames.add ("chaffinch");
		animalNames.add ("cuckoo");
		animalNames.add ("chestnut_bird");
		animalNames.add ("duck");
		animalNames.add ("eastern_kingbird");
		animalNames.add ("flamingo");
		animalNames.add ("geese");
		animalNames.add ("greybutcher");
		animalNames.add ("hoopoe");
		animalNames.add ("laughingkookaburra");
		animalNames.add ("lapwing");
		animalNames.add ("miromiro");
		animalNames.add ("northernparula");
		animalNames.add ("quails");
		animalNames.add ("redwingedblackbird");
		animalNames.add ("redshank");
		animalNames.add ("sandpiper");
		animalNames.add ("spotted_pardalote");
		animalNames.add ("superb_fairy_wren");
		animalNames.add ("swallow");
		animalNames.add ("woodpecker");

		// Two Random objects with the same seed make the same swap sequence on lists of equal
		// size, so index i still pairs a key with its sound after the shuffle. For example, if
		// cuckoo lands at 0 in the key list, cuckoo.mp3 lands at 0 in the file list. A size
		// mismatch changes the permutation and breaks every pairing.
		Collections.shuffle (animalNames, new Random (randomSeed));
		Collections.shuffle (soundFiles, new Random (randomSeed));
	}

	/**
	 * Advances one bird. The current sound is stopped first so the old bird's audio does not
	 * overlap the new one; the button states are then set for the new index.
	 */
	private void showNext () {
		stopPlayback ();
		showAnimal (++currentIndex);

		if (currentIndex == 0) {
			previousButton.setEnabled (false);
			previousButton.setImageResource (R.drawable.dot);
			nextButton.setEnabled (true);
		} else if (currentIndex == 2) {
			adEligible = true;

		} else if (currentIndex == animalNames.size () - 1) {
			previousButton.setEnabled (true);
			nextButton.setEnabled (false);
			nextButton.setImageResource (R.drawable.dot);
			if (!adFree) {
				// Checked in the interstitial dismiss callback: while set, dismissing the ad no
				// longer returns to Dashboard. Home and back clear it before they show the ad.
				endReached = true;
				new Handler ().postDelayed (new Runnable () {
					@Override
					public void run () {
					}
				}, 800);
			}
		} else {
			// Any middle index enables both arrows and gives them their arrow images.
			previousButton.setEnabled (true);
			nextButton.setEnabled (true);
			previousButton.setImageResource (R.drawable.left);
			nextButton.setImageResource (R.drawable.right);
		}
	}

	/**
	 * Mirrors showNext one step back, but never changes adEligible.
	 */
	private void showPrevious () {
		stopPlayback ();
		showAnimal (--currentIndex);
		try {
			// First bird: the previous arrow is disabled and shows the dot image.
			if (currentIndex == 0) {
				previousButton.setImageResource (R.drawable.dot);
				previousButton.setEnabled (false);
				nextButton.setEnabled (true);
			} else if (currentIndex == animalNames.size () - 1) {
				previousButton.setEnabled (true);
				nextButton.setImageResource (R.drawable.dot);
				nextButton.setEnabled (false);
			} else {
				// Middle index: both arrows are enabled again, with their arrow images.
				previousButton.setEnabled (true);
				nextButton.setEnabled (true);
				previousButton.setImageResource (R.drawable.left);
				nextButton.setImageResource (R.drawable.right);

			}
		} catch (ArrayIndexOutOfBoundsException | NullPointerException | IllegalStateException ignored) {
		}
	}

	/**
	 * Loads one bird by index: it releases the player, shows the picture and both names, and then
	 * schedules speech and sound. Every resource lookup goes by the key. A key with no string
	 * resource makes setText throw Resources.NotFoundException, which is caught after the image
	 * has already changed.
	 */
	private void showAnimal (int index) {
		try {
			// Only handle indices up to the end of the list
			if (index == animalNames.size () - 1 || index == 0 ||
					index < animalNames.size () - 1) {

				// Release previous MediaPlayer
				releaseMediaPlayer ();
				// Update the image and icon name
				currentAnimal = animalNames.get (index);
				// currentAnimal is also the value that the wallpaper button passes on.
				setAnimalImage (currentAnimal);
				animateImage ();
				String packageName = getPackageName ();
				int nameId = getResources ().
						getIdentifier (currentAnimal, "string", packageName);
				// Localized bird name. speakName reads this text, so it must be set before
				// playCurrentSoundDelayed is called.
				animalNameText.setText (nameId);
				// The top label shows the raw key, which the ringtone button passes on.
				topAnimalNameText.setText ((animalNames.get (index)));
				// Speak the name and play the sound after a delay
				playCurrentSoundDelayed ();
			}

		} catch (NullPointerException | OutOfMemoryError | ArrayIndexOutOfBoundsException ignored) {
		} catch (IllegalStateException e) {
			Log.i ("setupimage_ISE", "" + e);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Speaks the current text of animalNameText in the language saved by the languages screen. The
	 * saved code is read from preferences on every call, so a new choice takes effect on the next
	 * call.
	 */
	private void speakName () {
		try {
			SharedPreferences languagePrefs = getSharedPreferences ("languageSettingPrefName", MODE_PRIVATE);
			//Getting the initially selected language
			final String selectedlang = languagePrefs.getString ("selectedlang", "en");
			String speakText = animalNameText.getText ().toString ();
			// Normal rate, which only the Tamil branch below lowers.
			textToSpeech.setSpeechRate (1.0f);
			// Lollipop and later map each supported code to a locale. Older releases take the code
			// as a plain locale, but skip Arabic.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (selectedlang == null) {
					if (ttsLanguageResult == TextToSpeech.LANG_MISSING_DATA ||
							ttsLanguageResult == TextToSpeech.LANG_NOT_SUPPORTED) {
						Locale defaultLocale = Locale.getDefault ();
						ttsLanguageResult = textToSpeech.isLanguageAvailable (defaultLocale);
						textToSpeech.speak (speechText, TextToSpeech.QUEUE_FLUSH, null);
						return;
					} else {
						return;
					}
				} else {
					// Every branch except Afrikaans builds a locale from the code, the display
					// country of a language-only locale, and the fixed variant. It stores the
					// status returned by setLanguage in ttsLanguageResult.
					if (selectedlang.equals ("en")) {
						Locale english = new Locale ("en");
						Locale _locale = new Locale (english.getLanguage (), english.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("af")) {
						// Afrikaans uses a fixed language and country value.
						Locale _locale = new Locale ("af", "NA", "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("bn")) {
						Locale language = new Locale ("bn");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("be")) {
						Locale language = new Locale ("be");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("bg")) {
						Locale language = new Locale ("bg");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ca")) {
						Locale language = new Locale ("ca");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("zh")) {
						Locale language = new Locale ("zh");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("hr")) {
						Locale language = new Locale ("hr");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("cs")) {
						Locale language = new Locale ("cs");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("da")) {
						Locale language = new Locale ("da");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("nl")) {
						Locale language = new Locale ("nl");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("et")) {
						Locale language = new Locale ("et");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("fi")) {
						Locale language = new Locale ("fi");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("fil")) {
						Locale language = new Locale ("fil");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("fr")) {
						Locale language = new Locale ("fr");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("de")) {
						Locale language = new Locale ("de");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("el")) {
						Locale language = new Locale ("el");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("gu")) {
						Locale language = new Locale ("gu");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("hi")) {
						Locale language = new Locale ("hi");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("hu")) {
						Locale language = new Locale ("hu");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ar")) { //selecting Locale arabic here
						Locale language = new Locale ("ar");
						//Setting the Locale country and variant here
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("iw")) {
						Locale language = new Locale ("iw");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("id")) {
						Locale language = new Locale ("id");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("it")) {
						Locale language = new Locale ("it");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ja")) {
						Locale language = new Locale ("ja");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("kn")) {
						Locale language = new Locale ("kn");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ko")) {
						Locale language = new Locale ("ko");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("lv")) {
						Locale language = new Locale ("lv");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ms")) {
						Locale language = new Locale ("ms");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ma")) {
						Locale language = new Locale ("ma");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("no")) {
						Locale language = new Locale ("no");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("fa")) {
						Locale language = new Locale ("fa");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("pl")) {
						Locale language = new Locale ("pl");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("pt")) {
						Locale language = new Locale ("pt");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ro")) {
						Locale language = new Locale ("ro");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ru")) {
						Locale language = new Locale ("ru");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("sr")) {
						Locale language = new Locale ("sr");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("sl")) {
						Locale language = new Locale ("sl");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("sk")) {
						Locale language = new Locale ("sk");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("es")) {
						Locale language = new Locale ("es");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("sv")) {
						Locale language = new Locale ("sv");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("sw")) {
						Locale language = new Locale ("sw");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("ta")) {
						Locale language = new Locale ("ta");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
						// A fifth of the normal rate, which speakName sets again at its start.
						textToSpeech.setSpeechRate (0.2f);
					} else if (selectedlang.equals ("te")) {
						Locale language = new Locale ("te");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("th")) {
						Locale language = new Locale ("th");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("tr")) {
						Locale language = new Locale ("tr");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("uk")) {
						Locale language = new Locale ("uk");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("vi")) {
						Locale language = new Locale ("vi");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else if (selectedlang.equals ("zu")) {
						Locale language = new Locale ("zu");
						Locale _locale = new Locale (language.getLanguage (), language.getDisplayCountry (), "variant");
						ttsLanguageResult = textToSpeech.setLanguage (_locale);
					} else {
						return;
					}
				}
			} else {
				if (selectedlang == null) {
					return;
				} else if (selectedlang.equals ("ar")) { //for below Lollipop versions
					return;
				} else {
					// Before Lollipop the saved code becomes the locale directly, and the returned
					// status is not kept.
					Locale locale = new Locale (selectedlang);
					textToSpeech.setLanguage (locale);
				}
			}
			// Reached only after a language has been set; it speaks the name that is on screen at
			// this moment.
			speakText (speakText);

		} catch (IllegalArgumentException e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Creates the banner view inside ad_view_container and loads it, then requests the
	 * interstitial. Called from onCreate only while ads are not purchased.
	 */
	private void loadInterstitial () {
		// banner
		adContainer = findViewById (R.id.ad_view_container);
		adView = new AdView (this);
		adView.setAdUnitId (getResources ().getString (R.string.banner_ad_unit_id));
		adContainer.addView (adView);
		//load banner
		loadBanner ();

		/*-----------------------------------
		------Interstitial Implementation-------
		------------------------------------*/

		AdRequest adRequest = new AdRequest.Builder ().build ();
		// Load the interstitial ad with its ad unit id.

		InterstitialAd.load (this,
				getResources ().getString (R.string.interstitital_ad_unit_id), adRequest,
				new InterstitialAdLoadCallback () {
					@Override
					public void onAdFailedToLoad (LoadAdError loadAdError) {
						// The interstitial reference stays null when loading failed.
						interstitialAd = null;
					}

					@Override
					public void onAdLoaded (InterstitialAd ad) {
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback (new FullScreenContentCallback () {
							@Override
							public void onAdDismissedFullScreenContent () {
								// Called when fullscreen content is dismissed.
								Log.d ("TAG", "The ad was dismissed.");
								// Home and back both clear endReached before they show the ad, so
								// a dismissal after either of them returns to Dashboard.
								if (!endReached) {
									Log.d ("TAG", "The ad was dismissed.");
									Intent intent = new Intent (Insectivorous.this, Dashboard.class);
									startActivity (intent);
									finish ();
								}
							}


							@Override
							public void onAdFailedToShowFullScreenContent (AdError adError) {
								// Called when fullscreen content failed to show.
								Log.d ("TAG", "The ad failed to show.");
								// If the ad cannot be shown, navigation to Dashboard still
								// completes.
								startActivity (new Intent (Insectivorous.this, Dashboard.class));
								finish ();
							}

							@Override
							public void onAdShowedFullScreenContent () {
								// Called when fullscreen content is shown; the reference is cleared
								// so the ad is not shown a second time.
								interstitialAd = null;
								Log.d ("TAG", "The ad was shown.");
							}
						});


					}
				});
	}

	/**
	 * Binds the views, sets the visibility of the details button from connectivity, creates the
	 * speech engine and registers the click listeners. It runs before initAnimalLists, so its
	 * playCurrentSoundDelayed call finds soundFiles empty and the bound check skips playback.
	 */
	private void initViews () {
		networkChecker = new ConnectionChecker (getApplicationContext ());
		playButton = findViewById (R.id.play);
		animalImageView = findViewById (R.id.animalImageView);
		animalNameText = findViewById (R.id.animalname);
		wallpaperButton = findViewById (R.id.wallpaper);
		topAnimalNameText = findViewById (R.id.topanimalnames);
		speakButton = findViewById (R.id.speak);
		languagesButton = findViewById (R.id.languages);
		ringtoneButton = findViewById (R.id.ringtone);
		puzzleButton = findViewById (R.id.puzzle);
		previousButton = findViewById (R.id.btnprevious);
		nextButton = findViewById (R.id.btnnext);
		detailsImage = findViewById (R.id.details);

		// The screen starts on the first bird, so the previous arrow shows the dot and is disabled
		// further down.
		previousButton.setImageResource (R.drawable.dot);
		blinkAnimation = AnimationUtils.loadAnimation (this, R.anim.blink);
		blinkAnimation.setAnimationListener (this);

		hasNetwork = networkChecker.isConnected ();
		if (hasNetwork) {
			detailsImage.setVisibility (View.VISIBLE);
		} else {
			detailsImage.setVisibility (View.GONE);
		}

		languagePrefs = getSharedPreferences ("languageSettingPrefName", MODE_PRIVATE);
		// Engine setup is asynchronous; onInit runs later and speaks the current name once the
		// engine reports its status.
		textToSpeech = new TextToSpeech (getApplicationContext (), new TextToSpeech.OnInitListener () {
			@Override
			public void onInit (int status) {
				// On API levels above Lollipop both branches call speakName, which applies the
				// saved language. On Lollipop and earlier they check the default locale and speak
				// speechText instead.
				if (status != TextToSpeech.ERROR) {
					int sdkInt = Build.VERSION.SDK_INT;
					if (sdkInt >= Build.VERSION_CODES.M) {
						try {
							if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
								speakName ();
								return;
							} else {
								Locale language = Locale.getDefault ();
								ttsLanguageResult = textToSpeech.isLanguageAvailable (language);
								textToSpeech.speak (speechText, TextToSpeech.QUEUE_FLUSH, null);
							}
						} catch (NullPointerException e) {
							e.printStackTrace ();//printing exception
						}
					} else {
						try {
							if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
								speakName ();
								return;
							} else {
								Locale language = Locale.getDefault ();
								ttsLanguageResult = textToSpeech.isLanguageAvailable (language);
								textToSpeech.speak (speechText, TextToSpeech.QUEUE_FLUSH, null);
							}
						} catch (NullPointerException | IllegalArgumentException e) {
							e.printStackTrace ();//printing exception
						}
					}
				}
			}

		});
		previousButton.setEnabled (false);
		previousButton.setOnClickListener (this);
		animalImageView.setOnClickListener (this);
		languagesButton.setOnClickListener (this);
		detailsImage.setOnClickListener (this);
		nextButton.setOnClickListener (this);
		wallpaperButton.setOnClickListener (this);
		puzzleButton.setOnClickListener (this);
		playButton.setOnClickListener (this);
		ringtoneButton.setOnClickListener (this);
		speakButton.setOnClickListener (this);
		playCurrentSoundDelayed ();
	}

	/**
	 * QUEUE_FLUSH drops speech that is still queued, so a quick page change cuts off the previous
	 * name. The four-argument speak exists from Lollipop on, and older releases use the
	 * three-argument form.
	 */
	private void speakText (String speechText) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				textToSpeech.speak (speechText, TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				textToSpeech.speak (speechText, TextToSpeech.QUEUE_FLUSH, null);
			}
		} catch (StackOverflowError e) {
			e.printStackTrace ();
		}
	}

	/**
	 * Errors from loading or starting the animation are ignored so that they do not interrupt
	 * showAnimal.
	 */
	private void animateImage () {//Animating image with zoom in and zoom out
		try {
			animalImageView.startAnimation (AnimationUtils.loadAnimation (getApplicationContext (),
					R.anim.zoomin));
			animalImageView.startAnimation (AnimationUtils.loadAnimation (getApplicationContext (),
					R.anim.zoomout));
		} catch (NullPointerException | IllegalStateException ignored) {
		}
	}

	/**
	 * Stops a sound that is playing, then releases the player in any state through
	 * releaseMediaPlayer, so a finished or idle one is freed too. A sound still waiting in
	 * playCurrentSoundDelayed is dropped as well.
	 */
	private void stopPlayback () {
		// Passing null removes every pending runnable on this handler, and the delayed sound is
		// the only thing posted to it.
		soundHandler.removeCallbacksAndMessages (null);
		try {
			// stop is called only while a sound is playing; release follows in any state.
			if (mediaPlayer != null && mediaPlayer.isPlaying ()) {
				mediaPlayer.stop ();

			}
			releaseMediaPlayer ();
		} catch (NullPointerException | IllegalStateException e) {
			Log.i ("stopPlaying", e + "");
		}
	}

	/**
	 * Converts the screen width from pixels to dp for the adaptive banner. Example: 1080 px at
	 * density 2.625 gives (int) 411.4, which is 411 dp.
	 */
	private AdSize getAdSize () {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager ().getDefaultDisplay ();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics (outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		// Get the ad size for this width.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize (this, adWidth);
	}

	/**
	 * Return english string.
	 */
	public static String getEnglishString (Context c, int id) {
		// Copies the current configuration with English as its only locale and reads the string
		// through a context built from that copy, so the app's own language is left unchanged. The
		// details button uses it to pass the English bird name.
		Resources res = c.getResources ();
		Configuration config = new Configuration (res.getConfiguration ());
		Locale en = new Locale ("en");
		// setLocales with a LocaleList exists from API 24; older releases use setLocale.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			config.setLocales (new LocaleList (en));
		} else {
			config.setLocale (en);
		}
		Context localizedContext = c.createConfigurationContext (config);
		return localizedContext.getString (id);
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Handles back through goHomeWithAd instead of the default key handling.
			goHomeWithAd ();
			// Returning true marks the key as handled, so the default back handling does not
			// finish the activity before the ad or Dashboard takes over.
			return true;
		}
		return super.onKeyDown (keyCode, event);
	}

	/**
	 * Acts as a toggle. If a sound is playing, it is stopped and released and fileName is not
	 * started; otherwise a new player plays fileName from the assets. Callers that want a fresh
	 * start call stopPlayback first, as the play button does.
	 */
	public void playSound (String fileName) {
		AssetFileDescriptor afd = null;
		boolean isPlaying = false;

		// Check if the MediaPlayer is already playing
		try {
			// mediaPlayer is null after each release, so this call throws and the case counts as
			// not playing.
			isPlaying = mediaPlayer.isPlaying ();
		} catch (Exception e) {
			isPlaying = false;
		}

		// If a sound is already playing, stop and release it instead of playing the selected audio
		if (isPlaying) {
			if (mediaPlayer != null) {
				mediaPlayer.reset ();
				mediaPlayer.release (); // Release the resources occupied by MediaPlayer
				mediaPlayer = null;
			}
		} else {
			// Load and play the selected sound file using AssetFileDescriptor
			try {
				mediaPlayer = new MediaPlayer ();
				afd = getAssets ().openFd (fileName);
				// The offset and length select this asset's bytes inside the file that the
				// descriptor points into.
				mediaPlayer.setDataSource (afd.getFileDescriptor (), afd.getStartOffset (), afd.getLength ());
				mediaPlayer.prepare (); // Prepare the MediaPlayer synchronously
				mediaPlayer.start (); // Start playing the sound

			} catch (Exception e) {
				Log.i ("Error playing sound: ", e.toString ());
			} finally {
				if (afd != null) {
					try {
						// The descriptor is closed on every path, including when setDataSource,
						// prepare or start threw.
						afd.close (); // Release the AssetFileDescriptor
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	public void setAnimalImage (String imageName) {
		try {
			// Resolve resource ID by name
			int resId = getResources ().getIdentifier (imageName, "drawable", getPackageName ());

			animalImageView.setImageResource (0); // Remove existing image
			animalImageView.setImageResource (resId); // Set the new image
		} catch (NullPointerException e) {
			Log.i ("setImageOf", e + "");
		}
	}

	/**
	 * Speaks the name first and plays the sound 800 ms later so the two do not start together. A
	 * sound still waiting is dropped first, so a later call replaces it; stopPlayback drops it too.
	 */
	public void playCurrentSoundDelayed () {
		// speakName runs immediately with the name that is shown now, which is why showAnimal sets
		// the text before calling this method.
		speakName ();
		soundHandler.removeCallbacksAndMessages (null);
		// The runnable reads currentIndex when it fires. showNext and showPrevious clear the
		// pending sound before they change the index, so it cannot play the wrong bird.
		soundHandler.postDelayed (new Runnable () {
			@Override
			public void run () {
				// Runs 800 ms after scheduling and uses currentIndex as it is then. The bound check
				// skips playback while soundFiles is still empty.
				if (currentIndex <= soundFiles.size () - 1) {
					playSound (soundFiles.get (currentIndex));
				}
			}
		}, 800); // 800 ms delay
	}

	@Override
	public void onAnimationEnd (Animation animation) {
	}

	@Override
	public void onAnimationRepeat (Animation animation) {
	}

	@Override
	public void onAnimationStart (Animation animation) {
	}

	@Override
	public void onClick (View v) {
		// Dispatches by view id. Every listener set in initViews lands here, and so does a tap on
		// the image through performClick.
		switch (v.getId ()) {
			// Replays the sound from its start. stopPlayback releases the player first, so
			// playSound does not take its stop branch.
			case R.id.play:
				stopPlayback ();
				if (currentIndex <= soundFiles.size () - 1) {
					playSound (soundFiles.get (currentIndex));
				}
				break;
			// Tapping the picture repeats both the name and the sound.
			case R.id.animalImageView:
				stopPlayback ();
				playCurrentSoundDelayed ();
				break;
			// Resolves the string id from the key and passes the English name, whatever the app
			// language is, to Birddetails.
			case R.id.details:
				final String animalKey = animalNames.get (currentIndex);
				final String packageName = getPackageName ();
				final int nameId = getResources ().
						getIdentifier (animalKey, "string", packageName);
				String defaultTitle = getEnglishString (getApplicationContext (), nameId);

				try {
					Intent intent = new Intent (this.getApplicationContext (), Birddetails.class);
					intent.putExtra ("animalname", defaultTitle);
					startActivity (intent);
				} catch (ActivityNotFoundException e) {
					Log.i ("ActivityNotFoundEx", e + "");
				}
				break;

			case R.id.btnnext:
				// A disabled arrow receives no clicks, so the ends of the list are handled by the
				// enabled states that showNext and showPrevious set.
				if (currentIndex < animalNames.size ()) {
					showNext ();
				}
				break;
			case R.id.btnprevious:
				if (currentIndex < animalNames.size ()) {
					showPrevious ();
				}
				break;
			case R.id.speak:
				speakName ();
				break;
			// The puzzle, wallpaper and ringtone screens all receive the raw key: from the list,
			// from currentAnimal and from the top label respectively.
			case R.id.puzzle:
				Intent puzzleIntent = new Intent (this.getApplicationContext (), PuzzleDialog.class);
				puzzleIntent.putExtra ("puzzlename", animalNames.get (currentIndex));
				startActivity (puzzleIntent);
				break;
			case R.id.languages:
				// The sound stops before the switch; the new language takes effect on the next
				// speakName call.
				stopPlayback ();
				Intent languagesIntent = new Intent (this.getApplicationContext (), Languages.class);
				startActivity (languagesIntent);
				break;
			case R.id.wallpaper:
				Intent wallpaperIntent = new Intent (this.getApplicationContext (), WallpaperDialog.class);
				wallpaperIntent.putExtra ("animalname", currentAnimal);
				startActivity (wallpaperIntent);
				break;

			case R.id.ringtone:
				String animalname = topAnimalNameText.getText ().toString ();
				Intent ringtoneIntent = new Intent (this, RingtoneDialog.class);
				ringtoneIntent.putExtra ("animalname", animalname);
				startActivity (ringtoneIntent);
				break;
		}
	}

	@Override
	public void onCreate (Bundle savedInstanceState) {
		// Requested before setContentView, because window features must be set before content is
		// added.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		super.onCreate (savedInstanceState);
		setContentView (R.layout.slideshow);

		//set up the action bar
		getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
		getSupportActionBar ().setTitle (R.string.insectivorous);

		//init views
		initViews ();

		/*---------------------------------------------
		-----------Firebase Ananlytics-------------------
		---------------------------------------------*/
		// Obtain the Firebase Analytics instance.
		analytics = FirebaseAnalytics.getInstance (this);

		// Sends an event
		Bundle bundle = new Bundle ();
		// Fixed item id and name for the analytics event that is logged on each creation of this
		// screen.
		bundle.putInt (FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString (FirebaseAnalytics.Param.ITEM_NAME, "Bird_Sounds_Insectivorous");

		analytics.logEvent ("Bird_Sounds_Insectivorous", bundle);

		// initializing array list
		initAnimalLists ();

		//checking wether the app is upgraded or not
		SharedPreferences preferences = getSharedPreferences ("Showmsg", Activity.MODE_PRIVATE);
		//if already purchased
		adFree = preferences.getBoolean ("inapppurchased", false);
		// Ads load only while the flag under the Showmsg preferences is missing or false.
		if (adFree) {
			Log.i ("100BirdSounds", "In App Purchased");
		} else {
			Log.i ("100BirdSounds", "No In App Purchased");
			//load interstitial
			loadInterstitial ();
		}

		// Start sound and image slideshow
		playCurrentSoundDelayed ();
		// showAnimal schedules speech and sound again. Each schedule drops the earlier pending
		// one, so the sound for index 0 plays once.
		showAnimal (0);

		// ImageView gesture handling support
		animalImageView.setOnTouchListener (new View.OnTouchListener () {
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				gestureDetector.onTouchEvent (event);
				// Returning true consumes every touch on the image, so the gesture detector sees
				// the whole swipe; it turns a tap into a click (onSingleTapUp).
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		// The purchase flag is read again each time the menu is built, and the menu resource is
		// chosen by it.
		SharedPreferences preferences = getSharedPreferences ("Showmsg", Activity.MODE_PRIVATE);
		//if already purchased
		adFree = preferences.getBoolean ("inapppurchased", false);
		try {
			if (adFree) {
				MenuInflater menuInflater = getMenuInflater ();
				menuInflater.inflate (R.menu.no_removeads_home, menu);
			} else {
				// Inflate the menu; this adds items to the action bar if it is present.
				MenuInflater menuInflater = getMenuInflater ();
				menuInflater.inflate (R.menu.removeads_home, menu);
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace ();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		int id = item.getItemId ();
		SharedPreferences preferences = getSharedPreferences ("Showmsg", Activity.MODE_PRIVATE);
		//if already purchased
		adFree = preferences.getBoolean ("inapppurchased", false);
		// Both branches send home the same way. They go straight to Dashboard until adEligible is
		// set or while no interstitial is loaded; otherwise they show the ad and let its dismiss
		// callback navigate. Only the branch without the purchase handles removeads, which opens
		// AdFree.
		if (adFree) {
			if (id == R.id.home) {
				if (!adEligible) {
					Intent intent = new Intent (this, Dashboard.class);
					startActivity (intent);
					finish ();
				} else if (interstitialAd == null) {
					Intent intent = new Intent (this, Dashboard.class);
					startActivity (intent);
					finish ();
				} else {
					endReached = false;
					interstitialAd.show (this);
				}
			}
		} else {
			if (id == R.id.removeads) {
				Intent purchaseIntent = new Intent (getApplicationContext (), AdFree.class);
				startActivity (purchaseIntent);
			} else if (id == R.id.home) {
				if (!adEligible) {
					Intent intent = new Intent (this, Dashboard.class);
					startActivity (intent);
					finish ();
				} else if (interstitialAd == null) {
					Intent intent = new Intent (this, Dashboard.class);
					startActivity (intent);
					finish ();
				} else {
					endReached = false;
					interstitialAd.show (this);
				}
			}
		}
		// The result from super is returned for every item, whether or not this method handled it.
		return super.onOptionsItemSelected (item);
	}

	// Detects user touch (swipe) on ImageView
	private class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp (MotionEvent e) {
			// A tap, unlike a swipe, replays the sound through the image's click handler.
			return animalImageView.performClick ();
		}

		/**
		 * A swipe counts when the horizontal distance exceeds 120 px and the horizontal speed
		 * exceeds 200 px per second. Example: a finger moving from x 500 to 350 at 800 px/s gives
		 * 150 > 120, a left swipe to the next bird. At either end the index check skips the move,
		 * and returning false leaves the fling unconsumed.
		 */
		@Override
		public boolean onFling (MotionEvent evt1, MotionEvent evt2, float velocityX,
								float velocityY) {
			// Swipe left (next image)
			if ((evt1.getX () - evt2.getX ()) > 120 && Math.abs (velocityX) > 200) {
				if (currentIndex != animalNames.size () - 1) {
					try {
						showNext ();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i ("nextbutton", "" + e);
					}
				}
			}

			// Swipe right (previous image)
			else if ((evt2.getX () - evt1.getX ()) > 120 && Math.abs (velocityX) > 200) {
				if (currentIndex != 0) {
					try {
						// Display previous sound and image
						showPrevious ();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i ("previousbuttonclick", "" + e);
					}
				}
			}
			return false;
		}
	}

	// Releases the MediaPlayer
	public void releaseMediaPlayer () {
		// Nulling the reference makes later calls return at once, and playSound's isPlaying check
		// then sees no player.
		if (mediaPlayer != null) {
			mediaPlayer.release ();
			mediaPlayer = null;
		}
	}
}
