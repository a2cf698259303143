package com.torrotro.customComponents;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop's text view: its text shrinks until it fits its box.
 */
public class CMSAutoResizeTextView extends AutoScaleTextView {
    public CMSAutoResizeTextView(Context context) {
        super(context);
    }

    public CMSAutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
