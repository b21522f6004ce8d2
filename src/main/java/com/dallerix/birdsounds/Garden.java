/*
 * Runs a slideshow of bird pictures with their calls. A single index, screennumber, picks one of
 * the 17 entries in soundfile, and onClick moves it one step back or forward. Each step swaps the
 * drawable named by fname, the label text and the asset sound. Every step calls stopPlaying before
 * playSound, so at most one MediaPlayer is held in mp, and onDestroy releases it together with the
 * TextToSpeech engine. The wallpaper and speak buttons act on whatever slide is current: fname
 * gives the wallpaper bitmap and the label gives the spoken text. onCreate may open a rating
 * screen, loads a banner ad and plays the first sound, and onKeyDown sends back presses to Dash.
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

/**
 * Listens for clicks on the previous and next buttons itself. The play, wallpaper and speak
 * buttons get their own anonymous listeners in onCreate.
 */
public class Garden extends Activity implements View.OnClickListener {

	/**
	 * Player for the sound now playing, or null when none is held. stopPlaying relies on the null
	 * to skip releasing, and playSound replaces it on every call.
	 */
	private MediaPlayer mp;
	private ImageView imagenumber;
	private TextView imagename;
	private ImageButton btnprevious;
	private ImageButton btnnext;
	private ImageView play;
	private ImageButton wallpaper;
	private ImageButton speak;
	TextToSpeech textToSpeech;
	/**
	 * Index of the current slide and of its entry in soundfile. It stays in 0 to 16 because
	 * previous is disabled on reaching 0 and next is disabled on reaching 16.
	 */
	private int screennumber = 0;
	String tts;
	/**
	 * Drawable name of the current slide, read by the wallpaper button. It is null until onClick
	 * runs, but the wallpaper button is hidden until then and only becomes visible in branches
	 * that also set fname.
	 */
	String fname;
	double pitch = 0;
	double speechRate = 0;
	private AdView adView;
	SharedPreferences myratings;
	ConnectionChecker cd;
	Boolean isInternetPresent = false;

	/**
	 * Asset names in slide order. Each position must line up with the onClick branch for the same
	 * screennumber, even where the names differ: index 14 plays hornedowl.mp3 while that slide
	 * shows the owl drawable.
	 */
	private String[] soundfile = { "sparrow.mp3", "thrushes.wav",
			"myna.mp3", "crow.mp3", "greywagtail.mp3",
			"chaffinch.mp3", "goldfinch.mp3", "magpie.wav",
			"starling.wav", "bulbul.wav", "weaver.mp3",
			"woodpecker.mp3", "hoopoe.mp3", "swift.wav", "hornedowl.mp3",
			"cuckoo.mp3", "lapwing.mp3" };
	int selected_pos;
	/**
	 * Rebuilt each time next lands on slide 3, then read by displayInterstitial once its load
	 * finishes.
	 */
	private InterstitialAd interstitial;
	int langis;
	String selectedlangis;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this precedes
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.garden);
		cd = new ConnectionChecker(getApplicationContext());
		// The connection result is read once here and only gates the rating prompt below.
		isInternetPresent = cd.isConnected();
		SharedPreferences mypoint = getSharedPreferences("mydata", MODE_PRIVATE); 
		selected_pos = mypoint.getInt("index", 0);
		
		// With a connection, and while the Rated flag in MyRaungs is missing or false, Rateus
		// opens on top of this screen every time the screen is created.
		if(isInternetPresent){
		myratings = getSharedPreferences("MyRaungs", MODE_PRIVATE);
		boolean Rated = myratings.getBoolean("Rated", false);  //getting boolean value
        if (!Rated) {
        	Intent intent = new Intent(getApplicationContext(),Rateus.class);
			startActivity(intent);
		}
		}
		
		
	  // To track screen
     MyApplication.getInstance().trackScreenView("Garden Birds");

	 mypoint = getSharedPreferences("mydata", MODE_PRIVATE); 
	 selected_pos = mypoint.getInt("index", 0);

		// Look up the AdView as a resource and load a request.
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		// The banner loads asynchronously and does not block the rest of setup.
		mAdView.loadAd(adRequest);

		imagenumber = findViewById(R.id.imagenumber);
		imagename = findViewById(R.id.name);
		btnprevious = findViewById(R.id.btnprevious);
		// Slide 0 is the start, so there is nothing to go back to: previous begins disabled and
		// next stays enabled.
		btnprevious.setEnabled(false);

		btnprevious.setOnClickListener(this);
		btnnext = findViewById(R.id.btnnext);
		btnnext.setOnClickListener(this);
		play = findViewById(R.id.play);
		// Stopping first releases the old player, so replaying restarts the sound from the
		// beginning instead of running a second player over the first.
		play.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stopPlaying();
				playSound(soundfile[screennumber].toString());

			}
		});

		// Starts soundfile[0] as soon as the screen is built. mp is still null at this point, so
		// there is nothing to stop first.
		playSound(soundfile[screennumber].toString());
		wallpaper = findViewById(R.id.wallpaper);
		speak = findViewById(R.id.speak);

		wallpaper.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Reads the display size in pixels so the bitmap can be scaled to fill it.
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int heightPixels = metrics.heightPixels;
				int widthPixels = metrics.widthPixels;
				// The drawable is found by name at run time, so fname must match a drawable file
				// name exactly. getIdentifier returns 0 when nothing matches.
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());

				Bitmap bm = BitmapFactory.decodeResource(getResources(), res);
				// Scales to exactly the display width and height without keeping the aspect ratio.
				// For example, a 600x400 picture on a 1080x1920 screen becomes 1080x1920 and is
				// stretched.
				bm = Bitmap.createScaledBitmap(bm, widthPixels, heightPixels,
						true);

				WallpaperManager mywall = WallpaperManager
						.getInstance(getApplicationContext());
				// One offset step on each axis and desired dimensions equal to the screen tell the
				// wallpaper host how this single-screen bitmap is meant to be laid out.
				mywall.setWallpaperOffsetSteps(1, 1);
				mywall.suggestDesiredDimensions(widthPixels, heightPixels);
				// On IOException only the stack trace is printed. No toast is shown, so the user
				// gets no message.
				try {
					mywall.setBitmap(bm);
					Toast.makeText(getApplicationContext(),
							"Wallpaper set succesfully", Toast.LENGTH_SHORT)
							.show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		});

		// The engine starts asynchronously. UK English is set in onInit only when start-up did not
		// report ERROR, so the language stays unset until that callback has run.
		textToSpeech = new TextToSpeech(getApplicationContext(),
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						if (status != TextToSpeech.ERROR) {
							textToSpeech.setLanguage(Locale.UK);
						}
					}
				});

		speak.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String name = imagename.getText().toString();
				// Reads the label at press time, so it always names the slide on screen.
				// QUEUE_FLUSH drops any speech still pending from an earlier press.
				textToSpeech.speak(name, TextToSpeech.QUEUE_FLUSH, null);

			}
		});
		// Both buttons start hidden and are first shown by the slide 0 or slide 1 branches of
		// onClick, which also assign fname.
		wallpaper.setVisibility(View.INVISIBLE);
		speak.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {

		// For either button the order is the same: stop the current sound, move the index one
		// step, then set the button states, the image, the label and the new sound.
		if (v.getId() == R.id.btnprevious) {
			stopPlaying();
			screennumber--;
			// Returning to slide 0 disables previous, shows both extra buttons and sets fname to
			// sparrow. This way the wallpaper and speak buttons act on the first slide too.
			if (screennumber == 0) {
				btnprevious.setEnabled(false);
				btnnext.setEnabled(true);
				MyApplication.getInstance().trackEvent("Garden Birds Slideshow Starts",
                        "Garden Birds Slideshow Starts", "Send event example");

				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);
				fname = "sparrow";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				// If getIdentifier returned 0 for the name, this call gets no valid resource id.
				imagenumber.setImageResource(res);
				imagename.setText(R.string.sparrow);
				playSound(soundfile[screennumber].toString());

			}else if (screennumber == 1) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);


				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);
				fname = "thrushes";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.thrushes);
				imagenumber.setOnClickListener(this);
				playSound(soundfile[screennumber].toString());

			}else if (screennumber == 2) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "myna";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.myna);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 3) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "crow";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.crow);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 4) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "greywagtail";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.grey);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 5) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "chafinch";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.chaffinch);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 6) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "goldfinches";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.goldfinches);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 7) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "magpie";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.magpie);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 8) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "starling";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.starling);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 9) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "bulbul";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.bulbul);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 10) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "weaver";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.weaver);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 11) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "woodpecker";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.woodpecker);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 12) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "hoopoe";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.hoopoe);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 13) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "swift";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.swift);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 14) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "owl";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.owl);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 15) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "cuckoos";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.cuckoo);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 16) {
				btnprevious.setEnabled(true);
				// The last slide disables next, so screennumber can never pass 16, the last valid
				// soundfile index.
				btnnext.setEnabled(false);
				fname = "lapwing";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.lapwing);
				playSound(soundfile[screennumber].toString());
				MyApplication.getInstance().trackEvent("Garden Birds Slideshow Ends",
                        "Garden Birds Slideshow Ends", "Send event example");

			}

		} else if (v.getId() == R.id.btnnext) {

			stopPlaying();
			// Next increments first and then picks the branch for the new index. For example, a
			// press on slide 0 lands in the slide 1 branch, which shows the wallpaper and speak
			// buttons.
			screennumber++;
			if (screennumber == 0) {
				btnprevious.setEnabled(false);
				btnnext.setEnabled(true);
				MyApplication.getInstance().trackEvent("Garden Birds Slideshow Starts",
                        "Garden Birds Slideshow Starts", "Send event example");

				wallpaper.setVisibility(View.INVISIBLE);
				speak.setVisibility(View.INVISIBLE);
				fname = "anhingaa";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.anhinga);
				playSound(soundfile[screennumber].toString());

			}else if (screennumber == 1) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);


				wallpaper.setVisibility(View.VISIBLE);
				speak.setVisibility(View.VISIBLE);
				fname = "thrushes";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.thrushes);
				imagenumber.setOnClickListener(this);
				playSound(soundfile[screennumber].toString());

			}else if (screennumber == 2) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "myna";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.myna);

				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 3) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "crow";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.crow);
				playSound(soundfile[screennumber].toString());

				    // Every arrival at slide 3 through next builds and loads a new interstitial,
				    // and its listener shows the ad as soon as loading completes. Arriving at
				    // slide 3 through previous shows no ad.
				    interstitial = new InterstitialAd(this);
					interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
					AdRequest interstitialRequest = new AdRequest.Builder().build();
					interstitial.loadAd(interstitialRequest);
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
							displayInterstitial();

						}

					});

			}else if (screennumber == 4) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "greywagtail";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.grey);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 5) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "chafinch";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.chaffinch);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 6) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "goldfinches";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.goldfinches);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 7) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "magpie";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.magpie);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 8) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "starling";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.starling);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 9) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "bulbul";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.bulbul);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 10) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "weaver";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.weaver);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 11) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "woodpecker";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.woodpecker);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 12) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "hoopoe";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.hoopoe);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 13) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "swift";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.swift);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 14) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "owl";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.owl);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 15) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(true);
				fname = "cuckoos";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.cuckoo);
				playSound(soundfile[screennumber].toString());
			}else if (screennumber == 16) {
				btnprevious.setEnabled(true);
				btnnext.setEnabled(false);
				fname = "lapwing";
				int res = getResources().getIdentifier(fname, "drawable",
						getPackageName());
				imagenumber.setImageResource(res);
				imagename.setText(R.string.lapwing);
				playSound(soundfile[screennumber].toString());
				MyApplication.getInstance().trackEvent("Garden Birds Slideshow Ends",
                        "Garden Birds Slideshow Ends", "Send event example");

			}

		} else if (v.getId() == R.id.imagenumber) {


		}

	}

	/**
	 * Opens the named file from assets, prepares synchronously on the calling thread, then starts
	 * playback. Callers must call stopPlaying first, because mp is overwritten here without
	 * releasing the player it held.
	 */
	public void playSound(String soundName) {
		try {
			mp = new MediaPlayer();
			AssetFileDescriptor afd = getAssets().openFd(soundName);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// Once setDataSource has returned, the player holds its own reference, so the
			// descriptor can be closed before prepare.
			afd.close();
			mp.prepare();
			mp.start();

		} catch (Exception e) {

			// Any failure, such as a missing asset, is only logged. mp may then hold a player that
			// never started.
			Log.i("Error playing sound: ", e.toString());
		}

	}
	/**
	 * Called only from onAdLoaded. The isLoaded check keeps show from running on an ad that has no
	 * content.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		// Back is always consumed here, so the activity is not closed
		// by the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);
			// A missing key_name counts as "false". In that case the sound stops and Dash starts
			// on top of this activity, which is not finished here. Any other stored value makes
			// back do nothing.
			if (pref.getString("key_name", "false").equals("false")) {
				stopPlaying();
				Intent dashIntent = new Intent(this, Dash.class);
				startActivity(dashIntent);
			}

			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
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
	 * Pauses and releases the player, then nulls mp, so a second call does nothing. For example,
	 * onDestroy after a button press has already stopped the sound.
	 */
	private void stopPlaying() {
		if (mp != null) {
			mp.pause();
			mp.release();
			mp = null;
		}
	}

}
