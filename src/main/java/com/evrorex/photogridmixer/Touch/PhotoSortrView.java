/*
 * Draws the bitmap through a single matrix, which loadImage sets to a fitted, centred home
 * placement and which touches then change. homeMatrix keeps that placement for onCenterKey.
 * startMatrix snapshots the matrix when a pinch starts, so each zoom step is computed from the
 * snapshot rather than piled onto earlier steps. If loadImage runs before layout, the centring
 * waits for onSizeChanged.
 */
package com.evrorex.photogridmixer.Touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pane that shows one photo, fitted into the size given to loadImage and centred in the view.
 * One finger drags the photo, two fingers zoom it about the point between them.
 */
public class PhotoSortrView extends View {
    /**
     * Filtering smooths the bitmap when it is drawn scaled.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final Matrix homeMatrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private Bitmap bitmap;
    private float fitScale;
    private boolean centrePending, pinching;
    private float lastX, lastY, startDistance, midX, midY;

    public PhotoSortrView(Context context) {
        super(context);
    }

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows bitmap scaled to fit inside width x height, keeping its aspect, centred in this view.
     * If the view has no size yet, it is centred once it gets one.
     */
    public void loadImage(Context context, Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        // A null bitmap only clears the drawing; fitScale and the matrices keep their old values.
        if (bitmap == null) {
            invalidate();
            return;
        }
        // The smaller of the two ratios makes both sides fit. Example: a 400 x 200 bitmap in a 300
        // x 300 box gives min(0.75, 1.5) = 0.75, so it is drawn at 300 x 150.
        fitScale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        centrePending = getWidth() == 0 || getHeight() == 0;
        if (!centrePending) {
            placeHome();
        }
    }

    public void clearImages() {
        bitmap = null;
        invalidate();
    }

    /** Puts the photo back where loadImage placed it. */
    public void onCenterKey() {
        matrix.set(homeMatrix);
        invalidate();
    }

    /** Where the photo is drawn, in view coordinates; null when no photo is loaded. */
    public RectF getImageBounds() {
        if (bitmap == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    /**
     * Continuing the example, in a 300 x 300 view the offset is ((300 - 300) / 2, (300 - 150) / 2)
     * = (0, 75). Because this ends in onCenterKey, every new load drops any earlier drag or zoom.
     */
    private void placeHome() {
        homeMatrix.setScale(fitScale, fitScale);
        homeMatrix.postTranslate((getWidth() - bitmap.getWidth() * fitScale) / 2,
                (getHeight() - bitmap.getHeight() * fitScale) / 2);
        centrePending = false;
        onCenterKey();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a pending centring reacts here; a later resize keeps the current placement.
        if (centrePending && bitmap != null && w > 0 && h > 0) {
            placeHome();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false lets touches go to other views while no photo is shown.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                midX = (event.getX(0) + event.getX(1)) / 2;
                midY = (event.getY(0) + event.getY(1)) / 2;
                startMatrix.set(matrix);
                // A zero distance would divide by zero in the move step, so no pinch starts in
                // that case.
                pinching = startDistance > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() > 1) {
                    // The scale is the ratio to the start distance, applied to the snapshot about
                    // the fixed start midpoint. Example: fingers 100 px apart spreading to 150 px
                    // give a scale of 1.5.
                    float scale = distance(event) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen drags on from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                pinching = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
