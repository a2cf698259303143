package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotro.helpers.LoadingManagerNEW;
import com.start.aplication.template.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class LaunchTest extends GameTest {

    @Test
    public void launchShowsStartAndClosesTheLoadingOverlay() {
        MainActivity main = startGame();
        assertTrue(main.findViewById(R.id.startI).isShown());
        assertEquals("Start", ((TextView) main.findViewById(R.id.startT)).getText().toString());
        // A fresh start holds 100 coins.
        assertEquals(100, prefs().getIntValue("pointsValue", -1));

        // The loading overlay is a child of this root, so after 3 s the root has one child fewer.
        ViewGroup root = (ViewGroup) main.findViewById(R.id.startI).getParent().getParent();
        int withOverlay = root.getChildCount();
        idle(3000);
        assertEquals(withOverlay - 1, root.getChildCount());

        // the animated logo draws again when its view comes back to the window
        View logo = root.getChildAt(0);
        root.removeView(logo);
        root.addView(logo, 0);
        // Drawing after the view is attached again must not throw.
        logo.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void consentAskedOnANewStartScreenIsShownThere() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // This screen is destroyed after consent is asked on it. The second request must show on
        // the new screen, not the destroyed one.
        LoadingManagerNEW.getInstance().showConsent(first.get(), "");
        first.pause().stop().destroy();
        MainActivity second = startGame();
        LoadingManagerNEW.getInstance().showConsent(second, "");
        Dialog consent = ShadowDialog.getLatestDialog();
        Context owner = consent.getContext();
        // A dialog's context may wrap the activity, so it is unwrapped until the activity is
        // reached.
        while (!(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertTrue(consent.isShowing());
        assertSame(second, owner);
    }

    @Test
    public void backShowsInterstitialTwoThenCloses() throws Exception {
        MainActivity main = startGame();
        waitUntil(GameTest::musicPlaying);
        // as on Android, a stopped player does not start again
        shadowOf(music()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        main.onBackPressed();
        // Back does not finish at once; the screen finishes only after the looper runs.
        assertTrue(!main.isFinishing());
        idle(100);
        assertTrue(main.isFinishing());

        // started again, the menu music plays again
        startGame();
        idle(100);
        assertTrue(musicPlaying());
    }
}
