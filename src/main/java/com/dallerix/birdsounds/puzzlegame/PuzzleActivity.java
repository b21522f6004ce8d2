package com.dallerix.birdsounds.puzzlegame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallerix.birdsounds.ConnectionChecker;
import com.dallerix.birdsounds.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import puzzle.PieceTouchListener;
import puzzle.PuzzlePieceView;

/**
 * Cuts the displayed image into a grid of jigsaw pieces, scatters them along the bottom of the
 * layout, and shows an interstitial once no piece can move. The "level" extra must be "easy",
 * "medium" or "hard".
 */
public class PuzzleActivity extends AppCompatActivity {
	ArrayList<PuzzlePieceView> pieces; // ArrayList of pieces
	String currentPhotoPath;
	String currentPhotoUri;
	MediaPlayer mediaPlayer;
	int pieceCount;
	int rows;
	int columns;
	private AdView adView;
	private FrameLayout adContainer;
	ConnectionChecker connectionChecker;
	FirebaseAnalytics analytics;
	public static InterstitialAd interstitialAd;
	boolean networkAvailable = false;

	/**
	 * Banner width in dp is pixels divided by density. For example, 1080 / 2.75 gives 392.
	 */
	private AdSize createAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;
		int adWidth = (int) (widthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(PuzzleActivity.this, adWidth);
	}

	/**
	 * Returns {left, top, width, height} of the image as drawn, taken from the image matrix scale
	 * and assuming the image is centred. Left and top go negative when the scaled image is larger
	 * than the view. Example: 1000x800 drawable at scale 1.2 in a 1080x900 view gives {-60, -30,
	 * 1200, 960}. All four are 0 when there is no drawable.
	 */
	private int[] getImageBounds(ImageView image) {
		int[] bounds = new int[4];
		if (image != null && image.getDrawable() != null) {
			float[] imageMatrixValues = new float[9];

			image.getImageMatrix().getValues(imageMatrixValues);
			final float scaleX = imageMatrixValues[Matrix.MSCALE_X];
			final float scaleY = imageMatrixValues[Matrix.MSCALE_Y];

			final Drawable drawable = image.getDrawable();
			final int origW = drawable.getIntrinsicWidth();
			final int origH = drawable.getIntrinsicHeight();

			int actW = Math.round(origW * scaleX);
			int actH = Math.round(origH * scaleY);
			bounds[2] = actW;
			bounds[3] = actH;

			int imgViewW = image.getWidth();
			int imgViewH = image.getHeight();

			int top = (imgViewH - actH) / 2;
			int left = (imgViewW - actW) / 2;
			bounds[0] = left;
			bounds[1] = top;

		}
		return bounds;
	}

	/**
	 * True when the list is empty.
	 */
	private boolean allPiecesPlaced() {
		for (PuzzlePieceView piece : pieces) {
			if (piece.canMove == true) {
				return false;
			}
		}
		return true;
	}

	private void loadBannerAd() {
		// Create an ad request.

		AdRequest adRequest = new AdRequest.Builder().build();

		AdSize adSize = createAdSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}

	private ArrayList<PuzzlePieceView> createPieces(String level) {

		// Only these three strings set the grid, and pieceCount only sizes the list's initial
		// capacity. A null level throws NullPointerException here, which the caller catches.
		if(level.equals("easy")) {
			pieceCount = 4; // Choose a number of pieces (in total)
			rows = 2; // Choose the number of rows
			columns = 2; // Choose the number of columns
		}
		if(level.equals("medium")) {
			pieceCount = 12; // Choose a number of pieces (in total)
			rows = 4; // Choose the number of rows
			columns = 3; // Choose the number of columns
		}
		if(level.equals("hard")) {
			pieceCount = 16; // Choose a number of pieces (in total)
			rows = 4; // Choose the number of rows
			columns = 4; // Choose the number of columns
		}


		// Define puzzle image
		ImageView image = findViewById(R.id.imageView);
		ArrayList<PuzzlePieceView> pieces = new ArrayList<>(pieceCount);

		// Get the bitmap of the source image
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		Bitmap bitmap = drawable.getBitmap();

		int dimensionsActual[] = getImageBounds(image);

		int leftXActual = dimensionsActual[0];
		int topYActual = dimensionsActual[1];
		int widthActual = dimensionsActual[2];
		int heightActual = dimensionsActual[3];
		// Math.abs removes the offset from both sides. With the example bounds this gives 1200 -
		// 120 = 1080 and 960 - 60 = 900, the part that fits inside the view.
		int actualWidth = widthActual - Math.abs(leftXActual) * 2;
		int actualHeight = heightActual - Math.abs(topYActual) * 2;

		// Scale first so piece pixels match screen pixels, then crop to the span computed above.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthActual, heightActual, true);
		bitmap = Bitmap.createBitmap(scaledBitmap, Math.abs(leftXActual), Math.abs(topYActual), actualWidth, actualHeight);

		// Calculate the with and height of the pieces
		int pieceWidth = actualWidth / columns;
		int pieceHeight = actualHeight / rows;

		int yCoord = 0;
		for (int row = 0; row < rows; row++) {
			int xCoord = 0;
			for (int col = 0; col < columns; col++) {

				// calculate offset for each piece
				int offsetX = 0;
				int offsetY = 0;
				// Pieces after the first column or row reach a third of a piece back into their
				// neighbour, so tabs drawn there have image pixels. For example, pieceWidth 360
				// gives offsetX 120 and a 480 px wide bitmap.
				if (col > 0) {
					offsetX = pieceWidth / 3;
				}
				if (row > 0) {
					offsetY = pieceHeight / 3;
				}

				// apply the offset to each piece
				Bitmap pieceBitmap = Bitmap.createBitmap(bitmap, xCoord - offsetX, yCoord - offsetY, pieceWidth + offsetX, pieceHeight + offsetY);
				PuzzlePieceView piece = new PuzzlePieceView(getApplicationContext());
				piece.setImageBitmap(pieceBitmap);

				// Home position of the piece bitmap in the parent's coordinates, overlap included.
				piece.xCoord = xCoord - offsetX + image.getLeft();
				piece.yCoord = yCoord - offsetY + image.getTop();
				piece.pieceWidth = pieceWidth + offsetX;
				piece.pieceHeight = pieceHeight + offsetY;

				Bitmap puzzlePiece = null;
				try {
					puzzlePiece = Bitmap.createBitmap(pieceWidth + offsetX, pieceHeight + offsetY, Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					Toast.makeText(PuzzleActivity.this, "Error Occur, Please try again", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// this define the size of the connectors for each piece
				int tabSize = pieceHeight / 4;

				// create a new canvas to draw the new piece into
				Canvas canvas = new Canvas(puzzlePiece);

				// create the path of the piece
				// this defines the puzzle piece shape and from this, creates a mask
				// for cutting the piece out of the square bitmap
				Path path = new Path();
				// The path uses piece-bitmap coordinates. The square body starts at (offsetX,
				// offsetY), and the area above and to the left is overlap that only tabs enter.
				path.moveTo(offsetX, offsetY); // top left

				// if in first row, draw straight line
				// if other rows, indent the start to manage blanks from above pieces

				if (row == 0) {
					path.lineTo(pieceBitmap.getWidth(), offsetY);
				} else {
					// The tab bulges up by tabSize into the overlap. It fills the blank cut into
					// the bottom of the piece above, which shares this column's width and offset.
					path.lineTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 3, offsetY);

					path.cubicTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 6,
							offsetY - tabSize,
							offsetX + ((pieceBitmap.getWidth() - offsetX) / 6) * 5,
							offsetY - tabSize,
							offsetX + ((pieceBitmap.getWidth() - offsetX) / 3) * 2, offsetY);

					path.lineTo(pieceBitmap.getWidth(), offsetY);
				}

				// if last item in row, then draw straight line
				// if not, create a tab for the side of the piece using a cubic bezier
				if (col == columns - 1) {
					path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
				} else {
					// The right edge bends inward by tabSize, leaving a blank for the left tab of
					// the next piece in the row.
					path.lineTo(pieceBitmap.getWidth(), offsetY + (pieceBitmap.getHeight() - offsetY) / 3);

					path.cubicTo(pieceBitmap.getWidth() - tabSize,
							offsetY + (pieceBitmap.getHeight() - offsetY) / 6,
							pieceBitmap.getWidth() - tabSize,
							offsetY + ((pieceBitmap.getHeight() - offsetY) / 6) * 5,
							pieceBitmap.getWidth(),
							offsetY + ((pieceBitmap.getHeight() - offsetY) / 3) * 2);


					path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
				}

				// if last row, then draw straight line
				// if not creat a blank area for the pieces below to use
				if (row == rows - 1) {
					// do nothing
				} else {
					// The bottom edge is traced right to left with a blank bowed up by tabSize,
					// mirroring the top tab of the piece below.
					path.lineTo(offsetX + ((pieceBitmap.getWidth() - offsetX) / 3) * 2, pieceBitmap.getHeight());

					path.cubicTo(offsetX + (((pieceBitmap.getWidth() - offsetX) / 6) * 5),
							pieceBitmap.getHeight() - tabSize,
							offsetX + ((pieceBitmap.getWidth() - offsetX) / 6),
							pieceBitmap.getHeight() - tabSize,
							offsetX + ((pieceBitmap.getWidth() - offsetX) / 3), pieceBitmap.getHeight());


				}

				// draw the bottom edge back to the left side
				path.lineTo(offsetX, pieceBitmap.getHeight());

				// if the first piece, close the part as no tab required for this edge
				// for other pieces create a tab for other edge (to match those tabs)
				if (col == 0) {
					// The first column keeps a straight left edge; close() draws it back to
					// (offsetX, offsetY).
					path.close();
				} else {

					// The left edge is traced bottom to top, with a tab reaching tabSize into the
					// overlap to fill the left neighbour's blank.
					path.lineTo(offsetX, offsetY + ((pieceBitmap.getHeight() - offsetY) / 3) * 2);

					path.cubicTo(offsetX - tabSize,
							offsetY + ((pieceBitmap.getHeight() - offsetY) / 6) * 5,
							offsetX - tabSize,
							offsetY + ((pieceBitmap.getHeight() - offsetY) / 6),
							offsetX, offsetY + ((pieceBitmap.getHeight() - offsetY) / 3));

					path.close(); // draw the line back to the start
				}

				// setup paint to draw the mask
				Paint paint = new Paint();
				paint.setColor(0xFF000000); // the color is not important
				paint.setStyle(Paint.Style.FILL);
				// The mask has to be drawn before the bitmap. SRC_IN keeps the source only where
				// the destination is already opaque.
				canvas.drawPath(path, paint); // draw the path in the paint

				// set transfer mode so that the bitmap is only drawn
				// where the mask was painted
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(pieceBitmap, 0, 0, paint);  // draw the bitmap

				// for outlining the piece
				Paint paintLine = new Paint();
				// create a small area inside edge
				paintLine.setColor(0x80FFFFFF);
				paintLine.setStyle(Paint.Style.STROKE);
				paintLine.setStrokeWidth(8f);
				canvas.drawPath(path, paintLine);

				// for outlining the piece
				Paint paintOutline = new Paint();
				// create an outer edge
				paintOutline.setColor(0x80000000);
				paintOutline.setStyle(Paint.Style.STROKE);
				paintOutline.setStrokeWidth(3f);
				canvas.drawPath(path, paintOutline);
				// set new puzzle piece to the ImageView
				piece.setImageBitmap(puzzlePiece);
				pieces.add(piece); //  and add to ArrayList
				// Advances by the body width only; offsets widen bitmaps but never shift the grid.
				xCoord += pieceWidth;
			}
			yCoord += pieceHeight;
		}
		return pieces;
	}


	/**
	 * Releases the player whether it is still playing or has finished, and clears it.
	 */
	private void releaseMediaPlayer() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}

		} catch (NullPointerException | IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_puzzle);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true); //set back button
		getSupportActionBar().setTitle("Puzzle Game"); //update title bar app name

		playSound("kidy.mp3");

		RelativeLayout layout = findViewById(R.id.layout);
		ImageView image = findViewById(R.id.imageView);

		// get PuzzleActivity Intent (starting intent that for launching the activity)
		Intent intent = getIntent();
		final String assetName = intent.getStringExtra("assetName");
		final String puzzleName = intent.getStringExtra("puzzlename");

		currentPhotoPath=intent.getStringExtra("mCurrentPhotoPath");
		currentPhotoUri=intent.getStringExtra("mCurrentPhotoUri");

		final String level = intent.getStringExtra("level");

		analytics = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID,1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"Bird_Sounds_Puzzle");
		analytics.logEvent("Bird_Sounds_Puzzle",bundle);

		// The name is looked up as a drawable at runtime, so the resource must keep exactly that
		// name.
		if (puzzleName != null) {
			int id = getResources().getIdentifier(puzzleName,"drawable", getPackageName());
			try {
				image.setImageResource(id);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}

		connectionChecker = new ConnectionChecker(getApplicationContext());
		networkAvailable = connectionChecker.isConnected();
		// Ads are requested only if the network was up at creation; showInterstitialAd checks the
		// same flag.
		if (networkAvailable) {

			adContainer = findViewById(R.id.ad_view_container);
			adView = new AdView(this);
			adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			adContainer.addView(adView);
			loadBannerAd();

			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this, getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
					new InterstitialAdLoadCallback() {
						@Override
						public void onAdFailedToLoad(LoadAdError loadAdError) {
							// Handle the error
							interstitialAd = null;
						}
						@Override
						public void onAdLoaded(InterstitialAd ad) {
							// The static field is shared by all instances and cleared once shown,
							// so each loaded ad shows at most once.
							interstitialAd = ad;
							interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
								@Override
								public void onAdDismissedFullScreenContent() {
									// Called when ad is dismissed.
									Log.d("TAG", "The ad was dismissed.");
								}

								/**
								 * Called when fullscreen content failed to show.
								 */
								@Override
								public void onAdFailedToShowFullScreenContent(AdError adError) {
									Log.d("TAG", "The ad failed to show.");
								}
								/**
								 * Called when fullscreen content is shown.
								 */
								@Override
								public void onAdShowedFullScreenContent() {
									// Make sure to set your reference to null so you don't
									// show it a second time.
									PuzzleActivity.interstitialAd = null;
									Log.d("TAG", "The ad was shown.");
								}
							});
						}
					});

		}

		/**
		 * Post initialization to be able to get image width and height after it is drawn.
		 */
		image.post(new Runnable() {
			@Override
			public void run() {
				if(assetName != null) {
				} else if(currentPhotoPath!=null) {
				}else if(currentPhotoUri!=null){
				}
				try {
					pieces = createPieces(level);
				} catch (NullPointerException| IllegalArgumentException | OutOfMemoryError e) {
					e.printStackTrace();
				}

				PieceTouchListener touchListener = new PieceTouchListener(PuzzleActivity.this);
				try{
					// Shuffling fixes the order the pieces are added in. A null list throws here
					// and is caught below.
					Collections.shuffle(pieces);
					// For each piece set a random position on the screen and scatter them around
					for (PuzzlePieceView piece : pieces) {
						try{
							piece.setOnTouchListener(touchListener);
						} catch (NullPointerException | IllegalArgumentException e) {
							e.printStackTrace();
						}
						layout.addView(piece);
						RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
						// place the pieces at random horizontal positions along the bottom of the layout
						lParams.leftMargin = new Random().nextInt(layout.getWidth() - piece.pieceWidth);
						lParams.topMargin = layout.getHeight() - piece.pieceHeight;
						piece.setLayoutParams(lParams);
					}
				} catch (NullPointerException | IllegalArgumentException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key is always consumed. The activity only finishes when "key_name" is
			// absent or "false".
			SharedPreferences preferences =getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
			String dataKey = preferences.getString("key_name","false");
			if(dataKey.equals("false")) {
				releaseMediaPlayer();
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseMediaPlayer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				releaseMediaPlayer();
				onBackPressed();
				return (true);
		}
		return (super.onOptionsItemSelected(item));
	}

	/**
	 * Does nothing until every piece is placed.
	 */
	public void showInterstitialAd() {
		if(allPiecesPlaced() && networkAvailable) {
			try {
				if (interstitialAd != null) {
					interstitialAd.show(PuzzleActivity.this);
				} else {
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}
			} catch (NullPointerException e) {
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Acts as a toggle: a call while sound plays stops it and starts nothing new.
	 */
	public void playSound(String filename) {
		Boolean isPlaying = Boolean.FALSE;

		try {
			// A null player counts as not playing.
			isPlaying= mediaPlayer.isPlaying();
		} catch (NullPointerException e) {
		}

		if (isPlaying) {
			mediaPlayer.stop();
			mediaPlayer.release();
		} else {
			try {
				mediaPlayer = new MediaPlayer();

				AssetFileDescriptor descriptor = getAssets().openFd(filename);
				mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
				descriptor.close();
				mediaPlayer.prepare();
				mediaPlayer.start();

			} catch (Exception e) {
				Log.i("Error playing sound: ", e.toString());
			}
		}
	}

}
