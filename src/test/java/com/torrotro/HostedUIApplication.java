package com.torrotro;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The game's UIApplication as Robolectric hosts it: Robolectric plays a MediaPlayer only for sources it has
 * media info for, so every source is made playable before the menu music starts loading. Each lasts an hour:
 * Robolectric 4.18.1 schedules a looping player's next pass twice at every loop, so a short looping melody
 * would double its pending events each time it ends.
 */
public class HostedUIApplication extends UIApplication {

    @Override
    public void onCreate() {
        // Set before super.onCreate so the provider is in place when the menu music loads. 3600000
        // ms is one hour, and 0 is the preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        super.onCreate();
    }
}
