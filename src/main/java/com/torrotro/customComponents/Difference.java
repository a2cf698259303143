/*
 * Holds, beside the image itself, which side of the board the difference image belongs to, its
 * name and its numeric id. The side flag is a public field that setLeftDifference also writes, so
 * it can be read without a getter.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picture of one difference on one side of the board.
 */
public class Difference extends ImageView {
    public boolean isLeftDifference;
    private String differenceName;
    private int differenceID;

    public Difference(Context context) {
        super(context);
    }

    public void setLeftDifference(boolean leftDifference) {
        isLeftDifference = leftDifference;
    }

    public String getDifferenceName() {
        return differenceName;
    }

    public void setDifferenceName(String differenceName) {
        this.differenceName = differenceName;
    }

    public int getDifferenceID() {
        return differenceID;
    }

    public void setDifferenceID(int differenceID) {
        this.differenceID = differenceID;
    }
}
