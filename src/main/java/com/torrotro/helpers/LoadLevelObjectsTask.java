/*
 * Loads level objects off the UI thread through the shared LevelObjectsManager, using the first
 * execute argument. A set stop flag or any exception yields null. On the UI thread, the result is
 * optionally stored in the manager, then passed to the delegate.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.torrotro.models.LevelObjects;

class LoadLevelObjectsTask extends AsyncTask<String, Void, LevelObjects> {

    private boolean fromAsset;
    private Context context;
    private boolean setLevelObjectsToManagerInstance;

    public LoadLevelObjectsTask(Context context, boolean setLevelObjectsToManagerInstance) {
        this.context = context;
        this.setLevelObjectsToManagerInstance = setLevelObjectsToManagerInstance;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected LevelObjects doInBackground(String... strings) {

        LevelObjects levelObjects = null;

        try {

            if (!LevelObjectsManager.getInstance().isStopLoadingLevelObjects()) {
                // Only the first string argument is used, so execute must receive at least one.
                levelObjects = LevelObjectsManager.getInstance().loadLevelObjects(context, strings[0]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return levelObjects;
    }

    @Override
    protected void onPostExecute(LevelObjects levelObjects) {

        // A null result never replaces objects already held by the manager.
        if (levelObjects != null && setLevelObjectsToManagerInstance) {
            LevelObjectsManager.getInstance().setLevelObjects(levelObjects);
        }

        // The delegate is notified even when loading was skipped or failed, so it must handle
        // null.
        if (LevelObjectsManager.getInstance().getDelegate() != null) {
            LevelObjectsManager.getInstance().getDelegate().levelObjectsLoadFinished(levelObjects);
        }
    }
}
