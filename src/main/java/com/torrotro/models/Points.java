/*
 * Maps a level number to five rising point thresholds, one per star, reusing the same five tables
 * every five levels.
 */
package com.torrotro.models;

public final class Points {
    public static int[] getPointsNeededForStars(int levelIndex) {
        int[] result = null;

        // Cycles levels through the five tables: level 7 gives (7-1)%5 = 1, the second table,
        // while level 0 gives -1, which matches no case, so null is returned.
        int index = (levelIndex - 1) % 5;

        switch (index) {
            case 0:
                result = new int[] { 40000, 79000, 110000, 154000, 215000 };
                break;
            case 1:
                result = new int[] { 64000, 102000, 164000, 262000, 419000 };
                break;
            case 2:
                result = new int[] { 54000, 97000, 175000, 315000, 567000 };
                break;
            case 3:
                result = new int[] { 40000, 80000, 160000, 320000, 640000 };
                break;
            case 4:
                result = new int[] { 44000, 97000, 213000, 469000, 1030000 };
                break;
        }

        return  result;
    }
}
