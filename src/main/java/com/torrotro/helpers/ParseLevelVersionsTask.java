/*
 * Builds an integer-to-integer map off the UI thread by running LevelsVersionParser, passing it
 * whether FileDownloadService reports the device online, then hands the map to the delegate back
 * on the UI thread.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.os.AsyncTask;

import com.torrotro.parsers.LevelsVersionParser;

import java.util.HashMap;

class ParseLevelVersionsTask extends AsyncTask< Void, Void, HashMap<Integer, Integer> >
{
    Context context;
    AsyncResponse delegate;

    public ParseLevelVersionsTask(Context context,AsyncResponse delegate){
        this.context = context;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute()
    {

    }

    @Override
    protected HashMap<Integer, Integer> doInBackground(Void... params)
    {
        try
        {
            boolean isOnline = true;
            // The connectivity check feeds parseXML's second argument.
            if(!FileDownloadService.isOnline(context)){
               isOnline = false;
            }

            LevelsVersionParser xmlParser = new LevelsVersionParser();
            xmlParser.parseXML(context,isOnline);
            return xmlParser.getMapOfLevels();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception ends in null, so processFinish must handle a null map.
            return null;
        }
    }

    @Override
    protected void onPostExecute(HashMap<Integer, Integer> mapOfLevels)
    {
        // Runs on the UI thread; delegate must be non-null or this throws.
        delegate.processFinish(mapOfLevels);
    }

    public interface AsyncResponse {
        void processFinish(HashMap<Integer, Integer> mapOfLevels);
    }
}
