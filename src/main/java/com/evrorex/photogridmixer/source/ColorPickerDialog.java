/*
 * Builds an AlertDialog around a colour swatch and three seek bars, one for each HSV component,
 * which share the hsv array and the color field. Each bar change writes its component, rebuilds
 * color, repaints the swatch and reports the colour through onColorChanged. OK later reports
 * whatever color holds at that moment.
 */
package com.evrorex.photogridmixer.source;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Dialog that picks an opaque colour by hue, saturation and value, starting at the given colour.
 * A swatch shows the current choice. OK reports it through onColorSelected; Cancel only closes.
 */
public class ColorPickerDialog {

    public interface ColorPickerListener {
        void onColorSelected(int color);

        void onColorChanged(int color, Boolean fromUser);
    }

    private final AlertDialog dialog;
    private final float[] hsv = new float[3];
    private int color;

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
        // Forces the alpha byte to 0xFF, so a colour passed with zero alpha still shows. Example:
        // 0x00FF0000 becomes opaque red, with hsv {0, 1, 1}.
        color = initialColor | 0xFF000000;
        Color.colorToHSV(color, hsv);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        layout.setPadding(padding, padding, padding, 0);
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        // Hue runs 0..360 degrees, saturation and value 0..100 percent.
        int[] max = {360, 100, 100};
        for (int i = 0; i < 3; i++) {
            final int component = i;
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(max[i]);
            // Hue goes in as degrees and the other two as fractions scaled to percent, so opaque
            // red gives progress 0, 100 and 100. The listener is only set afterwards, so these
            // initial values fire no callback.
            seekBar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    // Example: a saturation bar at 50 stores 0.5.
                    hsv[component] = component == 0 ? progress : progress / 100f;
                    color = Color.HSVToColor(hsv);
                    swatch.setBackgroundColor(color);
                    listener.onColorChanged(color, true);
                }

                @Override
                public void onStartTrackingTouch(SeekBar bar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar bar) {
                }
            });
            layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The OK lambda reads the field only when OK is tapped, so it gets the last slider state.
        // Cancel has a null listener, so it just closes the dialog.
        dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> listener.onColorSelected(color))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
