package com.torrotro.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.torrotro.GameTest;
import com.torrotro.LevelsActivity;
import com.torrotro.PlayActivity;
import com.start.aplication.template.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class DownloadTest extends GameTest {
    private LevelsActivity levels;

    @Before
    public void unlockAllLevelsAndStart() throws Exception {
        startLevelServer();
        int[] pointsForFiveStars = {215000, 419000, 567000, 640000};
        for (int level = 1; level <= 4; level++) {
            prefs().setStringValue("levelStats_" + level, "1|" + pointsForFiveStars[level - 1] + "|0|");
        }
        levels = openLevelList(startGame());
    }

    /** Opens a level that is only on the server; JobScheduler's part, running the enqueued download, is played here. */
    private PlayActivity downloadAndPlay(int level) throws Exception {
        tap(listItem(levels.findViewById(R.id.level_list), level - 1).findViewById(R.id.play_btn));
        PlayActivity play = start(PlayActivity.class, shadowOf(levels).getNextStartedActivity());
        waitUntil(() -> LevelObjectsManager.getInstance().getDownloader() != null);

        JobScheduler jobs = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(FileDownloadService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        FileDownloadService.FileDownloader downloader = LevelObjectsManager.getInstance().getDownloader();
        Intent work = new Intent(context(), FileDownloadService.class)
                .putExtra("downloader_receiver", downloader)
                .putExtra("download_details", downloader.getDownloadDetails());
        Robolectric.buildService(FileDownloadService.class).create().get().onHandleWork(work);

        waitUntil(() -> board(play) != null && board(play).getListOfTargetDifferences().size() > 0);
        assertTrue(new File(context().getFilesDir(), "level" + level + "/level" + level).exists());
        assertTrue(prefs().getBooleanValue("level_content_dl_prefix_" + level, false));
        return play;
    }

    @Test
    public void levelThreeIsDownloadedUnzippedAndPlayed() throws Exception {
        downloadAndPlay(3);
    }

    @Test
    public void theLastLevelOnTheServerIsDownloadedToo() throws Exception {
        downloadAndPlay(5);
    }
}
