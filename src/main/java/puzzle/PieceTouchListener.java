package puzzle;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dallerix.birdsounds.puzzlegame.PuzzleActivity;

/**
 * Drags a piece by its RelativeLayout margins. A piece let go close to its home position snaps
 * into it, can't move any more, goes behind the pieces still moving, and tells the activity,
 * which shows its interstitial once every piece is placed.
 */
public class PieceTouchListener implements View.OnTouchListener {
	private final PuzzleActivity activity;
	// Finger position minus the piece's margins at touch down, so the piece keeps its offset
	// under the finger while it moves.
	private float xDelta;
	private float yDelta;

	public PieceTouchListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		PuzzlePieceView piece = (PuzzlePieceView) view;
		// A placed piece ignores touches, so they reach whatever lies below it.
		if (!piece.canMove) {
			return false;
		}
		float x = motionEvent.getRawX();
		float y = motionEvent.getRawY();
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				xDelta = x - lParams.leftMargin;
				yDelta = y - lParams.topMargin;
				// The dragged piece is drawn above all others.
				piece.bringToFront();
				break;
			case MotionEvent.ACTION_MOVE:
				lParams.leftMargin = (int) (x - xDelta);
				lParams.topMargin = (int) (y - yDelta);
				piece.setLayoutParams(lParams);
				break;
			case MotionEvent.ACTION_UP:
				int xDiff = piece.xCoord - lParams.leftMargin;
				int yDiff = piece.yCoord - lParams.topMargin;
				// Close enough means within a tenth of the piece's diagonal: a 300 x 400 piece
				// (diagonal 500) snaps when dropped up to 50 px from its place.
				double tolerance = Math.hypot(piece.pieceWidth, piece.pieceHeight) / 10;
				if (Math.hypot(xDiff, yDiff) <= tolerance) {
					lParams.leftMargin = piece.xCoord;
					lParams.topMargin = piece.yCoord;
					piece.setLayoutParams(lParams);
					piece.canMove = false;
					sendBehindPieces(piece);
					activity.showInterstitialAd();
				}
				break;
		}
		return true;
	}

	/**
	 * Moves the piece to just before the first piece in its parent: behind every other piece,
	 * but still above the views added before the pieces, such as the puzzle's picture.
	 */
	private void sendBehindPieces(PuzzlePieceView piece) {
		ViewGroup parent = (ViewGroup) piece.getParent();
		int index = 0;
		while (!(parent.getChildAt(index) instanceof PuzzlePieceView)) {
			index++;
		}
		parent.removeView(piece);
		parent.addView(piece, index);
	}
}
