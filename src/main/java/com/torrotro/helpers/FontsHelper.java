/*
 * Loads one bold condensed typeface from the app's assets once and hands it out through a single
 * shared instance.
 */
package com.torrotro.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontsHelper {

    private static FontsHelper sInstance;
    private Typeface fontBold;

    private FontsHelper(Context context) {

        fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-CondensedBold.ttf");

    }

    /**
     * Only the first caller's context is used to load the font; later contexts are ignored.
     */
    public static synchronized FontsHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FontsHelper(context);
        }
        return sInstance;
    }

    public Typeface getFont() {
        return fontBold;
    }

}
