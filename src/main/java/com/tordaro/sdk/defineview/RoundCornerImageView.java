/*
 * Clips an ImageView's drawing to a rounded rectangle that covers the whole view, so the image and
 * everything else ImageView draws gets rounded corners. Each constructor forwards to the matching
 * ImageView constructor and configures a stroke, anti-aliased Paint. The clipping is done in
 * onDraw.
 */
package com.tordaro.sdk.defineview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class RoundCornerImageView extends ImageView {
    private Paint paint = new Paint();
    public RoundCornerImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);        //抗锯齿
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);        //抗锯齿
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);        //抗锯齿
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The size is read on every draw, so the rounded clip follows the view after layout or a
        // resize; a fresh Path is built each time.
        int w = getWidth();
        int h = getHeight();
        Path path = new Path();
        RectF rectF = new RectF(0, 0, w, h);
        // All four corners get the same 15 px radius in both x and y.
        path.addRoundRect(rectF, 15, 15, Path.Direction.CW);
        // The clip must be set before super.onDraw, so that ImageView's drawing lands inside the
        // rounded path; clipping afterwards would leave square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
