/*
 * Shows the leave-or-stay prompt that the dashboard's Back key opens. Every button first logs an
 * analytics event and then acts. Three buttons open store pages through ACTION_VIEW, yes sends the
 * user to the home screen and closes the prompt, no reopens the dashboard, and facebook picks a
 * Facebook app link or a web link depending on the installed app. The +1 button found in onCreate
 * is initialized in onResume, which the lifecycle runs after onCreate, so the field is already set
 * by then.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusOneButton;

public class Exit extends Activity {
	ImageView promo;
	Button yes,no,rateus,facebook,more;
	/**
	 * Request code passed along when the +1 button is initialized in onResume.
	 */
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	PlusOneButton mPlusOneButton;
	public static GoogleAnalytics analytics; 
    public static Tracker tracker; 
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.exit);
		
		MyApplication.getInstance().trackScreenView("Bird Sounds Exit");
		
		promo=findViewById(R.id.promo);
		facebook=findViewById(R.id.facebook);
		yes=findViewById(R.id.yes);
		no=findViewById(R.id.no);
		rateus=findViewById(R.id.rateus);
		more=findViewById(R.id.more);
		
		mPlusOneButton = findViewById(R.id.plus_one_button);
		 
		 
		 more.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {
                 

				 MyApplication.getInstance().trackEvent("Birds more Button", "Birds more Button", "Send event example");

     			  // An https store link sent as ACTION_VIEW goes to whichever installed app
     			  // handles it, such as the Play Store app or a browser.
     			  startActivity(new Intent(Intent.ACTION_VIEW,
                          Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
             
     }

		 });
		 
		 
		 
		 promo.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {

				 MyApplication.getInstance().trackEvent("Birds Promo Button", "Birds Promo Button", "Send event example");
				 	startActivity(new Intent(
					        Intent.ACTION_VIEW,
					        Uri.parse("https://play.google.com/store/apps/details?id=org.example.animalsounds")));
				 					
			 }
		 });
		 
		 yes.setOnClickListener(new View.OnClickListener() {
			   
			 public void onClick(View v) {
				 MyApplication.getInstance().trackEvent("Birds yes Button", "Birds yes Button", "Send event example");
				 
				 // An ACTION_MAIN intent with CATEGORY_HOME brings up the launcher; finish then
				 // removes this prompt, so it is gone from the task when the app is brought back.
				 Intent i = new Intent();
					i.setAction(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					finish();
			 }
		 });
		 
		 // Starts a new Dash, whose onCreate restarts the background track. The Dash this prompt
		 // was opened from, if any, is cleared with it, and this screen finishes.
		 no.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {
				 MyApplication.getInstance().trackEvent("Birds no Button", "Birds no Button", "Send event example");
				 
				 Intent i = new Intent(getApplicationContext() , Dash.class);
				 i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(i);
				 finish();
			 }
		 });
		 
		 rateus.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {
         
				 MyApplication.getInstance().trackEvent("Birds rateus Button", "Birds rateus Button", "Send event example");
					 startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.example.birdsounds")));
			 }
		
		 });
		 
		 facebook.setOnClickListener(new View.OnClickListener() {

			 public void onClick(View v) {
				 MyApplication.getInstance().trackEvent("Birds facebook Button", "Birds facebook Button", "Send event example");
				 String facebookUrl = "https://www.facebook.com/pages/ExampleApps/000000000000000";
				 // getPackageInfo throws NameNotFoundException when the Facebook app is not
				 // installed, which sends control to the web link in the catch block.
				 try {
				     int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;

				     // Installed apps at or above this version code get a link that wraps the web
				     // page address. Lower codes, for example 3002849, get the page-id link
				     // instead.
				     if (versionCode >= 3002850) { //newer versions of fb app
				         Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				         startActivity(new Intent(Intent.ACTION_VIEW, uri));
				     } else { //older versions of fb app
				     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
				     }
				 } catch (PackageManager.NameNotFoundException e) {
				     startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl))); //normal web url
				 }

			 }
		 });
		 
		 
	}
	/**
	 * Runs on every resume, after onCreate has assigned mPlusOneButton, and sets the button up
	 * with the app's store page and PLUS_ONE_REQUEST_CODE.
	 */
	protected void onResume() {
        super.onResume();
        mPlusOneButton.initialize("https://play.google.com/store/apps/details?id=com.example.birdsounds", PLUS_ONE_REQUEST_CODE);
    }

    
	
	
}
