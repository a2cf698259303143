/*
 * Pairs a level's version string with that level's index string. Both fields have package access,
 * so code in this package can read or change them without using the getters and setters.
 */
package com.torrotro.models;

public class LevelVersion {
    String levelVersion;
    String levelIndex;

    public LevelVersion(String levelVersion, String levelIndex) {
        this.levelVersion = levelVersion;
        this.levelIndex = levelIndex;
    }

    public String getLevelVersion() {
        return levelVersion;
    }

    public void setLevelVersion(String levelVersion) {
        this.levelVersion = levelVersion;
    }

    public String getLevelIndex() {
        return levelIndex;
    }

    public void setLevelIndex(String levelIndex) {
        this.levelIndex = levelIndex;
    }
}
