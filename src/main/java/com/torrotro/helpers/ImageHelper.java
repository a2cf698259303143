/*
 * Static helpers, each returning a new bitmap: they decode a byte array at reduced resolution,
 * scale to cover a box, round the corners, snapshot a view, and cut a transparent circle into a
 * copy. None of them keeps state, and none recycles its input.
 */
package com.torrotro.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

/**
 * Bitmap work of the board and the tutorial.
 */
public class ImageHelper {

    /**
     * Two passes over the bytes: the first reads only the dimensions, which ScalingPhotos turns
     * into a sample size, and the second decodes at that size.
     */
    public static Bitmap decodeSampledBitmapFromByteArray(byte[] bytes, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = ScalingPhotos.calculateInSampleSize(options, width, height, 0);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Scales the bitmap, keeping its proportions, so that it covers width x height.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        // The larger of the two ratios makes the result cover the whole box, with one side
        // possibly overflowing. Example: 400x200 into 300x300 gives scale 1.5 and a 600x300
        // bitmap.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
        // only where that mask is opaque, leaving the corners transparent.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Clears a circle in the bitmap: a dark layer with a hole where the player must tap.
     */
    public static Bitmap maskVisibleCircleInBitmap(Bitmap bitmap, float cx, float cy, float radius) {
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        // CLEAR zeroes every pixel the circle covers, alpha included, so the hole is fully
        // transparent whatever the paint colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        new Canvas(output).drawCircle(cx, cy, radius, paint);
        return output;
    }
}
