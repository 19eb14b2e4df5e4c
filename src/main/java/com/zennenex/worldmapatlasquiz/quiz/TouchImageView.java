package com.zennenex.worldmapatlasquiz.quiz;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The quiz map: an ImageView whose bitmap is fitted to the view, then zoomed (pinch, setZoom) and
 * panned (drag) through one Matrix. getBitmapMatrix() is that bitmap-to-view matrix. A new bitmap
 * of the same size keeps the zoom and pan. Single taps go to the listener given to
 * setOnDoubleTapListener.
 */
public class TouchImageView extends ImageView {
    private static final float MIN_ZOOM = 1f, MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float zoom = 1f;
    private int bitmapWidth, bitmapHeight;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                float factor = newZoom / zoom;
                zoom = newZoom;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInView();
                return true;
            }
        });
    }

    public Matrix getBitmapMatrix() {
        return matrix;
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        gestureDetector.setOnDoubleTapListener(listener);
    }

    /**
     * Zooms to the given multiple of the fitted size, around the centre of the view.
     */
    public void setZoom(float zoom) {
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        boolean sameSize = bitmap != null && bitmap.getWidth() == bitmapWidth && bitmap.getHeight() == bitmapHeight;
        super.setImageBitmap(bitmap);
        bitmapWidth = bitmap == null ? 0 : bitmap.getWidth();
        bitmapHeight = bitmap == null ? 0 : bitmap.getHeight();
        if (sameSize) {
            setImageMatrix(matrix);
        } else {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Fits the bitmap into the view, centred, then applies the zoom around the view's centre.
     */
    private void fit() {
        if (getWidth() == 0 || getHeight() == 0 || bitmapWidth == 0 || bitmapHeight == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmapWidth, (float) getHeight() / bitmapHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmapWidth * scale) / 2, (getHeight() - bitmapHeight * scale) / 2);
        matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Keeps a bitmap larger than the view covering it, and centres one that is smaller.
     */
    private void keepInView() {
        RectF bounds = new RectF(0, 0, bitmapWidth, bitmapHeight);
        matrix.mapRect(bounds);
        float dx = 0, dy = 0;
        if (bounds.width() <= getWidth()) {
            dx = (getWidth() - bounds.width()) / 2 - bounds.left;
        } else if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.height() <= getHeight()) {
            dy = (getHeight() - bounds.height()) / 2 - bounds.top;
        } else if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
