/*
 * Exercises the puzzle game. PuzzleDialog picks a level and launches PuzzleActivity, which cuts
 * the eagle into a grid of PuzzlePieceView children of R.id.layout, plays a sound and lets pieces
 * be dragged. touch sends real MotionEvents to a piece and idles the looper, and drag chains them
 * into a down, two moves and an up. A piece's position is read from its RelativeLayout margins and
 * compared with xCoord and yCoord, its home. Completion is seen only through a log line that
 * adPathRan looks for under the tag "TAG".
 */
package com.dallerix.birdsounds.puzzlegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.dallerix.birdsounds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import puzzle.PuzzlePieceView;

@RunWith(RobolectricTestRunner.class)
public class PuzzleTest {

    /**
     * Finding this message in the log marks that the completion path ran.
     */
    private static final String NOT_LOADED = "The interstitial wasn't loaded yet.";

    @Before
    public void answerEveryMediaSource() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1234, 0));
        // An asset is the resource apk at an offset: name the source by offset, not by descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
    }

    /**
     * "puzzlename" picks the picture and "level" the grid. Idling after setup makes work the
     * activity posts at start run before the test looks at the pieces.
     */
    private static PuzzleActivity startPuzzle(String level) {
        Intent intent = new Intent().putExtra("level", level).putExtra("puzzlename", "eagle");
        PuzzleActivity activity = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Only PuzzlePieceView children are kept, in child order, so get(0) is the first piece added
     * and other children such as the image are skipped.
     */
    private static List<PuzzlePieceView> piecesOf(PuzzleActivity activity) {
        RelativeLayout layout = activity.findViewById(R.id.layout);
        List<PuzzlePieceView> pieces = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PuzzlePieceView) {
                pieces.add((PuzzlePieceView) layout.getChildAt(i));
            }
        }
        return pieces;
    }

    /**
     * A piece's position is its left and top margin inside the layout.
     */
    private static RelativeLayout.LayoutParams margins(PuzzlePieceView piece) {
        return (RelativeLayout.LayoutParams) piece.getLayoutParams();
    }

    /** Delivers the event as the layout would: raw in layout coordinates, x and y the piece's own. */
    private static void touch(PuzzlePieceView piece, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // Raw stays at the layout point while x and y become local; for example, a piece whose
        // left is 50, touched at raw 60, gets x = 10.
        event.offsetLocation(-piece.getLeft(), -piece.getTop());
        // Going through dispatchTouchEvent reaches the piece's touch handling as a real touch
        // would; recycle returns the event to the pool.
        piece.dispatchTouchEvent(event);
        event.recycle();
        ShadowLooper.idleMainLooper(); // the frame that lays the moved piece out
    }

    /** Grabs the piece at its top left corner and lets it go, in two moves, with that corner at (x, y). */
    private static void drag(PuzzlePieceView piece, int x, int y) {
        // The grab point is the corner itself, so the grab offset is zero and the corner lands
        // exactly on (x, y). The middle move goes to the integer midpoint: from (0, 500) to (100,
        // 100) it passes (50, 300).
        int left = margins(piece).leftMargin;
        int top = margins(piece).topMargin;
        touch(piece, MotionEvent.ACTION_DOWN, left, top);
        touch(piece, MotionEvent.ACTION_MOVE, (left + x) / 2, (top + y) / 2);
        touch(piece, MotionEvent.ACTION_MOVE, x, y);
        touch(piece, MotionEvent.ACTION_UP, x, y);
    }

    private static boolean adPathRan() {
        // Scans every entry logged under "TAG" so far in this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            if (NOT_LOADED.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void dialogShowsLevelsAndEachOpensThePuzzleAtItsLevelAndCloses() {
        // A fresh dialog is built on each pass, because each click finishes the one before.
        String[] levels = {"easy", "medium", "hard"};
        int[] buttons = {R.id.easy, R.id.medium, R.id.hard};
        String[] labels = {"Easy", "Medium", "Hard"};
        for (int i = 0; i < levels.length; i++) {
            PuzzleDialog dialog = Robolectric.buildActivity(PuzzleDialog.class,
                    new Intent().putExtra("puzzlename", "eagle")).setup().get();
            assertEquals("Choose a level", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            Button button = dialog.findViewById(buttons[i]);
            assertEquals(labels[i], button.getText().toString());

            button.performClick();

            Intent started = shadowOf(dialog).getNextStartedActivity();
            assertEquals(PuzzleActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(levels[i], started.getStringExtra("level"));
            assertEquals("eagle", started.getStringExtra("puzzlename"));
            assertTrue(dialog.isFinishing());
        }
    }

    @Test
    public void puzzleCutsTheBirdIntoTheLevelsGridAlongTheBottomWithSoundAndTitle() throws Exception {
        String[] levels = {"easy", "medium", "hard"};
        // The piece counts are 4 for easy, 12 for medium and 16 for hard.
        int[][] grids = {{2, 2}, {4, 3}, {4, 4}}; // rows, columns
        for (int i = 0; i < levels.length; i++) {
            PuzzleActivity activity = startPuzzle(levels[i]);

            ImageView image = activity.findViewById(R.id.imageView);
            assertEquals(R.drawable.eagle, shadowOf(image.getDrawable()).getCreatedFromResId());

            RelativeLayout layout = activity.findViewById(R.id.layout);
            // A height above zero shows the layout has run; otherwise the margin check below would
            // compare against an unmeasured layout.
            assertTrue(layout.getHeight() > 0);
            List<PuzzlePieceView> pieces = piecesOf(activity);
            assertEquals(grids[i][0] * grids[i][1], pieces.size());
            Set<Integer> rowsAt = new HashSet<>();
            Set<Integer> columnsAt = new HashSet<>();
            for (PuzzlePieceView piece : pieces) {
                // The distinct home rows and columns count the grid, so every piece in a row must
                // share its yCoord, and every piece in a column its xCoord.
                rowsAt.add(piece.yCoord);
                columnsAt.add(piece.xCoord);
                // Every piece starts along the bottom: top margin = layout height minus piece
                // height, which puts its bottom edge on the layout's bottom.
                assertEquals(layout.getHeight() - piece.pieceHeight, margins(piece).topMargin);
                assertTrue(piece.canMove);
            }
            assertEquals(grids[i][0], rowsAt.size());
            assertEquals(grids[i][1], columnsAt.size());

            // With the transform set in setup, the data source names the asset by its offset and
            // length, so it equals the activity's source even though this descriptor is a
            // different object.
            AssetFileDescriptor kidy = activity.getAssets().openFd("kidy.mp3");
            assertEquals(DataSource.toDataSource(kidy.getFileDescriptor(), kidy.getStartOffset(), kidy.getLength()),
                    shadowOf(activity.mediaPlayer).getDataSource());
            kidy.close();
            // Playing requires a successful prepare, which the media info from setup provides.
            assertTrue(activity.mediaPlayer.isPlaying());

            ActionBar bar = activity.getSupportActionBar();
            assertEquals("Puzzle Game", bar.getTitle().toString());
            assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        }
    }

    @Test
    public void draggedPieceMovesSnapsHomeAndLocksAndTheLastPlacedRunsTheAdPath() {
        PuzzleActivity activity = startPuzzle("easy");
        List<PuzzlePieceView> pieces = piecesOf(activity);
        PuzzlePieceView piece = pieces.get(0);
        int left = margins(piece).leftMargin;
        int top = margins(piece).topMargin;

        // Held 10 px in from its corner, dropped far (100, 100) from home.
        touch(piece, MotionEvent.ACTION_DOWN, left + 10, top + 10);
        touch(piece, MotionEvent.ACTION_MOVE, left + 40, top - 20);
        // Grabbed 10 px in, so releasing at home + 110 leaves the corner at home + 100, far beyond
        // snapping distance.
        touch(piece, MotionEvent.ACTION_MOVE, piece.xCoord + 110, piece.yCoord + 110);
        touch(piece, MotionEvent.ACTION_UP, piece.xCoord + 110, piece.yCoord + 110);
        assertEquals(piece.xCoord + 100, margins(piece).leftMargin);
        assertEquals(piece.yCoord + 100, margins(piece).topMargin);
        assertTrue(piece.canMove);

        // An offset of (2, -2) is 2.83 px from home, within the tenth-of-diagonal snap distance
        // for any piece whose diagonal exceeds about 28 px.
        drag(piece, piece.xCoord + 2, piece.yCoord - 2);
        assertEquals(piece.xCoord, margins(piece).leftMargin);
        assertEquals(piece.yCoord, margins(piece).topMargin);
        assertFalse(piece.canMove);
        // Once placed it stays put.
        drag(piece, piece.xCoord + 50, piece.yCoord + 50);
        assertEquals(piece.xCoord, margins(piece).leftMargin);

        // Completion comes with the last piece only.
        for (PuzzlePieceView other : pieces.subList(1, pieces.size())) {
            assertFalse(adPathRan());
            // Dropping exactly at home (distance 0) snaps. Checking adPathRan before each drag
            // shows the log appears only after the last piece.
            drag(other, other.xCoord, other.yCoord);
            assertFalse(other.canMove);
        }
        assertTrue(adPathRan());
        // Completion leaves the activity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pieceSnapsOnlyWithinATenthOfItsDiagonal() {
        PuzzleActivity activity = startPuzzle("hard");
        PuzzlePieceView piece = piecesOf(activity).get(0);
        // For example, a 90 by 120 piece has a diagonal of 150, a tolerance of 15, an outside
        // distance of 16 and an inside distance of 15.
        double tolerance = Math.hypot(piece.pieceWidth, piece.pieceHeight) / 10;
        int outside = (int) Math.floor(tolerance) + 1;
        int inside = (int) Math.floor(tolerance);

        // Starts from the current margins, so the second drag begins where this one leaves the
        // piece.
        drag(piece, piece.xCoord + outside, piece.yCoord);
        assertEquals(piece.xCoord + outside, margins(piece).leftMargin);
        assertTrue(piece.canMove);

        // Snapping at exactly floor(tolerance) but not one pixel further fixes the boundary; when
        // the tenth is a whole number, this also shows the comparison includes the boundary.
        drag(piece, piece.xCoord, piece.yCoord - inside);
        assertEquals(piece.xCoord, margins(piece).leftMargin);
        assertEquals(piece.yCoord, margins(piece).topMargin);
        assertFalse(piece.canMove);
    }

    @Test
    public void backAndUpCloseThePuzzleAndStopItsSound() {
        PuzzleActivity back = startPuzzle("easy");
        MediaPlayer sound = back.mediaPlayer;
        // true means the key was handled. State END means release() was called on the player.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(back.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());

        PuzzleActivity up = startPuzzle("easy");
        sound = up.mediaPlayer;
        // Clicking the home item goes through the activity's menu handling, as the Up arrow would.
        assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }
}
