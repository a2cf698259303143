/*
 * Runs one play session of a level taken from the LevelObjectsManager singleton, finishing at once
 * if no level is selected there. On creation it checks whether the level's files are on disk,
 * starts loading or downloading them, and shows a ready/set/go fragment whose countdown starts
 * from levelObjectsLoadFinished once loading ends. During play, table callbacks are passed to the
 * visible PlayGameFragment. When the game ends, onGameFinished updates and saves the level's
 * stats, awards points, shows FinishFragment and may prefetch a later level's content. Leaving the
 * activity switches back to the menu music.
 */
package com.torrotro;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.CMSMasterAppCompatActivity;
import com.torrotro.customComponents.FTDTable;
import com.torrotro.fragment.play.FinishFragment;
import com.torrotro.fragment.play.PlayGameFragment;
import com.torrotro.fragment.play.ReadySetGoFragment;
import com.torrotro.helpers.FileDownloadService;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelObjects;
import com.start.aplication.template.R;

import java.io.File;
import java.util.List;

public class PlayActivity extends CMSMasterAppCompatActivity implements FTDTable.FTDTableCallBack,
        LevelObjectsManager.AsyncResponse {
    /**
     * Cached by onRefreshNumberOfDifferences; it stays null until a visible play fragment has been
     * found, so the pause and bonus callbacks do nothing before that.
     */
    private PlayGameFragment mPlayGameFragment;
    private ReadySetGoFragment mReadySetGoFragment;
    private FinishFragment mFinishFragment;
    /**
     * Set from the "level" intent extra when that is positive, else left at 0; used to match load
     * completions to this level and to pick which later level to prefetch.
     */
    private int currentLevelIndex;

    @BindView(R.id.root)
    ConstraintLayout root;

    @BindView(R.id.content)
    FrameLayout mContent;

    @BindView(R.id.txtLoading)
    TextView mTxtLoading;

    /**
     * Builds filesDir/levelN/levelN for level id N, e.g. id 3 gives .../level3/level3, and reports
     * whether that path exists.
     */
    private boolean checkIfLevelFilesExists() {
        String nameOfLevel = "level" + LevelObjectsManager.getInstance().getLevel().getId();
        String levelPath = getFilesDir().getAbsolutePath() + File.separator + nameOfLevel + File.separator
                + nameOfLevel;
        File file = new File(levelPath);
        return file.exists();
    }

    private void handleLevelLoadedState() {

        mTxtLoading.setTypeface(FontsHelper.getInstance(this).getFont());
        mTxtLoading.setText(Language.getWord("loading"));

        if (LevelObjectsManager.getInstance().getLevel() != null) {
            // A download is needed only when the files are absent and the level is not embedded;
            // without a connection the player is told and the activity closes.
            if (!checkIfLevelFilesExists() && !LevelObjectsManager.getInstance().getLevel().isEmbedded()) {
                if (FileDownloadService.isOnline(this)) {
                    // Loading is asynchronous and ends in levelObjectsLoadFinished, which is why
                    // the countdown fragment is added here but not started.
                    LevelObjectsManager.getInstance().loadLevelObjects(this, LevelObjectsManager.getInstance().
                            getLevel().getId(), true);
                    addFragmentOnTop(mReadySetGoFragment = ReadySetGoFragment.newInstance());

                    if (getIntent() != null && getIntent().getIntExtra("level", 0) > 0)
                        currentLevelIndex = getIntent().getIntExtra("level", 0);
                } else {
                    Toast.makeText(this, Language.getWord("internetNeeded"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else {
                // Files are already on disk or embedded, so the content is loaded directly.
                LevelObjectsManager.getInstance().loadLevelContent(this, LevelObjectsManager.getInstance().
                        getLevel());
                addFragmentOnTop(mReadySetGoFragment = ReadySetGoFragment.newInstance());

                if (getIntent() != null && getIntent().getIntExtra("level", 0) > 0)
                    currentLevelIndex = getIntent().getIntExtra("level", 0);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Binding must come before handleLevelLoadedState, which sets the font and text of
        // mTxtLoading.
        ButterKnife.bind(this);
        UIApplication.setDeviceDimensions(this);
        handleLevelLoadedState();

        SoundManager.getInstance(getApplicationContext()).loadBackgroundMusic(R.raw.music_game, true, 0.75f);
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingManagerNEW.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Builds an intent with no extras, so an activity started with it keeps currentLevelIndex at
     * 0.
     */
    public static Intent getIntent(FragmentActivity activity) {
        Intent intent = new Intent(activity, PlayActivity.class);
        return intent;
    }

    @Override
    public void onRefreshNumberOfDifferences(int[] differences, boolean resetBonus) {
        // Looks the fragment up again on each refresh, so the cached reference follows whichever
        // play fragment is currently visible.
        mPlayGameFragment = (PlayGameFragment) getFragmentIfVisible(PlayGameFragment.class.getCanonicalName());
        if (mPlayGameFragment != null)
            mPlayGameFragment.refreshNumberOfDifferences(differences, resetBonus);
    }

    /**
     * Returns the first visible fragment that is an instance of the named class, or null when none
     * is visible, the list is empty or the class cannot be loaded; exceptions are printed, not
     * rethrown.
     */
    private Fragment getFragmentIfVisible(String fragmentCanonicalName) {

        try {
            Class<?> fragmentClass = Class.forName(fragmentCanonicalName);
            List<Fragment> fragmentsList = getSupportFragmentManager().getFragments();
            if (fragmentsList != null) {
                if (fragmentsList.size() > 0) {
                    for (int i = 0; i < fragmentsList.size(); i++) {
                        if (fragmentClass.isInstance(fragmentsList.get(i))) {
                            if (fragmentsList.get(i).isVisible()) {
                                return fragmentsList.get(i);
                            }
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onGameFinished(int numberOfDifferencesFound) {
        Level level = LevelObjectsManager.getInstance().getLevel();
        if (level != null) {
            // Adds one game's points to the level total and counts the game before the star values
            // are recomputed from those updated figures.
            LevelObjectsManager.getInstance().getLevel().setPointsEarned(
                    LevelObjectsManager.getInstance().getLevel().getPointsEarned() +
                            LevelObjectsManager.getInstance().getLevel().getPointsEarnedPerGame());
            level.setGamesPlayed(level.getGamesPlayed() + 1);
            //update points to next star
            level.setPointsToNextStar(level.countPointsToNextStar());
            level.setCompletePercent(level.getStarsForLevel());

            int pointsEarnedForLevel = level.getPointsEarnedPerGame();
            double starsEarnedForLevel = level.getStarsForLevel();
            int pointsToStar = level.getPointsToNextStar();

            //call save preference cache
            LevelObjectsManager.getInstance().getLevel().saveLevelStats(this);

            //replace the cached copy of this level in the list of all levels
            for (int i = 0; i < LevelObjectsManager.getInstance().getListOfAllLevels().size(); i++) {
                // Replaces the entry with the same id so the shared level list holds the updated
                // stats.
                if (level.getId() == LevelObjectsManager.getInstance().getListOfAllLevels().get(i).getId()) {
                    LevelObjectsManager.getInstance().getListOfAllLevels().set(i, level);
                    break;
                }
            }

            // A fixed 20 is added to the stored points total and the same 20 is shown on the
            // finish screen, whatever numberOfDifferencesFound is.
            PreferencesManager.getInstance(this).setIntValue("pointsValue",
                    PreferencesManager.getInstance(this).getIntValue("pointsValue", 0) + 20);

            mFinishFragment = FinishFragment.newInstance(pointsEarnedForLevel, String.valueOf(20),
                    (float) starsEarnedForLevel, pointsToStar);
            replaceFragmentOnTop(mFinishFragment);

            //download content of an upcoming level
            if (currentLevelIndex + 2 > LevelObjectsManager.getInstance().getListOfAllLevels().size()) {
                return;
            }

            if (FileDownloadService.isOnline(this)) {
                // A true flag stored under "level_content_dl_prefix_" plus that number means the
                // content was fetched before, so no second download starts.
                if (!PreferencesManager.getInstance(this).getBooleanValue(
                        "level_content_dl_prefix_" + (currentLevelIndex + 2), false))
                    LevelObjectsManager.getInstance().loadLevelObjects(this, currentLevelIndex + 2, false);
            } else
                Toast.makeText(this, Language.getWord("internetConnection"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void showPauseScreenForMisses() {
        if (mPlayGameFragment != null)
            mPlayGameFragment.showPausedFragment();
    }

    @Override
    public void resetBonusForMistake() {
        if (mPlayGameFragment != null)
            mPlayGameFragment.resetBonusForMistake();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // If the countdown fragment is still showing, the level was still loading, so loading and
        // any running download are stopped.
        if (getFragmentIfVisible(ReadySetGoFragment.class.getCanonicalName()) != null) {
            LevelObjectsManager.getInstance().stopLoadingLevelObjects();
            if (LevelObjectsManager.getInstance().getDownloader() != null)
                LevelObjectsManager.getInstance().getDownloader().stopDownload(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Menu music is reloaded only when another track is set, so it does not restart if it is
        // already playing.
        if (SoundManager.getInstance(PlayActivity.this).getBackgroundMelodyResourceID() != R.raw.music_menu)
            SoundManager.getInstance(PlayActivity.this).loadBackgroundMusic(R.raw.music_menu,
                    true, 0.75f);
    }

    @Override
    public void levelObjectsLoadFinished(LevelObjects levelObjects) {
        if (levelObjects != null) {
            // Drops the first five characters and parses the rest, e.g. "level7" gives 7; only a
            // match with the current level starts the countdown, so a finished prefetch of a later
            // level leaves it alone.
            int levelIndex = Integer.valueOf(levelObjects.getLevelIndex().substring(5));
            if (levelIndex == currentLevelIndex && mReadySetGoFragment != null)
                mReadySetGoFragment.animateReadySetGo();

        } else {
            // A null result means loading failed, so the player is told and the activity closes.
            Toast.makeText(this, Language.getWord("errorLoading"), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
