/*
 * Stand-in for the ironSource mediation SDK (the ad network is not to be had here): no network, no ads shown;
 * a requested ad loads and its listener hears about it on the main thread, as the game's ad code expects.
 */
package com.ironsource.mediationsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class IronSourceUtils {
    private IronSourceUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
