/*
 * Downloads one file over HTTP on a JobIntentService worker thread, optionally unzips it into a
 * target folder, and reports each stage back to the caller. A caller builds a DownloadRequest and
 * wraps it with a listener in a FileDownloader, which is a ResultReceiver. startDownload checks
 * the manifest permission and connectivity, then enqueues the receiver and request as Intent
 * extras. handleIntent follows at most one 302 redirect, compares the server's Last-Modified with
 * a value kept in SharedPreferences, streams the body to localFilePath, extracts it and stores the
 * new timestamp. Every stage goes back as a status code plus Bundle flags, which onReceiveResult
 * turns into listener calls, while the static isStopServiceCalled flag set by stopDownload is
 * polled between steps and inside the copy loop.
 */
package com.torrotro.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * <h2>FileDownloadService</h2>
 * <p>
 * This service is intended to fetch zip from given url to provided directory on device.
 * In zip goes only downloadable asset bundles for unity game.
 * After zip is fetched completely, it will be unzipped at provided unzipAtFilePath.
 */
public class FileDownloadService extends JobIntentService {

    /**
     * Fixed job id handed to enqueueWork for every request, so all downloads go to the same
     * JobIntentService queue and are handled one after another on its worker thread.
     */
    private static final int JOB_ID = 1000;

    /**
     * These keys serve both as Intent extras (receiver and request) and as Bundle keys in results;
     * onReceiveResult reads the same constants, so sender and receiver must agree on them.
     */
    private static final String DOWNLOADER_RECEIVER = "downloader_receiver";
    private static final String DOWNLOAD_DETAILS = "download_details";
    private static final String DOWNLOAD_PROGRESS = "download_progress";
    private static final String DOWNLOAD_STARTED = "download_started";
    private static final String DOWNLOAD_COMPLETED = "download_completed";
    private static final String DOWNLOAD_COMPLETED_HAS_LATEST_VERSION = "download_completed_has_latest_version";
    private static final String DOWNLOAD_FAILED = "download_failed";
    private static final String SERVICE_STOPPED = "service_stopped";

    /**
     * Static flags shared by the service and FileDownloader. isStopServiceCalled is written on the
     * caller's thread by stopDownload and read on the worker thread, which is why it is volatile.
     */
    private static boolean isDownloadStarted = false;
    private static volatile boolean isStopServiceCalled = false;

    /**
     * Result codes for ResultReceiver.send. Start, progress and completion all use STATUS_OK and
     * are told apart only by which Bundle key is present.
     */
    private static int STATUS_OK = 100;
    private static int STATUS_FAILED = 200;
    private static int STATUS_STOPPED = 300;
    /**
     * Preference key; isReadyForDownload replaces it with this prefix plus the MD5 of the
     * connection URL, so each URL keeps its own stored timestamp. A failure reported before that
     * call writes under the bare prefix.
     */
    private String MILLISEC_SINCE_LAST_MODIFIED = "millisecondsSinceLastModified_";

    /**
     * Kept in a field so the finally block in handleIntent disconnects whichever connection is
     * current, the redirected one after a 302.
     */
    private HttpURLConnection connection = null;

    /**
     * <h3>DownloadRequest</h3>
     * <p>
     * Data model which includes; <b>'requiresUnzip'</b> value which determines if
     * download resource is .zip then it should be unzipped when download is done,
     * and <b>'url'</b> data where zip resource is located
     */
    public static class DownloadRequest implements Parcelable {
        /**
         * Only requiresUnzip, the three paths and the two delete flags are written to the Parcel.
         * In the copy rebuilt from a Parcel, tag and extractFolderName are null and
         * useExternalStorage is false.
         */
        private String serverFilePath;
        private String localFilePath;
        private String unzipAtFilePath;
        private String tag;
        private String extractFolderName;
        private boolean requiresUnzip;
        private boolean deleteZipAfterExtract = true;
        private boolean useExternalStorage = false;
        private boolean deleteUnzipFolderOnStopOrFailure = false;

        /**
         * Turns on unzip, zip deletion and folder cleanup on stop or failure. The download target
         * becomes <files dir>/SampleZip/sample_download and extraction goes to <files
         * dir>/<extractFolderName>. The folder name only builds that path; the extractFolderName
         * field stays unset.
         */
        public DownloadRequest(Context context, String fileServerPath, String extractFolderName, boolean useExternalStorage) {
            setServerFilePath(fileServerPath);
            setUseExternalStorage(useExternalStorage);
            setRequiresUnzip(true);
            setDeleteZipAfterExtract(true);
            setDeleteUnzipFolderOnStopOrFailure(true);

            // A null or empty name falls back to ExtractLoc, so null with internal storage
            // extracts into <files dir>/ExtractLoc.
            if (extractFolderName == null || extractFolderName.isEmpty())
                extractFolderName = "ExtractLoc";

            // unzip at 'unzipAtFilePath' folder
            File unzipAtPath = FileUtils.getDataDir(context, extractFolderName, useExternalStorage);
            // getDataDir creates the folder if it is missing, so the extraction folder exists as
            // soon as the request is built.
            setUnzipAtFilePath(unzipAtPath.getAbsolutePath());

            // if zip is uploaded to server with name 'sample_download.zip' then local name should be same or different -> it is your choice
            File localPath = new File(FileUtils.getDataDir(context, useExternalStorage).getAbsolutePath(), "sample_download");
            setLocalFilePath(localPath.getAbsolutePath());
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them: one byte, three
         * strings, then two bytes. A mismatch silently shifts every later value.
         */
        protected DownloadRequest(Parcel in) {
            requiresUnzip = in.readByte() != 0;
            serverFilePath = in.readString();
            localFilePath = in.readString();
            unzipAtFilePath = in.readString();
            deleteZipAfterExtract = in.readByte() != 0;
            deleteUnzipFolderOnStopOrFailure = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static CREATOR so the request extra can be rebuilt from the
         * Intent inside the service.
         */
        public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
            @Override
            public DownloadRequest createFromParcel(Parcel in) {
                return new DownloadRequest(in);
            }

            @Override
            public DownloadRequest[] newArray(int size) {
                return new DownloadRequest[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (requiresUnzip ? 1 : 0));
            dest.writeString(serverFilePath);
            dest.writeString(localFilePath);
            dest.writeString(unzipAtFilePath);
            dest.writeByte((byte) (deleteZipAfterExtract ? 1 : 0));
            dest.writeByte((byte) (deleteUnzipFolderOnStopOrFailure ? 1 : 0));
        }

        public boolean isRequiresUnzip() {
            return requiresUnzip;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public String getServerFilePath() {
            return serverFilePath;
        }

        public void setServerFilePath(String serverFilePath) {
            this.serverFilePath = serverFilePath;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public static Creator<DownloadRequest> getCreator() {
            return CREATOR;
        }

        public String getUnzipAtFilePath() {
            return unzipAtFilePath;
        }

        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public boolean isDeleteZipAfterExtract() {
            return deleteZipAfterExtract;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        public String getExtractFolderName() {
            return extractFolderName;
        }

        public void setExtractFolderName(String extractFolderName) {
            this.extractFolderName = extractFolderName;
        }

        public boolean isUseExternalStorage() {
            return useExternalStorage;
        }

        public void setUseExternalStorage(boolean useExternalStorage) {
            this.useExternalStorage = useExternalStorage;
        }

        public void setDeleteUnzipFolderOnStopOrFailure(boolean deleteUnzipFolderOnStopOrFailure) {
            this.deleteUnzipFolderOnStopOrFailure = deleteUnzipFolderOnStopOrFailure;
        }

        public boolean getDeleteUnzipFolderOnStopOrFailure() {
            return deleteUnzipFolderOnStopOrFailure;
        }
    }

    /**
     * <h3>FileDownloader</h3>
     * <p>
     * Implementation of <b>'ResultReceiver'</b>
     * Results are passed throughout <b>'OnDownloadStatusListener'</b>
     */
    public static class FileDownloader extends ResultReceiver {
        /**
         * The request and listener held on the caller's side; the request is read again in
         * onReceiveResult to delete the extraction folder after a stop.
         */
        private DownloadRequest downloadDetails;
        private OnDownloadStatusListener onDownloadStatusListener;

        /**
         * new Handler() binds to the Looper of the calling thread, so every listener callback runs
         * on that thread. The call therefore needs a Looper thread, usually the main thread.
         */
        public static FileDownloader getInstance(DownloadRequest downloadRequest, OnDownloadStatusListener listener) {
            FileDownloader instance = new FileDownloader(new Handler());
            instance.setDownloadDetails(downloadRequest);
            instance.setOnDownloadStatusListener(listener);

            return instance;
        }

        /**
         * Clears the stop flag first so a stop left over from an earlier job does not end this
         * one. With null details nothing happens and no listener method is called. When external
         * storage is chosen and WRITE_EXTERNAL_STORAGE is not declared, only a toast is shown.
         */
        public void startDownload(Context context) {
            isStopServiceCalled = false;
            if (getDownloadDetails() != null) {
                // check for WRITE_EXTERNAL_STORAGE permission
                if(getDownloadDetails().isUseExternalStorage()) {
                    if (checkForPermissionInManifest(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        handleDownloadBasedOnInternetConnection(context);
                    } else {
                        showCustomToastMessage(context, "Nisi ubacio WRITE_EXTERNAL_STORAGE permisiju u manifext.xml, a ukljucio si snimanje na external storage...");
                    }
                } else {
                    handleDownloadBasedOnInternetConnection(context);
                }
            }
        }

        /**
         * Offline, onDownloadFailed is called directly without starting the service, so unlike a
         * failure inside the service, the stored timestamp is not reset.
         */
        private void handleDownloadBasedOnInternetConnection(Context context) {
            // based on internet connection
            if (isOnline(context)) {
                // do call of download service
                Intent downloadIntent = new Intent(context, FileDownloadService.class);
                // The receiver itself is Parcelable, which lets the service call send() on it and
                // reach this object's onReceiveResult.
                downloadIntent.putExtra(DOWNLOADER_RECEIVER, this);
                downloadIntent.putExtra(DOWNLOAD_DETAILS, downloadDetails);

                JobIntentService.enqueueWork(context, FileDownloadService.class, JOB_ID, downloadIntent);

            } else if(onDownloadStatusListener != null) {
                onDownloadStatusListener.onDownloadFailed();
            }
        }

        /**
         * Looks only at permissions requested in the manifest, not whether they were granted at
         * runtime. It returns false when the package is not found or no permissions are declared.
         */
        private boolean checkForPermissionInManifest(Context context, String permission) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                String[] permissions = packageInfo != null ? packageInfo.requestedPermissions : null;

                // now permmision requested by your app
                if(permissions != null && permissions.length > 0) {
                    List permissionList = Arrays.asList(permissions);
                    ArrayList<String> requestedPermissionList = new ArrayList<>();
                    requestedPermissionList.addAll(permissionList);
                    // contains() matches the full permission string exactly, as in
                    // android.permission.WRITE_EXTERNAL_STORAGE.
                    return requestedPermissionList.contains(permission);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Setting the flag is what ends the job: handleIntent checks it after each buffer and
         * between stages, then sends STATUS_STOPPED and returns.
         */
        public void stopDownload(Activity context) {
            isStopServiceCalled = true;
            Intent downloadIntent = new Intent(context, FileDownloadService.class);
            context.stopService(downloadIntent);
        }

        /**
         * Reads true only from the moment handleIntent starts until completion, failure or stop
         * clears isDownloadStarted. Once a stop is requested it reads false at once, even while
         * the worker is still winding down.
         */
        public static boolean isDownloadingInProgress() {
            return isDownloadStarted && !isStopServiceCalled;
        }

        private FileDownloader(Handler handler) {
            super(handler);
        }

        /**
         * With no listener every result is dropped, including the folder cleanup on stop. A stop
         * deletes unzipAtFilePath recursively when the request asks for it. STATUS_OK is checked
         * for start, then completion, then progress. Failures only notify here, because the
         * service's catch block does its own folder cleanup.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            if(onDownloadStatusListener == null) return;

            // serviceStopped sends a null Bundle, which is why this branch never reads resultData.
            if(resultCode == FileDownloadService.STATUS_STOPPED) {
                if (downloadDetails != null && downloadDetails.getDeleteUnzipFolderOnStopOrFailure()) {
                    File zipFolder = new File(downloadDetails.getUnzipAtFilePath());
                    if (zipFolder.exists()) {
                        deleteRecursive(zipFolder);
                    }
                }
                onDownloadStatusListener.onDownloadStopped();
            } else if (resultCode == FileDownloadService.STATUS_OK) {
                if(resultData.containsKey(DOWNLOAD_STARTED) && resultData.getBoolean(DOWNLOAD_STARTED)) {
                    onDownloadStatusListener.onDownloadStarted();
                } else if(resultData.containsKey(DOWNLOAD_COMPLETED) && resultData.getBoolean(DOWNLOAD_COMPLETED)) {
                    // downloadCompleted always puts this key. The value is true when the download
                    // was skipped because the stored timestamp matched the server's.
                    if(resultData.containsKey(DOWNLOAD_COMPLETED_HAS_LATEST_VERSION)) {
                        onDownloadStatusListener.onDownloadCompleted(resultData.getBoolean(DOWNLOAD_COMPLETED_HAS_LATEST_VERSION));
                    }
                } else if(resultData.containsKey(DOWNLOAD_PROGRESS)) {
                    int progress = resultData.getInt(DOWNLOAD_PROGRESS);
                    onDownloadStatusListener.onDownloadProgress(progress);
                }
            } else if (resultCode == FileDownloadService.STATUS_FAILED) {
                onDownloadStatusListener.onDownloadFailed();
            }
        }

        public DownloadRequest getDownloadDetails() {
            return downloadDetails;
        }

        public void setDownloadDetails(DownloadRequest downloadDetails) {
            this.downloadDetails = downloadDetails;
        }

        public OnDownloadStatusListener getOnDownloadStatusListener() {
            return onDownloadStatusListener;
        }

        public void setOnDownloadStatusListener(OnDownloadStatusListener onDownloadStatusListener) {
            this.onDownloadStatusListener = onDownloadStatusListener;
        }
    }

    /**
     * <h3>OnDownloadStatusListener</h3>
     * <p>
     * Interface messages for various states that can occur during download process
     */
    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadCompleted(boolean stoppedDueToLatestVersion);

        void onDownloadProgress(int percentage);

        void onDownloadFailed();

        void onDownloadStopped();
    }

    /**
     * The system creates services through a public no-argument constructor.
     */
    public FileDownloadService() {
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Runs on JobIntentService's background thread, so blocking network and file work is
        // allowed here.
        handleIntent(intent);
    }

    /**
     * Intents missing either extra are ignored without any callback.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(DOWNLOADER_RECEIVER) && extras.containsKey(DOWNLOAD_DETAILS)) {
            // Set before any network work so isDownloadingInProgress reports true right away.
            isDownloadStarted = true;
            ResultReceiver receiver = extras.getParcelable(DOWNLOADER_RECEIVER);
            DownloadRequest download = extras.getParcelable(DOWNLOAD_DETAILS);
            URL url;
            try {
                // A malformed URL throws before downloadStarted is sent and ends in the catch
                // block as a failure.
                url = new URL(download.getServerFilePath());
                downloadStarted(receiver);

                connection = ((HttpURLConnection) url.openConnection());

                //ako je opet drugi http zahtev, znaci da je premesten URL
                int status = connection.getResponseCode();
                // getResponseCode sends the request. A 200 continues, and a 302 is followed once
                // through its Location header, whose new connection must return 200. Any other
                // code, including 301, reports failure and then stop, so the listener gets
                // onDownloadFailed followed by onDownloadStopped.
                switch (status) {
                    case HttpURLConnection.HTTP_OK:
                        break;
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                        // A missing Location header makes the URL constructor throw, which lands
                        // in the catch block as a failure.
                        String newUrl = connection.getHeaderField("location");
                        connection = (HttpURLConnection) new URL(newUrl).openConnection();
                        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            downloadFailed(receiver);
                            serviceStopped(receiver);
                            stopSelf();
                            return;
                        }
                        break;
                    default:
                        downloadFailed(receiver);
                        serviceStopped(receiver);
                        stopSelf();
                        return;
                }

                // isReadyForDownload also sets the preference key for this URL, so it must run
                // before the preference writes below. After a redirect the key is derived from the
                // redirected URL. When it returns false no body is read and completion is reported
                // with true.
                boolean readyForDownload = isReadyForDownload(connection);
                boolean stoppedEarlyDueToLatestVersion = !readyForDownload;
                if (readyForDownload) {

                    // Get the length of the file to be downloaded
                    int lengthOfFile = connection.getContentLength();
                    // Input stream to read data in
                    if (lengthOfFile <= 0) {
                        // getContentLength gives -1 when the header is absent, and 0 is also
                        // rejected, because the progress formula below divides by this length.
                        downloadFailed(receiver);
                        serviceStopped(receiver);
                        stopSelf();
                        return;
                    }
                    Log.d("FileDownloaderService", "Length of file: " + lengthOfFile);
                    // Checked before the old extraction is emptied, so a stop here leaves the
                    // previous files in place apart from the receiver's own cleanup.
                    if (isStopServiceCalled()) {
                        serviceStopped(receiver);
                        stopSelf();
                        return;
                    }

                    // Empty zip folder before loading new Data from Server - prevent "leftover" files of previous version are "hanging" in unzip folder
                    deleteFilesInFolder(download.getUnzipAtFilePath());

                    // Saving 'zip' to 'localFilePath'
                    String pathToZipFile = download.getLocalFilePath();

                    // Closing streams, also when the copy throws
                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(pathToZipFile)) {

                        // Each 1 KB read triggers one progress send, so a 1 MB file posts about
                        // 1024 messages to the receiver's Handler even when the percentage is
                        // unchanged.
                        byte data[] = new byte[1024];

                        // total is a long, so total * 100 cannot overflow; for example 512000 of
                        // 1024000 bytes gives 51200000 / 1024000 = 50 percent.
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            // A stop breaks out before the chunk just read is written. The
                            // resources still close, and a partial file stays at localFilePath.
                            if(isStopServiceCalled) break;
                            total += count;

                            // publishing the progress....
                            int progress = (int) ((total * 100) / lengthOfFile);
                            sendProgress(progress, receiver);

                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // Flushing output
                        output.flush();
                    }

                    // The loop only breaks on a stop, so this check turns that break into a
                    // stopped result instead of an unzip of a partial file.
                    if (isStopServiceCalled()) {
                        serviceStopped(receiver);
                        stopSelf();
                        return;
                    }

                    // Extraction goes to unzipAtFilePath, or next to the downloaded file when that
                    // is null. Any error from unzip propagates to the catch block as a failure.
                    if (download.isRequiresUnzip() && !isStopServiceCalled) {
                        final String downloadedZipFilePath = download.getLocalFilePath();
                        String unzipFolderPath = download.getUnzipAtFilePath();
                        if (unzipFolderPath == null) {
                            // default zip extraction place (location where zip file is)
                            unzipFolderPath = new File(downloadedZipFilePath).getParentFile().getAbsolutePath();
                        }
                        unzip(downloadedZipFilePath, unzipFolderPath);
                    }

                    // Extraction cannot be interrupted part way, so a stop requested during unzip
                    // is only noticed here.
                    if (isStopServiceCalled()) {
                        serviceStopped(receiver);
                        stopSelf();
                        return;
                    }

                    // set current download lastModified
                    long lastModified = connection.getLastModified();

                    // The timestamp is written only after a full download and extract, while
                    // failure and stop reset it to 0, so an unfinished run always downloads again.
                    // Without a Last-Modified header, getLastModified returns 0 and the current
                    // time is stored. The next check then compares 0 with that time, finds them
                    // different, and downloads again.
                    if (lastModified > 0) {
                        // successfully downloaded everything
                        getPrefs().edit().putLong(MILLISEC_SINCE_LAST_MODIFIED, lastModified).apply();
                    } else {
                        // last modified is empty so just put down current date in milliseconds
                        lastModified = System.currentTimeMillis();
                        getPrefs().edit().putLong(MILLISEC_SINCE_LAST_MODIFIED, lastModified).apply();
                    }

                }


                // Stopping receiver with succesfully downloaded
                if (readyForDownload || !isStopServiceCalled()) {
                    // Reached after a finished download, or after a skipped one unless a stop came
                    // in meanwhile. A skipped download gives onDownloadCompleted(true) and a full
                    // one gives onDownloadCompleted(false).
                    handleDownloadCompleted(download, receiver, stoppedEarlyDueToLatestVersion);
                }

            } catch (Exception e) {
                // Network, file, redirect and unzip errors all end here. The partial extraction is
                // removed if the request asks for it, then a failure is reported. No stop result
                // is sent on this path, so the listener only gets onDownloadFailed.
                e.printStackTrace();

                if (download != null && download.getDeleteUnzipFolderOnStopOrFailure()) {
                    File zipFolder = new File(download.getUnzipAtFilePath());
                    if (zipFolder.exists()) {
                        deleteRecursive(zipFolder);
                    }
                }

                downloadFailed(receiver);

                // Logs the exception message, or a fixed text when the exception has none.
                String exceptionMessage = (e.getMessage() != null) ? e.getMessage() : "Exception u okviru onHandleIntent() -> e.getMessage() == null iz nekog razloga, najverovatnije je NetworkError u pitanju";
                Log.e("ftd_tagic", exceptionMessage);

            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Sends completion first, then clears the started flag, then deletes the downloaded file and
     * tries to delete its parent folder. File.delete fails on a non-empty directory, so SampleZip
     * is removed only when nothing else is in it. For a skipped download the file is usually
     * absent and nothing is deleted.
     */
    private void handleDownloadCompleted(DownloadRequest download, ResultReceiver receiver, boolean stoppedEarlyDueToLatestVersion) {
        downloadCompleted(receiver, stoppedEarlyDueToLatestVersion);

        isDownloadStarted = false;
        if (download.isDeleteZipAfterExtract() && !isStopServiceCalled) {
            File downloadedZipFile = new File(download.getLocalFilePath());
            if (downloadedZipFile.exists()) {
                File parentFolder = downloadedZipFile.getParentFile();
                downloadedZipFile.delete();

                if (parentFolder != null && parentFolder.exists()) {
                    parentFolder.delete();
                }
            }
        }
    }

    /**
     * Each of these senders posts one message to the receiver's Handler, and they are handled in
     * the order sent.
     */
    public void sendProgress(int percents, ResultReceiver receiver) {
        Bundle data = new Bundle();
        data.putInt(DOWNLOAD_PROGRESS, percents);
        receiver.send(STATUS_OK, data);
    }

    public void downloadStarted(ResultReceiver receiver) {
        Bundle data = new Bundle();
        data.putBoolean(DOWNLOAD_STARTED, true);
        receiver.send(STATUS_OK, data);
    }

    public void downloadCompleted(ResultReceiver receiver, boolean stoppedEarlyDueToLatestVersion) {

        Bundle data = new Bundle();
        data.putBoolean(DOWNLOAD_COMPLETED, true);
        data.putBoolean(DOWNLOAD_COMPLETED_HAS_LATEST_VERSION, stoppedEarlyDueToLatestVersion);
        receiver.send(STATUS_OK, data);
    }

    /**
     * Resets the stored timestamp to 0 under the current key, so the next attempt for that URL
     * always downloads.
     */
    public void downloadFailed(ResultReceiver receiver) {
        isDownloadStarted = false;
        getPrefs().edit().putLong(MILLISEC_SINCE_LAST_MODIFIED, 0).apply();
        Bundle data = new Bundle();
        data.putBoolean(DOWNLOAD_FAILED, true);
        receiver.send(STATUS_FAILED, data);
    }

    /**
     * Clears the started flag and the stored timestamp like a failure, then sends STATUS_STOPPED
     * with no Bundle.
     */
    public void serviceStopped(ResultReceiver receiver) {
        isDownloadStarted = false;
        getPrefs().edit().putLong(MILLISEC_SINCE_LAST_MODIFIED, 0).apply();
        receiver.send(STATUS_STOPPED, null);
    }

    /**
     * Extracts every entry in order. try-with-resources closes the ZipFile, and any exception is
     * logged and rethrown so handleIntent reports a failure.
     */
    private void unzip(String _zipFile, String _targetLocation) throws Exception {
        File zipFile = new File(_zipFile);
        try (ZipFile zip = new ZipFile(zipFile)) {
            for (Enumeration e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                unzipEntry(zip, entry, _targetLocation);
            }

        } catch (Exception e) {
            Log.e("Unzip zip", "Unzip exception", e);
            throw e;
        }
    }

    /**
     * The canonical path of each entry must start with the target folder's canonical path plus a
     * separator. An entry like "../x" resolves outside and is skipped. The separator also stops a
     * sibling such as "Extract2" from passing as inside "Extract", and an entry that resolves to
     * the folder itself is skipped too.
     */
    private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir) throws IOException {
        File outputFile = new File(outputDir, entry.getName());
        // entries whose path leaves the target folder are skipped
        if (!outputFile.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
            Log.w("ZIP E", "Skipping entry outside target folder: " + entry);
            return;
        }

        if (entry.isDirectory()) {
            createDir(new File(outputDir, entry.getName()));
            return;
        }

        if (!outputFile.getParentFile().exists()) {
            createDir(outputFile.getParentFile());
        }

        Log.v("ZIP E", "Extracting: " + entry);

        // Copies one byte at a time through buffered streams, and the finally block closes the
        // output before the input.
        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        try {
            int b;
            while ((b = inputStream.read()) != -1) {
                outputStream.write(b);
            }
        } finally {
            outputStream.close();
            inputStream.close();
        }
    }

    /**
     * An existing folder is a no-op. When mkdirs fails, the RuntimeException is caught and
     * rethrown by unzip, so the download ends as a failure.
     */
    private void createDir(File dir) {
        if (dir.exists()) {
            return;
        }
        Log.v("ZIP E", "Creating dir " + dir.getName());
        if (!dir.mkdirs()) {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }

    private SharedPreferences getPrefs() {
        // One private preferences file for every URL, named after the package plus "_FDS", with
        // one timestamp key per URL.
        return getSharedPreferences(getPackageName() + "_FDS", Context.MODE_PRIVATE);
    }

    /**
     * In effect this returns true when nothing is stored (0) or the stored value differs from the
     * server's. For example, stored 1000 with server 1000 skips, while server 2000 or 500
     * downloads. A missing header gives 0, which differs from any stored non-zero value.
     */
    private boolean isReadyForDownload(URLConnection connection) {
        long lastModified = connection.getLastModified();
        String serverPath = connection.getURL().toString();
        String serverPathMD5 = md5(serverPath);
        SharedPreferences prefs = getPrefs();
        // Side effect: sets the instance key that the later preference writes in this job use.
        MILLISEC_SINCE_LAST_MODIFIED = "millisecondsSinceLastModified_" + serverPathMD5;
        long previousMilliSeconds = prefs.getLong(MILLISEC_SINCE_LAST_MODIFIED, 0);
        return previousMilliSeconds == 0 || lastModified - previousMilliSeconds > 0 || previousMilliSeconds != lastModified;
    }

    /**
     * Hashes the URL text with the platform default charset. Each byte becomes hex without zero
     * padding, so 0x0a appends just "a" and the result can be shorter than 32 characters. It only
     * needs to be the same for the same URL.
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest;
            digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Empties the folder but keeps it; a missing folder or a null listing does nothing.
     */
    private void deleteFilesInFolder(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists() && folder.listFiles() != null && folder.listFiles().length > 0) {
            File[] files = folder.listFiles();
            for (File file : files) {
                deleteRecursive(file);
            }
        }
    }

    /**
     * Recursive method to delete given file
     *
     * @param fileOrDirectory file or directory to delete
     */
    private static void deleteRecursive(File fileOrDirectory) {
        // Deletes children before their parent because File.delete only removes empty directories.
        // Delete results are ignored and any exception is caught, so a partial delete goes
        // unreported. It is static so FileDownloader's stop branch can call it.
        try {
            if (fileOrDirectory != null) {
                if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
                    for (File child : fileOrDirectory.listFiles()) {
                        deleteRecursive(child);
                    }
                }

                fileOrDirectory.delete();
            }
        } catch (Exception e) { }
    }

    /**
     * Instance view of the static flag, so the worker sees a stop requested from any
     * FileDownloader.
     */
    public boolean isStopServiceCalled() {
        return isStopServiceCalled;
    }

    /**
     * Needs the ACCESS_NETWORK_STATE permission for getActiveNetworkInfo. It reports offline when
     * there is no active network or it is not both available and connected.
     */
    public static boolean isOnline(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    public static class FileUtils {
        /**
         * Both helpers build <files dir or external files dir>/<name> and create it with mkdirs,
         * whose result is ignored; this overload always uses SampleZip.
         */
        public static File getDataDir(Context context, boolean isExternalStorage) {
            StringBuilder sb = new StringBuilder();
            // app storage - <files dir>/SampleZip
            File extDir = isExternalStorage ? context.getExternalFilesDir(null) : context.getFilesDir();
            sb.append(extDir.getAbsolutePath());
            sb.append("/SampleZip");

            File dir = new File(sb.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }

        public static File getDataDir(Context context, String extractFolderName, boolean isExternalStorage) {
            StringBuilder sb = new StringBuilder();
            // app storage - <files dir>/<extractFolderName>
            File extDir = isExternalStorage ? context.getExternalFilesDir(null) : context.getFilesDir();
            sb.append(extDir.getAbsolutePath());
            sb.append("/");
            sb.append(extractFolderName);

            File dir = new File(sb.toString());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }

    public static void showCustomToastMessage(Context context, String message) {
        // Defaults: text size 30, showTime 2 so the toast is shown twice, placed in the center.
        showCustomToastMessage(context, message, 30, 2, true);
    }

    /**
     * Method that shows custom toast message
     *
     * @param message     - message that you want to show
     * @param fontSize    - size of a message, 0 means default size of 30
     * @param showTime    - values above 1 show the toast again when the timer finishes
     * @param isInMiddle  - if true, toast is shown in the center of the screen
     */
    public static void showCustomToastMessage(Context context, String message, int fontSize, int showTime, boolean isInMiddle) {
        // Restyles the default toast view, taking its first child as the message TextView. A
        // fontSize of 0 becomes 30.
        final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        LinearLayout linearLayout = (LinearLayout) toast.getView();
        TextView messageTextView = (TextView) linearLayout.getChildAt(0);
        messageTextView.setGravity(Gravity.CENTER);
        fontSize = (fontSize == 0 ? 30 : fontSize);
        messageTextView.setTextSize(fontSize);
        if(isInMiddle) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // CountDownTimer takes milliseconds, so showTime 2 gives a 1 ms timer and the second
        // show() is called almost at once. Toast and CountDownTimer both need a Looper thread.
        if (showTime > 1) {
            toast.show();
            new CountDownTimer(showTime - 1, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    toast.show();
                }
            }.start();
        } else {
            toast.show();
        }

    }
}
