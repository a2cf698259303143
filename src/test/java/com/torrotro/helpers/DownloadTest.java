package com.torrotro.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.torrotro.GameTest;
import com.torrotro.LevelsActivity;
import com.torrotro.MainActivity;
import com.torrotro.PlayActivity;
import com.start.aplication.template.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

public class DownloadTest extends GameTest {

    @Before
    public void startServer() throws Exception {
        startLevelServer();
    }

    /** JobScheduler's part: runs the download FileDownloadService was given as a job. */
    private static void runEnqueuedDownload() throws InterruptedException {
        // The downloader is set up asynchronously after the level opens, so wait for it before
        // reading it.
        waitUntil(() -> LevelObjectsManager.getInstance().getDownloader() != null);
        JobScheduler jobs = (JobScheduler) context().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is checked, and it must target FileDownloadService.
        assertEquals(FileDownloadService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
        FileDownloadService.FileDownloader downloader = LevelObjectsManager.getInstance().getDownloader();
        // Rebuilds the work the job would deliver: the same receiver and download details.
        Intent work = new Intent(context(), FileDownloadService.class)
                .putExtra("downloader_receiver", downloader)
                .putExtra("download_details", downloader.getDownloadDetails());
        Robolectric.buildService(FileDownloadService.class).create().get().onHandleWork(work);
    }

    /** Opens a level that is only on the server, all levels before it won with five stars. */
    private static PlayActivity openServerLevel(int level) throws Exception {
        // Points for five stars on levels 1 to 4, so level may be at most 5; level 6 would index
        // past the array.
        int[] pointsForFiveStars = {215000, 419000, 567000, 640000};
        for (int before = 1; before < level; before++) {
            // For example, level 2 gets "1|419000|0|".
            prefs().setStringValue("levelStats_" + before, "1|" + pointsForFiveStars[before - 1] + "|0|");
        }
        LevelsActivity levels = openLevelList(startGame());
        PlayActivity play = openLevel(levels, level);
        runEnqueuedDownload();
        return play;
    }

    private static void downloadAndPlay(int level) throws Exception {
        waitForBoard(openServerLevel(level));
        // Level N is unzipped to levelN/levelN under the files folder.
        assertTrue(new File(context().getFilesDir(), "level" + level + "/level" + level).exists());
        assertTrue(prefs().getBooleanValue("level_content_dl_prefix_" + level, false));
    }

    @Test
    public void levelThreeIsDownloadedUnzippedAndPlayed() throws Exception {
        downloadAndPlay(3);
    }

    @Test
    public void theLastLevelOnTheServerIsDownloadedToo() throws Exception {
        downloadAndPlay(5);
    }

    @Test
    public void aBrokenLevelArchiveFailsTheDownloadAndClosesTheGame() throws Exception {
        // Copies the served levels to a new folder so one of them can be broken without touching
        // the shared ones.
        File served = Files.createTempDirectory("levels").toFile();
        for (File file : new File("stubs/levelserver/levels").listFiles()) {
            Files.copy(file.toPath(), new File(served, file.getName()).toPath());
        }
        // Bytes that are not a zip, so unpacking level 3 fails.
        Files.write(new File(served, "level3").toPath(), "not a zip".getBytes());
        startLevelServer(served);

        PlayActivity play = openServerLevel(3);
        idle(100);
        assertTrue(play.isFinishing());
        // A failed download must not mark the level as downloaded and must not stay flagged as in
        // progress, or no later download could start.
        assertFalse(prefs().getBooleanValue("level_content_dl_prefix_3", false));
        assertFalse(FileDownloadService.FileDownloader.isDownloadingInProgress());
    }

    @Test
    public void startFetchesAgainAChangedLevelThatWasDownloaded() throws Exception {
        File levelsXml = new File(context().getFilesDir(), "resources/levels.xml");
        levelsXml.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(levelsXml)) {
            // A stored list that has level 1 at version 0, together with last_downloaded_level 2;
            // start is expected to fetch level 1 again.
            out.write("<levels><level id=\"1\" version=\"0\" cover=\"level1_cover.png\" coverVersion=\"1\"/>"
                    + "<level id=\"2\" version=\"1\" cover=\"level2_cover.png\" coverVersion=\"1\"/></levels>");
        }
        prefs().setIntValue("last_downloaded_level", 2);
        MainActivity main = startGame();
        main.findViewById(R.id.startI).performClick();
        runEnqueuedDownload();

        // A started activity means the start flow is over, so its files can be checked.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(new File(context().getFilesDir(), "level1/level1").exists());
        assertEquals(1, prefs().getIntValue("level_1", 0));
        // Start replaces the stored list with the served one, which names level 5's cover.
        assertTrue(new String(Files.readAllBytes(levelsXml.toPath())).contains("level5_cover.png"));
    }
}
