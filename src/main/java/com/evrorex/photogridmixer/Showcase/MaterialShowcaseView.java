/*
 * Builds a dimming overlay over a target view, with a text block and a dismiss button, used as one
 * step of a ShowcaseSequence. The constructor lays out the texts and picks their vertical place
 * from the target's position on screen. onDraw cuts a hole for the target out of the dim every
 * time it draws. The button detaches the overlay from its parent before it runs the callback that
 * moves the sequence on.
 */
package com.evrorex.photogridmixer.Showcase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-window overlay that dims everything except the target view and shows a title, a text
 * and a dismiss button. Tapping the button removes the overlay and runs the given callback.
 */
public class MaterialShowcaseView extends FrameLayout {

    /**
     * Translucent black with alpha 0x99 of 0xFF, about 60 percent opacity.
     */
    private static final int DIM_COLOR = 0x99000000;

    private final View target;
    private final TextView dismissButton;
    private final Paint dimPaint = new Paint();
    private final Path dimPath = new Path();
    private final int[] targetLocation = new int[2];
    private final int[] ownLocation = new int[2];

    public MaterialShowcaseView(Context context, View target, String title, String content,
                                String dismissText, final Runnable onDismissed) {
        super(context);
        this.target = target;
        // FrameLayout skips onDraw by default, so without this the dim and the hole would never be
        // painted.
        setWillNotDraw(false);
        // Being clickable, the overlay consumes touches anywhere on it, so they do not reach the
        // views beneath it.
        setClickable(true);
        dimPaint.setColor(DIM_COLOR);
        // With even-odd filling, the target rectangle lies inside the full-size one and is covered
        // twice, so it stays unfilled and the target shows through.
        dimPath.setFillType(Path.FillType.EVEN_ODD);

        // 16 dp in pixels; at density 2 this is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, pad, pad, pad);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(titleView);

        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(16);
        contentView.setPadding(0, pad / 2, 0, pad / 2);
        texts.addView(contentView);

        dismissButton = new TextView(context);
        dismissButton.setText(dismissText);
        dismissButton.setTextColor(Color.WHITE);
        dismissButton.setTextSize(16);
        dismissButton.setTypeface(Typeface.DEFAULT_BOLD);
        dismissButton.setPadding(pad, pad / 2, pad, pad / 2);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed only when it is attached to a ViewGroup; the callback
                // runs in either case.
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                }
                onDismissed.run();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        texts.addView(dismissButton, buttonParams);

        // Put the texts at the bottom for a target in the top half, else in the middle.
        target.getLocationOnScreen(targetLocation);
        // If the target has not been laid out yet, its location and height read 0, so it counts as
        // in the top half and the texts go to the bottom. Example: on a screen 1280 px high, a
        // target centred at y 300 is above 640, which gives Gravity.BOTTOM.
        int targetCenterY = targetLocation[1] + target.getHeight() / 2;
        boolean targetInTopHalf = targetCenterY < getResources().getDisplayMetrics().heightPixels / 2;
        addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                targetInTopHalf ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL));
    }

    public TextView getDismissButton() {
        return dismissButton;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both positions are in window coordinates, so subtracting the overlay's own location
        // turns the target's position into overlay coordinates. They are read again on every draw.
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float left = targetLocation[0] - ownLocation[0];
        float top = targetLocation[1] - ownLocation[1];
        dimPath.reset();
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRect(left, top, left + target.getWidth(), top + target.getHeight(), Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
    }
}
