/*
 * Zooms and pans an image through its own Matrix, shown by the ImageView in MATRIX scale mode.
 * fitImage resets the matrix to the fitted, centred image and scale to 1 whenever the drawable or
 * size changes; pinches then multiply scale and the matrix together, and each scale or drag ends
 * in fixTranslation. The moved flag, shared by the gesture listener and onTouchEvent, decides
 * whether lifting the finger counts as a click.
 */
package com.fc.logistics.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：两指缩放 (1 到 4 倍)，放大后单指拖动。图片先按比例居中铺满视图。
 * A tap that neither moves nor scales is passed on as a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private Matrix matrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the fitted image.
     */
    private float scale = 1f;
    private float lastX, lastY;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so scale stays between 1 and 4: at scale 3.5 a pinch
                // factor of 1.5 is cut to 4/3.5, about 1.14, and at scale 1 any shrink becomes 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Marks the gesture as moved so the final ACTION_UP doesn't fire a click after a
                // pinch.
                moved = true;
                fixTranslation();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 按比例缩放并居中
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the width is 0, so fitting waits for onSizeChanged; this also returns
        // early when ImageView's constructor sets an XML drawable before this class's fields are
        // initialised.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    /**
     * Keeps the image centred while it is smaller than the view, and its edges outside the view
     * once it is larger.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, even with no drawable set, so its state stays
        // in step with the pointer stream.
        scaleDetector.onTouchEvent(event);
        if (getDrawable() == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    // A drag starts only after the finger travels more than 8 px in total (|dx| +
                    // |dy|); once moved, every later move pans.
                    if (Math.abs(dx) + Math.abs(dy) > 8) {
                        moved = true;
                    }
                    if (moved) {
                        matrix.postTranslate(dx, dy);
                        fixTranslation();
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 继续跟随留在屏幕上的手指
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                // Setting moved here keeps the last finger's release after a two-finger gesture
                // from counting as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }
}
