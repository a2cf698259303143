package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.start.aplication.template.R;

import org.junit.Test;

public class LaunchTest extends GameTest {

    @Test
    public void launchShowsStartAndClosesTheLoadingOverlay() {
        MainActivity main = startGame();
        assertTrue(main.findViewById(R.id.startI).isShown());
        assertEquals("Start", ((TextView) main.findViewById(R.id.startT)).getText().toString());
        assertEquals(100, prefs().getIntValue("pointsValue", -1));

        ViewGroup root = (ViewGroup) main.findViewById(R.id.startI).getParent().getParent();
        int withOverlay = root.getChildCount();
        idle(3000);
        assertEquals(withOverlay - 1, root.getChildCount());
    }

    @Test
    public void backShowsInterstitialTwoThenCloses() {
        MainActivity main = startGame();
        idle(100);
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        idle(100);
        assertTrue(main.isFinishing());
    }
}
