/*
 * Shows a five-page manual. screennumber, from 0 to 4, picks a drawable and label through
 * changeNumber, and the previous and next buttons move it one page at a time. Previous is disabled
 * on page 0. Reaching page 4 disables next, opens Dash and logs the end of the manual.
 */
package com.dallerix.birdsounds;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class Instructions extends Activity implements View.OnClickListener {

	private ImageView imagenumber;
	private TextView imagename;
	private Button btnprevious;
	private Button btnnext;
	SharedPreferences manuals;
	int k = 0;
	public static final String PREFS_NAME = "MyPrefsFile";
	private boolean hasLoggedIn;
	private MediaPlayer mp;
	int selected_pos;

	/**
	 * Current page index, kept between 0 and 4 by the button states. onCreate never calls
	 * changeNumber, so until the first press the screen shows whatever the layout holds.
	 */
	private int screennumber = 0;
	/* google analytics */
	public static GoogleAnalytics analytics;
	public static Tracker tracker;

	@Override
	public void onCreate(Bundle savedState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedState);
		setContentView(R.layout.instructions);

		imagenumber = findViewById(R.id.imagenumber);
		imagename = findViewById(R.id.name);
		btnprevious = findViewById(R.id.btnprevious);
		btnnext = findViewById(R.id.btnnext);
		// To track screen

		MyApplication.getInstance().trackScreenView("Birds Manual");

		// The first page has nothing before it, so previous starts disabled.
		btnprevious.setEnabled(false);
		btnprevious.setOnClickListener(this);

		btnnext.setOnClickListener(this);

		MyApplication.getInstance().trackEvent("Bids Manual Book Starts",
				"Birds Manual Book Starts", "Send event example");

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnprevious) {
			// Moving back from any page re-enables next, because only page 4 disables it.
			screennumber--;
			changeNumber(screennumber);
			if (screennumber == 0) {
				btnprevious.setEnabled(false);

			} else {
				btnprevious.setEnabled(true);
			}
			changeNumber(screennumber);
			btnnext.setEnabled(true);

		} else if (v.getId() == R.id.btnnext) {
			screennumber++;
			changeNumber(screennumber);
			// On the last page Dash opens while this activity stays underneath. Coming back shows
			// page 4 with next disabled and previous enabled, so the user can only step back.
			if (screennumber == 4) {
				btnnext.setEnabled(false);
				Intent dashIntent = new Intent(getApplicationContext(), Dash.class);
				startActivity(dashIntent);
				MyApplication.getInstance().trackEvent("Birds Manual Book Ends",
						"Birds Manual Book Ends", "Send event example");
			} else {
				btnnext.setEnabled(true);
			}
			changeNumber(screennumber);
			btnprevious.setEnabled(true);

		}
	}

	/**
	 * Maps a page index to its image and label. Any value outside 0 to 4 matches no case and
	 * leaves both views as they were.
	 */
	private void changeNumber(int screen) {

		switch (screen) {
		case 0:
			imagenumber.setImageResource(R.drawable.birds_manual1);
			imagename.setText(R.string.dashboard);
			break;
		case 1:
			imagenumber.setImageResource(R.drawable.birds_manual2);
			imagename.setText(R.string.chooselang);
			break;
		case 2:
			imagenumber.setImageResource(R.drawable.birds_manual3);
			imagename.setText(R.string.selectlanguage);
			break;
		case 3:
			imagenumber.setImageResource(R.drawable.birds_manual4);
			imagename.setText(R.string.touchtoplay);
			break;
		case 4:
			imagenumber.setImageResource(R.drawable.birds_manual5);
			imagename.setText(R.string.letsstart);
			break;

		}

	}
}
