package com.torrotro.models;

/**
 * One layer of a level (level.xml): the background or the picture of one difference,
 * placed in the 2048 x 1024 reference space.
 */
public class LevelLayer {
    private String levelName;
    private int x;
    private int y;
    private int width;
    private int height;

    public LevelLayer(String id, String levelName, int x, int y, int width, int height) {
        this.levelName = levelName;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
