/*
 * Runs a slideshow of bird pictures for the category named in the launching intent: each bird's
 * name is spoken with text-to-speech and its sound is then played from the app assets. onCreate
 * reads the category, sets up views and the speech engine in initViews, fills two parallel lists
 * in loadCategory and shows index 0. Swipes and the arrow buttons move the shared currentIndex
 * through showNext and showPrevious, which call showAnimal to redraw the picture and names and
 * start speech and sound. Without a purchase, a banner and an interstitial ad are loaded; the
 * interstitial can be shown when Back leaves for the dashboard.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dallerix.birdsounds.puzzlegame.PuzzleDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Handles clicks for every control by switching on the view id in onClick; the animation listener
 * callbacks are empty.
 */
public class BirdsSlideshow extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
	private ImageView animalImage;
	private ImageButton playButton, previousButton, nextButton, languagesButton, wallpaperButton,
			speakButton, ringtoneButton;
	private ImageButton puzzleButton;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	private TextView animalNameText, topAnimalNamesText;
	private FrameLayout adContainer;
	private MediaPlayer mediaPlayer;
	/**
	 * Built on the thread that constructs the activity, so delayed sounds posted to it run on the
	 * UI thread; stopPlayback clears everything queued on it.
	 */
	private final Handler soundHandler = new Handler();
	/**
	 * currentAnimalKey is the key of the bird on screen and doubles as the resource name for its
	 * drawable and string, e.g. "hen" gives R.drawable.hen and R.string.hen.
	 */
	String currentAnimalKey, speechText;
	TextToSpeech tts;
	private ImageView detailsButton;
	SharedPreferences sharedPrefs;
	boolean reachedEnd = false;
	ConnectionChecker connectionChecker;
	/**
	 * Taken once per activity instance, so both shuffles in loadCategory build their Random from
	 * the same value.
	 */
	long seed = System.nanoTime();
	/**
	 * Index into both animalKeys and soundFiles; callers check the bounds before changing it, so
	 * it stays in 0..size-1.
	 */
	private int currentIndex = 0;
	/**
	 * Stores the last result of setLanguage or isLanguageAvailable; it is only logged, and speech
	 * goes ahead whatever it holds.
	 */
	private int ttsLanguageResult = -1;
	/**
	 * Created with the field initialisers, and fed by onGestureTouch from the image's touch
	 * listener.
	 */
	final GestureDetector gestureDetector = new GestureDetector(new SwipeListener());
	/**
	 * soundFiles.get(i) is the asset played for animalKeys.get(i), so both lists must keep the
	 * same length and order.
	 */
	ArrayList<String> soundFiles = new ArrayList<>();
	ArrayList<String> animalKeys = new ArrayList<>();
	boolean hasDetails = false;
	String category = null;
	/**
	 * Becomes true the first time showNext reaches index 1 and is never reset; exitToDashboard
	 * reads it to decide whether to show the interstitial.
	 */
	boolean adEligible = false;
	/**
	 * Copies the current configuration, swaps its locale for "en" and reads the string through a
	 * context built from that copy, so the result is the English text whatever the device language
	 * is. On API 24 and up the locale goes in as a one-entry LocaleList, below that through
	 * setLocale. The details screen uses it for the English bird name.
	 */
	public static String getLocalizedString(Context context, int resId) {
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		Locale locale = new Locale("en");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = new LocaleList(locale);
			config.setLocales(localeList);
		} else {
			config.setLocale(locale);
		}
		Context localizedContext = context.createConfigurationContext(config);
		return localizedContext.getString(resId);
	}
	/**
	 * If the interstitial is shown, the method returns without finish, because the ad's dismiss
	 * callback does the launch and the finish. On any other path the dashboard is launched and the
	 * activity finishes. If the launch throws, the exception is only printed and the activity
	 * stays open.
	 */
	private void exitToDashboard() {
		stopPlayback();
		try {
			if (adEligible) {
				if (interstitialAd != null) {
					// the ad's dismiss callback opens the dashboard and finishes
					interstitialAd.show(BirdsSlideshow.this);
					return;
				} else {
					ActivityLauncher.launch(BirdsSlideshow.this, Dashboard.class);
				}
			} else {
				ActivityLauncher.launch(BirdsSlideshow.this, Dashboard.class);
			}
			finish();

		} catch (NullPointerException | ActivityNotFoundException e) {

			e.printStackTrace();
		}

	}
	/**
	 * Returning true for every event, the down event included, makes the view keep sending the
	 * rest of the gesture, which the detector needs to recognise a fling.
	 */
	private boolean onGestureTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}
	/**
	 * Turns horizontal flings on the bird image into next and previous moves.
	 */
	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			// A leftward fling needs the finger to travel over 120 px and move faster than 200
			// px/s; e.g. from x=500 to x=300 is 200 px and counts as a move to the next bird. The
			// index checks stop moves past either end of the list.
			if (e1.getX() - e2.getX() > 120.0f && Math.abs(velocityX) > 200) {
				if (animalKeys != null && currentIndex != animalKeys.size() - 1) {
					try {
						showNext();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i("nextbutton", "" + e);
					}
				}
			} else if (e2.getX() - e1.getX() > 120.0f && Math.abs(velocityX) > 200) {
				if (animalKeys != null && currentIndex != 0) {
					try {
						showPrevious();
					} catch (ArrayIndexOutOfBoundsException e) {
						Log.i("previousbuttonclick", "" + e);
					}
				}
			}
			// onGestureTouch ignores this value, so returning false does not change whether the
			// touch is consumed.
			return false;
		}
	}
	/**
	 * Reads currentIndex when it runs, not when it was posted; it runs from speakAndPlay's delayed
	 * post.
	 */
	private void playCurrentSound() {
		playSound(soundFiles.get(currentIndex));
	}
	/**
	 * Called once the engine is initialised. From API 22 up the name is spoken through
	 * speakAnimalName, and below that the legacy three-argument speak is used.
	 */
	private void onTtsInit(int status) {
		// On API 22 and up the language chosen in settings is applied before speaking. On API 21
		// and lower only the device default locale's availability is checked and stored, and the
		// engine's language is left as it is. In both cases the name spoken is whatever
		// animalNameText holds once the engine is ready.
		if (status != TextToSpeech.ERROR) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				try {
					speakAnimalName();
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				}
			} else {
				try {
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
						Log.i("100 Bird Sounds", "LOLLIPOP else func");
						speakAnimalName();
					} else {
						Locale locale = Locale.getDefault();
						ttsLanguageResult = tts.isLanguageAvailable(locale);
						speechText = animalNameText.getText().toString();
						tts.speak(speechText, TextToSpeech.QUEUE_FLUSH, null);
					}
				} catch (NullPointerException | IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/**
	 * Must run after bannerAd is created and given its unit id, as loadInterstitialAd does; the
	 * adaptive size is set before loadAd.
	 */
	private void loadBannerAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		bannerAd.setAdSize(adSize);
		bannerAd.loadAd(adRequest);
	}
	/**
	 * Each case clears both lists and then adds the same number of entries to each, in matching
	 * order, so entry i of soundFiles is the sound for entry i of animalKeys. File names need not
	 * match keys: in "insectivorous" the file "barn_swallow.mp3" pairs with the key "swallow". An
	 * unknown category leaves the lists as they were (empty on the first call) and still shuffles
	 * them. A null category would throw in the switch, which is why onCreate checks for null
	 * first.
	 */
	private void loadCategory(String category) {
		switch (category) {
			case "flightlessbirds":
				soundFiles.clear();
				soundFiles.add("geese.mp3");
				soundFiles.add("hen.wav");
				soundFiles.add("guineafowl.mp3");
				soundFiles.add("kiwi.mp3");
				soundFiles.add("ostrich.mp3");
				soundFiles.add("penguin.mp3");
				soundFiles.add("rooster.mp3");
				soundFiles.add("turkey.mp3");
				soundFiles.add("duck.wav");
				soundFiles.add("emu.mp3");
				animalKeys.clear();
				animalKeys.add("geese");
				animalKeys.add("hen");
				animalKeys.add("guineafowl");
				animalKeys.add("kiwi");
				animalKeys.add("ostrich");
				animalKeys.add("penguin");
				animalKeys.add("rooster");
				animalKeys.add("turkey");
				animalKeys.add("duck");
				animalKeys.add("emu");
				break;
			case "carnivorous":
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
				animalKeys.clear();
				animalKeys.add("buzzards");
				animalKeys.add("falcon");
				animalKeys.add("hawk");
				animalKeys.add("kites");
				animalKeys.add("osprey");
				animalKeys.add("vultures");
				animalKeys.add("secretary_bird");
				animalKeys.add("eagle");
				animalKeys.add("woodstork");
				animalKeys.add("anhinga");
				animalKeys.add("pelican");
				animalKeys.add("plover");
				animalKeys.add("ruru");
				animalKeys.add("redshank");
				animalKeys.add("tawny_frogmouth");
				break;
			case "insectivorous":
				soundFiles.clear();
				soundFiles.add("baltimore.mp3");
				soundFiles.add("barn_swallow.mp3");
				soundFiles.add("barred_antshrike.mp3");
				soundFiles.add("blackburnian_warbler.mp3");
				soundFiles.add("chaffinch.mp3");
				soundFiles.add("cuckoo.mp3");
				soundFiles.add("chestnut_bird.mp3");
				soundFiles.add("duck.wav");
				soundFiles.add("eastern_kingbird.mp3");
				soundFiles.add("flamingo.mp3");
				soundFiles.add("geese.mp3");
				soundFiles.add("greybutcher.mp3");
				soundFiles.add("hoopoe.mp3");
				soundFiles.add("laughingkookaburra.mp3");
				soundFiles.add("lapwing.mp3");
				soundFiles.add("miromiro.mp3");
				soundFiles.add("northernparula.mp3");
				soundFiles.add("quails.mp3");
				soundFiles.add("redwingedblackbird.mp3");
				soundFiles.add("redshank.mp3");
				soundFiles.add("sandpiper.mp3");
				soundFiles.add("spotted_pardalote.mp3");
				soundFiles.add("superb_fairy_wren.mp3");
				soundFiles.add("woodpecker.mp3");
				animalKeys.clear();
				animalKeys.add("baltimore");
				animalKeys.add("swallow");
				animalKeys.add("barred_antshrike");
				animalKeys.add("blackburnian_warbler");
				animalKeys.add("chaffinch");
				animalKeys.add("cuckoo");
				animalKeys.add("chestnut_bird");
				animalKeys.add("duck");
				animalKeys.add("eastern_kingbird");
				animalKeys.add("flamingo");
				animalKeys.add("geese");
				animalKeys.add("greybutcher");
				animalKeys.add("hoopoe");
				animalKeys.add("laughingkookaburra");
				animalKeys.add("lapwing");
				animalKeys.add("miromiro");
				animalKeys.add("northernparula");
				animalKeys.add("quails");
				animalKeys.add("redwingedblackbird");
				animalKeys.add("redshank");
				animalKeys.add("sandpiper");
				animalKeys.add("spotted_pardalote");
				animalKeys.add("superb_fairy_wren");
				animalKeys.add("woodpecker");
				break;
			case "piscivorous":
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
				animalKeys.clear();
				animalKeys.add("woodstork");
				animalKeys.add("sandhill_crane");
				animalKeys.add("pelican");
				animalKeys.add("penguin");
				animalKeys.add("anhinga");
				animalKeys.add("littletern");
				animalKeys.add("sandwich_tern");
				animalKeys.add("loon");
				animalKeys.add("kingfisher");
				break;
			case "omnivorous":
				soundFiles.clear();
				soundFiles.add("toucan.mp3");
				soundFiles.add("sparrow.mp3");
				soundFiles.add("hummingbird.mp3");
				soundFiles.add("flamingo.mp3");
				soundFiles.add("parrot.mp3");
				soundFiles.add("macaws.mp3");
				soundFiles.add("lovebirds.mp3");
				soundFiles.add("peacock.mp3");
				soundFiles.add("kingfisher.mp3");
				soundFiles.add("crow.mp3");
				soundFiles.add("figbird.mp3");
				soundFiles.add("greybutcher.mp3");
				soundFiles.add("grosbeak.wav");
				soundFiles.add("hen.wav");
				soundFiles.add("littlewattlebird.mp3");
				soundFiles.add("limpkin.mp3");
				soundFiles.add("littletern.mp3");
				soundFiles.add("magpie.wav");
				soundFiles.add("noisyminer.wav");
				soundFiles.add("ostrich.mp3");
				soundFiles.add("olive_backed_oriole.mp3");
				soundFiles.add("oven_bird.mp3");
				soundFiles.add("rufous.mp3");
				soundFiles.add("scarlet_tanager.mp3");
				soundFiles.add("thrushes.wav");
				soundFiles.add("woodpecker.mp3");
				soundFiles.add("whinchat.mp3");
				animalKeys.clear();
				animalKeys.add("toucan");
				animalKeys.add("sparrow");
				animalKeys.add("hummingbird");
				animalKeys.add("flamingo");
				animalKeys.add("parrot");
				animalKeys.add("macaws");
				animalKeys.add("lovebirds");
				animalKeys.add("peacock");
				animalKeys.add("kingfisher");
				animalKeys.add("crow");
				animalKeys.add("figbird");
				animalKeys.add("greybutcher");
				animalKeys.add("grosbeak");
				animalKeys.add("hen");
				animalKeys.add("littlewattlebird");
				animalKeys.add("limpkin");
				animalKeys.add("littletern");
				animalKeys.add("magpie");
				animalKeys.add("noisyminer");
				animalKeys.add("ostrich");
				animalKeys.add("olive_backed_oriole");
				animalKeys.add("oven_bird");
				animalKeys.add("rufous");
				animalKeys.add("scarlet_tanager");
				animalKeys.add("thrushes");
				animalKeys.add("woodpecker");
				animalKeys.add("whinchat");
				break;
			case "granivorous":
				soundFiles.clear();
				soundFiles.add("canary.mp3");
				soundFiles.add("cockatoo.mp3");
				soundFiles.add("dove.mp3");
				soundFiles.add("quails.mp3");
				soundFiles.add("myna.mp3");
				soundFiles.add("macaws.mp3");
				soundFiles.add("bluejay.mp3");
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
				animalKeys.clear();
				animalKeys.add("canary");
				animalKeys.add("cockatoo");
				animalKeys.add("dove");
				animalKeys.add("quails");
				animalKeys.add("myna");
				animalKeys.add("macaws");
				animalKeys.add("bluejay");
				animalKeys.add("bulbul");
				animalKeys.add("cardinal");
				animalKeys.add("waxwing");
				animalKeys.add("dickcissel");
				animalKeys.add("greywagtail");
				animalKeys.add("goldfinch");
				animalKeys.add("galah");
				animalKeys.add("koel");
				animalKeys.add("killdeer");
				animalKeys.add("lovebirds");
				animalKeys.add("painted_bunting");
				animalKeys.add("robin");
				animalKeys.add("sparrow");
				animalKeys.add("starling");
				animalKeys.add("swift");
				animalKeys.add("tui");
				animalKeys.add("turtle_dove");
				animalKeys.add("weaver");
				animalKeys.add("whitevented_violetear");
				break;
			case "pets":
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
				animalKeys.clear();
				animalKeys.add("lovebirds");
				animalKeys.add("caiques");
				animalKeys.add("cockatoo");
				animalKeys.add("canary");
				animalKeys.add("owl");
				animalKeys.add("rooster");
				animalKeys.add("cockatiel");
				animalKeys.add("parrot");
				animalKeys.add("macaws");
				animalKeys.add("conures");
				animalKeys.add("dove");
				animalKeys.add("hen");
				animalKeys.add("turkey");
				break;
			case "garden":
				soundFiles.clear();
				soundFiles.add("sparrow.mp3");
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
				animalKeys.clear();
				animalKeys.add("sparrow");
				animalKeys.add("thrushes");
				animalKeys.add("myna");
				animalKeys.add("crow");
				animalKeys.add("greywagtail");
				animalKeys.add("chaffinch");
				animalKeys.add("goldfinch");
				animalKeys.add("magpie");
				animalKeys.add("starling");
				animalKeys.add("bulbul");
				animalKeys.add("weaver");
				animalKeys.add("woodpecker");
				animalKeys.add("hoopoe");
				animalKeys.add("swift");
				animalKeys.add("owl");
				animalKeys.add("cuckoo");
				animalKeys.add("lapwing");
				break;
		}
		// same seed keeps both lists in matching order
		Collections.shuffle(animalKeys, new Random(seed));
		// Collections.shuffle draws the same sequence from two Random objects built from one seed,
		// and since both lists have the same length, both get the same permutation; a list of a
		// different length would break the pairing.
		Collections.shuffle(soundFiles, new Random(seed));

	}
	/**
	 * currentIndex is increased before showAnimal, so the new bird is drawn first and the buttons
	 * are then set for the new position. Reaching index 1 enables Previous and marks the session
	 * as eligible for the exit ad; reaching the last index disables Next, shows the dot image and
	 * sets reachedEnd.
	 */
	private void showNext() {
		stopPlayback();
		showAnimal(++currentIndex);
		try {
			if (animalKeys != null) {
				if ((currentIndex == 0)) {
					previousButton.setEnabled(false);
					previousButton.setImageResource(R.drawable.dot);
					nextButton.setEnabled(true);
				} else if (currentIndex == 1) {
					previousButton.setImageResource(R.drawable.left);
					previousButton.setEnabled(true);
					adEligible = true;
				} else if ((currentIndex == animalKeys.size() - 1)) {
					previousButton.setEnabled(true);
					nextButton.setEnabled(false);
					nextButton.setImageResource(R.drawable.dot);
					reachedEnd = true;
				} else {
					previousButton.setEnabled(true);
					nextButton.setEnabled(true);
					previousButton.setImageResource(R.drawable.left);
					nextButton.setImageResource(R.drawable.right);
				}
			}
		} catch (ArrayIndexOutOfBoundsException | IllegalStateException | NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Mirror of showNext with the index decreased first. It relies on its callers: the swipe
	 * handler checks for index 0, and the Previous button is disabled at index 0 by initViews and
	 * by this method.
	 */
	private void showPrevious() {
		stopPlayback();
		showAnimal(--currentIndex);
		try {
			if (animalKeys != null) {
				if ((currentIndex == 0)) {
					previousButton.setImageResource(R.drawable.dot);
					previousButton.setEnabled(false);
					nextButton.setEnabled(true);
				} else if ((currentIndex == animalKeys.size() - 1)) {
					previousButton.setEnabled(true);
					nextButton.setImageResource(R.drawable.dot);
					nextButton.setEnabled(false);
				} else {
					previousButton.setEnabled(true);
					nextButton.setEnabled(true);
					previousButton.setImageResource(R.drawable.left);
					nextButton.setImageResource(R.drawable.right);
				}
			}
		} catch (ArrayIndexOutOfBoundsException | IllegalStateException | NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Positions above the last index are ignored. The old player is released first, then the
	 * picture, animation and both texts are set, and speakAndPlay speaks the new name and queues
	 * its sound. With an empty list the last index is -1, so showAnimal(0) does nothing.
	 */
	private void showAnimal(int position) {
		try {
			if (position <= animalKeys.size() - 1) {
				if (position == animalKeys.size() - 1 || (position == 0)
						|| position < (animalKeys.size() - 1)) {
					releaseMediaPlayer();
					currentAnimalKey = animalKeys.get(position);
					setAnimalImage(currentAnimalKey);
					animateImage();
					String packageName = getPackageName();
					int animalNameResourceID = getResources().getIdentifier(currentAnimalKey,
							"string", packageName);
					// getIdentifier returns 0 when no string matches the key, and setText(0) then
					// throws Resources.NotFoundException, which is caught below and leaves the old
					// name in place.
					animalNameText.setText(animalNameResourceID);
					// Shows the raw key, e.g. "secretary_bird", not the translated name; the
					// ringtone dialog reads its name from this view.
					topAnimalNamesText.setText(animalKeys.get(position));
					speakAndPlay();
				}
			}
		} catch (NullPointerException | OutOfMemoryError | ArrayIndexOutOfBoundsException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			Log.i("setupimage_ISE", "" + ex);
		} catch (Resources.NotFoundException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Runs only on API 21 and up; below that it does nothing. The language code saved by the
	 * languages screen under "selectedlang" (default "en") is mapped through
	 * ActivityLauncher.getLanguageCode and applied to the engine before the displayed name is
	 * spoken.
	 */
	private void speakAnimalName() {

		try {
			String currentLang = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE)
					.getString("selectedlang", "en");
			String animalname = animalNameText.getText().toString();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Locale selectedLocale;
				Log.i("100 Bird Sounds", "selectedlang " + currentLang);
				selectedLocale = new Locale(ActivityLauncher.getLanguageCode(currentLang));
				Log.i("100 Bird Sounds", "selectedlang lo " + selectedLocale.getLanguage());
				// selectedLocale is built from a language alone, so its display country is empty and the
				// locale passed to setLanguage is just the language plus "variant".
				Locale ttsLocale = new Locale(selectedLocale.getLanguage(), selectedLocale.getDisplayCountry(),
						"variant");
				// The result is only stored and logged; the name is spoken even when the engine
				// reports the language as missing.
				ttsLanguageResult = tts.setLanguage(ttsLocale);
				Log.i("100 Bird Sounds", "Pets langTTSavailable " + ttsLanguageResult);
				speakText(animalname);
			}
		} catch (IllegalArgumentException | NullPointerException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Also sets up the banner: it is created, given its unit id and added to the container before
	 * loadBannerAd runs. The interstitial loads asynchronously, and until onAdLoaded fires the
	 * field stays null, so exitToDashboard takes the direct path. On failure the field is set to
	 * null again. Once the ad has been shown, onAdShowedFullScreenContent clears the field so the
	 * ad is not shown a second time.
	 */
	private void loadInterstitialAd() {
		try {
			adContainer = findViewById(R.id.ad_view_container);
			bannerAd = new AdView(this);
			bannerAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			adContainer.addView(bannerAd);
			loadBannerAd();
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(BirdsSlideshow.this,
					getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							interstitialAd = null;
						}
						@Override
						public void onAdLoaded(InterstitialAd ad) {
							interstitialAd = ad;
							interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									Log.d("TAG", "The ad was dismissed.");

									ActivityLauncher.launch(BirdsSlideshow.this, Dashboard.class);
									finish();
								}
								@Override
								public void onAdShowedFullScreenContent() {
									interstitialAd = null;
								}
							});
						}
					});

		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Must run after setContentView so the views exist. The details button is shown only if the
	 * device was online when the activity was created. The speech engine starts asynchronously and
	 * reports to onTtsInit. The rating screen opens only for the "omnivorous" category, when
	 * online and when the "Rated" flag in "MyRaungs" is false; a null category makes equals throw,
	 * and the exception is caught.
	 */
	private void initViews() {
		connectionChecker = new ConnectionChecker(getApplicationContext());
		playButton = findViewById(R.id.play);
		animalImage = findViewById(R.id.animalImageView);
		animalNameText = findViewById(R.id.animalname);
		wallpaperButton = findViewById(R.id.wallpaper);
		ringtoneButton = findViewById(R.id.ringtone);
		topAnimalNamesText = findViewById(R.id.topanimalnames);
		speakButton = findViewById(R.id.speak);
		languagesButton = findViewById(R.id.languages);
		puzzleButton = findViewById(R.id.puzzle);
		previousButton = findViewById(R.id.btnprevious);
		nextButton = findViewById(R.id.btnnext);
		detailsButton = findViewById(R.id.details);
		// The first bird is at index 0, so Previous starts with the dot image and, a few lines
		// down, disabled.
		previousButton.setImageResource(R.drawable.dot);
		hasDetails = connectionChecker.isConnected();
		if (hasDetails) {
			detailsButton.setVisibility(View.VISIBLE);
		} else {
			detailsButton.setVisibility(View.GONE);
		}
		sharedPrefs = getSharedPreferences("languageSettingPrefName", Context.MODE_PRIVATE);
		tts = new TextToSpeech(getApplicationContext(), status -> BirdsSlideshow.this.onTtsInit(status));
		previousButton.setEnabled(false);
		previousButton.setOnClickListener(this);
		animalImage.setOnClickListener(this);
		detailsButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		puzzleButton.setOnClickListener(this);
		languagesButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		speakButton.setOnClickListener(this);
		ringtoneButton.setOnClickListener(this);
		try {
			if (category.equals("omnivorous")) {
				if (hasDetails) {
					boolean isRated = getSharedPreferences("MyRaungs",
							Context.MODE_PRIVATE).getBoolean("Rated", false);
					if (!isRated) {
						Intent ratingIntent = new Intent(getApplicationContext(), Rateus.class);
						startActivity(ratingIntent);
					}
				} else {
					Log.i("100 Bird Sounds", "Category Not Pets");
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	/**
	 * QUEUE_FLUSH drops anything still being spoken, so quick swipes speak only the latest name.
	 * On API 21 and up the four-argument speak is used, with no parameters and no utterance id.
	 */
	private void speakText(String speech) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null, null);
			} else {
				tts.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
			}
		} catch (NullPointerException | StackOverflowError e) {
			e.printStackTrace();
		}
	}
	/**
	 * Loads the zoom-in and zoom-out animations from the anim resources and starts them one after
	 * the other on the bird image.
	 */
	private void animateImage() {
		try {
			Animation zoomin = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
			animalImage.startAnimation(zoomin);
			Animation zoomout = AnimationUtils.loadAnimation(getApplicationContext(),
					R.anim.zoomout);
			animalImage.startAnimation(zoomout);

		} catch (NullPointerException | IllegalStateException ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Releases and clears the player, logging instead of throwing, so later calls see no player. A
	 * sound still waiting in speakAndPlay is dropped too.
	 */
	private void stopPlayback() {
		soundHandler.removeCallbacksAndMessages(null);
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (NullPointerException | IllegalStateException ex) {
			Log.i("stopPlaying", "" + ex);
		}
	}
	/**
	 * The lists are filled before showAnimal(0), so the first bird can be drawn; a null category
	 * leaves them empty and nothing is shown. Ads load only when ActivityLauncher.isPurchased
	 * reports no purchase. The swipe listener is attached last.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow);
		// The category is read before the views are set up, because initViews reads it for the
		// rating prompt.
		category = getIntent().getStringExtra("category");
		initViews();
		if (category != null) {
			loadCategory(category);
		}
		try {
			getSupportActionBar().setTitle(ActivityLauncher.getCategoryTitle(category, this));
		} catch (NullPointerException ex) {
			ex.printStackTrace();
		}
		ActivityLauncher.logCategory(category, ActivityLauncher.getAnalytics(this), getApplicationContext());
		boolean isAppPurchased = ActivityLauncher.isPurchased(this);
		if (isAppPurchased) {
			Log.i("100 Bird Sounds", "In App Purchased");
		} else {
			Log.i("100 Bird Sounds", "No In App Purchased");
			loadInterstitialAd();
		}
		showAnimal(0);
		animalImage.setOnTouchListener((v, event) -> BirdsSlideshow.this.onGestureTouch(v, event));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToDashboard();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlayback();
		tts.shutdown();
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
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
		super.onPointerCaptureChanged(hasCapture);
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.wallpaper:
				intent = new Intent(getApplicationContext(), WallpaperDialog.class);
				intent.putExtra("animalname", currentAnimalKey);
				startActivity(intent);
				break;
			case R.id.puzzle:
				intent = new Intent(getApplicationContext(), PuzzleDialog.class);
				intent.putExtra("puzzlename", animalKeys.get(currentIndex));
				startActivity(intent);
				break;
			case R.id.ringtone:
				String animalName = topAnimalNamesText.getText().toString();
				intent = new Intent(BirdsSlideshow.this, RingtoneDialog.class);
				intent.putExtra("animalname", animalName);
				startActivity(intent);
				break;
			case R.id.languages:
				intent = new Intent(getApplicationContext(), Languages.class);
				startActivity(intent);
				break;
			case R.id.speak:
				Log.i("100 Bird Sounds", "speak button click");
				speakAnimalName();
				break;
			case R.id.details:
				if (currentIndex < animalKeys.size()) {
					int animalNameResourceID = getResources().getIdentifier(
							animalKeys.get(currentIndex), "string", getPackageName());
					String englishName = getLocalizedString(getApplicationContext(),
							animalNameResourceID);
					try {
						Intent detailsIntent = new Intent(getApplicationContext(), Birddetails.class);
						detailsIntent.putExtra("animalname", animalNameText.getText().toString());
						detailsIntent.putExtra("animalname2", englishName);
						startActivity(detailsIntent);
					} catch (ActivityNotFoundException e) {
						Log.i("ActivityNotFoundEx", "" + e);
					}
				}
				break;
			case R.id.play:
				stopPlayback();
				if (currentIndex <= soundFiles.size() - 1) {
					playSound(soundFiles.get(currentIndex));
				}
				break;
			case R.id.btnnext:
				// Next acts only below the last index, so currentIndex never goes past the end of
				// the lists.
				if (currentIndex < animalKeys.size() - 1) {
					showNext();
				}
				break;
			case R.id.btnprevious:
				if (currentIndex < animalKeys.size()) {
					showPrevious();
				}
				break;

		}
	}
	/**
	 * Unlike stopPlayback, this leaves a queued sound in place and does not catch exceptions;
	 * showAnimal calls it just before speakAndPlay queues the new sound.
	 */
	public void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Converts the screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
	 * 2.625 gives (int) 411.43 = 411 dp.
	 */
	private AdSize getAdSize() {

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPixels = outMetrics.widthPixels;
		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	/**
	 * Works as a toggle: if the player is playing, it is stopped and released and nothing new
	 * starts. isPlaying throws on a null or released player, and that exception is swallowed and
	 * treated as not playing, so a new player is built from the asset.
	 */
	public void playSound(String soundName) {
		boolean isPlayingAudio = false;
		try {
			isPlayingAudio = mediaPlayer.isPlaying();
		} catch (Exception ignored) {
		}
		try {
			if (isPlayingAudio) {
				mediaPlayer.stop();
				mediaPlayer.release();
			} else {
				AssetFileDescriptor afd = null;
				try {
					mediaPlayer = new MediaPlayer();
					afd = getAssets().openFd(soundName);
					// The offset and length pick the sound out of the asset descriptor, which can
					// point into a larger file; prepare loads it synchronously before start.
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
					Log.i("Error playing sound: ", e.toString());
				} finally {
					// The descriptor is closed whether or not playback started; the player has
					// already been given the data source.
					if (afd != null) {
						try {
							afd.close();
						} catch (IOException ignored) {

						}
					}
				}

			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * The image is cleared first, then replaced by the drawable whose name equals the key. If no
	 * drawable matches, getIdentifier returns 0 and the image stays empty.
	 */
	public void setAnimalImage(String animalName) {
		try {
			animalImage.setImageResource(0);
			int imageResourceID = getResources().getIdentifier(animalName, "drawable",
					getPackageName());
			animalImage.setImageResource(imageResourceID);
		} catch (NullPointerException ex) {
			Log.i("setImageOf", "" + ex);
		}
	}
	/**
	 * Called by showAnimal after the old player has been released, so the sound queued here is the
	 * only one waiting.
	 */
	public void speakAndPlay() {
		Log.i("100 Bird Sounds", "speakandsound func");
		speakAnimalName();
		try {
			// The sound starts 800 ms after the name is queued for speech. Moving on, Play and
			// Back go through stopPlayback, which drops a sound still waiting here.
			soundHandler.postDelayed(this::playCurrentSound, 800);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
}
