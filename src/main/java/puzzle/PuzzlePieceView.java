package puzzle;

import android.content.Context;
import android.widget.ImageView;

/**
 * One jigsaw piece. PuzzleActivity sets its home position (xCoord, yCoord: the margins at which
 * it sits in its place) and its bitmap's size; PieceTouchListener clears canMove once the piece
 * is in place.
 */
public class PuzzlePieceView extends ImageView {
	public int xCoord;
	public int yCoord;
	public int pieceWidth;
	public int pieceHeight;
	public boolean canMove = true;

	public PuzzlePieceView(Context context) {
		super(context);
	}
}
