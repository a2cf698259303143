/*
 * Holds one level's progress: games played, points earned and the differences from the last game.
 * It turns points into fractional stars using the per-level thresholds from Points. Whether a
 * level is locked depends on the stars of the level before it, found in LevelObjectsManager's list
 * at index id - 2. That lookup relies on the list being ordered by id from 1. Stats are stored in
 * preferences under "levelStats_<id>" as a pipe-separated string.
 */
package com.torrotro.models;

import android.content.Context;

import com.torrotro.helpers.LevelObjectsManager;
import com.torrotro.helpers.PreferencesManager;

import java.util.ArrayList;
import java.util.Random;

public class Level {

    private int id;
    private float completePercent;
    private int pointsToNextStar;
    private boolean isEmbedded = false;
    private boolean contentDownloaded = false;

    private int gamesPlayed = 0;
    private ArrayList<Integer> lastGameDifferenceIDs = new ArrayList<>();
    private int pointsEarned = 0;

    private int pointsEarnedPerGame = 0;

    private int starsNeededToUnlockCurrentLevel;

    public boolean isEmbedded() {
        return isEmbedded;
    }

    public void setEmbedded(boolean embedded) {
        isEmbedded = embedded;
    }

    public Level() {
    }

    public Level(int id) {
        setId(id);
    }

    public Level(int id, boolean isEmbedded, boolean contentDownloaded) {
        setId(id);
        setEmbedded(isEmbedded);
        setContentDownloaded(contentDownloaded);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Level 1 is never locked, level 2 needs at least 4 stars on level 1, and later levels need at
     * least 5 on their predecessor. With no level list, every id above 1 counts as locked.
     */
    public boolean isLocked() {
        boolean result = false;

        ArrayList<Level> levels = LevelObjectsManager.getInstance().getListOfAllLevels();

        if(levels != null && levels.size() > 0) {
            if (this.getId() == 2 && levels.get(this.getId() - 2).getStarsForLevel() < 4) {
                result = true;
            } else if (this.getId() > 2 && levels.get(this.getId() - 2).getStarsForLevel() < 5) {
                result = true;
            }
        }
        else {

            if (this.getId() > 1) {
                result = true;
            }
        }

        return result;
    }

    public int getPointsEarnedPerGame() {
        return pointsEarnedPerGame;
    }

    public void setPointsEarnedPerGame(int pointsEarnedPerGame) {
        this.pointsEarnedPerGame = pointsEarnedPerGame;
    }

    /**
     * A stored 0 is replaced by a random fraction from 0.00 to 0.99 in steps of 0.01, and that
     * fraction is kept for later calls.
     */
    public float getCompletePercent() {
        if(completePercent == 0){
            Random r = new Random();
            completePercent = r.nextInt(100) / 100.0f;
        }

        return completePercent;
    }

    public void setCompletePercent(float completePercent) {
        this.completePercent = completePercent;
    }

    /**
     * Ignores the field set by setPointsToNextStar and always recomputes from pointsEarned.
     */
    public int getPointsToNextStar() {
        return countPointsToNextStar();
    }

    public void setPointsToNextStar(int pointsToNextStar) {
        this.pointsToNextStar = pointsToNextStar;
    }

    public boolean isContentDownloaded() {
        return contentDownloaded;
    }

    public void setContentDownloaded(boolean contentDownloaded) {
        this.contentDownloaded = contentDownloaded;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public void setGamesPlayed(int gamesPlayed) {
        this.gamesPlayed = gamesPlayed;
    }

    public ArrayList<Integer> getLastGameDifferenceIDs() {
        return lastGameDifferenceIDs;
    }

    public void setLastGameDifferenceIDs(ArrayList<Integer> lastGameDifferenceIDs) {
        this.lastGameDifferenceIDs = lastGameDifferenceIDs;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    /**
     * Ranges from 0 up to the number of thresholds. Each full star adds 1, and the partial star is
     * the share of the gap between the last reached threshold and the next one.
     */
    public float getStarsForLevel() {
        float stars = 0;

        int[] pointsNeededForStars = Points.getPointsNeededForStars(this.getId());

        // one star per reached threshold, plus the fraction of the way to the next one
        for (int i = 0, pointsNeededForPreviousStar = 0; i < pointsNeededForStars.length; i++, pointsNeededForPreviousStar = pointsNeededForStars[i - 1]) {
            if(pointsEarned >= pointsNeededForStars[i]) {
                stars += 1;
            }
            else {
                // The previous threshold is updated after i advances, so it is the one just
                // passed. For thresholds {100, 250, …} and 175 points, the result is 1 + (175 -
                // 100) / (250 - 100) = 1.5.
                stars += (double)(pointsEarned - pointsNeededForPreviousStar) / (pointsNeededForStars[i] - pointsNeededForPreviousStar);
                break;
            }
        }

        return stars;
    }

    public int countPointsToNextStar() {
        int totalPointNeeded = 0;
        // Truncating to whole stars makes stars the index of the next unreached threshold. With
        // 1.5 stars and thresholds {100, 250}, 250 - 175 gives 75.
        int stars = (int) getStarsForLevel();

        if(stars < 5) {

            totalPointNeeded = Points.getPointsNeededForStars(this.getId())[stars] - this.getPointsEarned();
        }

        return totalPointNeeded;
    }

    /**
     * Gives the whole stars still missing on the previous level: 4 for level 2, 5 for later
     * levels. For example, 4.7 stars on level 2 leaves 5 - 4 = 1 for level 3. Level 1 and an empty
     * list give 0, and a predecessor above the target gives a negative number.
     */
    public int getNumOfStarsToUnlockCurrentLevel() {
        int result = 0;

        ArrayList<Level> levels = LevelObjectsManager.getInstance().getListOfAllLevels();

        if(levels != null && levels.size() > 0) {

            if(this.getId() > 1) {
                if (this.getId() == 2) {
                    result = 4 - (int) levels.get(this.getId() - 2).getStarsForLevel();
                } else {
                    result = 5 - (int) levels.get(this.getId() - 2).getStarsForLevel();
                }
            }
        }

        return result;
    }

    public void saveLevelStats(Context context) {
        int gamesPlayed = this.getGamesPlayed();
        int pointsEarned = this.getPointsEarned();
        int pointsToNextStar = this.getPointsToNextStar();

        // Format is "games|points|toNextStar|". The third value is computed at save time, not
        // taken from the field.
        String stats = gamesPlayed + "|" + pointsEarned + "|" + pointsToNextStar + "|";

        PreferencesManager.getInstance(context).setStringValue("levelStats_" + this.getId(), stats);
    }

    /**
     * Returns null when nothing has been saved. split drops the trailing empty field, so three
     * parts remain. A non-numeric part throws NumberFormatException. Because getPointsToNextStar
     * recomputes, the third element reflects the loaded points, not the stored number.
     */
    public int[] loadLevelStats(Context context) {
        int[] retVal = null;

        String stats = PreferencesManager.getInstance(context).getStringValue("levelStats_" + this.getId(), "");

        if(stats == null || stats.equalsIgnoreCase("")) {
            return null;
        }


        String[] data = stats.split("\\|");

        this.setGamesPlayed(Integer.parseInt(data[0]));
        this.setPointsEarned(Integer.parseInt(data[1]));
        this.setPointsToNextStar(Integer.parseInt(data[2]));

        retVal = new int[] {this.getGamesPlayed(), this.getPointsEarned(), this.getPointsToNextStar()};

        return retVal;
    }
}
