package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ads.AdsController;
import com.torrotro.customComponents.Difference;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.fragment.play.FinishFragment;
import com.torrotro.fragment.play.PauseFragment;
import com.torrotro.fragment.play.WatchVideoForCoinsFragment;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.helpers.Utils;
import com.torrotro.models.Level;
import com.start.aplication.template.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PlayTest extends GameTest {
    private LevelsActivity levels;

    @Before
    public void openList() throws Exception {
        setOnline(false);
        levels = openLevelList(startGame());
        // Marks the tutorial as past so taps on the board reach the game.
        prefs().setBooleanValue("tutorialPast", true);
    }

    private static Fragment top(PlayActivity play) {
        List<Fragment> fragments = play.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private static String found(PlayActivity play) {
        return ((TextView) play.findViewById(R.id.txtDifferencesFound)).getText().toString();
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void levelOneLoadsAndCountsFoundDifferencesAndMistakes() throws Exception {
        // the last game was on a level with more differences: none of them is on this board
        prefs().setStringValue("lastTargetDifferences", "90|91|92|93|94|");
        // the board replaces Ready / Set / Go when its last animation ends
        PlayActivity play = playLevel(levels, 1);
        FTDTable board = board(play);
        int left = 0;
        int right = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            if (board.getChildAt(i) instanceof Difference) {
                if (((Difference) board.getChildAt(i)).isLeftDifference) {
                    left++;
                } else {
                    right++;
                }
            }
        }
        // Differences come in pairs, one on each picture, and more pairs are placed than the 5 to
        // find.
        assertTrue(left > 5 && left == right);
        // The counter reads "found \ target"; the backslash is escaped in the literal.
        assertEquals("0 \\ 5", found(play));

        board.getListOfTargetDifferences().get(0).performClick();
        assertEquals("1 \\ 5", found(play));
        idle(100);
        // One found difference earns 10000 points.
        assertEquals(10000, LevelObjectsManager.getInstance().getLevel().getPointsEarnedPerGame());

        // a tap on a difference already found is a mistake: two crosses mark it
        Difference foundOne = board.getListOfTargetDifferences().get(0);
        int[] at = new int[2];
        foundOne.getLocationOnScreen(at);
        int children = board.getChildCount();
        // Dispatched on the decor view at the difference's screen centre, so the touch takes the
        // route of a player's finger.
        play.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + foundOne.getWidth() / 2f, at[1] + foundOne.getHeight() / 2f, 0));
        // One cross is added on each picture.
        assertEquals(children + 2, board.getChildCount());

        // Five taps at a corner with no difference; together with the mistake above that makes
        // six, after which the pause screen is on top.
        for (int i = 0; i < 5; i++) {
            touch(board, 2, 2);
        }
        assertTrue(top(play) instanceof PauseFragment);
    }

    @Test
    public void hintRevealsADifferenceForCoinsOrOffersAVideo() throws Exception {
        PlayActivity play = playLevel(levels, 1);
        tap(play.findViewById(R.id.clHint));
        // A hint costs 50 coins, taking 100 to 50.
        assertEquals(50, prefs().getIntValue("pointsValue", 0));
        assertEquals("1 \\ 5", found(play));

        // 10 coins is too few for a hint, so the video offer shows instead.
        prefs().setIntValue("pointsValue", 10);
        tap(play.findViewById(R.id.clHint));
        assertTrue(top(play) instanceof WatchVideoForCoinsFragment);
        tap(onTop(play, R.id.rlYes));
        // Offline, no video is loaded.
        assertEquals("No video available right now.", ShadowToast.getTextOfLatestToast());
        tap(onTop(play, R.id.rlNo));
        assertTrue(!(top(play) instanceof WatchVideoForCoinsFragment));
        // Declining the video leaves the found count as it was.
        assertEquals("1 \\ 5", found(play));
    }

    @Test
    public void findingAllDifferencesFinishesAndContinueReturnsToTheList() throws Exception {
        PlayActivity play = playLevel(levels, 1);
        for (View difference : board(play).getListOfTargetDifferences()) {
            difference.performClick();
        }
        Level level = LevelObjectsManager.getInstance().getLevel();
        int points = level.getPointsEarnedPerGame();
        waitUntil(() -> top(play) instanceof FinishFragment);

        // Finishing saves "1|points|points to next star|" for level 1.
        assertEquals("1|" + points + "|" + level.getPointsToNextStar() + "|", prefs().getStringValue("levelStats_1", ""));
        // Winning adds 20 coins, taking 100 to 120.
        assertEquals(120, prefs().getIntValue("pointsValue", 0));
        assertTrue(((TextView) play.findViewById(R.id.points_won_txt)).getText().toString().endsWith("\n" + points));
        assertEquals("+20 coins", ((TextView) play.findViewById(R.id.coins_txt)).getText().toString());

        tap(play.findViewById(R.id.continue_container));
        assertEquals(1, AdsController.getInstance().getActionShowing());
        assertTrue(play.isFinishing());
        TextView stars = listItem(levels.findViewById(R.id.level_list), 0).findViewById(R.id.star_progress);
        // Stars are shown as "stars/5", with stars cut to a whole number.
        assertEquals((int) level.getStarsForLevel() + "/5", stars.getText().toString());
        assertTrue(level.getStarsForLevel() >= 1);
    }

    @Test
    public void fifthContinueAsksForARatingAndFourStarsOpenTheStore() throws Exception {
        // Set so this continue is the one that asks for a rating.
        prefs().setIntValue("NumOfSkipValue", 0);
        PlayActivity play = playLevel(levels, 1);
        for (View difference : board(play).getListOfTargetDifferences()) {
            difference.performClick();
        }
        waitUntil(() -> top(play) instanceof FinishFragment);
        tap(play.findViewById(R.id.continue_container));

        Dialog rater = ShadowDialog.getLatestDialog();
        RatingBar stars = rater.findViewById(R.id.ratingBar);
        // A touch at 70% of the bar's width gives the high rating that sends the player to the
        // store.
        touch(stars, stars.getWidth() * 0.7f, 5);
        // The rating is set only once the gesture ends with ACTION_UP.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 5, 0));
        idle(100);
        assertEquals("market://details?id=com.start.aplication.template", shadowOf(play).getNextStartedActivity().getDataString());
        assertTrue(play.isFinishing());
    }

    @Test
    public void lowRatingOffersAFeedbackMail() {
        // Opens the rater directly, with no callback.
        Utils.onRateClick(levels, null);
        idle(100);
        Dialog rater = ShadowDialog.getLatestDialog();
        RatingBar stars = rater.findViewById(R.id.ratingBar);
        // 30% of the width gives a low rating, for which Yes offers a feedback mail.
        touch(stars, stars.getWidth() * 0.3f, 5);
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.3f, 5, 0));
        tap(rater.findViewById(R.id.btnYes));
        // The mail is started through a chooser, and its intent is the EXTRA_INTENT.
        Intent mail = shadowOf(levels).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@torrotro.com", mail.getDataString());
    }

    @Test
    public void pauseSwitchesAreSavedAndQuitLeavesTheGame() throws Exception {
        PlayActivity play = playLevel(levels, 1);
        tap(play.findViewById(R.id.clPause));
        tap(play.findViewById(R.id.btnSound));
        tap(play.findViewById(R.id.btnMusic));
        assertTrue(!prefs().getBooleanValue("soundValue", true) && !SoundManager.getInstance(play).isSoundOn());
        assertTrue(!prefs().getBooleanValue("musicValue", true) && !SoundManager.getInstance(play).isBackgroundMusicOn());
        assertTrue(!musicPlaying());
        // Turning music back on plays the player again.
        tap(play.findViewById(R.id.btnMusic));
        assertTrue(prefs().getBooleanValue("musicValue", false) && musicPlaying());
        tap(play.findViewById(R.id.rlResume));
        assertTrue(!(top(play) instanceof PauseFragment));
        tap(play.findViewById(R.id.clPause));
        tap(play.findViewById(R.id.rlQuit));
        assertTrue(play.isFinishing());
    }
}
