/*
 * Draws a five-star rating bar whose fill follows a progress fraction. onMeasure fixes the height
 * from the width, and onDraw uses that measured rectangle. First the empty-stars image is
 * stretched over the whole view. Then a left slice of the full-stars image is drawn over the same
 * share of the width. Finally, one single-star image is drawn for each complete fifth of progress.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.start.aplication.template.R;

public class ProgressStarsView extends RelativeLayout {
    /**
     * Fraction of the bar to fill; 0.5 fills half of it.
     */
    float progress = 0.5f;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    Paint mPaint;
    Xfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    RectF maskRect;
    RectF rectF;
    private Bitmap emptyStars;
    private Bitmap fullStars;
    private Bitmap starSingle;
    public ProgressStarsView(Context context) {
        super(context);
        init();
    }


    public ProgressStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    /**
     * Width-to-height ratio kept by onMeasure.
     */
    float requestedAspect = 4.96f;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        // Derives the height from the measured width, so a width of 496 px gives a height of 100
        // px.
        final int height = (int) (width / requestedAspect);

        setMeasuredDimension(width, height);
        // onDraw needs this destination rectangle, so drawing depends on a measure pass having run
        // first.
        rectF = new RectF( 0, 0,  width, height);

    }

    private void init() {
        setWillNotDraw(false);

        emptyStars = BitmapFactory.decodeResource(getResources(), R.drawable.stars_empty);
        fullStars = BitmapFactory.decodeResource(getResources(), R.drawable.stars_full);
        fullStars = fullStars.copy(fullStars.getConfig(), true);
        maskRect = new RectF(0,0,fullStars.getWidth() * progress, fullStars.getHeight());

        starSingle = BitmapFactory.decodeResource(getResources(), R.drawable.star_single);

        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        mPaint.setXfermode(mXfermode);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        canvas.drawBitmap(emptyStars, null, rectF, null);

        if (fullStars != null && progress > 0 ) {
            // Crops the full-stars source to the progress share: a 500 px wide image at 0.5 gives
            // 250 px. The cap keeps progress above 1 inside the image, and the floor of 1 px keeps
            // the width positive for tiny progress.
            Bitmap mask = Bitmap.createBitmap(fullStars, 0, 0, Math.max(1, Math.min(fullStars.getWidth(), (int)(fullStars.getWidth() * progress))), fullStars.getHeight());

            // Stretches the crop over the same share of the canvas, so both images line up.
            maskRect = new RectF(0,0,canvas.getWidth() * progress, canvas.getHeight());
            canvas.drawBitmap(mask, null, maskRect, null);


            // one highlighted star per full fifth of progress
            int stars = (int) (progress/0.2F);
            for (int index = 0; index < stars; index++) {
                // Star number index spans the fifth of the width from 0.2*index to 0.2*(index+1);
                // index 2 covers 40% to 60%.
                canvas.drawBitmap(starSingle, null, new RectF(0.2f * index * canvas.getWidth() , 0, 0.2f*(index + 1) * canvas.getWidth(), canvas.getHeight()) , null);
            }
        }

    }

}
