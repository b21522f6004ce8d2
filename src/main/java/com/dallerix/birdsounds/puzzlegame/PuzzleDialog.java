/*
 * Lets the player pick a difficulty for a puzzle. Each of the three buttons starts PuzzleActivity
 * with a "level" extra of "easy", "medium" or "hard", passes on the "puzzlename" this screen was
 * given, and then closes this screen. A banner AdView is always added to its container but only
 * gets an ad request when the stored purchase flag is false.
 */
package com.dallerix.birdsounds.puzzlegame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dallerix.birdsounds.R;

public class PuzzleDialog extends Activity {
	Button easyButton;
	Button mediumButton;
	Button hardButton;
	TextView messageView;
	private AdView adView;
	private FrameLayout adContainer;
	boolean purchased = false;
	String puzzleName;

	private AdSize createAdSize() {
		// Inline adaptive banner for a fixed 320 dp width; the ad library picks the height for the
		// current orientation.
		return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(getApplicationContext(), 320);
	}

	private void loadBannerAd() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = createAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzledialog);

		// From Android 8.0 on, the requested orientation is left unchanged.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// lock to portrait on versions before Android 8.0
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		messageView = findViewById(R.id.message);
		easyButton = findViewById(R.id.easy);
		mediumButton = findViewById(R.id.medium);
		hardButton = findViewById(R.id.hard);

		adContainer = this.findViewById(R.id.ad_view_container2);
		adView = new AdView(this);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adContainer.addView(adView);

		// A missing key reads as false, so ads load until a purchase has been stored.
		SharedPreferences sp = getSharedPreferences("Showmsg", MODE_PRIVATE);
		purchased = sp.getBoolean("inapppurchased", false);

		if (purchased) {
			Log.i("100BirdSounds", "In App Purchased");
		} else {
			Log.i("100BirdSounds", "No In App Purchased");
			loadBannerAd();
		}

		Intent intent = getIntent();
		// May be null; it is forwarded as is, and PuzzleActivity only sets an image when this name
		// is non-null.
		puzzleName = intent.getStringExtra("puzzlename");

		easyButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				Intent puzzleIntent = new Intent(getApplicationContext(),PuzzleActivity.class);
				puzzleIntent.putExtra("level", "easy");
				puzzleIntent.putExtra("puzzlename", puzzleName);
				startActivity(puzzleIntent);
				// Finishing here means Back from the puzzle skips this level picker.
				finish();
			}
		});

		mediumButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				Intent puzzleIntent = new Intent(getApplicationContext(),PuzzleActivity.class);
				puzzleIntent.putExtra("level", "medium");
				puzzleIntent.putExtra("puzzlename", puzzleName);
				startActivity(puzzleIntent);
				finish();
			}
		});

		hardButton.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				Intent puzzleIntent = new Intent(getApplicationContext(),PuzzleActivity.class);
				puzzleIntent.putExtra("level", "hard");
				puzzleIntent.putExtra("puzzlename", puzzleName);
				startActivity(puzzleIntent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The AdView is created in every onCreate, so it is destroyed even when no ad was
		// requested.
		adView.destroy();
	}
}
