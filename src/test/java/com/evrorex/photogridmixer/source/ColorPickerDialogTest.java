/*
 * Opens the colour picker from MixerActivity's colorPicker view and finds the dialog's SeekBars by
 * walking its view tree. It then sets hue, saturation and value and checks that OK gives the
 * mixer's editText that colour.
 */
package com.evrorex.photogridmixer.source;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.evrorex.photogridmixer.MixerActivity;
import com.evrorex.photogridmixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    @Test
    public void okGivesMovedColourToMixerText() {
        MixerActivity activity = Robolectric.buildActivity(MixerActivity.class).setup().get();
        activity.findViewById(R.id.colorPicker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        List<SeekBar> bars = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), bars);
        // collect walks the tree depth first in child order, so bars 0, 1 and 2 are taken in
        // layout order as hue, saturation and value.
        assertEquals(3, bars.size());
        // The mixer's picker starts at black: hue 120, full saturation and value give green.
        bars.get(0).setProgress(120);
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after OK lets the dialog's result reach the activity before the text colour is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // HSV 120, 100%, 100% is pure green, 0xFF00FF00, which equals Color.GREEN.
        assertEquals(Color.GREEN, ((EditText) activity.findViewById(R.id.editText)).getCurrentTextColor());
    }

    private static void collect(View view, List<SeekBar> bars) {
        if (view instanceof SeekBar) bars.add((SeekBar) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), bars);
    }
}
