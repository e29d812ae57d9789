/*
 * Subclass that adds no behaviour of its own; both constructors pass straight to PhotoSortrView,
 * so it shares all of that class's drawing and touch handling.
 */
package com.evrorex.photogridmixer.Touch;

import android.content.Context;
import android.util.AttributeSet;

/** The same photo pane as PhotoSortrView, under the second pane's name. */
public class PhotoSortrView1 extends PhotoSortrView {
    public PhotoSortrView1(Context context) {
        super(context);
    }

    public PhotoSortrView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
