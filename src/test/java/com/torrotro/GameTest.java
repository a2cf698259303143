package com.torrotro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.JobIntentService;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ads.AdsController;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.start.aplication.template.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import levelserver.LevelServer;

/**
 * Starts the game as Android does and drives it as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * Stopped before each restart and in tearDown, so the port is free for the next server.
     */
    private LevelServer levelServer;

    /** The app keeps its state in singletons: each test starts with a fresh app. */
    @After
    public void tearDown() throws Exception {
        if (levelServer != null) {
            levelServer.stop();
        }
        // Must run before the field is cleared, because once it is null this manager can no longer
        // be reached from here.
        SoundManager.getInstance(context()).releaseSoundManager();
        clear(SoundManager.class, "soundManager");
        clear(PreferencesManager.class, "instance");
        clear(LoadingManagerNEW.class, "mLoadingManagerInstance");
        LevelObjectsManager.getInstance().releseLevelManagerObjects();
        AdsController.restart();
        // JobIntentService keeps its enqueuers in a static map, which outlives each test's app.
        // Emptying it keeps a previous app's enqueuers from being reused.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Statics outlive the app, so this is put back to 30 for the next test.
        UIApplication.NUM_OF_COVER_IMAGES = 30;
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static PreferencesManager prefs() {
        return PreferencesManager.getInstance(context());
    }

    protected void startLevelServer() throws Exception {
        // The path is relative to the directory the tests run from.
        startLevelServer(new File("stubs/levelserver/levels"));
    }

    /** Serves the levels of the given folder in place of those served before. */
    protected void startLevelServer(File levels) throws Exception {
        if (levelServer != null) {
            levelServer.stop();
        }
        // Any earlier server is stopped above first, because the new one takes the same
        // DEFAULT_PORT.
        levelServer = LevelServer.start(LevelServer.DEFAULT_PORT, levels);
    }

    /** The music player SoundManager holds. */
    protected static MediaPlayer music() {
        try {
            Field player = SoundManager.class.getDeclaredField("mCurrentPlayer");
            player.setAccessible(true);
            return (MediaPlayer) player.get(SoundManager.getInstance(context()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether the music player SoundManager holds is playing. */
    protected static boolean musicPlaying() {
        MediaPlayer music = music();
        // The player is null until SoundManager has created one.
        return music != null && music.isPlaying();
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** A view of the fragment on top. */
    protected static View onTop(FragmentActivity activity, int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Throws if no fragment is added or the top one has no view yet.
        return fragments.get(fragments.size() - 1).getView().findViewById(id);
    }

    /** Taps the view as a player does, one tap a second. */
    protected static void tap(View view) {
        assertTrue(view.performClick());
        // The second of idle time lets work posted or delayed by the click run.
        idle(1000);
    }

    /** Lets the main looper run for the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, 50 ms at a time, until the work it waits for is done. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 20 s of real time. Sleeping lets other threads, such as the level server,
        // make progress, and each idle moves the looper clock 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            idle(50);
        }
    }

    protected static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps Start and opens the screen it starts. */
    protected static LevelsActivity openLevelList(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.startI).performClick();
        // A finishing screen also ends the wait, so that case fails on assertNotNull below instead
        // of timing out.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null || main.isFinishing());
        // getNextStartedActivity consumes the intent, so later peeks see only newer starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("the level list did not open", intent);
        return start(LevelsActivity.class, intent);
    }

    protected static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Lets work posted during start-up run before the activity is used.
        idle(1000);
        return controller.get();
    }

    /** Opens a level from the list as the player does and waits for its board. */
    protected static PlayActivity playLevel(LevelsActivity levels, int level) throws InterruptedException {
        return waitForBoard(openLevel(levels, level));
    }

    /** Taps a level's Play in the list and opens the game screen it starts. */
    protected static PlayActivity openLevel(LevelsActivity levels, int level) {
        // Levels count from 1 and list positions from 0.
        tap(listItem(levels.findViewById(R.id.level_list), level - 1).findViewById(R.id.play_btn));
        return start(PlayActivity.class, shadowOf(levels).getNextStartedActivity());
    }

    protected static PlayActivity waitForBoard(PlayActivity play) throws InterruptedException {
        // The board can exist before its targets are chosen, so the wait also needs at least one
        // target.
        waitUntil(() -> board(play) != null && board(play).getListOfTargetDifferences().size() > 0);
        return play;
    }

    protected static FTDTable board(PlayActivity play) {
        ViewGroup holder = play.findViewById(R.id.clPlayBoardHolder);
        // A missing holder gives null rather than an exception.
        for (int i = 0; holder != null && i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof FTDTable) {
                return (FTDTable) holder.getChildAt(i);
            }
        }
        return null;
    }

    /** The view of the list's item at a position, scrolled into sight. */
    protected static View listItem(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for items not laid out; the scroll and idle
        // lay the item out.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no item at " + position, holder);
        return holder.itemView;
    }
}
