/*
 * Stand-in for the Google Mobile Ads SDK (the ad network is not to be had here): no network, no ads shown;
 * a requested ad loads and its listener hears about it on the main thread, as the game's ad code expects.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
