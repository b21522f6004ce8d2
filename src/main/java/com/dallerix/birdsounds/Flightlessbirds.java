/*
 * Runs a ten-step slideshow of birds, each step with a picture, a name and a sound. The shared
 * index screennumber, from 0 to 9, selects the asset in soundfile. Each branch of onClick sets the
 * matching drawable name in fname, the name string and the enabled state of the previous and next
 * buttons. Every step releases the current MediaPlayer through stopPlaying before playSound
 * creates a new one. The wallpaper button turns the drawable named by fname into the device
 * wallpaper, and the speak button reads the shown name aloud. A banner ad loads on creation, and a
 * full-screen ad loads whenever next reaches index 3.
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

public class Flightlessbirds extends Activity implements View.OnClickListener{
	/**
	 * Holds at most one player. playSound overwrites this reference, so the previous player has to
	 * be released through stopPlaying before each call.
	 */
	private MediaPlayer mp ;
	double pitch =0.0;
	double speechRate =0.0;
	

	
	
	private ImageView imagenumber;
	private TextView imagename;
	private ImageButton btnprevious, btnnext;
	int selected_pos,langis;
	String selectedlangis,tts,fname;
	/**
	 * Created anew each time next lands on index 3, and read by displayInterstitial.
	 */
	private InterstitialAd interstitial;
	private AdView adView;
	TextToSpeech textToSpeech;

	// Index of the bird currently shown
	private int screennumber = 0;
	private ImageButton speak;
	  private ImageButton wallpaper;
	  private ImageView play;

	/**
	 * Asset names indexed by screennumber, with ten entries for indexes 0 to 9; the trailing comma
	 * adds no element. Position i must match the bird that onClick shows at index i; for example,
	 * index 3 pairs kiwi.mp3 with the kiwi drawable and name.
	 */
	private String[] soundfile = {"geese.mp3", "guineafowl.mp3", "hen_audio.wav", "kiwi.mp3", "ostrich.mp3","penquin.mp3", "rooster.mp3","turkey.mp3","duck_audio.wav","emu.mp3",};

	
	
	@Override
     public void onCreate(Bundle savedInstanceState) {
		 // Called before setContentView, because window features must be requested before any
		 // content is added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
          super.onCreate(savedInstanceState);
          setContentView(R.layout.flightless);
          
          
          // Report the screen view to Analytics
       MyApplication.getInstance().trackScreenView("Flightless birds");
       
          
          
          
          // Ads integrating code starts here...
          selected_pos = getSharedPreferences("mydata",MODE_PRIVATE).getInt("index", 0);
          AdView mAdView = findViewById(R.id.adView);
          AdRequest adRequest = new AdRequest.Builder()
		   .build();
          // The banner request is built with default settings and loads asynchronously into the
          // layout's AdView.
          mAdView.loadAd(adRequest);

          
          // Integrating of ads ends here..

          imagenumber = findViewById(R.id.imagenumber);
          imagename = findViewById(R.id.name);
          btnprevious = findViewById(R.id.btnprevious);
          // At index 0 there is no earlier slide, so previous starts disabled; this keeps
          // screennumber from dropping below 0.
          btnprevious.setEnabled(false);
          btnprevious.setOnClickListener(this);
          btnnext = findViewById(R.id.btnnext);
          btnnext.setOnClickListener(this);
          play = findViewById(R.id.play);
          // Tapping play releases the current player and starts the current bird's sound again
          // from the beginning.
          play.setOnClickListener(new View.OnClickListener() {

              @Override
              public void onClick(View v) {
            	  stopPlaying();
                  playSound(soundfile[screennumber].toString());
                  
              }
          });
  		// The sound for index 0 plays as soon as the screen opens. mp is still null here, so no
  		// stopPlaying call is needed first.
  		playSound(soundfile[screennumber].toString());
          wallpaper = findViewById(R.id.wallpaper);
          speak = findViewById(R.id.speak);
          wallpaper.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) {

              	// Reads the screen size in pixels, finds the drawable named in fname, and scales
              	// it to exactly that size, ignoring its own aspect ratio. On a 1080 by 1920
              	// screen, for example, any picture becomes 1080 by 1920. The true argument asks
              	// for filtering while scaling.
              	DisplayMetrics metrics = new DisplayMetrics();
                  getWindowManager().getDefaultDisplay().getMetrics(metrics);
                  int height = metrics.heightPixels;
                  int width = metrics.widthPixels;
                  
                  // fname is set only by onClick, so this lookup uses the drawable of the slide
                  // most recently shown.
                  int res = getResources().getIdentifier(fname, "drawable", getPackageName());
                  Bitmap decoded = BitmapFactory.decodeResource(getResources(),res );
                    Bitmap scaled = Bitmap.createScaledBitmap(decoded, width, height, true);
                      WallpaperManager mywall = WallpaperManager.getInstance(getApplicationContext());
                                       // The suggested dimensions equal those of the scaled
                                       // bitmap, which asks the launcher for a wallpaper exactly
                                       // one screen in size.
                                       mywall.setWallpaperOffsetSteps(1, 1);
                                       mywall.suggestDesiredDimensions(width, height);

                      try {
                    	  // setBitmap can throw IOException. In that case the stack trace is
                    	  // printed and no toast appears.
                    	  mywall.setBitmap(scaled);
                    	  Toast.makeText(getApplicationContext(), "Wallpaper set succesfully", Toast.LENGTH_SHORT).show();
                          } catch (IOException e) {
                          e.printStackTrace();
                      }
              }
          });
          // The speech engine starts asynchronously; onInit sets British English unless it reports
          // ERROR.
          textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
  			
  			@Override
  			public void onInit(int status) {
  				if(status != TextToSpeech.ERROR){
  					textToSpeech.setLanguage(Locale.UK);
  				}				
  			}
  		});
  		 speak.setOnClickListener(new View.OnClickListener() {
              public void onClick(View v) { 
              	
              	// The text comes from the name view, so it is whatever the current slide set, or
              	// the layout's own text before any step has run.
              	String name = imagename.getText().toString(); 

              	 // QUEUE_FLUSH drops any speech still queued or playing, so repeated taps restart
              	 // the name instead of stacking it.
              	 textToSpeech.speak(name, TextToSpeech.QUEUE_FLUSH, null);
           
              }
              
          });
  		 
                   
                   // View.INVISIBLE keeps the buttons' layout space. They are shown
                   // again (View.VISIBLE) only once a slide has set fname, which the wallpaper
                   // handler looks up.
                   wallpaper.setVisibility(View.INVISIBLE);
                   speak.setVisibility(View.INVISIBLE);
                

    }
     @Override
     public void onClick(View v) {
	                 
	           
	                 // Previous releases the playing sound, steps the index down, then sets up the
	                 // new index. From index 1, for example, the index becomes 0, previous is
	                 // disabled, the geese picture and name are shown and geese.mp3 plays.
	                 if (v.getId() == R.id.btnprevious) {
	                 
	                   stopPlaying();
	                 screennumber = (screennumber - 1);
	                   if (screennumber  == 0) {
	                 btnprevious.setEnabled(false);
	                 btnnext.setEnabled(true);
	                 
	                 // The same event label is also logged when a step reaches index 9.
	                 MyApplication.getInstance().trackEvent("Flightless Birds Slideshow Ends", "Flightless Birds Slideshow Ends", "Send event example");
	                 
	                 wallpaper.setVisibility(View.VISIBLE);
	                 speak.setVisibility(View.VISIBLE);
	                 
	                 fname="geese";
	                 // getIdentifier maps a drawable name to its resource id and returns 0 when no
	                 // drawable of that name exists.
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
	         	 imagenumber.setImageResource(res);
	         	 
	            	 
	                 imagename.setText(R.string.geese);
                     
	      		playSound(soundfile[screennumber].toString());
	                 
	                   } else if (screennumber == 1) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);
	                
	                 wallpaper.setVisibility(View.VISIBLE);
	                 speak.setVisibility(View.VISIBLE);
	                 
	                 
	                 // Drawable names are the literal strings set here and need not equal the
	                 // sound file names; index 1 shows the guinee drawable while guineafowl.mp3
	                 // plays.
	                 fname="guinee";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.guinee);
                 // Registers this activity for clicks on the picture; the picture's branch at the
                 // end of onClick does nothing.
                 imagenumber.setOnClickListener(this);
                 
          		playSound(soundfile[screennumber].toString());
	      		
	                  } else if (screennumber == 2) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);
	                
	                 fname="hen";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.hen);
                
          		playSound(soundfile[screennumber].toString());
	 
	                  } else if (screennumber == 3) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);
	                
	                 fname="kiwi";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.kiwi);
                 
          		playSound(soundfile[screennumber].toString());

                  } else if (screennumber == 4) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);
	                
	                 fname="ostrich";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.ostrich);
                
          		playSound(soundfile[screennumber].toString());

	                  } else if (screennumber == 5) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);
	                
	                 fname="penguin";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.penguin);
               
          		playSound(soundfile[screennumber].toString());

	                  } else if (screennumber == 6) {
		                 btnprevious.setEnabled(true);
		                 btnnext.setEnabled(true);
		                
		                 fname="roosterr";
		                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
		         	 
	             	 imagenumber.setImageResource(res);
	             	 
	                	 
	                 imagename.setText(R.string.rooster);
	                
	          		playSound(soundfile[screennumber].toString());

		                  } else if (screennumber == 7) {
			                 btnprevious.setEnabled(true);
			                 btnnext.setEnabled(true);
	
			                
			                 fname="turkey";
			                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
			         	 
		             	 imagenumber.setImageResource(res);
		             	 
		                	 
		                 imagename.setText(R.string.turkey);
		                 
		          		playSound(soundfile[screennumber].toString());

			                  } else if (screennumber == 8) {
				                 btnprevious.setEnabled(true);
				                 btnnext.setEnabled(true);
				                
				                 fname="duck";
				                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
				         	 
			             	 imagenumber.setImageResource(res);
			             	 
			                	 
			                 imagename.setText(R.string.duck);
			                
			          		playSound(soundfile[screennumber].toString());

				                  } else if (screennumber == 9) {
					                 btnprevious.setEnabled(true);
					                 // At the last index next is disabled, so screennumber never
					                 // passes 9, the last position in soundfile.
					                 btnnext.setEnabled(false);
					                
					                 fname="emu";
					                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
					         	 
				             	 imagenumber.setImageResource(res);
				             	 
				                	 
				                 imagename.setText(R.string.emu);
				         	    
				          		playSound(soundfile[screennumber].toString());
				          		
				          MyApplication.getInstance().trackEvent("Flightless Birds Slideshow Ends", "Flightless Birds Slideshow Ends", "Send event example");

		                  }
	
	
	                 } else if (v.getId() == R.id.btnnext) {
	                 
	                
	                 // Next releases the sound, steps the index up, then sets up the new index.
	                 // From 0 this goes to 1, which also reveals the wallpaper and speak buttons.
	                 stopPlaying();
	                 screennumber = (screennumber + 1);
	                 if (screennumber == 0) {
	                 btnprevious.setEnabled(false);
	                 btnnext.setEnabled(true);
	                 
	                 
	                 
	                 MyApplication.getInstance().trackEvent("Flightless Birds Slideshow Starts", "Flightless Birds Slideshow Starts", "Send event example");
	                 
	                 
	                 wallpaper.setVisibility(View.INVISIBLE);
	                 speak.setVisibility(View.INVISIBLE);
	                
	                 fname="anhingaa";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
	         	 imagenumber.setImageResource(res);
	         	 
	            	 
	                 imagename.setText(R.string.anhinga);
	      	 
	      		playSound(soundfile[screennumber].toString());
	              
	                 } else if (screennumber == 1) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);

                	 // Index 1 is the first slide that next reaches, so the buttons set invisible
                	 // in onCreate become visible here.
                	 wallpaper.setVisibility(View.VISIBLE);
		                 speak.setVisibility(View.VISIBLE);
	                
                	 fname="guinee";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.guinee);
                
                 imagenumber.setOnClickListener(this);
	              
          		playSound(soundfile[screennumber].toString());
                 
	                 } else if (screennumber == 2) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);

	                
	                 fname="hen";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.hen);
                
          		playSound(soundfile[screennumber].toString());
	
	                 } else if (screennumber == 3) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);

	                 fname="kiwi";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.kiwi);
                
          		playSound(soundfile[screennumber].toString());
                 
       		 // Only the forward step into index 3 loads a full-screen ad; stepping back from 4 to
       		 // 3 does not. Going from 2 to 3 again, for example after 3 to 2, builds and loads a
       		 // new ad each time.
       		 interstitial = new InterstitialAd(this);
              interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

              // Create ad request.
              AdRequest interstitialRequest = new AdRequest.Builder()
      		         .build();

              // Begin loading your interstitial.
              interstitial.loadAd(interstitialRequest);
              // The listener shows the ad as soon as it finishes loading.
              interstitial.setAdListener(new AdListener() {
                 @Override
                 public void onAdLoaded() {
                     displayInterstitial();
                 }
             });

	                 } else if (screennumber == 4) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);

	                 fname="ostrich";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.ostrich);
                 
          		playSound(soundfile[screennumber].toString());
	
	                 } else if (screennumber == 5) {
	                 btnprevious.setEnabled(true);
	                 btnnext.setEnabled(true);

	                 fname="penguin";
	                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
	         	 
             	 imagenumber.setImageResource(res);
             	 
                	 
                 imagename.setText(R.string.penguin);
                
          		playSound(soundfile[screennumber].toString());

	                 } else if (screennumber == 6) {
		                 btnprevious.setEnabled(true);
		                 btnnext.setEnabled(true);

		                 fname="roosterr";
		                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
		         	 
	             	 imagenumber.setImageResource(res);
	             	 
	                	 
	                 imagename.setText(R.string.rooster);
	                
	          		playSound(soundfile[screennumber].toString());

			                 } else if (screennumber == 7) {
				                 btnprevious.setEnabled(true);
				                 btnnext.setEnabled(true);

				                 fname="turkey";
				                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
				         	 
			             	 imagenumber.setImageResource(res);
			             	 
			                	 
			                 imagename.setText(R.string.turkey);
			                
			          		playSound(soundfile[screennumber].toString());

				             } else if (screennumber == 8) {
					                 btnprevious.setEnabled(true);
					                 btnnext.setEnabled(true);
	
					                 fname="duck";
					                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
					         	 
				             	 imagenumber.setImageResource(res);
				             	 
				                	 
				                 imagename.setText(R.string.duck);
				                
				          		playSound(soundfile[screennumber].toString());

					                 } else if (screennumber == 9) {
						                 btnprevious.setEnabled(true);
						                 btnnext.setEnabled(false);
		
						                 fname="emu";
						                 int res = getResources().getIdentifier(fname, "drawable", getPackageName());
						         	 
					             	 imagenumber.setImageResource(res);
					             	 
					                	 
					                 imagename.setText(R.string.emu);
					                 
					                 MyApplication.getInstance().trackEvent("Flightless Birds Slideshow Ends", "Flightless Birds Slideshow Ends", "Send event example");
					                
					          		playSound(soundfile[screennumber].toString());

					                 }
	                 
	                 } else if (v.getId() == R.id.imagenumber) {
                    
                 }

     }

	  /**
	   * Builds a new player for the named asset and starts it. The descriptor's start offset and
	   * length are passed because an asset is a region inside the package file, not a file of its
	   * own. The descriptor is closed once setDataSource has returned. prepare blocks until the
	   * sound is ready. Any exception, such as a missing asset name, is logged and nothing plays,
	   * but mp still refers to the new player.
	   */
	  public void playSound(String soundName) {

          try {
              mp = new MediaPlayer();

              AssetFileDescriptor afd = getAssets().openFd(soundName);
              mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
              afd.close();
              mp.prepare();

              mp.start();
          } catch (Exception e) {
              Log.i("Error playing sound: ", e.toString());
          }
	  }

	    public void displayInterstitial() {
	        // Called from onAdLoaded, so the check normally passes; it keeps an ad that is not
	        // ready from being shown.
	        if (interstitial.isLoaded()) {
	            interstitial.show();
	        }
	    }
     
  	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Follows the same rule as the dashboard's Back key: the key is always consumed. Only when
 		// key_name is absent or "false" is the sound released, a new Dash started and this screen
 		// finished.
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
 			
 			if(pref.getString("key_name", "false").equals("false")){
 				stopPlaying();
 				Intent dashIntent = new Intent( this, Dash.class);
 				startActivity(dashIntent);
				// Finishing removes this screen from the task, so Back from the new Dash does not
				// return here.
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
 	 * Pauses, releases and then nulls the field, so later calls and the null checks elsewhere see
 	 * that no player is held.
 	 */
 	private void stopPlaying() {
 	    if (mp != null) {
 	        mp.pause();
 	        mp.release();
 	        mp = null;
 	    }
 	}

}
