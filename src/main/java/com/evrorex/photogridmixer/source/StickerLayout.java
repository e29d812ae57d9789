/*
 * Sizes itself through its own layout params and fills itself with an ImageView that shows the
 * bitmap. Touch handling keeps the down point and the last point in raw screen coordinates,
 * because translation moves the layer under the finger. Selection is only the border background
 * plus the selected flag, and callers clear it with deselect.
 */
package com.evrorex.photogridmixer.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A movable layer of a fixed size that shows one bitmap (a text or a sticker). A touch selects it,
 * which draws a border around it, and dragging moves it. A tap without movement is delivered as a
 * click, so the callers' click listener runs.
 */
public class StickerLayout extends RelativeLayout {
    private final GradientDrawable border = new GradientDrawable();
    private final int touchSlop;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public StickerLayout(Context context, Bitmap bitmap, int width, int height) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        ImageView imageView = new ImageView(context);
        // FIT_CENTER keeps the bitmap's aspect inside the fixed size.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        addView(imageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        border.setColor(Color.TRANSPARENT);
        // The stroke is 2 dp but at least 1 px; at density 0.25 the 0.5 px would otherwise round
        // down to 0.
        border.setStroke(Math.max(1, (int) (2 * context.getResources().getDisplayMetrics().density)), Color.WHITE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void select() {
        setBackground(border);
        setSelected(true);
    }

    public void deselect() {
        setBackground(null);
        setSelected(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                moved = false;
                select();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement is measured from the down point. Once it passes the slop, moved stays
                // true for the rest of the gesture.
                if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    // On the first step past the slop, lastX still holds the down point, so that
                    // step covers the whole distance moved and the layer catches up with the
                    // finger.
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The callers' click listener deselects every layer, so this one is selected
                    // again after it.
                    performClick();
                    select();
                }
                return true;
            default:
                // Other actions, including a cancel, are consumed without changing the selection
                // or the position.
                return true;
        }
    }
}
