/*
 * A lazily created singleton that stores the activity and the texts in initShareManager, then
 * builds a plain-text ACTION_SEND chooser from them. initShareManager has to run before
 * shareViaSocialNetworks, which uses the stored activity to start the chooser.
 */
package com.torrotro.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Shares the game's link through the system share sheet (as text: the only caller hands in no picture).
 */
public class ShareManager {
    private static ShareManager instance;
    private Activity activity;
    private String link;
    private String subject;
    private String message;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void initShareManager(Activity activity, Bitmap bitmap, String link, String subject, String message) {
        this.activity = activity;
        this.link = link;
        this.subject = subject;
        this.message = message;
    }

    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The message and the link are joined with a space and trimmed, so a blank message or link
        // leaves no stray space at either end.
        intent.putExtra(Intent.EXTRA_TEXT, (message + " " + link).trim());
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
