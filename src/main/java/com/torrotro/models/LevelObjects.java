/*
 * Bundles one level's identifier with its list of layers and a map of bitmaps looked up by string
 * key, so they travel as a single object. The constructor and setters keep the exact references
 * passed in, so later changes the caller makes to that list or map show through the getters.
 */
package com.torrotro.models;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Map;

public class LevelObjects {
    private String levelIndex;

    private ArrayList<LevelLayer> listOfLevelLayers;
    private Map<String, Bitmap> mapOfLevelBitmaps;

    public LevelObjects(String levelIndex, ArrayList<LevelLayer> listOfLevelLayers, Map<String, Bitmap> mapOfLevelBitmaps) {
        this.levelIndex = levelIndex;
        this.listOfLevelLayers = listOfLevelLayers;
        this.mapOfLevelBitmaps = mapOfLevelBitmaps;
    }

    public ArrayList<LevelLayer> getListOfLevelLayers() {
        return listOfLevelLayers;
    }

    public void setListOfLevelLayers(ArrayList<LevelLayer> listOfLevelLayers) {
        this.listOfLevelLayers = listOfLevelLayers;
    }

    public Map<String, Bitmap> getMapOfLevelBitmaps() {
        return mapOfLevelBitmaps;
    }

    public void setMapOfLevelBitmaps(Map<String, Bitmap> mapOfLevelBitmaps) {
        this.mapOfLevelBitmaps = mapOfLevelBitmaps;
    }

    public String getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(String levelIndex) {
        this.levelIndex = levelIndex;
    }
}
