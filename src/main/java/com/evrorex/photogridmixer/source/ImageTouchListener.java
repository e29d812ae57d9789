/*
 * Keeps per-gesture state across events and applies it to the touched view's translation and
 * scale. The listener owns no view and can be set on any view. Drags follow raw screen
 * coordinates, because the view moves under the finger.
 */
package com.evrorex.photogridmixer.source;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves and zooms the view it is set on: one finger drags it (translation), two fingers zoom it
 * by the ratio of the current to the starting finger distance (scale).
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY, startDistance, startScale;
    private boolean pinching, rebase;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                pinching = false;
                rebase = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Event coordinates are in the view's own (scaled) space, so distances are
                // multiplied by the scale to get screen pixels.
                startDistance = distance(event) * view.getScaleX();
                startScale = view.getScaleX();
                pinching = startDistance > 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinching && event.getPointerCount() > 1) {
                    // Multiplying the local distance by the current scale keeps the ratio in
                    // screen pixels. Example: fingers 100 px apart at scale 1 that spread to 200
                    // px give scale 2. At the next move, at scale 2, the local distance is 100, so
                    // 1 * 100 * 2 / 100 keeps it at 2.
                    float scale = startScale * distance(event) * view.getScaleX() / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (!pinching) {
                    // After a finger lifts, the first move only resets lastX and lastY, so the
                    // drag does not jump by the gap between the fingers.
                    if (!rebase) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    rebase = false;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the drag from where it is now.
                pinching = false;
                rebase = true;
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
