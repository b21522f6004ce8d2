/*
 * Runs a seven-slide screen of pet birds, where each slide index picks a drawable name, a string
 * resource and an asset sound. Moving between slides stops the current sound and plays the new
 * one. A single MediaPlayer field is shared by playSound, stopPlaying and onDestroy, and every
 * slide change calls stopPlaying before playSound so only one player is held at a time. Previous
 * and Next are disabled at the ends so screennumber stays within 0 to 6, the bounds of the sound
 * array. The drawable name in fname feeds the wallpaper button, and the shown name feeds
 * text-to-speech; the back key returns to Dash when a stored flag reads "false".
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
import android.view.View.OnClickListener;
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
 * Previous and Next are handled by this class's own onClick, while the play, wallpaper and speak
 * buttons get their own anonymous listeners in onCreate.
 */
public class Pets  extends Activity implements OnClickListener {

    int selected_pos, langis;
    TextToSpeech textToSpeech;
    String tts;

    double pitch = 0;
    double speechRate = 0;
    private AdView adView;
    private InterstitialAd interstitial;
    String selectedlangis, fname;
    private ImageButton speak, wallpaper, btnprevious, btnnext;
    private MediaPlayer mp;
    private ImageView imagenumber, play;
    private TextView imagename;
    /**
     * Index of the slide on screen, from 0 to 6; it selects both the soundfile entry and the
     * branch taken in onClick.
     */
    private int screennumber = 0;
    /**
     * One sound per slide, in slide order; playSound opens each by name from the assets folder, so
     * every entry must match an asset file name exactly.
     */
    private String[] soundfile = {"cockatiel.wav", "budgerigars.mp3", "parrots.mp3", "caiques.mp3", "macows.mp3", "cockatoo.mp3", "conures.mp3"
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pets);
        MyApplication.getInstance().trackScreenView("Birds Pets sounds");
        SharedPreferences pref = getSharedPreferences("mydata", MODE_PRIVATE);
        selected_pos = pref.getInt("index", 0);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        imagenumber = findViewById(R.id.imagenumber);
        imagename = findViewById(R.id.name);
        btnprevious = findViewById(R.id.btnprevious);
        // The screen opens on slide 0, so there is nothing before it; onClick enables Previous
        // again on every later slide.
        btnprevious.setEnabled(false);
        btnprevious.setOnClickListener(this);



        btnnext = findViewById(R.id.btnnext);
        btnnext.setOnClickListener(this);


        play = findViewById(R.id.play);
        play.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Releasing the current player before a new one is made means a repeated tap
                // restarts the sound instead of layering a second copy over it.
                stopPlaying();
                playSound(soundfile[screennumber].toString());
            }
        });


        // Starts the first slide's sound at once; mp is still null here, so there is no earlier
        // player to release.
        playSound(soundfile[screennumber].toString());




        wallpaper = findViewById(R.id.wallpaper);
        speak = findViewById(R.id.speak);

        wallpaper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // Looks up the drawable named by fname, for example "parrot" on slide 2;
                // getIdentifier gives 0 when no drawable has that name.
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                Bitmap decoded = BitmapFactory.decodeResource(getResources(), res);
                // Stretches the image to exactly the screen's pixel width and height, with
                // filtering, so the bitmap matches the dimensions suggested to the manager below.
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                WallpaperManager mywall = WallpaperManager.getInstance(getApplicationContext());
                mywall.setWallpaperOffsetSteps(1, 1);
                mywall.suggestDesiredDimensions(width, height);
                try {
                    // The toast appears only when setBitmap returns without an IOException; a
                    // failure is only printed as a stack trace.
                    mywall.setBitmap(scaled);
                    Toast.makeText(getApplicationContext(), "Wallpaper set succesfully", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });



        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {


                    @Override
                    public void onInit(int status) {
                        // The engine takes a language only after it has initialised, so the locale
                        // is set inside this callback and skipped when status is ERROR.
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(Locale.UK);
                        }
                    }
                });

        speak.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = imagename.getText().toString();
                // QUEUE_FLUSH drops whatever is still being spoken or queued, so repeated taps
                // speak the name once rather than stacking up.
                textToSpeech.speak(name, TextToSpeech.QUEUE_FLUSH, null);

            }

        });

        // Hidden until a slide sets fname
        wallpaper.setVisibility(View.INVISIBLE);
        speak.setVisibility(View.INVISIBLE);


    }


    @Override
    public void onClick(View view) {
        // Both branches follow the same steps: stop the current sound, move screennumber by one,
        // then set the buttons, fname, image, name and sound for the new slide.
        if (view.getId() == R.id.btnprevious) {


            stopPlaying();
            screennumber = screennumber - 1;
            // Going back onto slide 0 disables Previous, which keeps screennumber from dropping
            // below 0 and indexing soundfile out of range.
            if (screennumber == 0) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);

                MyApplication.getInstance().trackEvent("Birds Pets Slideshow Start", "Birds Pets Slideshow Start", "Send event example");


                // Arriving here from slide 1 leaves the wallpaper and speak buttons shown, because
                // fname now names the cockatiel drawable.
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname = "cockatiel";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatiel);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 1) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);

                fname = "lovebirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lovebirds);
                // The image is registered as a click target here; its clicks reach the imagenumber
                // branch at the end of onClick.
                imagenumber.setOnClickListener(this);

                playSound(soundfile[screennumber].toString());


            } else if (screennumber == 2) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "parrot";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.parrot);
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 3) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "caiques";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.caiques);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 4) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "macaws";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.macaws);
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 5) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);

                fname = "cockatoo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 6) {
                btnprevious.setEnabled(true);
                // Slide 6 uses the last entry of soundfile, so Next is disabled to keep
                // screennumber at 6 or below.
                btnnext.setEnabled(false);
                fname = "conures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.conures);
                playSound(soundfile[screennumber].toString());

                MyApplication.getInstance().trackEvent("Birds Pets Slideshow Ends", "Birds Pets Slideshow Ends", "Send event example");
            }


        } else if (view.getId() == R.id.btnnext) {

            stopPlaying();
            // From slide 2, for example, this makes screennumber 3, which shows caiques, plays
            // soundfile[3] and starts loading an interstitial.
            screennumber = screennumber + 1;
            if (screennumber == 0) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);
                MyApplication.getInstance().trackEvent("Birds Pets Slideshow Start", "Birds Pets Slideshow Start", "Send event example");
                wallpaper.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.INVISIBLE);
                fname = "cockatiel";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatiel);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 1) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);

                // The first forward step is where the wallpaper and speak buttons first appear,
                // since this is the first point at which fname gets a value.
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname = "lovebirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lovebirds);
                imagenumber.setOnClickListener(this);

                playSound(soundfile[screennumber].toString());


            } else if (screennumber == 2) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "parrot";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.parrot);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 3) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "caiques";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.caiques);
                playSound(soundfile[screennumber].toString());

                // A new interstitial is built on each arrival at slide 3, so stepping back and
                // forward again loads another one.
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                interstitial.loadAd(interstitialRequest);
                // The ad is shown from onAdLoaded, so it appears only once loading finishes rather
                // than at the moment the slide changes.
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        displayInterstitial();
                    }
                });

            } else if (screennumber == 4) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "macaws";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.macaws);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 5) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "cockatoo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 6) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(false);
                fname = "conures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.conures);
                MyApplication.getInstance().trackEvent("Birds Pets Slideshow Ends", "Birds Pets Slideshow Ends", "Send event example");
                playSound(soundfile[screennumber].toString());

            }


        } else if (view.getId() == R.id.imagenumber) {


        }
    }


    /**
     * Creates a fresh player on each call and stores it in mp without releasing the previous one,
     * which is why every caller runs stopPlaying first. Any failure, such as a missing asset, is
     * only logged and the slide stays silent.
     */
    public void playSound(String soundName) {
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor descriptor = getAssets().openFd(soundName);
            // openFd gives a descriptor into the packaged file, so the start offset and length are
            // needed to point the player at just this asset.
            mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it can be
            // closed before prepare.
            descriptor.close();
            // prepare blocks until the sound is ready, which lets start follow it directly.
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            Log.i("Error playing sound: ", e.toString());
        }
    }

    public void displayInterstitial() {
        // Showing is skipped when the ad has not finished loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // This is a different preferences file ("MyPref") from the one read in onCreate
            // ("mydata").
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);


            // When key_name is absent the default "false" applies and back leads to Dash; any
            // other stored value keeps the user on this screen.
            if (pref.getString("key_name", "false").equals("false")) {

                stopPlaying();
                // The sound is stopped before leaving, and finish removes this activity so it is
                // not left on the back stack behind Dash.
                Intent intent = new Intent(Pets.this, Dash.class);
                startActivity(intent);
                finish();

            }


            // The back key is reported as handled in both cases, so the default back behaviour
            // never runs from this screen.
            return true;
        }


        // Keys other than back get the activity's default handling.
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


    private void stopPlaying() {
        // The null check makes a second call do nothing, as when onDestroy runs after the back key
        // has already stopped the sound.
        if (mp != null) {
            mp.pause();
            mp.release();
            // Clearing mp marks the player as released, so later calls skip it and the next
            // playSound starts from a clean field.
            mp = null;
        }
    }
}
