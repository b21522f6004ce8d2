/*
 * Runs the home dashboard: it starts NotificationService, plays a background track from a raw
 * resource, and wires seven image views to one click handler that opens the matching screen. On
 * the first launch it opens Instructions instead, stores a flag so later launches skip that step,
 * and finishes itself. The single MediaPlayer field is shared by the lifecycle methods and the
 * click handler. stopPlaying pauses, releases and nulls it, and onPause and onResume act only
 * while it is non-null, so once released the track stays off for this instance. Back opens Exit or
 * is swallowed, depending on a stored string.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class Dash extends Activity implements View.OnClickListener {
	ImageView flightless, birdofprey,garden,wildbirds,pets,allbirds,settings;
	
	MediaPlayer mp;
	SharedPreferences manuals;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, so this call comes ahead
        // of setContentView and the screen gets no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.dashboard);
		 
		 stopPlaying();
		
		 // Runs on every creation, the first run included; starting a service that is already
		 // running does not create a second instance.
		 startService(new Intent(this, NotificationService.class));
		
		// MediaPlayer.create returns a player that is already prepared, so start can follow
		// straight away.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.homebg);
		mp.start();
		
		MyApplication.getInstance().trackScreenView("Bird Sounds Dashboard");
		
		
		 
 		// The first-run flag lives in "MyPrefsFile" and reads as false when absent.
 		manuals = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
 		boolean hasLoggedIn = manuals.getBoolean("hasLoggedIn", false);
 		
 		
 	
 		// First launch: show the instructions once
 		if (!hasLoggedIn) 
 		{
 			// The track started above is released before Instructions opens, so it does not keep
 			// playing behind that screen.
 			stopPlaying();
 			Intent intent = new Intent(getApplicationContext() , Instructions.class);
 			startActivity(intent);
 			
 			manuals = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
 			SharedPreferences.Editor editor = manuals.edit();
 			editor.putBoolean("hasLoggedIn", true);
 			// commit writes synchronously, so the flag is stored before this instance finishes;
 			// the next launch then reads true and skips this branch.
 			editor.commit();
 			
 			// finish() does not end onCreate, so the view setup below still runs on this instance.
 			finish();
 		}
 			
 			
		 
		    flightless=findViewById(R.id.flightless);
		    birdofprey=findViewById(R.id.birdofprey);
			garden=findViewById(R.id.garden);
			wildbirds=findViewById(R.id.wild);
			pets=findViewById(R.id.pets);
			allbirds=findViewById(R.id.allbirds);
			settings=findViewById(R.id.settings);
			
			
			// All seven views share this activity as their listener, and onClick tells them apart
			// by view id.
			flightless.setOnClickListener(this);
			birdofprey.setOnClickListener(this);
			garden.setOnClickListener(this);
			wildbirds.setOnClickListener(this);
			pets.setOnClickListener(this);
			allbirds.setOnClickListener(this);
			settings.setOnClickListener(this);

	}
	 @Override
     public void onClick(View v) {
             Intent languagesIntent;
             Intent allbirdsIntent;
             Intent petsIntent;
             Intent gardenIntent;
             Intent preybirdsIntent;
             Intent wildbirdsIntent;
             Intent flightlessIntent;
             switch (v.getId()) {
           
           case R.id.settings:
          stopPlaying();
            MyApplication.getInstance().trackEvent("Birds Langauge Button", "Birds Langauge Button", "Send event example");
               languagesIntent = new Intent(getApplicationContext(), Languages.class);
                           startActivity(languagesIntent);
                           
                           
                           break;
     
           case R.id.pets:
          stopPlaying();
         MyApplication.getInstance().trackEvent("Pets Birds Button", "Pets Birds Button", "Send event example");
            petsIntent = new Intent(getApplicationContext(), Pets.class);
                        startActivity(petsIntent);
                        
                        
                        break;
  
        case R.id.garden:
        stopPlaying();
          MyApplication.getInstance().trackEvent("Garden Birds Button", "Garden Birds Button", "Send event example");
         gardenIntent = new Intent(getApplicationContext(), Garden.class);
                     startActivity(gardenIntent);
                     
                     break;
  
        case R.id.birdofprey:
        stopPlaying();
         MyApplication.getInstance().trackEvent("Prey Birds Button", "Prey Birds Button", "Send event example");
                  preybirdsIntent = new Intent(getApplicationContext(), Preybirds.class);
                  startActivity(preybirdsIntent);
                  
                  
                  break;
     
        case R.id.allbirds:
        stopPlaying();
                   MyApplication.getInstance().trackEvent("All Birds Button", "All Birds Button", "Send event example");
                   allbirdsIntent = new Intent(getApplicationContext(), Allbirds.class);
                               startActivity(allbirdsIntent);
                               
                               
                               break;
     
          case R.id.wild:
        stopPlaying();
               MyApplication.getInstance().trackEvent("Wild Birds Button", "Wild Birds Button", "Send event example");
               wildbirdsIntent = new Intent(getApplicationContext(), Wildbirds.class);
                           startActivity(wildbirdsIntent);
                           
                           break;
        case R.id.flightless:
       stopPlaying();
               MyApplication.getInstance().trackEvent("Flightlessbirds Button", "Flightlessbirds Button", "Send event example");
   
               flightlessIntent = new Intent(getApplicationContext(), Flightlessbirds.class);
                  startActivity(flightlessIntent);
                  
                  break;
             
     
             }

     }
     @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back is always consumed by returning true, so the default finish never runs. The value
 		// is read with the default "false". If key_name is absent or exactly "false", the track is
 		// released and Exit opens; any other value, for example "true", makes Back do nothing.
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
 			
 			if(pref.getString("key_name", "false").equals("false")){
 				stopPlaying();
 				Intent exitIntent = new Intent( this, Exit.class);
 				startActivity(exitIntent);
 			}

 			return true;
 		}
 		return super.onKeyDown(keyCode, event);
 	}
     
 	// Home pauses the track and coming back resumes it; leaving for good releases it.
 	@Override
 	protected void onPause() {
 		super.onPause();
 		if (mp != null) mp.pause();
 	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		if (mp != null) mp.start();
 	}

 	@Override
 	protected void onDestroy() {
 		super.onDestroy();
 		stopPlaying();
 	}
 	
 	/**
 	 * Because mp is nulled after release, repeat calls do nothing; onDestroy relies on this when a
 	 * click has already released the player.
 	 */
 	private void stopPlaying() {
 	    if (mp != null) {
 	        mp.pause();
 	        mp.release();
 	        mp = null;
 	    }
 	}

}
