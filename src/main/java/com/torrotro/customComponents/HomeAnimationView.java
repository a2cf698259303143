/*
 * Draws a looping logo animation in which a magnifier bitmap travels along a closed curve over the
 * logo. Inside a mask that follows the magnifier, the difference bitmap shows through. init loads
 * the four bitmaps, sizes the view from them, builds the path and sets the per-frame step and
 * speed bands. onDraw clips the mask to the logo, composites the layers, advances a distance along
 * the path and calls invalidate so drawing repeats every frame. onDetachedFromWindow recycles and
 * nulls the bitmaps, and onAttachedToWindow reloads everything through init when it finds them
 * null.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.start.aplication.template.R;

public class HomeAnimationView extends View {
    private Paint mPaint;

    private Bitmap bitmapImage;
    private Bitmap bitmapDiference;
    private Bitmap bitmapMask;
    private Bitmap bitmapMagnifier;

    private PathMeasure pathMeasure;
    private Path animPath;
    private float pathLength;
    /**
     * Arc length along animPath at which the next position is sampled; it runs from 0 up to
     * pathLength and then wraps to 0.
     */
    private float distance;
    /**
     * Base advance per frame; it is 1 right after a wrap and is set back to mainStep once distance
     * passes resetStepDistance.
     */
    private float step;
    private float mainStep = 4.99928f;

    private PorterDuffXfermode mPorterDuffXfermode;

    /**
     * Each bound below is a fraction of pathLength, so the speed profile keeps its shape whatever
     * the bitmap sizes are.
     */
    private float resetStepDistance;
    private float minOfFirstAccelerate;
    private float maxOfFirstAccelerate;
    private float minOfSecondAccelerate;
    private float maxOfSecondAccelerate;
    private float minOfThirdAccelerate;
    private float maxOfThirdAccelerate;
    private float minOfFourthAccelerate;
    private float maxOfFourthAccelerate;

    /**
     * Output arrays filled by getPosTan; only pos is read afterwards.
     */
    private float []pos;//getter of point
    private float []tan;//getter of direction

    /**
     * Top-left corner where the logo and difference bitmaps are drawn inside the view.
     */
    private int x = 0;
    private int y = 0;
    /**
     * Top-left corner of the magnifier and its mask, taken from the path position each frame.
     */
    private int yMagnifier = 0;
    private int xMagnifier = 20;

    /**
     * Part of the mask bitmap that overlaps the logo; onDraw recomputes it every frame.
     */
    private int leftMaskSource;
    private int topMaskSource;
    private int rightMaskSource;
    private int bottomMaskSource;

    private int leftMaskDest;
    private int topMaskDest;

    /**
     * Created once in init and updated with set() in onDraw, so drawing allocates no new rects.
     */
    private Rect src = null;
    private Rect dest = null;

    private int canvasWidth;
    private int canvasHeight;

    public HomeAnimationView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public HomeAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle){
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mPaint.setFilterBitmap(false);
        mPaint.setColor(Color.WHITE);
        // Drawing into a hardware layer gives the SRC_IN pass in onDraw only this view's own
        // pixels as its destination.
        setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);

        Resources res  = context.getResources();

        bitmapImage = BitmapFactory.decodeResource(res, R.drawable.logo);
        bitmapDiference = BitmapFactory.decodeResource(res, R.drawable.logo_difference);
        bitmapMask = BitmapFactory.decodeResource(res, R.drawable.logo_magnifier_mask);
        bitmapMagnifier = BitmapFactory.decodeResource(res, R.drawable.logo_magnifier);

        // The logo and mask sizes fixed below decide every coordinate, so the magnifier starts at
        // the corner until onDraw reads the path.
        xMagnifier = 0;
        yMagnifier = 0;

        // The view is wider than the logo by one mask width and 11% taller, which leaves room for
        // the magnifier to reach past the logo's edges.
        canvasWidth = bitmapDiference.getWidth() + bitmapMask.getWidth();
        canvasHeight = (int)(bitmapDiference.getHeight() + bitmapDiference.getHeight() * 0.11);

        // Centers the logo horizontally, which is an offset of half the mask width, and places it
        // at the bottom with the extra 11% above it.
        x = (this.canvasWidth - bitmapDiference.getWidth()) / 2;
        y = canvasHeight - bitmapDiference.getHeight();

        // Each path point is a fraction of the logo size, minus half the mask size, plus the logo
        // offset, so it marks the mask's top-left corner while the mask's center sits on that
        // fraction of the logo.
        int startPointX = (int)(bitmapDiference.getWidth() * 0.54161) - (bitmapMask.getWidth() / 2) + x;
        int startPointY = (int)(bitmapDiference.getHeight() *  0.547571) - (bitmapMask.getHeight() / 2) + y;

        // Eleven cubic segments form one loop; the last ends at the start point after it has
        // passed near it once before.
        animPath = new Path();
        animPath.moveTo(startPointX, startPointY);
        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.599) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.526) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.6848) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.42) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.7292) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.349) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.77) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.278) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.82) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.208) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.74) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.14) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.66) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.08) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.39) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.099) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.3) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.165) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.253) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.206) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.302) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.35) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.459) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.428) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.616) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.503) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.84) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.5507) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.91) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.55549) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.98) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.56) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 1.004) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.5) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.93) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.4446) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.856) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.389) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.529) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.23) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.21) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.3828) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.026) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.4715) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.2931) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.6109) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.3777) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.587) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.46) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.563) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.52) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.391) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.5418) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.229) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.5616) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.068) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.73) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.348) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.6526) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.465) - (bitmapMask.getHeight() / 2) + y
        );

        animPath.cubicTo(
                (int)(bitmapDiference.getWidth() * 0.5746) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.582) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.531) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.576) - (bitmapMask.getHeight() / 2) + y,
                (int)(bitmapDiference.getWidth() * 0.53) - (bitmapMask.getWidth() / 2) + x,
                (int)(bitmapDiference.getHeight() * 0.576) - (bitmapMask.getHeight() / 2) + y
        );

        // The path is closed and the PathMeasure is forced closed, so the length includes any gap
        // back to the start point.
        animPath.close();

        pathMeasure = new PathMeasure(animPath, true);

        pathLength = pathMeasure.getLength();
        // Base speed is 0.1196% of the loop per frame, so without acceleration one lap takes about
        // 836 frames.
        mainStep = (float) (pathLength * 0.001196);
        step = mainStep;
        distance = 0;

        pos = new float[2];//getter of point
        tan = new float[2];//getter of direction

        // All four bounds are still 0 here, so both rects start empty and onDraw fills them in.
        src = new Rect(leftMaskSource, topMaskSource, rightMaskSource, bottomMaskSource);

        dest = new Rect(leftMaskDest, topMaskDest, leftMaskDest + src.width(), topMaskDest + src.height());

        // SRC_IN keeps the source only where the destination already has alpha, so the difference
        // bitmap appears only where the mask was drawn.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // Four bands of extra speed; the third ends and the fourth begins at the same 72.9%, and
        // strict comparisons keep them from overlapping.
        minOfFirstAccelerate = (float) (pathLength * 0.116);
        maxOfFirstAccelerate = (float) (pathLength * 0.212);
        minOfSecondAccelerate = (float) (pathLength * 0.3114);
        maxOfSecondAccelerate = (float) (pathLength * 0.424);
        minOfThirdAccelerate = (float) (pathLength * 0.495);
        maxOfThirdAccelerate = (float) (pathLength * 0.729);
        minOfFourthAccelerate = (float) (pathLength * 0.729);
        maxOfFourthAccelerate = (float) (pathLength * 0.929);
        resetStepDistance = (float) (pathLength * 0.021);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.TRANSPARENT);

        // Start with the whole mask placed at the magnifier position, then trim any side that
        // falls outside the logo.
        leftMaskSource = 0;
        topMaskSource = 0;
        leftMaskDest = xMagnifier;
        topMaskDest = yMagnifier;

        rightMaskSource = bitmapMask.getWidth();
        bottomMaskSource = bitmapMask.getHeight();

        // Mask left of the logo: with x=50, xMagnifier=30, source left becomes 20 and the
        // destination starts at 50, so the first 20 mask pixels are skipped.
        if (x >= xMagnifier) {
            leftMaskSource = x - xMagnifier;
            leftMaskDest = x;
        }

        if (y >= yMagnifier) {
            topMaskSource = y - yMagnifier;
            topMaskDest = y;
        }

        // Mask right edge past the logo: the source is cut to the logo's right edge minus the
        // mask's left; with x=50, a logo width of 400, xMagnifier=30 and a mask width of 100 this
        // is 420, which is not under 100, so nothing is cut.
        if ((x + bitmapDiference.getWidth()) - xMagnifier < bitmapMask.getWidth()) {
            rightMaskSource = (x + bitmapDiference.getWidth()) - xMagnifier;
        }

        if ((y + bitmapDiference.getHeight()) - yMagnifier < bitmapMask.getHeight()) {
            bottomMaskSource = (y + bitmapDiference.getHeight()) - yMagnifier;
        }

        // Clip the mask to the part that overlaps the image
        src.set(leftMaskSource, topMaskSource, rightMaskSource, bottomMaskSource);
        // The destination takes the source's size, so the trimmed mask is drawn unscaled.
        dest.set(leftMaskDest, topMaskDest, leftMaskDest + src.width(), topMaskDest + src.height());

        // The mask is drawn first so the SRC_IN pass below has alpha to keep.
        canvas.drawBitmap(bitmapMask, src, dest, mPaint);

        mPaint.setXfermode(mPorterDuffXfermode);
        canvas.drawBitmap(bitmapDiference, x, y, mPaint);

        // The xfermode is cleared so the logo and magnifier blend normally and the next frame's
        // mask is not drawn with SRC_IN.
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmapImage, x, y, mPaint);

        // The position is sampled before distance advances, so the first frame of each lap uses
        // distance 0.
        if (distance < pathLength) {
            //pos...点的坐标，tan...正切值
            pathMeasure.getPosTan(distance, pos, tan);
            distance += step;

            // Each band test uses distance after the earlier additions. With pathLength 1000 and
            // mainStep 1.196, a frame in the third band moves 1.196 + 2.392 = 3.588.
            if (distance > minOfFirstAccelerate && distance < maxOfFirstAccelerate) {
                distance += step; //origin + step * 2
            }

            if (distance > minOfSecondAccelerate && distance < maxOfSecondAccelerate) {
                distance += step * 1.3;
            }

            if (distance > minOfThirdAccelerate && distance < maxOfThirdAccelerate) {
                distance += step * 2;
            }

            if (distance > minOfFourthAccelerate && distance < maxOfFourthAccelerate) {
                distance += step * 1.1;
            }

            xMagnifier = (int) pos[0];
            yMagnifier = (int) pos[1];
            // After a wrap, step stays at 1 until 2.1% of the loop is covered, which gives a slow
            // start on every lap after the first.
            if (distance > resetStepDistance) {
                step = mainStep;
            }
        } else {
            // On the frame that wraps, pos is not read, so the magnifier is drawn where it was on
            // the previous frame.
            distance = 0;
            step = 1;
        }

        canvas.drawBitmap(bitmapMagnifier, xMagnifier, yMagnifier, mPaint);

        // Invalidating from onDraw schedules the next frame at once, so the animation runs for as
        // long as the view is drawn.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always takes the size computed from its bitmaps
        // in init.
        setMeasuredDimension(canvasWidth, canvasHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmaps are null only after onDetachedFromWindow, so a re-attach reloads them and
        // also restarts the path at distance 0.
        if (bitmapImage == null) {
            init(getContext(), null, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Each bitmap is recycled and then set to null, and that null is what onAttachedToWindow
        // checks before reloading.
        if(bitmapImage != null) {
            bitmapImage.recycle();
            bitmapImage = null;
        }

        if(bitmapDiference != null) {
            bitmapDiference.recycle();
            bitmapDiference = null;
        }

        if(bitmapMask != null) {
            bitmapMask.recycle();
            bitmapMask = null;
        }

        if(bitmapMagnifier != null) {
            bitmapMagnifier.recycle();
            bitmapMagnifier = null;
        }

        // The path is emptied but kept; init builds a new Path and PathMeasure on the next attach.
        if(animPath != null) {
            animPath.reset();
        }
    }
}
