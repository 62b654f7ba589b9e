/*
 * Stand-in for PhotoView (com.bm.library, bm's PhotoView), written for this app from its caller
 * (ViewImageAdapter: findViewById<PhotoView>(R.id.photoview), enable(), then Glide loads into it). Not the
 * library's own code.
 *
 * An ImageView that, once enable() is called, zooms: pinch to scale (1x to 3x around the fingers), drag to
 * pan a zoomed picture (kept inside the view), double tap to zoom to 2x there or back to fit. While zooming
 * it shows the picture fit-centred through an image matrix; at 1x, or when a new picture is set, it goes
 * back to the scale type it had. While zoomed it keeps the touch from its parent (e.g. a ViewPager).
 */
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /** The user's scale and pan, in view coordinates, on top of the fit-centre matrix. */
    private Matrix zoomMatrix;
    private float scale = 1f;
    /** The scale type to return to at 1x; null while not zoomed. */
    private ScaleType restoreScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        zoomMatrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // No fling follows a drag here, unlike the library, which lets a zoomed picture keep
            // moving.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            boolean zoomed = scale > 1f || event.getPointerCount() > 1;
            int action = event.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(zoomed
                    && action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (target == scale) {
            return;
        }
        if (restoreScaleType == null) {
            restoreScaleType = getScaleType();
            setScaleType(ScaleType.MATRIX);
        }
        zoomMatrix.postScale(target / scale, target / scale, focusX - getPaddingLeft(), focusY - getPaddingTop());
        scale = target;
        if (scale <= 1f) {
            resetZoom();
        } else {
            applyMatrix();
        }
    }

    /** Fit-centre, then the user's zoom, with the picture kept over the view. */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        m.postConcat(zoomMatrix);

        RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(shown);
        float dx = shown.width() <= vw ? (vw - shown.width()) / 2 - shown.left
                : shown.left > 0 ? -shown.left : shown.right < vw ? vw - shown.right : 0;
        float dy = shown.height() <= vh ? (vh - shown.height()) / 2 - shown.top
                : shown.top > 0 ? -shown.top : shown.bottom < vh ? vh - shown.bottom : 0;
        zoomMatrix.postTranslate(dx, dy);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }

    private void resetZoom() {
        if (zoomMatrix == null) {
            return; // called from ImageView's constructor, before this class's fields are set
        }
        zoomMatrix.reset();
        scale = 1f;
        if (restoreScaleType != null) {
            ScaleType type = restoreScaleType;
            restoreScaleType = null;
            setScaleType(type);
        }
    }
}
