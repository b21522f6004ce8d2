/*
 * Shows ten birds of prey in a fixed sequence, one per screen, each with a picture, a name label
 * and a call played from the app's assets. The shared state is screennumber. The previous and next
 * buttons move it, stop the current sound, then choose the picture, label and sound for the new
 * index, so the soundfile array and the branches in onClick must stay in the same order. The
 * wallpaper button uses the drawable name last stored in fname, and the speak button reads the
 * label aloud through text-to-speech. A full-screen ad is requested when the next button reaches
 * index 3, and the player and speech engine are released when the activity is destroyed.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.Locale;

public class Preybirds extends Activity implements
		View.OnClickListener {

	/**
	 * Drawable name of the bird on screen, set by each onClick branch and read by the wallpaper
	 * button; it stays null until the first button move, and the wallpaper button is hidden until
	 * then.
	 */
	String fname;
	/**
	 * The single active player: playSound replaces it and stopPlaying releases and clears it, so
	 * every sound change has to stop before it plays or the old player keeps running unreleased.
	 */
	private MediaPlayer mp;
	private TextView imagename;
	private ImageView play;
	private ImageButton btnnext;
	private ImageButton btnprevious;
	private ImageButton wallpaper;
	private ImageButton speak;
	private ImageView imagenumber;
	int selected_pos;
	String selectedlangis;
	TextToSpeech textToSpeech;
	double pitch = 0;
	double speechRate = 0;
	String tts;
	int langis;
	/**
	 * Index of the bird on screen, 0 to 9, kept in range only because previous is disabled at 0
	 * and next is disabled at 9.
	 */
	private int screennumber = 0;
	private InterstitialAd interstitial;
	private AdView adView;
	/**
	 * Asset file names indexed by screennumber; entry 5, "osprey.wav", is played on the osprey
	 * screen, so any reordering must be matched in the onClick branches.
	 */
	private String[] soundfile = new String[] { "eagle.mp3", "condor.mp3",
			"kites.mp3", "falcon.mp3", "hawk.mp3", "osprey.wav", "hornedowl.mp3",
			"vultures.wav", "buzzards.mp3", "secretary.wav" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preybirds);
		MyApplication.getInstance().trackScreenView("Prey Birds");
		SharedPreferences shared = getSharedPreferences("mydata", MODE_PRIVATE);
		selected_pos = shared.getInt("index", 0);

		// Load an ad into the AdMob banner view.
		AdView adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		imagenumber = findViewById(R.id.imagenumber);
		imagename = findViewById(R.id.name);
		btnprevious = findViewById(R.id.btnprevious);
		// Screen 0 is the first, so there is nothing before it.
		btnprevious.setEnabled(false);
		btnprevious.setOnClickListener(this);
		btnnext = findViewById(R.id.btnnext);
		btnnext.setOnClickListener(this);
		play = findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Releases the running player first, so a replay restarts from the beginning
				// instead of stacking a second player.
				stopPlaying();
				playSound(soundfile[screennumber].toString());

			}

		});
		// Plays the first bird's call as soon as the screen opens; mp is still null here, so
		// nothing needs stopping.
		playSound(soundfile[screennumber].toString());
		wallpaper = findViewById(R.id.wallpaper);
		speak = findViewById(R.id.speak);
		wallpaper.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);

				int height = metrics.heightPixels;
				int width = metrics.widthPixels;
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());

				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						res);
				// Stretches the picture to the exact pixel size of the display, so a 600x400
				// drawable on a 1080x1920 screen becomes 1080x1920 and its aspect ratio is not
				// kept.
				bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				WallpaperManager mywall = WallpaperManager
						.getInstance(getApplicationContext());
				// The desired dimensions are set equal to the screen size, matching the bitmap
				// just built, so the launcher is given no extra width to scroll across.
				mywall.setWallpaperOffsetSteps(1, 1);
				mywall.suggestDesiredDimensions(width, height);
				try {
					// The success toast shows only if setBitmap returns; an IOException is only
					// printed, and the user sees no message.
					mywall.setBitmap(bitmap);
					Toast.makeText(getApplicationContext(),
							"Wallpaper set succesfully", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {

					e.printStackTrace();
				}

			}

		});
		textToSpeech = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						// The language is set only when init did not report ERROR; otherwise the
						// engine is left as it is.
						if (status != TextToSpeech.ERROR) {
							textToSpeech.setLanguage(Locale.UK);
						}
					}
				});
		speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String birdName = imagename.getText().toString();
				// Reads whatever the name label holds at that moment; QUEUE_FLUSH drops any
				// utterance still pending, so quick repeated presses speak only the latest name.
				textToSpeech.speak(birdName, TextToSpeech.QUEUE_FLUSH, null);
			}
		});
		// Both stay hidden on the first screen and become visible from screen 1 onward.
		wallpaper.setVisibility(View.INVISIBLE);
		speak.setVisibility(View.INVISIBLE);
		
	}

	/**
	 * Each branch stops the current sound, moves screennumber by one, sets the picture, label and
	 * sound for the new index, and flips the two buttons' enabled state at the ends. For example,
	 * next from 2 gives 3: the picture "falcon", the sound soundfile[3] "falcon.mp3", and an
	 * interstitial request.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btnprevious) {
			stopPlaying();
			screennumber--;
			// Back at the first bird, previous is disabled so screennumber cannot go below 0.
			if (screennumber == 0) {
				btnprevious.setEnabled(false);
				btnnext.setEnabled(true);
				MyApplication.getInstance().trackEvent(
						"Animal Farm Slideshow Start",
						"Animal Farm Slideshow Start", "Send event example");
				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);
				fname = "eagle";
				// getIdentifier looks the drawable up by name, so fname must match a drawable file
				// name; it returns 0 when nothing matches.
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.eagle);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 1) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);

				fname = "condor";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.condor);
				imagenumber.setOnClickListener(this);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 2) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "kites";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.kites);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 3) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "falcon";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.falcon);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 4) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "hawk";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.hawk);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 5) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "osprey";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.osprey);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 6) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "owl";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.owl);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 7) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "vultures";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.vultures);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 8) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "buzzards";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.buzzards);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 9) {
				btnprevious.setEnabled(true);
				// Last bird, so next is disabled to keep screennumber at most 9.
				btnnext.setEnabled(false);

				fname = "secretarybird";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.secretary);
				playSound(soundfile[screennumber].toString());
				

			}

		} else if (v.getId() == R.id.btnnext) {
			stopPlaying();
			screennumber++;

			if (screennumber == 0) {
				btnprevious.setEnabled(false);
				btnnext.setEnabled(true);
				MyApplication.getInstance().trackEvent(
						"Animal Farm Slideshow Start",
						"Animal Farm Slideshow Start", "Send event example");
				wallpaper.setVisibility(View.INVISIBLE);
				speak.setVisibility(View.INVISIBLE);
				fname = "eagle";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.eagle);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 1) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);

				fname = "condor";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.condor);
				imagenumber.setOnClickListener(this);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 2) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "kites";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.kites);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 3) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "falcon";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.falcon);
				playSound(soundfile[screennumber].toString());
				// A new interstitial is built and loaded on every forward move onto screen 3;
				// moving back onto 3 with previous does not request one.
				interstitial = new InterstitialAd(this);
				interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

				AdRequest interstitialRequest = new AdRequest.Builder().build();

				// Begin loading your interstitial.
				interstitial.loadAd(interstitialRequest);
				// The ad is shown from the listener only after it has loaded, so the slide and
				// sound change are not held up waiting for it.
				interstitial.setAdListener(new AdListener() {
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

			} else if (screennumber == 4) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "hawk";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.hawk);
				playSound(soundfile[screennumber].toString());
				
			} else if (screennumber == 5) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "osprey";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.osprey);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 6) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "owl";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.owl);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 7) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "vultures";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.vultures);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 8) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);

				fname = "buzzards";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.buzzards);
				playSound(soundfile[screennumber].toString());
				

			} else if (screennumber == 9) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(false);

				fname = "secretarybird";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.secretary);
				playSound(soundfile[screennumber].toString());
				

			}

		} else if (v.getId() == R.id.imagenumber) {

			

		}
	}

	/**
	 * Opens soundName from the assets folder and plays it with a new MediaPlayer stored in mp;
	 * prepare() loads synchronously on the calling thread before start. Any failure, such as a
	 * missing asset, is logged and leaves the screen silent.
	 */
	public void playSound(String soundName) {
		try {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = getAssets().openFd(soundName);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The descriptor is closed once setDataSource has taken its offset and length.
			afd.close();
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			Log.i("Error playing sound: ", e.toString());
		}
	}

	/**
	 * Calls show only when isLoaded is true, so a call made before loading finishes does nothing.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
	/**
	 * Back is always consumed here (returns true). It leaves for Dash only when "key_name" in
	 * "MyPref" is "false" or missing, since the default is "false". Otherwise Back does nothing.
	 * This activity finishes as it opens Dash.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences pref_pass = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);
			if (pref_pass.getString("key_name", "false").equals("false")) {

				stopPlaying();
				Intent dashIntent = new Intent(this, Dash.class);
				startActivity(dashIntent);
				finish();

			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player and the speech engine go with the screen, so a rotated or closed screen
		// leaves nothing playing or bound.
		stopPlaying();
		textToSpeech.shutdown();
	}

	/**
	 * Pauses, releases, then sets mp to null so a second call does nothing; the replay button,
	 * both navigation buttons, Back and onDestroy all go through here.
	 */
	private void stopPlaying() {
		if (mp != null) {
			mp.pause();
			mp.release();
			mp = null;
		}

	}
}
