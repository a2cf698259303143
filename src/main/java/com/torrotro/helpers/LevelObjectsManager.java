/*
 * Keeps one shared manager that brings a single level's content into memory. It gets a map of
 * level id to latest version from ParseLevelVersionsTask and compares it with the version stored
 * in PreferencesManager under "level_<id>". When the local copy is missing or outdated it
 * downloads the level through FileDownloadService; otherwise it starts LoadLevelObjectsTask. The
 * loading routine loadLevelObjects(Context, String) unpacks the archive if needed, parses the
 * level XML into file bytes and layer sizes, and decodes, scales or crops each image into a
 * bitmap. The version map, the current LevelObjects, the delegate and the stop flag live in the
 * singleton, and releaseLevelObjects drops the previous level's bitmaps before each new load.
 */
package com.torrotro.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.torrotro.AppConstants;
import com.torrotro.MainActivity;
import com.torrotro.PlayActivity;
import com.torrotro.UIApplication;
import com.torrotro.models.Language;
import com.torrotro.models.Level;
import com.torrotro.models.LevelLayer;
import com.torrotro.models.LevelObjects;
import com.torrotro.parsers.LevelLayersParser;
import com.torrotro.parsers.LevelParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LevelObjectsManager  {

    /**
     * Rebuilt by every downloadZIPAndParseLevelObjects call; getDownloader returns the most recent
     * one.
     */
    private FileDownloadService.DownloadRequest downloadRequest;
    private FileDownloadService.FileDownloader downloader;
    /**
     * Set to the current time in milliseconds when prepareLevelObjects has a non-empty version
     * map.
     */
    public long startTime;
    public long endTime;
    private Level mLevel;
    private LevelObjects mLevelObjects;
    private static LevelObjectsManager ourInstance;
    private ArrayList<Level> listOfAllLevels;
    /**
     * Checked between the stages of loadLevelObjects(Context, String), which returns null once it
     * is true; each new load resets it to false.
     */
    private boolean stopLoadingLevelObjects = false;
    /**
     * Set only when the passed context implements AsyncResponse, and cleared by
     * releaseLevelObjects.
     */
    private AsyncResponse delegate;
    private LoadLevelObjectsTask loadLevelObjectsTask;
    private ParseLevelVersionsTask parseLevelVersionsTask;
    /**
     * Maps each file name read by the level parser, such as the level XML and the numbered layer
     * images, to its raw bytes; emptied on release.
     */
    HashMap<String,byte[]> mapOfLevelObjects;
    /**
     * Maps level id to the latest version from ParseLevelVersionsTask; once it is non-empty, later
     * loads reuse it and skip the version request.
     */
    private HashMap<Integer,Integer> mapOfLevelVersions;

    public FileDownloadService.FileDownloader getDownloader() {
        return downloader;
    }

    /**
     * Lazily creates the shared instance; synchronized, so concurrent first calls get the same
     * object. After releseLevelManagerObjects sets it to null, the next call builds a fresh
     * instance with an empty level list.
     */
    public static synchronized LevelObjectsManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new LevelObjectsManager();
        }
        return ourInstance;
    }
    public AsyncResponse getDelegate() {
        return delegate;
    }

    private LevelObjectsManager() {
        listOfAllLevels = new ArrayList<>();
    }

    public Level getLevel() {
        return mLevel;
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    public ArrayList<Level> getListOfAllLevels() {
        return listOfAllLevels;
    }

    public void setListOfAllLevels(ArrayList<Level> listOfAllLevels) {
        this.listOfAllLevels = listOfAllLevels;
    }

    public LevelObjects getLevelObjects() {
        return mLevelObjects;
    }

    public void setLevelObjects(LevelObjects objects) {
        mLevelObjects = objects;
    }

    /**
     * Discards the singleton together with its cached level list and version map.
     */
    public void releseLevelManagerObjects() {
        releaseLevelObjects();
        ourInstance = null;
    }

    /**
     * Entry point for playing a level: it clears the previous content, then either prepares the
     * level at once from the cached versions or requests the versions first and prepares the level
     * in that callback.
     */
    public void loadLevelObjects(final Context context, final int levelIndex, final boolean setLevelObjectsToManagerInstance) {

        releaseLevelObjects();

        setStopLoadingLevelObjects(false);

        // Must follow releaseLevelObjects, which nulls the delegate; set earlier, it would be
        // lost.
        if (context instanceof AsyncResponse) {
            delegate = (AsyncResponse) context;
        }

        if (mapOfLevelVersions != null && mapOfLevelVersions.size() > 0) {
            prepareLevelObjects(context, levelIndex, mapOfLevelVersions,setLevelObjectsToManagerInstance);
        } else {
            //download xml file with levels versions
            startDownloadTask(context, levelIndex,setLevelObjectsToManagerInstance);
        }
    }

    private void startDownloadTask(final Context context, final int levelIndex, final boolean setLevelObjectsToManagerInstance) {

        // The old task reference is dropped without cancelling it, and the new request runs on the
        // shared thread pool.
        if (parseLevelVersionsTask != null) {
            parseLevelVersionsTask = null;
        }
        parseLevelVersionsTask = new ParseLevelVersionsTask(context, new ParseLevelVersionsTask.AsyncResponse() {
            @Override
            public void processFinish(HashMap<Integer, Integer> levels) {

                // The map is cached even when levelIndex is 0 or below, so such a call only fills
                // the cache and prepares no level.
                mapOfLevelVersions = levels;
                if (levelIndex > 0) {
                    prepareLevelObjects(context,levelIndex, mapOfLevelVersions,setLevelObjectsToManagerInstance);
                }
            }
        });
        parseLevelVersionsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Finds the first listed level that was never played, was downloaded before (flag
     * "level_content_dl_prefix_<id>") and is behind mapOfLevelVersions. It starts one background
     * download for that level without setting the result on the manager. Example: ids 1 and 2,
     * versions {1:3, 2:5}, stored level_1=3 and level_2=4, so level 1 is current and level 2 is
     * downloaded as version 5.
     */
    public void checkLevelVersions(Context context) {

        for (int i = 0; i < LevelObjectsManager.getInstance().getListOfAllLevels().size(); i++) {

            int level = LevelObjectsManager.getInstance().getListOfAllLevels().get(i).getId();

            if (LevelObjectsManager.getInstance().getListOfAllLevels().get(i).getGamesPlayed() == 0) {

                if (PreferencesManager.getInstance(context).getBooleanValue("level_content_dl_prefix_" + level, false)) {

                    PreferencesManager.getInstance(context).getIntValue("level_" + level, 0);

                    if(!hasLastVersionOfLevelFile(context, level, mapOfLevelVersions)){

                        if (mapOfLevelVersions != null && mapOfLevelVersions.get(level) != null) {
                            downloadZIPAndParseLevelObjects(context, level, mapOfLevelVersions.get(level), false, false);
                        }
                        // Returns after the first outdated level even if its version is unknown,
                        // so each call refreshes at most one level.
                        return;
                    }
                }
            }
        }
    }

    /**
     * True only when the map has the level and its version is not above the stored one. Example:
     * map {3:2} with stored level_3=2 gives true; stored 1, or no key 3, gives false.
     */
    private boolean hasLastVersionOfLevelFile(Context context, int levelIndex, HashMap<Integer, Integer> mapOfLevels) {

        if (mapOfLevels != null && mapOfLevels.containsKey(levelIndex)) {

            int currentLevelVersion = PreferencesManager.getInstance(context).getIntValue("level_" + levelIndex, 0);
            if (mapOfLevels.get(levelIndex) <= currentLevelVersion) {
                return true;
            }
        }
        return false;
    }

    public void prepareLevelObjects(final Context context, final int levelIndex, HashMap<Integer, Integer> mapOfLevels, final boolean setLevelObjectsToManagerInstance) {

        // With no versions nothing can be checked: an Activity context is finished and shown an
        // error toast, and any other context gets no load and no callback.
        if (mapOfLevels == null || mapOfLevels.isEmpty()) {

            Log.e("TAGIC", "prazna mapa levela");

            if(context instanceof Activity){
                ((Activity) context).finish();
                Toast.makeText(context, Language.getWord("errorBody"), Toast.LENGTH_LONG).show();
                return;
            }

        } else {

            startTime = System.currentTimeMillis();

            // The archive's extracted files go under filesDir/level<N>, with the main XML at
            // filesDir/level<N>/level<N>; index 4 gives .../level4/level4.
            final String level = "level" + levelIndex;
            final File dataDirZip = new File(context.getFilesDir().getAbsolutePath() + File.separator + level);
            final File dataDirXml = new File(dataDirZip.getAbsolutePath() + File.separator + level);
            // check if there is extracted file for current level

            if (!dataDirXml.exists() || !hasLastVersionOfLevelFile(context, levelIndex, mapOfLevels)) {
                // there is no level xml file | download ZIP file and parse it
                if (mapOfLevels.size() >= levelIndex && mapOfLevels.get(levelIndex) != null) {
                    // Reached only when the map has at least levelIndex entries and one for this
                    // level; otherwise the call ends with nothing loaded.
                    downloadZIPAndParseLevelObjects(context, levelIndex, mapOfLevels.get(levelIndex),setLevelObjectsToManagerInstance, false);
                }

            } else {
                // yes we already have xml file | load all data from that file
                if (loadLevelObjectsTask != null) {
                    // The earlier task is asked to cancel before the new one starts, so only the
                    // latest load is tracked.
                    loadLevelObjectsTask.cancel(true);
                    loadLevelObjectsTask = null;
                }

                loadLevelObjectsTask = new LoadLevelObjectsTask(context, setLevelObjectsToManagerInstance);
                loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, level);
            }
        }
    }

    /**
     * Loads a level by id straight from local files, skipping the version check and the download,
     * and always passes true for setLevelObjectsToManagerInstance.
     */
    public void loadLevelContent(final Context context, Level selectedLevel) {

        if (context instanceof AsyncResponse) {
            delegate = (AsyncResponse) context;
        }
        final String level = "level" + selectedLevel.getId();

        if (loadLevelObjectsTask != null) {
            loadLevelObjectsTask.cancel(true);
            loadLevelObjectsTask = null;
        }

        // Clears a stop left by an earlier stopLoadingLevelObjects; otherwise the new load would
        // return null at its first check.
        setStopLoadingLevelObjects(false);

        loadLevelObjectsTask = new LoadLevelObjectsTask(context, true);
        loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, level);
    }

    public boolean isStopLoadingLevelObjects() {
        return stopLoadingLevelObjects;
    }

    public void setStopLoadingLevelObjects(boolean stopLoadingLevelObjects) {
        this.stopLoadingLevelObjects = stopLoadingLevelObjects;
    }

    /**
     * The flag is set first so a task already inside loadLevelObjects returns null at its next
     * checkpoint, and the task is then asked to cancel.
     */
    public void stopLoadingLevelObjects() {
        setStopLoadingLevelObjects(true);
        if (loadLevelObjectsTask != null) {
            loadLevelObjectsTask.cancel(true);
            loadLevelObjectsTask = null;
        }
    }

    /**
     * Does nothing for an existing directory; mkdirs also creates missing parents, and a failure
     * surfaces as an unchecked exception from the zip extraction.
     */
    private void createDir(File dir) {

        if (dir.exists()) {
            return;
        }
        Log.v("ZIP E", "Creating dir " + dir.getName());
        if (!dir.mkdirs()) throw new RuntimeException("Can not create dir " + dir);
    }

    /**
     * Copies each zip entry in 1 KB chunks to a file at the entry's relative path under
     * destinationDirectory, and closes the stream at the end.
     */
    private void extractZipFromFile(String destinationDirectory, InputStream inputStream) throws IOException {

        int size;
        byte[] buffer = new byte[1024];
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        // The trailing separator makes the prefix test match only paths inside the directory, not
        // a sibling such as level4x when the target is level4.
        String canonicalDestination = new File(destinationDirectory).getCanonicalPath() + File.separator;

        ZipEntry zipEntry;

        while ((zipEntry = zipInputStream.getNextEntry()) != null) {

            File file = new File(destinationDirectory, zipEntry.getName());

            // skip entries that would be written outside the destination directory
            if (!file.getCanonicalPath().startsWith(canonicalDestination)) {
                zipInputStream.closeEntry();
                continue;
            }

            // Entry names may contain subfolders, whose directories are created on demand.
            if (!file.getParentFile().exists()) {
                createDir(file.getParentFile());
            }

            try (FileOutputStream out = new FileOutputStream(file)) {
                while ((size = zipInputStream.read(buffer)) > 0) {
                    out.write(buffer, 0, size);
                }
            }
            zipInputStream.closeEntry();
        }
        zipInputStream.close();
    }

    public void downloadZIPAndParseLevelObjects(final Context context,
                                                final int levelIndex,
                                                final int levelVersion,
                                                final boolean setLevelObjectsToManagerInstance,
                                                final boolean isLastToDownload) {

        // The URL is the fixed data URL followed by the identity id and "&id=" with the level id.
        String strUrl = AppConstants.LEVEL_DATA_URL + AppConstants.IDENTITY_ID + "&id=" + levelIndex;

        final String level = "level" + levelIndex;
        downloadRequest = new FileDownloadService.DownloadRequest(context, strUrl, level, false);

        FileDownloadService.OnDownloadStatusListener onDownloadStatusListener = new FileDownloadService.OnDownloadStatusListener() {

            @Override
            public void onDownloadStarted() {
                if (UIApplication.TEST_MODE_ENABLED) {
                    Toast.makeText(context, "Download started", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDownloadCompleted(boolean isSuccess) {

                if (UIApplication.TEST_MODE_ENABLED) {
                    Toast.makeText(context, "Download completed", Toast.LENGTH_SHORT).show();
                }
                // These are the values hasLastVersionOfLevelFile and checkLevelVersions read, so
                // from here on this level counts as current at its new version.
                PreferencesManager.getInstance(context).setIntValue("level_" + levelIndex, levelVersion);
                PreferencesManager.getInstance(context).setBooleanValue("level_content_dl_prefix_" + levelIndex, true);
                PreferencesManager.getInstance(context).setIntValue("last_downloaded_level",levelIndex);

                if (context instanceof MainActivity) {
                  ((MainActivity) context).downloadOneLevel();
                }

                if (isLastToDownload) {
                    // now download xml and resources
                    if (context instanceof MainActivity) {
                    ((MainActivity) context).downloadXMLFileAsyncTask();
                    }
                }
                // Loads the fresh download on the thread pool with the caller's
                // setLevelObjectsToManagerInstance choice, after the MainActivity hooks have run.
                loadLevelObjectsTask = new LoadLevelObjectsTask(context, setLevelObjectsToManagerInstance);
                loadLevelObjectsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, level);
            }

            @Override
            public void onDownloadProgress(int currentProgress) {
            }

            @Override
            public void onDownloadStopped() {
            }

            @Override
            public void onDownloadFailed() {

                // The stored version is left unchanged on failure, so the level still counts as
                // outdated at the next check.
                Toast.makeText(context, Language.getWord("errorLoading"), Toast.LENGTH_SHORT).show();
                // here we need to move user to go to levels vc
                if (context instanceof PlayActivity) {
                    ((Activity) context).finish();
                }else {
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).goToLevelsActivity();

                    }
                }
            }
        };

        downloader = FileDownloadService.FileDownloader.getInstance(downloadRequest, onDownloadStatusListener);
        downloader.startDownload(context);
    }

    /**
     * Runs in stages with a stop-flag check between them: unpack if needed, parse the XML into
     * file bytes, parse the layer sizes, then turn each image into a bitmap. It returns null when
     * stopped before the image loop or on a file error.
     */
    protected LevelObjects loadLevelObjects(Context context, String level) {

        ArrayList<LevelLayer> listOfLevelLayers;
        LevelParser levelParser = new LevelParser();
        LevelLayersParser levelLayersParser;
        Map<String, byte[]> levelBitmapsMap = new TreeMap<>();
        Map<String, Bitmap> levelMap = null;
        Bitmap bitmap;
        try {

            byte[] byteArray;

            if (LevelObjectsManager.getInstance().isStopLoadingLevelObjects()) {
                return null;
            }

            // If the extracted XML is missing, the archive at filesDir/resources/level<N> is first
            // unpacked into filesDir/level<N>.
            File dataDirXml = new File(context.getFilesDir().getAbsolutePath() + File.separator + level + File.separator + level);
            if (!dataDirXml.exists()) {
                File dataDirZip = new File(context.getFilesDir().getAbsolutePath() + File.separator + level);
                try (InputStream resStream = new FileInputStream(
                        new File(context.getFilesDir().getAbsolutePath() + File.separator + "resources", level))) {
                    extractZipFromFile(dataDirZip.getAbsolutePath(), resStream);
                }
            }

                try (FileInputStream fileInputStream = new FileInputStream(dataDirXml)) {
                    levelParser.parseXML(context, fileInputStream);
                }


            if (LevelObjectsManager.getInstance().isStopLoadingLevelObjects()) {
                return null;
            }

            mapOfLevelObjects = levelParser.getMapOfLevelObjets();

            levelBitmapsMap.putAll(mapOfLevelObjects);

            levelLayersParser = new LevelLayersParser();
            // Layer sizes come from "level.xml" if present, else from "<level>.xml", for example
            // level4.xml.
            if (mapOfLevelObjects.containsKey("level.xml")) {
                byteArray = mapOfLevelObjects.get("level.xml");
            } else {
                byteArray = mapOfLevelObjects.get(level + ".xml");
            }
            levelLayersParser.parseXML(context, new ByteArrayInputStream(byteArray));
            listOfLevelLayers = levelLayersParser.getListOfLayers();

            if (LevelObjectsManager.getInstance().isStopLoadingLevelObjects()) {
                return null;
            }

            // A stop seen inside the loop skips the remaining entries, and the partly filled map
            // is still returned.
            levelMap = new TreeMap<>();

            // The TreeMap gives names in sorted order, and '.' sorts before digits, so 1.png
            // precedes 2.png and 10.png. With consistent naming the background is cropped first,
            // which sets the SCALED_BGD_WIDTH used by later layers.
            for (Map.Entry<String, byte[]> entry : levelBitmapsMap.entrySet()) {
                String fileName = entry.getKey();
                if (fileName.endsWith(".xml") || LevelObjectsManager.getInstance().isStopLoadingLevelObjects()) {
                    continue;
                }

                // The background layer (1.png or 1.jpg, with or without a level<N>_ prefix) is
                // cropped by cropBitmap instead of being scaled to its XML size.
                if (fileName.equalsIgnoreCase("1.png") || fileName.equalsIgnoreCase("1.jpg") || fileName.equalsIgnoreCase(level + "_1.png") || fileName.equalsIgnoreCase(level + "_1.jpg")) {
                    //cropping bitmap for 1st in order png layer
                    bitmap = cropBitmap(entry.getValue());
                    levelMap.put(fileName, bitmap);
                    continue;
                }

                if (fileName.contains(".db")) continue;

                // Takes the number after the underscore, or before the dot if there is none:
                // level4_3.png and 3.png both give 3, the third entry of listOfLevelLayers.
                String[] strings = fileName.split("\\_");
                int index;
                if (strings.length > 1) {
                    index = Integer.parseInt(strings[1].substring(0, strings[1].indexOf(".")));
                } else {
                    index = Integer.parseInt(strings[0].substring(0, strings[0].indexOf(".")));
                }

                // layer sizes are given relative to a 2048x1024 reference background
                int layerWidth = Math.round(UIApplication.SCALED_BGD_WIDTH * listOfLevelLayers.get(index - 1).getWidth() / 2048);
                // Example: SCALED_BGD_WIDTH 1200 and a layer width of 1024 give width 600; HEIGHT
                // 720 and a layer height of 512 give height 360.
                int layerHeight = Math.round(UIApplication.HEIGHT * listOfLevelLayers.get(index - 1).getHeight() / 1024f);

                // A layer whose size rounds to zero in either direction is left out of the result.
                if (layerWidth > 0 && layerHeight > 0) {
                    Bitmap decodeByteArray = BitmapFactory.decodeByteArray(entry.getValue(), 0, entry.getValue().length);
                    bitmap = Bitmap.createScaledBitmap(decodeByteArray, layerWidth, layerHeight, false);
                    levelMap.put(fileName, bitmap);
                }
            }

        } catch (FileNotFoundException e) {
            Log.e("ftd_tagic", "level files not found: " + level, e);
            return null;
        } catch (IOException e) {
            Log.e("ftd_tagic", "level files not read: " + level, e);
            return null;
        }

        Log.i("", "");
        return new LevelObjects(level, listOfLevelLayers, levelMap);
    }

    /**
     * Decodes the background near screen size, resizes it to the screen height and crops its
     * centre to a 4:3 playable area. It also stores in UIApplication the scaled width, the
     * playable width and the horizontal offset used when scaling and placing other layers.
     */
    private Bitmap cropBitmap(byte[] byteArray) {

        int width = (int) UIApplication.WIDTH;
        int height = (int) UIApplication.HEIGHT;

        Bitmap decodeByteArray = ImageHelper.decodeSampledBitmapFromByteArray(byteArray, width, height);
        Bitmap bitmap = ImageHelper.resize(decodeByteArray, width, height);

        UIApplication.SCALED_BGD_WIDTH = bitmap.getWidth();
        // Example: height 720 gives PLAYABLE_WIDTH 960; with a scaled width of 1280 the offset is
        // (1280 - 960) / 2 = 160, so source columns 160 to 1120 are copied.
        UIApplication.PLAYABLE_WIDTH = Math.round(height * 4 / 3);
        UIApplication.BGD_OFFSET = (UIApplication.SCALED_BGD_WIDTH - UIApplication.PLAYABLE_WIDTH) / 2;

        Rect source = new Rect(UIApplication.BGD_OFFSET, 0, UIApplication.BGD_OFFSET + UIApplication.PLAYABLE_WIDTH, height);
        Rect destination = new Rect(0, 0, UIApplication.PLAYABLE_WIDTH, height);
        Bitmap croppedBitmap = Bitmap.createBitmap(UIApplication.PLAYABLE_WIDTH, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedBitmap);
        canvas.drawBitmap(bitmap, source, destination, null);
        return croppedBitmap;
    }

    /**
     * Frees the current level's layers and bitmaps, cancels a pending version request and clears
     * the delegate. Every step runs whether or not level objects exist.
     */
    public void releaseLevelObjects() {

        if (mLevelObjects != null) {

            if (mLevelObjects.getListOfLevelLayers() != null && mLevelObjects.getListOfLevelLayers().size() > 0) {
                mLevelObjects.getListOfLevelLayers().clear();
                mLevelObjects.setListOfLevelLayers(null);
            }

            if (mLevelObjects.getMapOfLevelBitmaps() != null && mLevelObjects.getMapOfLevelBitmaps().size() > 0) {
                for (Map.Entry<String, Bitmap> entry : mLevelObjects.getMapOfLevelBitmaps().entrySet()) {
                    // Each bitmap is recycled, so nothing may draw these bitmaps after this call.
                    entry.getValue().recycle();
                }
                mLevelObjects.setMapOfLevelBitmaps(null);
            }

            if (mapOfLevelObjects != null && mapOfLevelObjects.size() > 0) {
                mapOfLevelObjects.clear();
            }

            mapOfLevelObjects = null;
        }

        if (parseLevelVersionsTask != null) {
            parseLevelVersionsTask.cancel(true);
        }
        parseLevelVersionsTask = null;
        delegate = null;

        if (mapOfLevelObjects != null) {
            mapOfLevelObjects.clear();
        }
        mapOfLevelObjects = null;
    }

    /**
     * A context that implements this is registered as delegate when passed to loadLevelObjects or
     * loadLevelContent.
     */
    public interface AsyncResponse {
        void levelObjectsLoadFinished(LevelObjects levelObjects);

    }

    /**
     * Orders names such as level4_2.png by the number between the first underscore and the first
     * dot, so level4_2.png comes before level4_10.png (2 - 10 < 0). A name without an underscore
     * makes split()[1] throw.
     */
    class MyComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {

            int index1 = Integer.parseInt(o1.split("\\_")[1].substring(0, o1.split("\\_")[1].indexOf(".")));
            int index2 = Integer.parseInt(o2.split("\\_")[1].substring(0, o2.split("\\_")[1].indexOf(".")));

            return index1 - index2;
        }

    }
}
