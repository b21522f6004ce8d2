/*
 * Runs a bird slideshow. Each step shows a picture, a localized name and the raw resource name,
 * speaks the name through TextToSpeech and plays a recorded call from the assets. onCreate wires
 * the views and speech engine in initViews, fills and shuffles two parallel lists of names and
 * sound files, and shows index 0. Buttons and horizontal swipes move currentIndex through
 * showNextAnimal and showPreviousAnimal, which set the arrow buttons and call showAnimal, which
 * ends in playCurrentSound. currentIndex, mediaPlayer and the pending sound on soundHandler are
 * shared by all these paths, and stopSound runs before each move so an old call cannot overlap a
 * new one. Unless a stored purchase flag is set, a banner and an interstitial are loaded, and
 * leaving the screen may show the interstitial before Dashboard opens.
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
 * One onClick serves every button and the picture, chosen by view id; the animation callbacks
 * belong to blinkAnimation.
 */
public class Omnivorous extends AppCompatActivity implements View.OnClickListener,
		Animation.AnimationListener
{

	private ImageView						animalImageView;

	private ImageButton						playButton;

	private ImageButton						previousButton;

	private ImageButton						nextButton;

	private ImageButton						wallpaperButton;

	private ImageButton						ringtoneButton;

	/**
	 * Checked once in initViews to decide whether the details button is shown.
	 */
	ConnectionChecker								connectionChecker;

	private ImageButton						languagesButton;

	private MediaPlayer						mediaPlayer;

	/**
	 * Holds the delayed sound posted by playCurrentSound; clearing its callbacks cancels a call
	 * that has not started yet. It is bound to the looper of the thread that builds the activity.
	 */
	private final Handler					soundHandler		= new Handler();

	private ImageView						detailsImageView;

	private AdView							bannerAdView;

	private InterstitialAd interstitialAd;

	private TextView						animalNameView;

	private TextView						topAnimalNameView;

	/**
	 * Shared with the interstitial's dismiss callback, which opens Dashboard only while this is
	 * false.
	 */
	boolean									finishedSlideshow	= false;

	/**
	 * One seed per activity instance, so both lists get the same shuffle while the order changes
	 * from launch to launch.
	 */
	long									randomSeed			= System.nanoTime();

	/**
	 * Position in both parallel lists; navigation keeps it between 0 and size minus 1, and the
	 * delayed sound reads it when it fires, not when it is posted.
	 */
	private int								currentIndex		= 0;

	TextToSpeech							tts;
	
	/**
	 * Last result from setLanguage or isLanguageAvailable; it starts as ERROR so the
	 * default-locale path in speakAnimalName can run before any language has been set.
	 */
	private int								ttsStatus			= TextToSpeech.ERROR;

	private ImageButton						speakButton;

	/**
	 * Fed every touch on the picture by the touch listener set in onCreate.
	 */
	final GestureDetector					gestureDetector		= new GestureDetector(
																new FlingListener());

	/**
	 * Text passed to speak in the default-locale paths of onInit and speakAnimalName.
	 */
	String									speechText;

	private ImageButton						puzzleButton;

	Animation								blinkAnimation;

	/**
	 * Asset file names, index-aligned with animalNames: entry i is the call for bird i.
	 */
	ArrayList<String>						soundFileNames		= new ArrayList<String>();

	/**
	 * Resource names used to find each bird's drawable and string. The same text shows in the top
	 * label and goes to the puzzle, wallpaper and ringtone screens.
	 */
	ArrayList<String>						animalNames			= new ArrayList<String>();

	/**
	 * Connectivity at setup time only; it is not rechecked later.
	 */
	boolean									detailsEnabled		= false;

	private FrameLayout						adContainer;

	SharedPreferences						languagePrefs;

	private FirebaseAnalytics				analytics;

	/**
	 * Copy of the stored purchase flag, refreshed in onCreate and the menu callbacks. When true,
	 * no ads are loaded and reaching the last bird leaves finishedSlideshow unchanged.
	 */
	boolean									inAppPurchased		= false;

	/**
	 * Becomes true once a forward move reaches the third bird and then stays true; from then on
	 * the home menu item shows the interstitial when one is loaded.
	 */
	boolean									interstitialDue		= false;

	/**
	 * Raw name of the bird shown last, passed to the wallpaper screen.
	 */
	String									currentAnimal;

	/**
	 * Turns horizontal swipes on the picture into next and previous moves, and a tap into a click.
	 */
	private class FlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// A tap, unlike a swipe, replays the sound through the image's click handler.
			return animalImageView.performClick();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{
			// A swipe counts when the finger moved more than 120 px and the horizontal speed
			// exceeds 200 px/s. Example: down at x 500, up at x 350, velocity -900 gives 150 > 120
			// and 900 > 200, so the next bird is shown.
			if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) // left fling
			{
				// No move past the last bird, matching the disabled next button there.
				if(currentIndex != animalNames.size() - 1)
				{
					try
					{
						showNextAnimal();
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						Log.i("nextbutton", "" + e);
					}

				}
				// Every path returns false, so the fling is not reported as consumed; the touch
				// listener consumes the event anyway.
				return false;
			}
			else if(e2.getX() - e1.getX() > 120 // right fling
					&& Math.abs(velocityX) > 200)
			{
				// The right swipe mirrors the left one, with index 0 as the lower bound.
				if(currentIndex != 0)
				{
					try
					{
						showPreviousAnimal();
					}
					catch(ArrayIndexOutOfBoundsException e)
					{
						Log.i("previousbuttonclick", "" + e);
					}
				}
			}
			return false;
		}

	}

	/**
	 * Handles back: stops audio, then either shows the loaded interstitial, whose callbacks open
	 * Dashboard, or opens Dashboard at once and finishes.
	 */
	private void goHome()
	{
		stopSound();
		try
		{
			if(interstitialAd != null)
			{
				// Cleared so the dismiss callback opens Dashboard even after the last bird was
				// reached.
				finishedSlideshow = false;
				interstitialAd.show(this);
			}
			else
			{
				// No ad is at hand (it failed, was already shown, or was never requested after a
				// purchase), so home opens directly.
				Intent intent = new Intent(this, Dashboard.class);
				startActivity(intent);
				finish();
			}

		}
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
		catch(ActivityNotFoundException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Requests a banner sized to the screen width; the size is set on the view before loadAd, as
	 * the ad view needs it first.
	 */
	private void loadBannerAd()
	{
		AdRequest adRequest = new AdRequest.Builder()
			.build();

		AdSize adSize = getAdSize();
		bannerAdView.setAdSize(adSize);
		bannerAdView.loadAd(adRequest);
	}

	/**
	 * Refills both lists from scratch, so a second call adds no duplicates, then shuffles them.
	 */
	private void populateLists()
	{
		soundFileNames.clear();
		// Order here must match the order of the names below; both lists have 27 entries.
		soundFileNames.add("toucan.mp3");
		soundFileNames.add("sparrow.mp3");
		soundFileNames.add("hummingbird.mp3");
		soundFileNames.add("flamingo.mp3");
		soundFileNames.add("parrot.mp3");
		soundFileNames.add("macaws.mp3");
		soundFileNames.add("lovebirds.mp3");
		soundFileNames.add("peacock.mp3");
		soundFileNames.add("kingfisher.mp3");
		soundFileNames.add("crow.mp3");
		soundFileNames.add("figbird.mp3");
		soundFileNames.add("greybutcher.mp3");
		soundFileNames.add("grosbeak.wav");
		soundFileNames.add("hen.wav");
		soundFileNames.add("littlewattlebird.mp3");
		soundFileNames.add("limpkin.mp3");
		soundFileNames.add("littletern.mp3");
		soundFileNames.add("magpie.wav");
		soundFileNames.add("noisyminer.wav");
		soundFileNames.add("ostrich.mp3");
		soundFileNames.add("olive_backed_oriole.mp3");
		soundFileNames.add("oven_bird.mp3");
		soundFileNames.add("rufous.mp3");
		soundFileNames.add("scarlet_tanager.mp3");
		soundFileNames.add("thrushes.wav");
		soundFileNames.add("woodpecker.mp3");
		soundFileNames.add("whinchat.mp3");

		animalNames.clear();
		animalNames.add("toucan");
		animalNames.add("sparrow");
		animalNames.add("hummingbird");
		animalNames.add("flamingo");
		animalNames.add("parrot");
		animalNames.add("macaws");
		animalNames.add("lovebirds");
		animalNames.add("peacock");
		animalNames.add("kingfisher");
		animalNames.add("crow");
		animalNames.add("figbird");
		animalNames.add("greybutcher");
		animalNames.add("grosbeak");
		animalNames.add("hen");
		animalNames.add("littlewattlebird");
		animalNames.add("limpkin");
		animalNames.add("littletern");
		animalNames.add("magpie");
		animalNames.add("noisyminer");
		animalNames.add("ostrich");
		animalNames.add("olive_backed_oriole");
		animalNames.add("oven_bird");
		animalNames.add("rufous");
		animalNames.add("scarlet_tanager");
		animalNames.add("thrushes");
		animalNames.add("woodpecker");
		animalNames.add("whinchat");

		// Same seed for both lists keeps sounds and names paired after shuffling
		Collections.shuffle(animalNames, new Random(randomSeed));
		// The pairing also needs both lists to have the same length, since the swaps shuffle makes
		// depend on the size as well as on the seed.
		Collections.shuffle(soundFileNames, new Random(randomSeed));
	}

	/**
	 * Advances one bird and sets the arrow buttons for the new position. Callers stop at the last
	 * index first: onFling checks it and the next button is disabled there.
	 */
	private void showNextAnimal()
	{
		// Drops a waiting or playing call before the new bird's sound is scheduled.
		stopSound();
		showAnimal(++currentIndex);

		if(currentIndex == 0)
		{
			previousButton.setEnabled(false);
			previousButton
				.setImageResource(R.drawable.dot);
			nextButton.setEnabled(true);
		}
		else if(currentIndex == 2)
		{
			// Buttons keep the enabled arrows set at index 1. Because this test comes before the
			// last-index test, index 2 never runs the last-item branch; with the 27 shown entries
			// the last index is 26.
			interstitialDue = true;
		}
		else if(currentIndex == animalNames.size() - 1)
		{
			// At the last bird, next shows a dot and is disabled.
			previousButton.setEnabled(true);
			nextButton.setEnabled(false);
			nextButton
				.setImageResource(R.drawable.dot);
			if(!inAppPurchased)
			{
				// While this is set, the dismiss callback of the interstitial skips starting
				// Dashboard. Home and back clear it before they show the ad.
				finishedSlideshow = true;
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
					}
				}, 800);
			}
		}
		else
		{
			// Any middle position shows both arrows enabled.
			previousButton.setEnabled(true);
			nextButton.setEnabled(true);
			previousButton
				.setImageResource(R.drawable.left);
			nextButton
				.setImageResource(R.drawable.right);
		}

	}

	/**
	 * Steps back one bird; callers keep it from going below 0 through onFling's check or the
	 * disabled previous button.
	 */
	private void showPreviousAnimal()
	{
		stopSound();
		showAnimal(--currentIndex);
		try
		{
			// Back at the first bird, previous turns into a disabled dot.
			if(currentIndex == 0)
			{
				previousButton
					.setImageResource(R.drawable.dot);
				previousButton.setEnabled(false);
				nextButton.setEnabled(true);
			}
			else if(currentIndex == animalNames.size() - 1)
			{
				previousButton.setEnabled(true);
				nextButton
					.setImageResource(R.drawable.dot);
				nextButton.setEnabled(false);
			}
			else
			{
				// Middle positions enable both arrows again, undoing the dot set at either end.
				previousButton.setEnabled(true);
				nextButton.setEnabled(true);
				previousButton
					.setImageResource(R.drawable.left);
				nextButton
					.setImageResource(R.drawable.right);
			}

		}
		catch(ArrayIndexOutOfBoundsException e)
		{}
		catch(NullPointerException e)
		{}
		catch(IllegalStateException e)
		{}

	}

	/**
	 * Shows the bird at index: picture, zoom, localized name, raw name, then the spoken name and
	 * delayed call. A caught failure ends the update early, leaving the steps before it in place.
	 */
	private void showAnimal(int index)
	{
		String name = "";
		try
		{
			// The three tests together pass any index up to the last one; an index past the end
			// skips the update.
			if(index == animalNames.size() - 1 || index == 0
					|| index < animalNames.size() - 1)
			{

				// Frees the previous player before the new call is scheduled; the pending sound is
				// left for playCurrentSound below to replace.
				releaseMediaPlayer();
				name = animalNames.get(index);
				currentAnimal = name;
				setImageByName(name);

				animateImage();
				String packageName = getPackageName();
				// getIdentifier gives 0 when no string has this name; setText(0) then throws
				// Resources.NotFoundException, caught below, after the picture has already changed
				// and before any sound is scheduled.
				int strId = getResources()
					.getIdentifier(name, "string", packageName);

				// Localized name; speakAnimalName reads this view, so the spoken word follows the
				// language of the app's strings.
				animalNameView.setText(strId);
				// Raw resource name, not localized, so it shows underscores, e.g.
				// olive_backed_oriole.
				topAnimalNameView.setText(animalNames.get(index));
				playCurrentSound();
			}

		}

		catch(NullPointerException e)
		{}

		catch(OutOfMemoryError e)
		{}
		catch(ArrayIndexOutOfBoundsException e)
		{}
		catch(IllegalStateException e)
		{
			Log.i("setupimage_ISE", "" + e);
		}
		catch(Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Picks a voice from the stored language code and speaks the name shown in animalNameView. A
	 * code without a matching branch returns without speaking.
	 */
	private void speakAnimalName()
	{

		try
		{
			String defaultLanguage = "en";
			SharedPreferences languageSettings = this.getSharedPreferences(
					"languageSettingPrefName", Context.MODE_PRIVATE);
			// Falls back to en when nothing is stored.
			String selectedLanguageCode = languageSettings
				.getString("selectedlang", defaultLanguage);
			String birdnameToSpeak = animalNameView.getText().toString();
			// Normal rate, which only the Tamil branch below lowers.
			tts.setSpeechRate(1.0f);
			// From Lollipop on, each supported code has its own branch; older versions set the
			// plain code in the else branch below.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// With no code, the default locale is tried and speechText is spoken, only while
				// no language has worked yet. It returns in both cases, so the bird name is not
				// spoken.
				if(selectedLanguageCode == null)
				{
					if(ttsStatus == TextToSpeech.ERROR
							|| ttsStatus == TextToSpeech.LANG_NOT_SUPPORTED)
					{
						Locale defaultLocale = Locale.getDefault();
						ttsStatus = tts.isLanguageAvailable(defaultLocale);
						tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
					}
					return;
				}

			// Each branch builds a language-only locale, whose display country is empty, so the
			// voice locale has the code, an empty country and the variant "variant". Example: de
			// becomes language de, no country, variant "variant".
			if (selectedLanguageCode.equals("en")) {
                Locale locale = new Locale("en");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("af")) {
                // Only af names a country, NA, instead of an empty one.
                Locale voiceLocale = new Locale("af", "NA", "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("bn")) {
                Locale locale = new Locale("bn");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("be")) {
                Locale locale = new Locale("be");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("bg")) {
                Locale locale = new Locale("bg");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ca")) {
                Locale locale = new Locale("ca");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("zh")) {
                Locale locale = new Locale("zh");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("hr")) {
                Locale locale = new Locale("hr");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("cs")) {
                Locale locale = new Locale("cs");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("da")) {
                Locale locale = new Locale("da");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("nl")) {
                Locale locale = new Locale("nl");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("et")) {
                Locale locale = new Locale("et");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("fi")) {
                Locale locale = new Locale("fi");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("fil")) {
                Locale locale = new Locale("fil");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("fr")) {
                Locale locale = new Locale("fr");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("de")) {
                Locale locale = new Locale("de");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("el")) {
                Locale locale = new Locale("el");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("gu")) {
                Locale locale = new Locale("gu");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("hi")) {
                Locale locale = new Locale("hi");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("hu")) {
                Locale locale = new Locale("hu");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ar")) {
                Locale locale = new Locale("ar");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("iw")) {
                Locale locale = new Locale("iw");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("id")) {
                Locale locale = new Locale("id");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("it")) {
                Locale locale = new Locale("it");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ja")) {
                Locale locale = new Locale("ja");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("kn")) {
                Locale locale = new Locale("kn");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ko")) {
                Locale locale = new Locale("ko");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("lv")) {
                Locale locale = new Locale("lv");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ms")) {
                Locale locale = new Locale("ms");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ma")) {
                Locale locale = new Locale("ma");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("no")) {
                Locale locale = new Locale("no");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("fa")) {
                Locale locale = new Locale("fa");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("pl")) {
                Locale locale = new Locale("pl");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("pt")) {
                Locale locale = new Locale("pt");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ro")) {
                Locale locale = new Locale("ro");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ru")) {
                Locale locale = new Locale("ru");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("sr")) {
                Locale locale = new Locale("sr");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("sl")) {
                Locale locale = new Locale("sl");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("sk")) {
                Locale locale = new Locale("sk");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("es")) {
                Locale locale = new Locale("es");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("sv")) {
                Locale locale = new Locale("sv");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("sw")) {
                Locale locale = new Locale("sw");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("ta")) {
                Locale locale = new Locale("ta");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
				// Only this code lowers the speed, to 0.2 of normal; the next call resets it to
				// 1.0 before choosing a branch.
				tts.setSpeechRate(0.2f);
			} else if (selectedLanguageCode.equals("te")) {
                Locale locale = new Locale("te");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("th")) {
                Locale locale = new Locale("th");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("tr")) {
                Locale locale = new Locale("tr");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("uk")) {
                Locale locale = new Locale("uk");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("vi")) {
                Locale locale = new Locale("vi");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else if (selectedLanguageCode.equals("zu")) {
                Locale locale = new Locale("zu");
                Locale voiceLocale = new Locale(locale.getLanguage(),
                        locale.getDisplayCountry(), "variant");
                ttsStatus = tts.setLanguage(voiceLocale);
			} else {
				// A code with no branch, such as a stored value outside this list, ends here
				// without speaking.
				return;
			}
		}
		else{
			// Below Lollipop, null and ar return without speaking; any other code is set as it is,
			// without updating ttsStatus.
			if(selectedLanguageCode == null || selectedLanguageCode.equals("ar")){
				return;
			}else{
			Locale localizedLocale = new Locale(selectedLanguageCode);
            tts.setLanguage(localizedLocale);
			}
		}
			// QUEUE_FLUSH in speakText cuts off a name still being spoken.
			speakText(birdnameToSpeak);
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}

	}

	/*
	 * Sets up the banner ad and loads the interstitial ad.
	 */
	private void loadInterstitialAd()
	{
		// The banner view is created in code and added to the layout container, then the
		// interstitial request runs alongside it.
		adContainer = findViewById(R.id.ad_view_container);
		bannerAdView = new AdView(this);
		bannerAdView.setAdUnitId(getResources()
			.getString(R.string.banner_ad_unit_id));
		adContainer.addView(bannerAdView);
		loadBannerAd();
		AdRequest adRequest = new AdRequest.Builder()
				.build();
				// Load an interstitial ad.
        InterstitialAd.load(this,
				getResources().getString(R.string.interstitital_ad_unit_id),
				adRequest, new InterstitialAdLoadCallback() {
					// If it fails, make interstitialAd null.
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// With the field null, goHome and the home menu item open Dashboard
						// directly.
						interstitialAd = null;
                    }

					// If it succeeds, keep the ad and register its fullscreen
					// callbacks.

					@Override
					public void onAdLoaded(InterstitialAd ad) {

						// The load result arrives asynchronously, so a back press before this
						// point finds no ad and goes home at once.
						interstitialAd = ad;
						interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

							@Override
							public void onAdDismissedFullScreenContent() {
								Log.d("TAG", "The ad was dismissed.");
								// Called when fullscreen content is dismissed.
								if(!finishedSlideshow)
								{
									Log.d("TAG", "The ad was dismissed.");
									// Leaving was asked for, so Dashboard opens and this screen
									// finishes.
									Intent intent = new Intent(
											Omnivorous.this,
											Dashboard.class);
									startActivity(intent);
									finish();
								}
							}

						@Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
								// The user asked to leave, so Dashboard opens as after a dismissal.
								Log.d("TAG", "The ad failed to show.");
								startActivity(new Intent(Omnivorous.this, Dashboard.class));
								finish();
								// Called when fullscreen content failed to
								// show.
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Each loaded ad is shown once. loadInterstitialAd runs only from
								// onCreate, so afterwards leaving goes straight to Dashboard.
								interstitialAd = null;
								Log.d("TAG", "The ad was shown.");
								// Called when fullscreen content is shown.
							}
						});
					}
				});

	}

	/**
	 * Finds the views, sets the start state for index 0, creates the speech engine and registers
	 * this activity as the click listener. onCreate calls it before populateLists, so the lists
	 * are still empty here.
	 */
	private void initViews()
	{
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

		// Nothing comes before index 0, so previous starts as a dot; it is also disabled below.
		previousButton
			.setImageResource(R.drawable.dot);
		// The blink animation gets this activity as listener, whose three callbacks do nothing.
		blinkAnimation = AnimationUtils.loadAnimation(this,
				R.anim.blink);
		blinkAnimation.setAnimationListener(this);

		// Without a connection the details button takes no space in the layout.
		detailsEnabled = connectionChecker.isConnected();
		if(detailsEnabled)
		{
			detailsImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			detailsImageView.setVisibility(View.GONE);
		}
		languagePrefs = getSharedPreferences("languageSettingPrefName",
				Context.MODE_PRIVATE);
		// The engine starts asynchronously and reports through onInit.
		tts = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						// Both arms of the M check choose the same way: API 22 and up calls
						// speakAnimalName, while older versions check the default locale and speak
						// speechText.
						if (status != TextToSpeech.ERROR) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								try {
									if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
										speakAnimalName();

									} else {
										Locale defaultLocale = Locale.getDefault();
										ttsStatus = tts
												.isLanguageAvailable(defaultLocale);
										tts.speak(speechText,
                                                TextToSpeech.QUEUE_FLUSH, null);
									}
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							} else {
								try {
									try {
										if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
											speakAnimalName();

										} else {
											Locale defaultLocale = Locale
													.getDefault();
											ttsStatus = tts
													.isLanguageAvailable(defaultLocale);
											tts.speak(speechText,
                                                    TextToSpeech.QUEUE_FLUSH,
                                                    null);
										}
									} catch (NullPointerException e) {
										e.printStackTrace();
									}
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
		// Previous stays disabled until a move forward enables it.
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
		// Runs before populateLists fills the lists; the delayed sound checks the size when it
		// fires, and the later calls in onCreate replace this pending sound.
		playCurrentSound();
	}

	/**
	 * QUEUE_FLUSH drops anything still queued, so a repeated tap restarts the name. The
	 * four-argument speak exists from Lollipop; older versions use the three-argument form.
	 */
	private void speakText(String speechtext) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tts.speak(speechtext,
						TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				tts.speak(speechtext, TextToSpeech.QUEUE_FLUSH,
						null);
			}
		} catch (StackOverflowError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the picture animation for each bird. A view holds one animation at a time, so
	 * zoomout, started second, replaces zoomin.
	 */
	private void animateImage()
	{
		try{
		Animation zoomin = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.zoomin);
		animalImageView.startAnimation(zoomin);

		Animation zoomout = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.zoomout);
		animalImageView.startAnimation(zoomout);
		}
		catch(NullPointerException e){}
		catch(IllegalStateException e){}
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
	}

	/**
	 * Stops only a player that is still playing, but releases a finished or idle one too, through
	 * releaseMediaPlayer. The field is cleared so a released player is never used again. A sound
	 * still waiting in playCurrentSound is dropped as well.
	 */
	private void stopSound()
	{
		soundHandler.removeCallbacksAndMessages(null);
		try
		{
			if(mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			releaseMediaPlayer();
		}
		catch(NullPointerException e)
		{
			Log.i("stopPlaying", "" + e);

		}
		catch(IllegalStateException e)
		{
			Log.i("stopPlaying", "" + e);

		}
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onClick(View v)
	{
		// Cases that set intent break to the shared startActivity at the end; details and ringtone
		// start their own screen and return.
		Intent intent = null;
		String birdname;
		switch(v.getId())
		{
		// Tapping the picture replays both the spoken name and the call.
		case R.id.animalImageView:
			stopSound();
			playCurrentSound();
			break;
		case R.id.btnnext:
			// Within range this test is always true; at the last bird the button is disabled, so
			// the move cannot pass the end.
			if(currentIndex < animalNames.size())
			{
				showNextAnimal();
			}

			break;

		case R.id.btnprevious:
			if(currentIndex < animalNames.size())
			{
				showPreviousAnimal();
			}
			break;

		case R.id.details:

			// The details screen gets the English name whatever the device locale.
			int resId = getResources().getIdentifier(animalNames.get(currentIndex),
					"string", getPackageName());

			String name = getEnglishString(getApplicationContext(), resId);
			
			try
			{
				intent = new Intent(getApplicationContext(),
						Birddetails.class);
				intent.putExtra("animalname", name);
				startActivity(intent);

			}
			catch(ActivityNotFoundException e)
			{
				Log.i("ActivityNotFoundEx", "" + e);

			}
			return;
		// Puzzle and wallpaper receive the raw resource name, not the localized one.
		case R.id.puzzle:
			intent = new Intent(getApplicationContext(),
                    PuzzleDialog.class);
			intent.putExtra("puzzlename", animalNames.get(currentIndex));

			break;

		case R.id.ringtone:
			// The top label holds the raw name, so the ringtone screen also gets it unlocalized.
			birdname = topAnimalNameView.getText().toString();
			intent = new Intent(this, RingtoneDialog.class);
			intent.putExtra("animalname", birdname);
			startActivity(intent);
			return;

		case R.id.speak:
			// Speaks the name again without replaying the call.
			speakAnimalName();
			break;
		case R.id.wallpaper:
			intent = new Intent(getApplicationContext(),
                    WallpaperDialog.class);
			intent.putExtra("animalname", currentAnimal);

			break;
		case R.id.play:
			// After stopSound the player is null, so playSound always takes its start branch;
			// unlike a tap on the picture, the name is not spoken.
			stopSound();
			if(currentIndex <= soundFileNames.size() - 1)
			{playSound(soundFileNames.get(
					currentIndex));
		}
			break;
		case R.id.languages:
			// The call stops before the language picker opens.
			stopSound();
			intent = new Intent(getApplicationContext(),
                    Languages.class);
		}
		if(intent != null)
		{
			startActivity(intent);
		}

	}

	/**
	 * Resolves a string in English whatever the device locale. It works on a copy of the
	 * configuration, so the activity's own resources are unchanged. resId must be a real string
	 * id; 0 makes getString throw Resources.NotFoundException.
	 */
	public static String getEnglishString(Context context, int resId) {
		Resources standardResources = context.getResources();

		Configuration configuration = new Configuration(
				standardResources.getConfiguration());
		Locale englishLocale = new Locale("en");
		// LocaleList exists from API 24 (N); setLocale covers older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			configuration.setLocales(new LocaleList(englishLocale));
		} else {
			configuration.setLocale(englishLocale);
		}

		// Strings from this context resolve with the English configuration.
		Context localizedContext = context
				.createConfigurationContext(configuration);
		return localizedContext.getString(resId);
	}

	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A window feature must be requested before content is set, so this precedes
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slideshow);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.omnivorous);
		initViews();
		// Logs one event marking that this slideshow was opened.
		analytics = FirebaseAnalytics.getInstance(this);

		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,
				"Bird_Sounds_Omnivorous");

		analytics.logEvent("Bird_Sounds_Omnivorous", bundle);

		// The lists are filled after initViews; the sound initViews scheduled waits 800 ms before
		// it reads them.
		populateLists();

		SharedPreferences getShowmsg = getSharedPreferences("Showmsg",
                android.content.Context.MODE_PRIVATE);
		// The flag decides whether any ads load for this screen.
		boolean removedStatus = getShowmsg.getBoolean("inapppurchased", false);

		if(removedStatus)
		{
			inAppPurchased = true;
			Log.i("100BirdSounds", "In App Purchased");
		}
		else
		{
			inAppPurchased = false;
			Log.i("100BirdSounds", "No In App Purchased");

			// Only without the flag; with it, bannerAdView and interstitialAd stay null.
			loadInterstitialAd();
		}
		// Both calls speak and schedule a call. The second, inside showAnimal(0), flushes the
		// first spoken name and clears the first pending sound, so index 0's call plays once, 800
		// ms after the second call.
		playCurrentSound();
		showAnimal(0);
		// Returning true consumes every touch, including ACTION_DOWN. The detector needs
		// ACTION_DOWN to receive the later move and up events that make a fling; it turns a tap
		// into a click (onSingleTapUp).
		animalImageView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				return true;
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		SharedPreferences getShowmsg = getSharedPreferences("Showmsg",
                android.content.Context.MODE_PRIVATE);
		// The flag is read each time the menu is built and chooses between two menu layouts.
		boolean removedStatus = getShowmsg.getBoolean("inapppurchased", false);

		if(removedStatus)
		{
			inAppPurchased = true;
		}
		else
		{
			inAppPurchased = false;
		}
		try
		{
			if(removedStatus)
			{
				getMenuInflater().inflate(
						R.menu.no_removeads_home,
						menu);
			}
			else
			{

				getMenuInflater().inflate(
						R.menu.removeads_home, menu);

			}
		}
		catch(Resources.NotFoundException e)
		{
			e.printStackTrace();
		}

		// Returning true shows the menu.
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(bannerAdView != null)
		{
			bannerAdView.destroy();
		}

		// Drops the pending call and frees the player; tts is always set by initViews, so shutdown
		// runs on it directly.
		stopSound();
		tts.shutdown();

		// Only asks the runtime for a collection.
		Runtime.getRuntime().gc();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back goes through goHome instead of the default back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		int id = item.getItemId();
		// Home behaves the same with or without the purchase flag; only the remove-ads item
		// differs.
		boolean purchased = getSharedPreferences("Showmsg",
                Context.MODE_PRIVATE).getBoolean("inapppurchased", false);
		inAppPurchased = purchased;
		if (purchased) {
			switch (id) {
			case R.id.home: {
				// Before the third bird is reached, home leaves without an ad.
				if (!interstitialDue) {
					intent = new Intent(this, Dashboard.class);
					startActivity(intent);
					finish();
				} else {
					if (interstitialAd != null) {
						// Cleared so the dismiss callback opens Dashboard.
						finishedSlideshow = false;
						interstitialAd.show(this);
					} else {
						intent = new Intent(this, Dashboard.class);
						startActivity(intent);
						finish();
					}
				}
			}
				break;

			}
		} else {
			switch (id) {
			case R.id.home: {
				if (!interstitialDue) {
					intent = new Intent(this, Dashboard.class);
					startActivity(intent);
					finish();
				} else {
					if (interstitialAd != null) {
						finishedSlideshow = false;
						interstitialAd.show(this);
					} else {
						intent = new Intent(this, Dashboard.class);
						startActivity(intent);
						finish();
					}
				}
			}
				break;
			// Opens the ad-free screen while this one stays open.
			case R.id.removeads:
				intent = new Intent(getApplicationContext(), AdFree.class);
			    startActivity(intent);
				break;

			}

		}

		// super runs for every item, including those handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if(bannerAdView != null)
		bannerAdView.pause();
		// Audio stops when the screen leaves the foreground; onResume does not restart it.
		stopSound();

	}

	@Override
	public void onResume()
	{
		// Resumes only the banner; sound waits for a tap or a move.
		super.onResume();
		if(bannerAdView != null)
		bannerAdView.resume();
	}

	/**
	 * Toggles: stops and releases a playing player; otherwise builds a new one from the named
	 * asset and starts it.
	 */
	public void playSound(String fileName)
	{

		/* Stop the sound if it is already playing, otherwise start it */
		Boolean isPlaying = false;
		try
		{
			// A null or unusable player throws here, and the catch treats that as not playing, so
			// a new player is built.
			isPlaying = mediaPlayer.isPlaying();
		}
		catch(Exception e)
		{
			isPlaying = false;
		}

		if(isPlaying)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		else
		{
			AssetFileDescriptor descriptor = null;
			// The asset is read through a descriptor that spans the APK; the start offset and
			// length pick this file out of it. openFd needs the asset stored uncompressed,
			// otherwise it throws and the catch logs it.
			try
			{
				/*
				 * Create MediaPlayer instance with a resource audio
				 */
				mediaPlayer = new MediaPlayer();
				/*
				 * Get the file descriptor of the audio file stored in the
				 * asset directory
				 */
				descriptor = getAssets().openFd(fileName);

				/*
				 * Set the file descriptor as data source for media player
				 */
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(),
						descriptor.getStartOffset(), descriptor.getLength());

				/*
				 * Prepare the media player
				 */
				mediaPlayer.prepare();
				/*
				 * Start the media player
				 */
				mediaPlayer.start();
			}
			catch(Exception e)
			{
				/*
				 * If audio file could not played due to any reason, the
				 * exception handler will be executed
				 */
				Log.i("Error playing sound: ", e.toString());
			}
			finally
			{
				/*
				 * Close the opened file descriptor
				 */
				try
				{
					// The player no longer needs the descriptor once setDataSource returns, so it
					// is closed in every case, including when prepare or start failed.
					if(descriptor != null)
					{
						descriptor.close();
					}

				}
				catch(IOException e)
				{

				}
			}

		}
	}

	/**
	 * Releases in any state, as stopSound does, but leaves a waiting sound.
	 */
	public void releaseMediaPlayer()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Looks up a drawable named like the bird; a missing one gives id 0, which leaves the view
	 * empty after the clear.
	 */
	public void setImageByName(String imgName)
	{
		try
		{
			int id = getResources().getIdentifier(imgName, "drawable",
                    getPackageName());
			animalImageView.setImageResource(0);// Clear the previous one's image
			animalImageView.setImageResource(id);

		}
		catch(NullPointerException e)
		{
			Log.i("setImageOf", "" + e);
		}

	}

	/**
	 * Converts the screen width to dp for an adaptive banner. Example: 1080 px at density 2.75
	 * gives 392.7, cut to 392 dp.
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
	 * Speaks the name at once and plays the bird sound 800 ms later. The Runnable reads
	 * currentIndex when it runs, not when it is posted. A sound still waiting is dropped first, so
	 * a later call replaces it; stopSound drops it too.
	 */
	public void playCurrentSound()
	{
		// The name is spoken at once, so it starts before the call posted below.
		speakAnimalName();
		soundHandler.removeCallbacksAndMessages(null);
		soundHandler.postDelayed(new Runnable() {
			public void run()
			{
				// Guards against an index past the end of the sound list, which is empty until
				// populateLists runs.
				if(currentIndex <= soundFileNames.size() - 1)
				{
					playSound(soundFileNames.get(
							currentIndex));
				}

			}
		}, 800);

	}

}
