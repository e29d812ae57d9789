/*
 * Opens the two-photo editor with frameIndex 0, loads a 200x100 bitmap into its first pane and
 * checks that the photo is fitted to the screen width and centred in the pane. A one-finger drag
 * sent through the window's decor view must move the photo by the finger's net offset without
 * resizing it. The editor's D-pad centre handler must then restore the starting bounds, while the
 * second pane, never loaded, keeps null bounds.
 */
package com.evrorex.photogridmixer.Touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.evrorex.photogridmixer.AppState;
import com.evrorex.photogridmixer.PreviewActivity;
import com.evrorex.photogridmixer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A pane of the two-photo editor: the photo fitted and centred, one finger drags, centre key resets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoSortrViewTest {

    @Test
    public void dragMovesPhotoAndCentreKeyPutsItBack() {
        AppState.frameIndex = 0;
        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PhotoSortrView pane = editor.findViewById(R.id.photoSortrView1);
        PhotoSortrView other = editor.findViewById(R.id.photoSortrView2);
        // The @Config screen is 360 dp at xhdpi (density 2), so this is 720 px, given as both size
        // arguments to loadImage.
        int screenWidth = editor.getResources().getDisplayMetrics().widthPixels;
        pane.loadImage(editor, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), screenWidth, screenWidth);
        shadowOf(Looper.getMainLooper()).idle();

        RectF home = pane.getImageBounds();
        assertEquals(screenWidth, home.width(), 0.01f);
        assertEquals(pane.getWidth() / 2f, home.centerX(), 0.01f);
        assertEquals(pane.getHeight() / 2f, home.centerY(), 0.01f);

        // One finger on the pane, through the window and the frame above it.
        int[] at = new int[2];
        pane.getLocationInWindow(at);
        // This is the pane's centre in window coordinates, where the fitted photo lies.
        float x = at[0] + pane.getWidth() / 2f, y = at[1] + pane.getHeight() / 2f;
        View window = editor.getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, x, y);
        touch(window, MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(window, MotionEvent.ACTION_MOVE, x + 40, y - 25);
        // Only the last position counts: from the down point it is 40 px right and 25 px up.
        touch(window, MotionEvent.ACTION_UP, x + 40, y - 25);
        RectF moved = pane.getImageBounds();
        assertEquals(home.left + 40, moved.left, 0.01f);
        assertEquals(home.top - 25, moved.top, 0.01f);
        assertEquals(home.width(), moved.width(), 0.01f);
        assertNull(other.getImageBounds());

        // The editor's D-pad centre handler (called directly: the bottom item that holds focus
        // off touch mode would take the key as a click).
        KeyEvent centre = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, centre));
        // RectF.equals compares all four edges, so the reset must give back exactly the fitted
        // rectangle.
        assertEquals(home, pane.getImageBounds());
    }

    private static void touch(View window, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        window.dispatchTouchEvent(event);
        // Dispatch is done with the event, so it goes back to the pool.
        event.recycle();
    }
}
