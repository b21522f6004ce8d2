/*
 * Asks the user to rate the app. Touching the rating bar or pressing rate opens the app's store
 * page and stores Rated as true in the "MyRaungs" preferences. Not now stores false and closes the
 * screen. Back closes it only under a "MyPref" check.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

public class Rateus extends Activity {
	RatingBar myrates;
	Button rateus, notnow;
	private boolean hasLoggedIn;
	SharedPreferences flags;
	/**
	 * Same file name as the literal each listener below uses, which is where the Rated flag is
	 * stored.
	 */
	public static final String PREFS_NAMES = "MyRaungs";
	SharedPreferences myratings;

	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rateus);
		MyApplication.getInstance().trackScreenView("Bird Sounds Rateus");
		myrates = findViewById(R.id.ratingBar);
		rateus = findViewById(R.id.rateus);
		notnow = findViewById(R.id.notnow);
		myrates.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			// Any change to the rating, whatever its value, opens the store page; commit writes
			// the flag synchronously before the handler returns.
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("https://play.google.com/store/apps/details?id=com.dallerix.birdsounds")));
					myratings = getSharedPreferences("MyRaungs", MODE_PRIVATE);
					SharedPreferences.Editor editor = myratings.edit();

					editor.putBoolean("Rated", true);
					editor.commit();
				
			}
		});
		rateus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.dallerix.birdsounds")));
				myratings = getSharedPreferences("MyRaungs", MODE_PRIVATE);
				SharedPreferences.Editor editor = myratings.edit();

				editor.putBoolean("Rated", true);
				editor.commit();

			}

		});
			
		notnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myratings = getSharedPreferences("MyRaungs", MODE_PRIVATE);
				SharedPreferences.Editor editor = myratings.edit();

				editor.putBoolean("Rated", false);
				editor.commit();
				// Only this path closes the screen; the two rate paths leave it open.
				finish();

			}

		});
		
	}

	/**
	 * Back is consumed whether or not the screen closes; it finishes only when "key_name" in
	 * "MyPref" is "false" or absent.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SharedPreferences pref_pass = getApplicationContext()
					.getSharedPreferences("MyPref", MODE_PRIVATE);
			if (pref_pass.getString("key_name", "false").equals("false")) {
				finish();

			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
