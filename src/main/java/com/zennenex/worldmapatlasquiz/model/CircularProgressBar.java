/*
 * Draws a progress ring whose value is always clamped to the range 0 to 100. setProgress jumps
 * straight to a value, and setProgressWithAnimation moves there over 500 ms. onDraw turns the
 * value into a sweep angle. Either setter cancels a running animation first, so only one animator
 * writes progress at a time.
 */
package com.zennenex.worldmapatlasquiz.model;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws progress out of 100 as a ring: a grey track with the done part swept clockwise from the
 * top.
 */
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 6 dp stroke converted to pixels; at a density of 2 this is 12 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0, 150, 136));
    }

    public void setProgress(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current value, which may be partway through an earlier animation, so a
        // new target continues from where the ring is drawn instead of jumping.
        animator = ValueAnimator.ofFloat(this.progress, Math.max(0, Math.min(100, progress)));
        animator.setDuration(500);
        animator.addUpdateListener(a -> {
            this.progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view; a 12 px stroke gives a 6 px inset.
        float inset = trackPaint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, trackPaint);
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 gives 360 * 25 / 100 =
        // 90 degrees, a quarter ring.
        canvas.drawArc(ring, -90, 360 * progress / 100, false, progressPaint);
    }
}
