package com.torrotro.helpers.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Shares the game's link (and a picture, when one is given) through the system share sheet.
 */
public class ShareManager {
    private static ShareManager instance;
    private Activity activity;
    private Bitmap bitmap;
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
        this.bitmap = bitmap;
        this.link = link;
        this.subject = subject;
        this.message = message;
    }

    public void shareViaSocialNetworks() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, (message + " " + link).trim());
        if (bitmap != null) {
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, subject, message);
            if (path != null) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            }
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
