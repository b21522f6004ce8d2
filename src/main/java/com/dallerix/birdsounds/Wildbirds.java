/*
 * Runs a 21-entry slideshow in which each screen shows a picture and a name and plays a recording
 * from the app's assets. The index screennumber is the shared state: Previous and Next change it
 * by one, and onClick then picks the drawable, the name string and soundfile[screennumber], so the
 * array order must match the order of the branches. One MediaPlayer in mp is stopped before each
 * new sound and when the screen is destroyed. A TextToSpeech engine reads the shown name aloud,
 * and the wallpaper button scales the drawable named by fname to the display. Back returns to Dash
 * unless a stored preference blocks it, and each forward visit to index 3 requests an interstitial
 * ad that is shown as soon as it loads.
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
 * The activity is its own click listener for Previous, Next and the picture, while play, wallpaper
 * and speak use anonymous listeners set up in onCreate.
 */
public class Wildbirds extends Activity implements View.OnClickListener{

    /**
     * Holds the shown name, and the speak button reads its current text rather than a stored copy.
     */
    private TextView imagename;
    /**
     * Shows the current picture, which onClick looks up by drawable name at run time.
     */
    private ImageView imagenumber;
    private ImageButton btnprevious;
    private ImageButton btnnext;
    int selected_pos;
    private AdView adView;
    private ImageButton wallpaper;
    private ImageButton speak;
    double pitch = 0.0;
    double speechRate = 0.0;
    private ImageView play;
    /**
     * A new object is built on each forward visit to index 3, and displayInterstitial reads
     * whichever one was built last.
     */
    private InterstitialAd interstitial;

    /**
     * Null when no player is held. playSound replaces it without releasing the old one, so every
     * sound change calls stopPlaying first to release and clear it.
     */
    private MediaPlayer mp;
    /**
     * Starts at 0 and indexes soundfile directly, so valid values are 0 to 20. Disabling Previous
     * at 0 and Next at 20 keeps it in that range.
     */
    private int screennumber = 0;
    /**
     * Asset file names by screen index, so entry i plays when screen i is shown. Adding a screen
     * means adding a file at the same position and a matching branch in both halves of onClick.
     * Names are opened exactly as written, so the mixed .mp3 and .wav extensions must match the
     * asset files.
     */
    private String[] soundfile = {
            "kiwi.mp3",
            "lapwing.mp3",
            "loon.mp3",
            "osprey.wav",
            "ostrich.mp3",
            "hornedowl.mp3",
            "peacock.mp3",
            "penquin.mp3",
            "plover.mp3",
            "secretary.wav",
            "vultures.wav",
            "anhinga.mp3",
            "blackbird.mp3",
            "bluejay.mp3",
            "cardinal.mp3",
            "chaffinch.mp3",
            "cockatoo.mp3",
            "eagle.mp3",
            "flamingo.mp3",
            "hawk.mp3",
            "hoopoe.mp3"
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wildbirds);
        MyApplication.getInstance().trackScreenView("Wild birds");

        SharedPreferences pref = getSharedPreferences("mydata", MODE_PRIVATE);
        selected_pos = pref.getInt("index", 0);// getting Integer

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request has no extra options and loads in the background, so the rest of
        // onCreate does not wait for it.
        mAdView.loadAd(adRequest);

        imagenumber = findViewById(R.id.imagenumber);
        imagename = findViewById(R.id.name);
        btnprevious = findViewById(R.id.btnprevious);
        // The slideshow opens on index 0, so there is nothing before it to go back to.
        btnprevious.setEnabled(false);
        btnprevious.setOnClickListener(this);
        btnnext = findViewById(R.id.btnnext);
        btnnext.setOnClickListener(this);
        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Releasing the current player first means a replay restarts the sound from the
                // beginning instead of layering a second copy over it.
                stopPlaying();
                playSound(soundfile[screennumber].toString());
            }
        });


        // Plays index 0's recording as soon as the screen is created, before any navigation.
        playSound(soundfile[screennumber].toString());

        wallpaper = findViewById(R.id.wallpaper);

        speak = findViewById(R.id.speak);

        wallpaper.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The full display size in pixels becomes the bitmap size, so a 1080 by 1920
                // display yields a 1080 by 1920 bitmap whatever the picture's own aspect ratio.
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;

                // fname is whatever picture onClick set last, so the wallpaper always matches the
                // screen being viewed. getIdentifier returns 0 when no drawable has that name.
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), res);
                // The true flag turns on filtering, which smooths the image when it is stretched
                // or shrunk.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                WallpaperManager mywall = WallpaperManager.getInstance(getApplicationContext());
                mywall.setWallpaperOffsetSteps(1, 1);
                // Requesting exactly the display size matches the scaled bitmap, so the wallpaper
                // is not asked to be wider than the screen.
                mywall.suggestDesiredDimensions(width, height);
                try {
                    // setBitmap can throw IOException. In that case only the stack trace is
                    // printed and the success toast is skipped.
                    mywall.setBitmap(scaledBitmap);
                    Toast.makeText(getApplicationContext(), "Wallpaper set succesfully", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // The engine starts asynchronously. The language is set to UK English inside onInit, and
        // only when initialization did not report ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });


        speak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String birdName = imagename.getText().toString();
                // QUEUE_FLUSH drops any utterance still queued, so repeated taps restart the name
                // instead of stacking copies of it.
                textToSpeech.speak(birdName, TextToSpeech.QUEUE_FLUSH, null);

            }
        });

        // Both buttons start hidden on index 0, and onClick shows them once index 1 is reached.
        // Until then fname has not been set.
        wallpaper.setVisibility(View.INVISIBLE);
        speak.setVisibility(View.INVISIBLE);
    }

/**
 * Created in onCreate and shut down in onDestroy. Both onInit and the speak listener use this one
 * instance.
 */
TextToSpeech textToSpeech;

    /**
     * Drawable name of the current picture, set by every onClick branch and read by the wallpaper
     * listener. Some names differ from the sound file names, so the two are tied only by index.
     */
    String fname;
    int langis;
    String tts;
    String selectedlangis;

    /**
     * Previous and Next first stop the current sound and step screennumber by one. A chain of
     * branches, one per index, then sets the button states, picture, name and sound for the new
     * index. Index 0 disables Previous and index 20 disables Next. Both halves repeat the same
     * table, so any change to one screen must be made in both.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btnprevious) {
            stopPlaying();
            screennumber--;
            // Reached only by stepping back from index 1. The wallpaper and speak buttons are made
            // visible here, and fname is set so they act on the kiwi picture.
            if (screennumber == 0) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);
                MyApplication.getInstance().trackEvent("Wild Birds Slideshow Start","Wild Birds Slideshow Start", "Send event example");
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname = "kiwi";
                // getIdentifier finds the picture by name at run time, so a misspelled or renamed
                // drawable gives id 0 rather than a build error.
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kiwi);
                // soundfile[0] is kiwi.mp3, so the sound and picture of this branch line up.
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 1) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname = "lapwing";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lapwing);
                // Registers this activity for picture clicks, which land in the imagenumber case
                // at the end of onClick.
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());
            }else if (screennumber == 2) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "loon";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.loon);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 3) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "osprey";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.osprey);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 4) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "ostrich";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.ostrich);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 5) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                // The picture is named owl while soundfile[5] is hornedowl.mp3. Only the shared
                // index 5 keeps them paired.
                fname = "owl";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.owl);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 6) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "peacock";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.peacock);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 7) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "penguin";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.penguin);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 8) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "plovers";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.plover);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 9) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "secretarybird";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.secretary);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 10) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "vultures";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.vultures);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 11) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                // The drawable name anhingaa differs from anhinga.mp3 at index 11, so the two
                // names cannot be derived from each other.
                fname = "anhingaa";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.anhinga);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 12) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "blackbirds";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.blackbird);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 13) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "bluejay";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bluejay);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 14) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "cardinal";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cardinal);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 15) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "chafinch";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.chaffinch);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 16) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "cockatoo";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 17) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "eagle";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.eagle);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 18) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "flamingo";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.flamingo);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 19) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "hawk";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hawk);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 20) {

                btnprevious.setEnabled(true);
                // At the last index Next is disabled, so screennumber cannot step past soundfile's
                // last entry, 20.
                btnnext.setEnabled(false);
                fname = "hoopoe";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hoopoe);
                playSound(soundfile[screennumber].toString());
                // The end event is sent each time index 20 is shown from either direction, so it
                // can be reported more than once per session.
                MyApplication.getInstance().trackEvent("Wild Birds Slideshow Ends","Wild Birds Slideshow Ends", "Send event example");
            }



        }
        else if (view.getId() == R.id.btnnext) {
            stopPlaying();
            // Next is disabled at index 20, so after this increment the value is at most 20. For
            // example, Next from 19 gives 20 and then disables itself.
            screennumber++;
            if (screennumber == 0) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);
                MyApplication.getInstance().trackEvent("Wild Birds Slideshow Start","Wild Birds Slideshow Start", "Send event example");
                wallpaper.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.INVISIBLE);
                fname = "kiwi";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kiwi);
                playSound(soundfile[screennumber].toString());
            } else if (screennumber == 1) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                // The buttons become visible on the first forward step and are never hidden again
                // by Next at later indexes.
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname = "lapwing";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lapwing);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());
            }else if (screennumber == 2) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "loon";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.loon);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 3) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "osprey";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.osprey);

                playSound(soundfile[screennumber].toString());

                // Going back past index 3 and forward again builds and loads a fresh ad, so the ad
                // can appear on every such pass.
                interstitial = new InterstitialAd(this);

                interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                AdRequest adRequest = new AdRequest.Builder().build();


                // The load completes asynchronously. The listener below reacts when it finishes
                // rather than this code waiting.
                interstitial.loadAd(adRequest);

                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // The ad is shown as soon as it loads, interrupting the slideshow without
                        // any user action.
                        displayInterstitial();
                    }
                });
            }
            else if (screennumber == 4) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "ostrich";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.ostrich);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 5) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "owl";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.owl);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 6) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "peacock";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.peacock);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 7) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "penguin";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.penguin);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 8) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "plovers";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.plover);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 9) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "secretarybird";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.secretary);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 10) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "vultures";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.vultures);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 11) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "anhingaa";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.anhinga);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 12) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "blackbirds";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.blackbird);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 13) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "bluejay";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bluejay);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 14) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "cardinal";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cardinal);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 15) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "chafinch";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.chaffinch);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 16) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "cockatoo";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 17) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "eagle";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.eagle);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 18) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "flamingo";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.flamingo);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 19) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname = "hawk";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hawk);
                playSound(soundfile[screennumber].toString());
            }
            else if (screennumber == 20) {

                btnprevious.setEnabled(true);
                btnnext.setEnabled(false);
                fname = "hoopoe";
                int res = getResources().getIdentifier(fname,
                        "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hoopoe);
                playSound(soundfile[screennumber].toString());
                // Mirrors the Previous half, so the end event is reported here too when Next
                // reaches index 20.
                MyApplication.getInstance().trackEvent("Wild Birds Slideshow Ends","Wild Birds Slideshow Ends", "Send event example");
            }

        }
        else if(view.getId()==R.id.imagenumber)
        {

        }


    }

    /**
     * Opens soundName from the assets, prepares the player synchronously and starts it. Any
     * exception, such as a missing file or an asset that cannot be opened as a descriptor, is only
     * logged, and mp is left pointing at the player that never started. mp is overwritten without
     * releasing what it held, so callers run stopPlaying before this.
     */
    public void playSound(String soundName) {
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor afd;
            afd = getAssets().openFd(soundName);
            // An asset descriptor points into the larger package file, so the start offset and
            // length select just this recording's bytes.
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The player has already taken the descriptor in setDataSource, so closing it before
            // prepare does not cut off playback.
            afd.close();
            // prepare blocks the calling thread, here the UI thread, until the file is ready to
            // play.
            mp.prepare();
            mp.start();

        } catch (Exception e) {
            Log.i("Error playing sound: ", e.toString());
        }
    }

    // Invoke displayInterstitial() when you are ready to display an interstitial.
    public void displayInterstitial() {
        // Called from onAdLoaded, so isLoaded is normally true here, and the check stops show from
        // running on an ad that has not loaded.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back is handled here. Every other key goes to the default handling at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            // A missing key_name reads as "false", so by default Back stops the sound and opens
            // Dash, and this activity finishes.
            if (pref.getString("key_name", "false").equals("false")){
                stopPlaying();
                Intent intent = new Intent(this, Dash.class);
                startActivity(intent);
                finish();
                return true;
            }
            else {
                // Any stored value other than "false" consumes Back, so the key does nothing and
                // this activity stays open with its sound still playing.
                return true;

            }
        }
        // Keys other than Back keep the platform's normal behaviour.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and the speech engine go with the screen, so a rotated or closed screen
        // leaves nothing playing or bound.
        stopPlaying();
        // After shutdown the engine cannot speak again, which is why it is released only when the
        // activity itself is destroyed.
        textToSpeech.shutdown();
    }


    /**
     * Does nothing when mp is null, so it can be called when nothing is playing. Setting mp to
     * null after release keeps a later call from touching a released player.
     */
    private void stopPlaying() {

        if(mp !=null)
        {
            // Pausing stops output at once. After release the player object cannot be reused, so
            // playSound always builds a new one.
            mp.pause();
            mp.release();
            mp=null;
        }
    }
}
