package com.torrotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.start.aplication.template.R;

import org.junit.Test;

import java.io.File;

public class StartTest extends GameTest {

    private static int levelsShown(LevelsActivity levels) {
        RecyclerView list = levels.findViewById(R.id.level_list);
        // The adapter holds one row more than there are levels, so a list of 5 levels gives 6
        // items.
        return list.getAdapter().getItemCount() - 1;
    }

    @Test
    public void offlineStartCopiesTheLevelsAndOpensTheList() throws Exception {
        setOnline(false);
        LevelsActivity levels = openLevelList(startGame());
        assertTrue(new File(context().getFilesDir(), "resources/levels.xml").exists());
        assertTrue(new File(context().getFilesDir(), "resources/level1").exists());
        // Offline, the list shows exactly as many levels as the app ships covers for.
        assertEquals(UIApplication.NUM_OF_COVER_IMAGES, levelsShown(levels));
    }

    @Test
    public void startWithTheServerDownloadsNewCoversAndListsItsLevels() throws Exception {
        startLevelServer();
        LevelsActivity levels = openLevelList(startGame());
        assertTrue(new File(context().getFilesDir(), "resources/level5_cover.png").exists());
        // With the server up, the count comes from the served list: 5 levels.
        assertEquals(5, levelsShown(levels));
    }

    @Test
    public void startWithTheServerDownClosesTheStartScreen() throws Exception {
        // No server is started in this test, so pressing start must end the start screen.
        MainActivity main = startGame();
        main.findViewById(R.id.startI).performClick();
        waitUntil(main::isFinishing);
    }
}
