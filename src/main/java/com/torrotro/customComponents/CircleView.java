/*
 * Draws a red anti-aliased ring that fills a square view 56 dp on a side. setup sizes the view and
 * places it so its centre lands on a given point in the parent's pixel coordinates.
 */
package com.torrotro.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The ring that marks a found difference.
 */
public class CircleView extends ImageView {
    private static final float SIZE_DP = 56;
    private static final float STROKE_DP = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(STROKE_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * Centres the ring on the point.
     */
    public void setup(Point center) {
        // Example: at density 2 the side is 112 px, so a centre of (300, 200) puts the top-left
        // corner at (244, 144).
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        setLayoutParams(new RelativeLayout.LayoutParams(size, size));
        setX(center.x - size / 2);
        setY(center.y - size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width so the whole stroke stays inside the view;
        // otherwise half of it would be clipped at the edges.
        float half = paint.getStrokeWidth() / 2;
        canvas.drawOval(new RectF(half, half, getWidth() - half, getHeight() - half), paint);
    }
}
