/*
 * A landscape start screen that prepares level content before opening LevelsActivity. Tapping
 * start shows the loading holder and copies bundled assets into a private resources folder if that
 * folder is missing. On the first tap it runs a background task that compares the local and remote
 * level scripts, replaces changed cover images and queues outdated levels. Once the task succeeds,
 * the first queued level goes to LevelObjectsManager, or LevelsActivity opens when the queue is
 * empty; a failed task finishes the activity. The fields levelsToReDownload,
 * coversAndLevelsAlreadyManaged and the static isContentChanged carry the results from the task to
 * later taps and callbacks.
 */
package com.torrotro;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ads.AdsController;
import com.torrotro.customComponents.AutoScaleTextView;
import com.torrotro.helpers.FontsHelper;
import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.LoadingManagerNEW;
import com.torrotro.helpers.PreferencesManager;
import com.torrotro.helpers.SoundManager;
import com.torrotro.models.Language;
import com.torrotro.models.LevelVersion;
import com.torrotro.models.ParsedLevel;
import com.torrotro.parsers.LevelsScriptParser;
import com.start.aplication.template.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

public class MainActivity extends MasterActivity {
    private ManageCoversAndLevelsTask mManageCoversAndLevelsTask;
    /**
     * Set to true by the sync task when a cover version differs, a remote level is new or a local
     * level has gone; downloadXMLFileAsyncTask reads it to decide whether levels.xml is fetched
     * again. Being static, it outlives this activity instance.
     */
    public static boolean isContentChanged = false;
    @BindView(R.id.nativeContainerI)
    ImageView nativeContainerI;
    @BindView(R.id.nativeIconI)
    ImageView nativeIconI;
    @BindView(R.id.nativeTitleT)
    AutoScaleTextView nativeTitleT;
    @BindView(R.id.nativeCallToActionT)
    AutoScaleTextView nativeCallToActionT;
    @BindView(R.id.startT)
    AutoScaleTextView startT;
    @BindView(R.id.containerC)
    ConstraintLayout containerC;
    @BindView(R.id.startI)
    ImageView startI;
    @BindView(R.id.mustIncludeViewR)
    RelativeLayout mustIncludeViewR;
    @BindView(R.id.adLabel)
    TextView adLabel;
    TranslateAnimation translateIn, translateOut, translateStay;
    Animation.AnimationListener translateInAnimationListener, translateOutAnimationListener;
    boolean START_INTERSTITIAL_SHOWED = false;
    public  LinearLayout llLoadingHolder;
    /**
     * Set before the sync task starts, so repeated taps never launch a second task and instead
     * reuse levelsToReDownload.
     */
    boolean coversAndLevelsAlreadyManaged = false;
    /**
     * Already-downloaded levels whose remote version differs, consumed from the front by
     * downloadOneLevel.
     */
    ArrayList<LevelVersion> levelsToReDownload = new ArrayList<>();
    View mustIncludeView;
    boolean nativeAdAdded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AdsController.restart();
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_main);
        LoadingManagerNEW.getInstance().cmsStarted(this,true);
        // Binding must follow setContentView, because ButterKnife looks the @BindView fields up in
        // the inflated layout and they stay null until then.
        ButterKnife.bind(this);

        // Looked up by hand rather than bound; it stays visible from the start tap until
        // goToLevelsActivity hides it.
        llLoadingHolder = (LinearLayout) findViewById(R.id.llLoadingHolder);

        /*
         Apply the app font
         */
        nativeTitleT.setTypeface(FontsHelper.getInstance(this).getFont());
        nativeCallToActionT.setTypeface(FontsHelper.getInstance(this).getFont());

        startT.setTypeface(FontsHelper.getInstance(this).getFont());
        // The same word is set again in onResume, so a language change made elsewhere shows when
        // the user returns.
        startT.setText(Language.getWord("start"));

        startI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLoadingHolder.setVisibility(View.VISIBLE);
                // Heavy work starts only on the tap, not in onCreate.
                checkInternalCash();
            }
        });

        // The native ad views start hidden; removeNativeAd and animationStop hide them the same
        // way.
        nativeTitleT.setVisibility(View.INVISIBLE);
        nativeCallToActionT.setVisibility(View.INVISIBLE);
        nativeIconI.setVisibility(View.INVISIBLE);
        nativeContainerI.setVisibility(View.INVISIBLE);

    }
     /*
    * copy every file in assets/resources into the app's resources folder
     */
    private void copyAssets() {
        // Only the names directly under "resources" are listed; a file that fails to open or write
        // is logged and skipped, and the remaining files are still copied.
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // If listing fails, files stays null.
            files = assetManager.list("resources");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        assert files != null; //check for file null
        for (String filename : files) {
            // The target folder is created by checkInternalCash before this runs; FileOutputStream
            // replaces any existing file of the same name.
            File outFile = new File(getFilesDir().getAbsolutePath() + File.separator + "resources", filename);
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = assetManager.open("resources" + File.separator + filename);
                 OutputStream out = new FileOutputStream(outFile)) {
                copyFile(in, out);
                out.flush();
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read, so a
     * short final chunk is not padded; closing is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    private void checkInternalCash() {
        // Assets are copied only when the folder does not exist; an existing folder is left as it
        // is.
        File dir = new File(getFilesDir().getAbsolutePath() + File.separator + "resources");
        if(!dir.exists()){
            dir.mkdir();
            copyAssets();
        }
        try{
            if (!coversAndLevelsAlreadyManaged) {
                coversAndLevelsAlreadyManaged = true;
                mManageCoversAndLevelsTask = new ManageCoversAndLevelsTask();
                // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                // waiting in the serial queue.
                mManageCoversAndLevelsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // After the first run, each tap either continues the download queue or opens the
                // levels screen directly.
                if (levelsToReDownload != null && levelsToReDownload.size() > 0) {
                    downloadOneLevel();
                } else {
                    goToLevelsActivity();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The extension is everything from the last dot of the URL, or ".jpg" when there is none; for
     * example, id "4" with a URL ending in "c7.png" gives "level4_cover.png". Returns false
     * without downloading when the name resolves outside the resources folder.
     */
    private boolean downloadCoverForLevelId(String levelId, String coverUrl) {
        String extension;
        if (coverUrl.contains(".")) {
            extension = coverUrl.substring(coverUrl.lastIndexOf("."));
        } else {
            extension = ".jpg";
        }
        File coverFile = new File(getFilesDir() + File.separator + "resources", "level" + levelId + "_cover" + extension);
        if (!isInsideResourcesFolder(coverFile)) {
            return false;
        }
        return downloadFile(coverFile, coverUrl);
    }

    private boolean isInsideResourcesFolder(File file) {
        try {
            // The trailing separator keeps a sibling such as "resources2" from matching the
            // prefix; an IOException counts as outside.
            String base = new File(getFilesDir() + File.separator + "resources").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses the same naming as downloadCoverForLevelId, so a cover is only found when the local URL
     * yields the extension it was saved with; paths outside the folder are ignored, as is the
     * delete result.
     */
    private void deleteCoverForLevelId(String levelId, String coverUrl) {
        String extension;
        if (coverUrl.contains(".")) {
            extension = coverUrl.substring(coverUrl.lastIndexOf("."));
        } else {
            extension = ".jpg";
        }
        File coverFile = new File(getFilesDir() + File.separator + "resources", "level" + levelId + "_cover" + extension);
        if (isInsideResourcesFolder(coverFile)) {
            coverFile.delete();
        }
    }

    /**
     * Streams the whole response body into the file in 1024-byte chunks and returns true once the
     * copy ends, or false on any exception; both streams are closed in the finally block.
     */
    private boolean downloadFile(File file, String urlString) {
        InputStream input = null;
        OutputStream output = null;
        boolean downloaded = false;
        try {
            URL url = new URL(urlString);
            output = new BufferedOutputStream(new FileOutputStream(file));
            input = url.openConnection().getInputStream();
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            downloaded = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                // When closing throws, the result becomes whether a finished copy left a non-empty
                // file, and false if the copy never finished.
                if (downloaded && file != null && file.exists()) {
                    return file.length() > 0;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns false when the system reports no active network, so the sync task treats that case
     * as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void goToLevelsActivity() {
        // Skips launching when the activity is finishing, since this can be reached from async
        // callbacks after finish.
        if (!isFinishing()) {
            llLoadingHolder.setVisibility(View.GONE);
            SoundManager.getInstance(getApplicationContext()).playSounds(R.raw.click);
            Intent intent = new Intent(MainActivity.this, LevelsActivity.class);
            startActivity(intent);
        }
    }

    public void downloadOneLevel() {
        if (levelsToReDownload != null && levelsToReDownload.size() > 0) {
            // Removing the head shortens the queue, so the final flag is true only for the last
            // item; with two queued levels, the first call passes false and the second passes
            // true.
            LevelVersion levelVersion = levelsToReDownload.remove(0);
            // Index and version strings are parsed as ints, so a non-numeric value throws
            // NumberFormatException here.
            LevelObjectsManager.getInstance().downloadZIPAndParseLevelObjects(this, Integer.parseInt(levelVersion.getLevelIndex()), Integer.parseInt(levelVersion.getLevelVersion()), false, levelsToReDownload.size() == 0);
        }
    }

    public void downloadXMLFileAsyncTask() {
        DownloadXMLAsyncTask asyncTask = new DownloadXMLAsyncTask();
        // Passes the flag's value at call time; later changes do not reach the running task.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, isContentChanged);
    }

    class DownloadXMLAsyncTask extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Boolean... booleans) {
            // levels.xml is replaced only when content changed; either way onPostExecute opens the
            // levels screen.
            if (booleans[0]) {
                File file = new File(getFilesDir() + File.separator + "resources", "levels.xml");
                downloadFile(file, AppConstants.LEVELS_VERSION_URL);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            goToLevelsActivity();
        }
    }

    private void animationStart() {
        // The listener is attached again because animationStop clears it.
        translateOut.setAnimationListener(translateOutAnimationListener);
        nativeContainerI.startAnimation(translateOut);
        nativeIconI.startAnimation(translateOut);
        nativeCallToActionT.startAnimation(translateOut);
        nativeTitleT.startAnimation(translateOut);
        // The included view and the ad label slide only when mustIncludeView is set.
        if (mustIncludeView != null) {
            mustIncludeViewR.startAnimation(translateOut);
            adLabel.startAnimation(translateOut);
        }
    }

    private void animationInit() {
        // translateIn moves a view from one of its own widths to the right into place,
        // translateOut moves it from place to one width right, and translateStay has no offset and
        // serves as a hold timer.
        translateIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, +1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, +1f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateStay = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        translateOutAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each slide-out ends by calling refreshNativeAd.
                refreshNativeAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        translateInAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener detaches itself before starting the hold, so the container's stay
                // animation does not trigger it again.
                translateIn.setAnimationListener(null);
                nativeContainerI.startAnimation(translateStay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        translateStay.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        translateOut.setAnimationListener(translateOutAnimationListener);
        translateIn.setAnimationListener(translateInAnimationListener);

        // Slides take 200 ms each and the hold lasts 4000 ms.
        translateIn.setDuration(200);
        translateOut.setDuration(200);
        translateStay.setDuration(4000);
    }

    /**
     * Clears running animations and detaches every listener so that no pending onAnimationEnd
     * chains further, then hides all ad views.
     */
    private void animationStop() {
        nativeContainerI.clearAnimation();
        nativeIconI.clearAnimation();
        nativeCallToActionT.clearAnimation();
        nativeTitleT.clearAnimation();
        adLabel.clearAnimation();
        mustIncludeViewR.clearAnimation();

        if (translateIn != null)
            translateIn.setAnimationListener(null);
        if (translateOut != null)
            translateOut.setAnimationListener(null);
        if (translateStay != null)
            translateStay.setAnimationListener(null);

        nativeTitleT.setVisibility(View.INVISIBLE);
        nativeCallToActionT.setVisibility(View.INVISIBLE);
        nativeIconI.setVisibility(View.INVISIBLE);
        nativeContainerI.setVisibility(View.INVISIBLE);
        adLabel.setVisibility(View.INVISIBLE);
        mustIncludeViewR.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void removeNativeAd() {
        // Resets the flag and hides the same views that onCreate hides.
        nativeAdAdded = false;
        nativeTitleT.setVisibility(View.INVISIBLE);
        nativeCallToActionT.setVisibility(View.INVISIBLE);
        nativeIconI.setVisibility(View.INVISIBLE);
        nativeContainerI.setVisibility(View.INVISIBLE);
    }




    @Override
    public void onResume() {
        super.onResume();
        // Sound resume and pause are paired with onPause below.
        SoundManager.getInstance(this).onResumeActivity();
        if (startT != null) {
            startT.setText(Language.getWord("start"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance(this).onPauseActivity();
        LoadingManagerNEW.getInstance().onPause(this);
    }

    @Override
    public void startinterstitialAvailable() {
        super.startinterstitialAvailable();
       // Passes the controller's startInterstitial value on to the loading manager.
       LoadingManagerNEW.getInstance().startInterstitialAvaiableForActionID(this,AdsController.getInstance().startInterstitial);
    }

    private void refreshNativeAd() {
    }

    @Override
    public void startinterstitialUnAvailable() {
        super.startinterstitialUnAvailable();
        LoadingManagerNEW.getInstance().startInterstitialUnavaiableForActionID(this);
    }

    @Override
    public void finish() {
        // Background music stops before any finish, including the back-press and failed-sync
        // paths.
        SoundManager.getInstance(this).stopBackgroundMusic();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Action id 2 marks the back-press interstitial; if none is shown the activity finishes at
        // once, otherwise interstitialClosed finishes it when that ad is closed.
        boolean didShow = AdsController.getInstance().showInterstitial(this, 2);
        if (!didShow) {
            this.finish();
        }
    }

    @Override
    public void interstitialClosed(int actionID) {
        super.interstitialClosed(actionID);
        if (actionID == 2) {
            if (!isFinishing()) {
                // finish is posted to the UI thread, whatever thread reports the close.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Runs on a background thread, compares the local and remote level lists by id, updates cover
     * files and fills levelsToReDownload; its Boolean result decides between continuing and
     * finishing.
     */
    class ManageCoversAndLevelsTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                LevelsScriptParser localParser = new LevelsScriptParser();
                LevelsScriptParser remoteParser = new LevelsScriptParser();
                // A local parse failure ends the task with false, which finishes the activity.
                if (!localParser.parseXML(MainActivity.this, false)) {
                    return false;
                }
                // When offline, no comparison is done and the task returns true with an empty
                // queue, so the levels screen opens.
                if (isNetworkAvailable(MainActivity.this)) {
                    if (!remoteParser.parseXML(MainActivity.this, true)) {
                        return false;
                    }
                    ArrayList<ParsedLevel> remoteLevels = remoteParser.getListOfParsedLevels();
                    // An empty remote list is treated as a failure.
                    if (remoteLevels.size() == 0) {
                        return false;
                    }
                    ArrayList<ParsedLevel> localLevels = localParser.getListOfParsedLevels();

                    // Every local level is checked against every remote level, matching ids
                    // case-insensitively.
                    for (int i = 0; i < localLevels.size(); i++) {
                        String localLevelId = localLevels.get(i).getId();
                        for (int j = 0; j < remoteLevels.size(); j++) {
                            String remoteLevelId = remoteLevels.get(j).getId();
                            if (localLevelId.equalsIgnoreCase(remoteLevelId)) {
                                // On a cover version mismatch the old file is deleted using the
                                // local URL and the new one fetched with the remote URL; a failed
                                // download aborts the whole task.
                                if (!localLevels.get(i).getCoverVersion().equalsIgnoreCase(remoteLevels.get(j).getCoverVersion())) {
                                    isContentChanged = true;
                                    deleteCoverForLevelId(localLevels.get(i).getId(), localLevels.get(i).getCover());
                                    boolean coverDownloaded = downloadCoverForLevelId(remoteLevels.get(j).getId(),remoteLevels.get(j).getCover());
                                    if (!coverDownloaded) {
                                        return false;
                                    }
                                }
                                //Levels
                                int lastDownloadedLevel = PreferencesManager.getInstance(MainActivity.this).getIntValue("last_downloaded_level",0);
                                // The bound applies to list positions, not ids: with
                                // last_downloaded_level 3, a level at local position 1 and remote
                                // position 2 whose versions are "2" and "3" is queued, while one
                                // at position 3 is not.
                                if (i < lastDownloadedLevel && j < lastDownloadedLevel && !localLevels.get(i).getVersion().equalsIgnoreCase(remoteLevels.get(j).getVersion())) {
                                    LevelVersion levelVersion = new LevelVersion(remoteLevels.get(j).getVersion(), remoteLevels.get(j).getId());
                                    // The duplicate check goes through LevelVersion.equals.
                                    boolean containsInMissionLevels = levelsToReDownload.contains(levelVersion);
                                    if (!containsInMissionLevels) {
                                        levelsToReDownload.add(levelVersion);
                                    }
                                }
                            }
                        }
                    }
                   // Added or removed levels are looked for only when the list sizes differ, so
                   // equal counts skip this step; here a failed cover download does not fail the
                   // task.
                   if (remoteLevels.size() > localLevels.size()) {
                        for (int i = 0; i < remoteLevels.size(); i++) {
                            boolean containsRemoteLevel = false;
                            for (int j = 0; j < localLevels.size(); j++) {
                                if (remoteLevels.get(i).getId().equalsIgnoreCase(localLevels.get(j).getId())) {
                                    containsRemoteLevel = true;
                                    break;
                                }
                            }
                            if (!containsRemoteLevel) {
                                isContentChanged = true;
                                downloadCoverForLevelId(remoteLevels.get(i).getId(), remoteLevels.get(i).getCover());
                            }
                        }
                    } else if (localLevels.size() > remoteLevels.size()) {
                        for (int i = 0; i < localLevels.size(); i++) {
                            boolean containsLocalLevel = false;
                            for (int j = 0; j < remoteLevels.size(); j++) {
                                if (remoteLevels.get(j).getId().equalsIgnoreCase(localLevels.get(i).getId())) {
                                    containsLocalLevel = true;
                                    break;
                                }
                            }
                            if (!containsLocalLevel) {
                                isContentChanged = true;
                                deleteCoverForLevelId(localLevels.get(i).getId(), localLevels.get(i).getCover());
                            }
                        }
                    }
                    // Set only on the online path, after all comparisons.
                    UIApplication.NUM_OF_COVER_IMAGES = remoteLevels.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the comparison ends the task with false.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success, the first queued level is downloaded or the levels screen opens; on
            // failure, the activity finishes.
            if (result) {
                if (levelsToReDownload != null && levelsToReDownload.size() > 0) {
                    downloadOneLevel();
                } else {
                    goToLevelsActivity();
                }
            } else {
                MainActivity.this.finish();
            }
        }
    }

}
