package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torrotro.models.Language;
import com.start.aplication.template.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TutorialTest extends GameTest {

    /** Taps the dark layer over the middle of the view its hole shows. */
    private static void tapThroughTheHole(PlayActivity play, View target) {
        // Aims at the target's centre: at 100,200 with a size of 80×40, the tap lands at 140,220.
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        play.findViewById(R.id.imgTutorialBackground).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                location[0] + target.getWidth() / 2f, location[1] + target.getHeight() / 2f, 0));
        // Gives the tap's effects a second to run before anything is checked.
        idle(1000);
    }

    @Test
    public void firstGameTutorialLeadsToTheHintAndEndsThere() throws Exception {
        setOnline(false);
        LevelsActivity levels = openLevelList(startGame());
        PlayActivity play = playLevel(levels, 1);
        TextView fairy = play.findViewById(R.id.txtTutorial);

        // The fairy's first line is the greeting in the current language; taps before it appears
        // would not follow the tutorial.
        waitUntil(() -> Language.getWord("hello").equals(fairy.getText().toString()));
        tap(play.findViewById(R.id.imgTutorialForeground));
        tapThroughTheHole(play, board(play).getListOfTargetDifferences().get(0));
        // The shown text uses a backslash, "1 \ 5": one of five differences found.
        assertEquals("1 \\ 5", ((TextView) play.findViewById(R.id.txtDifferencesFound)).getText().toString());

        waitUntil(() -> Language.getWord("bravo").equals(fairy.getText().toString()));
        tap(play.findViewById(R.id.imgTutorialForeground));
        // Tapping the hint finds a second difference and ends the tutorial, which sets
        // tutorialPast.
        tapThroughTheHole(play, play.findViewById(R.id.clHint));
        assertTrue(prefs().getBooleanValue("tutorialPast", false));
        assertEquals("2 \\ 5", ((TextView) play.findViewById(R.id.txtDifferencesFound)).getText().toString());

        play.finish();
        Intent again = new Intent(levels, PlayActivity.class).putExtra("level", 1);
        PlayActivity second = waitForBoard(start(PlayActivity.class, again));
        // Three seconds is long enough for the tutorial to show itself, so staying invisible
        // proves the stored flag is obeyed.
        idle(3000);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.rlTutorialHolder).getVisibility());
    }

    @Test
    public void leavingTheFirstGameBeforeTheFairyComesIsSafe() throws Exception {
        setOnline(false);
        LevelsActivity levels = openLevelList(startGame());
        tap(listItem(levels.findViewById(R.id.level_list), 0).findViewById(R.id.play_btn));
        // Builds the activity from the intent the play button fired, so it gets the same extras.
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class,
                shadowOf(levels).getNextStartedActivity()).setup();
        waitForBoard(play.get());
        // Destroys the game before the fairy appears; the idle below runs any delayed tutorial
        // work against the dead activity, and the test fails only if that throws.
        play.pause().stop().destroy();
        idle(1000);
    }
}
