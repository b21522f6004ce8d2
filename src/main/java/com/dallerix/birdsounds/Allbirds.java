/*
 * Runs a bird slideshow in which each slide pairs a drawable, a name string and an asset sound
 * clip, and the Previous and Next buttons step through the slides. One index, screennumber, drives
 * everything: onClick moves it by one, then the branch for the new index sets the picture, the
 * label and the stored drawable name fname, and passes soundfile at that index to playSound. The
 * clip player mp is shared state, so every move calls stopPlaying before playSound creates the
 * next player. A separate background player runs from onCreate until Back or onDestroy releases
 * it. The Wallpaper and Speak buttons read fname and the shown label, and a full-screen ad is
 * loaded whenever Next reaches slide 5.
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

/*
We are displaying all birds as a slideshow in this activity.
You move from screen to screen using back and next buttons. Each image has a sound associated with it.
Each image has speak and wallpaper buttons as well. When you click on these buttons the image is set as wallpaper on the device or the
  screen name is spoken.
 */

public class Allbirds extends Activity implements View.OnClickListener {
    /**
     * Player for the current bird clip. playSound assigns a new one on each call, and stopPlaying
     * releases it and sets it back to null, so it is null from a stop until the next play.
     */
    private MediaPlayer mp;
    /** The background track started in onCreate, kept apart from mp so playSound cannot replace it. */
    private MediaPlayer bgmp;
    /**
     * Shows the bird picture; each branch of onClick sets it from the drawable named by fname.
     */
    private ImageView imagenumber;
    /**
     * Holds the bird's display name, which the Speak button reads back as the text to speak.
     */
    private TextView imagename;
    /**
     * onClick enables and disables Previous and Next so the index stays between 0 and 54, while
     * Speak and Wallpaper start hidden and are shown from slide 1 on.
     */
    private ImageButton btnprevious,btnnext,speak,wallpaper;
    int langis;
    /**
     * fname is the drawable resource name of the current slide: each onClick branch sets it and
     * the Wallpaper button reads it, and it is null until the first navigation step.
     */
    String fname,tts,selectedlangis;
    double pitch=0.0;
    double speechRate=0.0;

    /**
     * Created in onCreate and initialised asynchronously; onInit sets UK English only when setup
     * did not report ERROR, and onDestroy shuts the engine down.
     */
    TextToSpeech textToSpeech;

    /**
     * Replay control that stops the current clip and starts the same slide's clip again from the
     * beginning.
     */
    private ImageView play;
    private AdView adView;
    /**
     * Full-screen ad that is replaced with a fresh instance each time Next lands on slide 5;
     * displayInterstitial reads it once the ad has loaded.
     */
    private InterstitialAd interstitial;


    /**
     * Saved position read in onCreate from the private "mydata" preferences under the key "index",
     * or 0 when nothing is stored.
     */
    int selected_pos;


/**
 * Current slide index, from 0 to 54. It picks the branch in onClick and indexes soundfile, and
 * starts at 0, the first entry.
 */
private int screennumber = 0 ;

    /**
     * Sound clips in the app's assets, one per slide in slide order: entry i plays on slide i, so
     * the 55 entries cover indices 0 to 54. The branches in onClick must stay in step with this
     * order; for example, slide 5 plays caiques.mp3.
     */
    private String[] soundfile ={"anhinga.mp3","blackbird.mp3","bluejay.mp3","bulbul.wav","buzzards.mp3","caiques.mp3","canary.mp3","cardinal.mp3","chaffinch.mp3","cockatiel.wav","cockatoo.mp3","condor.mp3","conures.mp3","crow.mp3","cuckoo.mp3","dove.mp3","duck_audio.wav","eagle.mp3","emu.mp3","falcon.mp3","flamingo.mp3","geese.mp3","goldfinch.mp3","greywagtail.mp3","guineafowl.mp3","hawk.mp3","hen_audio.wav","hoopoe.mp3","kingfisher.mp3","kites.mp3","kiwi.mp3","loon.mp3","budgerigars.mp3","macows.mp3","magpie.wav","myna.mp3","nightingale.mp3","osprey.wav","ostrich.mp3","hornedowl.mp3","parrots.mp3","peacock.mp3","penquin.mp3","plover.mp3","rooster.mp3","seagull.mp3","secretary.wav","sparrow.mp3","starling.wav","swift.wav","thrushes.wav","turkey.mp3","vultures.wav","weaver.mp3","woodpecker.mp3"};

    /**
     * Builds the opening slide: hides the title bar, starts the background track, logs the screen
     * view, loads the banner ad, wires the buttons, plays the first clip and prepares
     * text-to-speech.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // window features can only be requested before the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allbirds);
        // The background track starts as soon as the screen opens. It has its own player, so the
        // players playSound stores in mp do not replace it; Back and onDestroy release it.
        bgmp = MediaPlayer.create(getApplicationContext(), R.raw.homebg);
        // This track plays alongside each bird clip, since bgmp and mp are separate players and
        // stopPlaying only touches mp.
        bgmp.start();

        // Reports this screen to the app's analytics under the label "All birds".
        MyApplication.getInstance().trackScreenView("All birds");
        SharedPreferences pref = getSharedPreferences("mydata", MODE_PRIVATE);
        selected_pos = pref.getInt("index", 0);//0 is default selection


        // Get the adView from the layout
        AdView mAdView = findViewById(R.id.adView);
        // A default request with no extra options; the banner loads in the background and the rest
        // of setup does not wait for it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


    // The picture, the label and the buttons are looked up once and kept in fields, because
    // onClick updates them on every step.
    imagenumber=findViewById(R.id.imagenumber);
    imagename=findViewById(R.id.name);
    btnprevious = findViewById(R.id.btnprevious);
    // Slide 0 comes first, so Previous starts disabled; onClick enables it once the index moves
    // past 0.
    btnprevious.setEnabled(false);
    btnprevious.setOnClickListener(this);
    btnnext = findViewById(R.id.btnnext);
    // Both navigation buttons share this activity's onClick, which tells them apart by view id.
    btnnext.setOnClickListener(this);
        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // The old player is released first, because playSound overwrites mp without
                // releasing whatever mp held.
                stopPlaying();
                // screennumber is read at tap time, so the replay always matches the slide on
                // screen.
                playSound(soundfile[screennumber].toString());

            }

        });


        // Starts slide 0's clip as the screen opens; mp is still null here, so no stopPlaying call
        // is needed.
        playSound(soundfile[screennumber].toString());


        wallpaper = findViewById(R.id.wallpaper);
        speak = findViewById(R.id.speak);


        // Sets the current slide's picture as the device wallpaper, scaled to the screen's pixel
        // size.
        wallpaper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                //We are getting the wallpaper image from the drawable resources and scaling it to the screen. This could be sometimes memory intensive.


                DisplayMetrics metrics = new DisplayMetrics();
                // The screen size in pixels, for example 1080 wide by 1920 high, becomes the
                // target size of the wallpaper bitmap.
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int height = metrics.heightPixels;
                int width = metrics.widthPixels;
                // Resolves the current slide's drawable by name at run time, so fname must match a
                // drawable file name. The button stays hidden until a navigation step has set
                // fname.
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                // Decodes the full-size image into memory, then builds a second bitmap stretched
                // to exactly width by height. The aspect ratio is not kept, so a 600 by 400
                // picture on a 1080 by 1920 screen becomes 1080 by 1920.
                Bitmap bitmap=BitmapFactory.decodeResource(getResources(), res);
                Bitmap resizedbitmap=Bitmap.createScaledBitmap(bitmap,width, height, true);

                WallpaperManager mywall = WallpaperManager.getInstance(getApplicationContext());
                // One offset step in each direction, with desired dimensions equal to the screen,
                // asks for a single screen-sized wallpaper page.
                mywall.setWallpaperOffsetSteps(1, 1);
                mywall.suggestDesiredDimensions(width, height);
                try {
                    // setBitmap can throw IOException. The toast appears only when the call
                    // returns; a failure is only printed as a stack trace.
                    mywall.setBitmap(resizedbitmap);
                    Toast.makeText(getApplicationContext(), "Wallpaper set succesfully", Toast.LENGTH_SHORT).show();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }

        });



        // The engine binds asynchronously, so the language is set in this callback rather than
        // right after construction.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR no language is set.
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });



        // Speaks the name of the slide now on screen.
        speak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text is spoken rather than fname, so the spoken name follows the
                // slide's string resource.
                String birdName=imagename.getText().toString();
                // QUEUE_FLUSH drops anything still being spoken, so a repeat tap restarts the name
                // instead of queuing it behind the first.
                textToSpeech.speak(birdName, TextToSpeech.QUEUE_FLUSH, null);

            }

        });


        // Speak and Wallpaper stay hidden on the opening slide; onClick makes them visible when
        // the index reaches 1.
        wallpaper.setVisibility(View.INVISIBLE);
        speak.setVisibility(View.INVISIBLE);

    }

    /**
     * Handles Previous and Next. It stops the current clip, moves screennumber by one and runs the
     * branch for the new index, which sets the button states, fname, the picture and the label and
     * then plays soundfile at that index. Each index has its own branch in both the Previous half
     * and the Next half, so a change to one slide must be made in both. For example, Next on slide
     * 4 releases the clip, sets the index to 5, shows the caiques drawable and plays caiques.mp3.
     */
    @Override
    public void onClick(View v) {

        // Previous lowers the index by one. It never goes below 0 here, because this button is
        // disabled whenever slide 0 is shown.
        if (v.getId() == R.id.btnprevious) {
            // The clip is released before the index changes, so the old slide's player is not left
            // running once mp is reassigned.
            stopPlaying();
            screennumber = screennumber -1 ;
            // Landing on index 0 disables Previous again and enables Next.
            if (screennumber == 0 ) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);
                // Going back to the first slide is reported to analytics as a slideshow start.
                MyApplication.getInstance().trackEvent("All Birds Slideshow Start", "All Birds Slideshow Start", "Send event example");
                // Returning to slide 0 with Previous leaves Speak and Wallpaper visible. fname is
                // set to the first slide's drawable, so both buttons still have a picture and a
                // name to use.
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                // fname also serves as the wallpaper source, so it is set here and read later by
                // the Wallpaper button.
                fname="anhingaa";
                // getIdentifier looks up the drawable by name each time, and the same lookup
                // repeats in every branch.
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.anhinga);
                playSound(soundfile[screennumber].toString());


            } else if (screennumber == 1) {
                // From slide 1 upward both buttons are enabled, except on the last slide, where
                // Next is disabled.
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname="blackbirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.blackbird);
                // Taps on the picture are routed into this same onClick, where the picture's id is
                // matched after the two buttons.
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());


            } else if (screennumber == 2) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="bluejay";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bluejay);
                playSound(soundfile[screennumber].toString());


            } else if (screennumber == 3) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="bulbul";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bulbul);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 4) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="buzzards";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.buzzards);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 5) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="caiques";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.caiques);
                playSound(soundfile[screennumber].toString());


            }
            else if (screennumber == 6) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="canary";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.canary);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 7) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cardinal";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cardinal);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 8) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                // Drawable names and sound file names are separate strings, here "chafinch" for
                // the picture and chaffinch.mp3 at index 8 for the sound, so the two lists have to
                // be kept in step by hand.
                fname="chafinch";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.chaffinch);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 9) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cockatiel";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatiel);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 10) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cockatoo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 11) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="condor";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.condor);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 12) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="conures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.conures);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 13) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="crow";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.crow);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 14) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cuckoos";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cuckoo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 15) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="dove";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.dove);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 16) {
                btnnext.setEnabled(true);
                btnprevious.setEnabled(true);
                fname="duck";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.duck);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 17) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="eagle";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.eagle);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 18) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="emu";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.emu);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 19) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="falcon";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.falcon);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 20) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="flamingo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.flamingo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 21) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="geese";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.geese);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 22) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="goldfinches";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.goldfinches);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 23) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="greywagtail";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.grey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 24) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="guinee";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.guinee);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 25) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hawk";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hawk);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 26) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hen";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hen);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 27) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hoopoe";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hoopoe);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 28) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kingfisher";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kingfisher);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 29) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kites";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kites);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 30) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kiwi";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kiwi);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 31) {
                btnnext.setEnabled(true);
                fname="loon";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.loon);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 32) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="lovebirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lovebirds);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 33) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="macaws";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.macaws);
                playSound(soundfile[screennumber].toString());


            }

            else if (screennumber == 34) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="magpie";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.magpie);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 35) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="myna";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.myna);
                playSound(soundfile[screennumber].toString());

            }

            else if (screennumber == 36) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="nightingale";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.nightingale);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 37) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="osprey";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.osprey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 38) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="ostrich";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.ostrich);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 39) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="owl";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.owl);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 40) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="parrot";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.parrot);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 41) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="peacock";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.peacock);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 42) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="penquin";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.penguin);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 43) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="plovers";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.plover);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 44) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="roosterr";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.rooster);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 45) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="seagull";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.seagull);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 46) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="secretarybird";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.secretary);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 47) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="sparrow";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.sparrow);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 48) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="starling";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.starling);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 49) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="swift";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.swift);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 50) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="thrushes";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.thrushes);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 51) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="turkey";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.turkey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 52) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);

                fname="vultures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.vultures);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 53) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="weaver";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.weaver);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 54) {
                btnprevious.setEnabled(true);
                // On the last slide, 54, Next is disabled, so the index never goes past the last
                // entry of soundfile.
                btnnext.setEnabled(false);
                fname="woodpecker";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.woodpecker);
                playSound(soundfile[screennumber].toString());
                // Records the end of the slideshow in analytics each time slide 54 is shown this
                // way.
                MyApplication.getInstance().trackEvent("All Birds Slideshow Ends", "All Birds Slideshow Ends", "Send event example");

            }



        } else if(v.getId()==R.id.btnnext) {
            // Next follows the same order as Previous: release the clip, then raise the index by
            // one.
            stopPlaying();
            screennumber = screennumber +1 ;
            // This branch restores the opening slide's initial look, with Speak and Wallpaper
            // hidden.
            if (screennumber == 0 ) {
                btnprevious.setEnabled(false);
                btnnext.setEnabled(true);
                MyApplication.getInstance().trackEvent("All Birds Slideshow Start", "All Birds Slideshow Start", "Send event example");
                wallpaper.setVisibility(View.INVISIBLE);
                speak.setVisibility(View.INVISIBLE);
                fname="anhingaa";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.anhinga);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 1) {
                // Leaving slide 0 enables Previous and reveals Speak and Wallpaper, which the
                // opening slide keeps hidden.
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                wallpaper.setVisibility(View.VISIBLE);
                speak.setVisibility(View.VISIBLE);
                fname="blackbirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.blackbird);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 2) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="bluejay";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bluejay);
                playSound(soundfile[screennumber].toString());

            } else if (screennumber == 3) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="bulbul";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.bulbul);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 4) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="buzzards";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.buzzards);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 5) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="caiques";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.caiques);
                playSound(soundfile[screennumber].toString());

                // A new ad object is built every time Next lands on slide 5, so passing slide 5
                // again loads another ad.
                interstitial = new InterstitialAd(this);
                interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

                //--Creating ad request
                AdRequest interstitialRequest = new AdRequest.Builder().build();
                // Loading is asynchronous, so the ad is shown from the listener once it is ready
                // rather than here.
                interstitial.loadAd(interstitialRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the ad as soon as it is ready, over whichever slide is on screen
                        // by then.
                        displayInterstitial();
                    }
                });

            }
            else if (screennumber == 6) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="canary";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.canary);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 7) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cardinal";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cardinal);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 8) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="chafinch";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.chaffinch);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 9) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cockatiel";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatiel);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 10) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cockatoo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cockatoo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 11) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="condor";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.condor);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 12) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="conures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.conures);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 13) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="crow";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.crow);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 14) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="cuckoos";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.cuckoo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 15) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="dove";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.dove);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 16) {
                btnnext.setEnabled(true);
                btnprevious.setEnabled(true);
                fname="duck";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.duck);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 17) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="eagle";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.eagle);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 18) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="emu";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.emu);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 19) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="falcon";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.falcon);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 20) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="flamingo";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.flamingo);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 21) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="geese";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.geese);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 22) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="goldfinches";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.goldfinches);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 23) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="greywagtail";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.grey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 24) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="guinee";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.guinee);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 25) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hawk";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hawk);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 26) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hen";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hen);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 27) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="hoopoe";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.hoopoe);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 28) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kingfisher";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kingfisher);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 29) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kites";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kites);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 30) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="kiwi";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.kiwi);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 31) {
                btnnext.setEnabled(true);
                fname="loon";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.loon);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 32) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="lovebirds";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.lovebirds);
                imagenumber.setOnClickListener(this);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 33) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="macaws";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.macaws);
                playSound(soundfile[screennumber].toString());


            }

            else if (screennumber == 34) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="magpie";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.magpie);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 35) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="myna";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.myna);
                playSound(soundfile[screennumber].toString());

            }

            else if (screennumber == 36) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="nightingale";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.nightingale);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 37) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="osprey";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.osprey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 38) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="ostrich";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.ostrich);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 39) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="owl";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.owl);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 40) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="parrot";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.parrot);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 41) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="peacock";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.peacock);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 42) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="penquin";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.penguin);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 43) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="plovers";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.plover);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 44) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="roosterr";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.rooster);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 45) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="seagull";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.seagull);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 46) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="secretarybird";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.secretary);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 47) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="sparrow";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.sparrow);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 48) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="starling";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.starling);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 49) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="swift";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.swift);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 50) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="thrushes";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.thrushes);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 51) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="turkey";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.turkey);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 52) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="vultures";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.vultures);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 53) {
                btnprevious.setEnabled(true);
                btnnext.setEnabled(true);
                fname="weaver";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.weaver);
                playSound(soundfile[screennumber].toString());

            }
            else if (screennumber == 54) {
                btnprevious.setEnabled(true);
                // Next is turned off here, which leaves Previous as the only way to move from the
                // last slide.
                btnnext.setEnabled(false);
                fname="woodpecker";
                int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                imagenumber.setImageResource(res);
                imagename.setText(R.string.woodpecker);
                playSound(soundfile[screennumber].toString());
                MyApplication.getInstance().trackEvent("All Birds Slideshow Ends", "All Birds Slideshow Ends", "Send event example");


            }



        }
        else if (v.getId() == R.id.imagenumber) {

        }
    }



    /**
     * Plays an asset file by name through a new MediaPlayer stored in mp. The asset descriptor
     * gives the file's start offset and length inside the app package, so those are passed to
     * setDataSource instead of a path, and the descriptor is closed once the source is set.
     * prepare runs synchronously before start. mp is overwritten without being released, so
     * callers call stopPlaying first. Any failure, such as an asset name that is not found, is
     * logged and nothing plays.
     */
    public void playSound(String soundName) {
        try {
            mp = new MediaPlayer();
            AssetFileDescriptor afd;
            afd = getAssets().openFd(soundName);
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            // Log.i takes the tag first, so the fixed text becomes the tag and the exception text
            // becomes the message.
            Log.i("Error playing sound: " , e.toString());
        }
    }


    /**
     * Shows the interstitial only when it has finished loading. It is called from onAdLoaded, so
     * interstitial has already been assigned by the slide 5 branch.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reads "key_name" from "MyPref", defaulting to "false". While it is "false", back
        // stops the sound and opens Dash. Any other stored value makes back do nothing. Returning
        // true consumes the key in both cases, so the default handling never runs; this activity
        // finishes itself when it opens Dash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The flag lives in the "MyPref" file, separate from the "mydata" file read in
            // onCreate.
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            if(pref.getString("key_name", "false").equals("false")){
                stopPlaying();
                // The background track is released before leaving. Dash is then started and this
                // activity finished, so Back from Dash does not return here.
                bgmp.release();
                Intent dashIntent;
                dashIntent =new Intent(this,Dash.class);
                startActivity(dashIntent);
                finish();

            }
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The players and the speech engine go with the screen, so a rotated or closed screen
        // leaves nothing playing or bound.
        stopPlaying();
        bgmp.release();
        textToSpeech.shutdown();
    }


    /**
     * Pauses and releases the clip player and clears mp. The null check makes repeated calls
     * harmless, for example a stop from a navigation step followed by another from onDestroy.
     */
    private void stopPlaying() {
        if (mp!= null) {
            mp.pause();
            // release frees the underlying player, and mp is set to null afterwards so no later
            // call reaches a released player.
            mp.release();
            mp = null;
        }
    }


}
