/*
 * Tests MixerActivity, the free-form editor whose main_block canvas gathers photos, stickers and
 * text as child views, which the user adds through bottom navigation panels. setUp builds a fresh
 * activity for each test, keeps its canvas and navigation view, and idles so the work posted at
 * start has run. The helpers tap, touch and visible wrap an item tap, a down and up pair on the
 * canvas, and a panel's visibility. The nested Gallery provider is also used by FrameEditorsTest,
 * and its static path and file fields decide what a picked content URI resolves to. Native
 * graphics is the default so saved PNGs and text bitmaps hold real pixels; two tests switch to
 * legacy graphics.
 */
package com.evrorex.photogridmixer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.photogridmixer.source.ImageTouchListener;
import com.evrorex.photogridmixer.source.StickerLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MixerActivityTest {

    /**
     * The gallery's side: answers a picked image's URI with its file path in the DATA column, and
     * opens file for reading.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Returned in the DATA column; a test sets it to null to model a pick that has no file
         * path.
         */
        static String path;
        /**
         * Read only by openFile, so a test that picks by path never needs to set it.
         */
        static File file;
        /**
         * The URI and the mode are ignored: whatever is asked, file is opened read-only.
         */
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets one row with only the DATA column, whatever the URI, projection or
         * selection.
         */
        @Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }
        @Override public String getType(Uri u) { return "image/png"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The controller is kept so a test can recreate the activity, after which activity and
     * mainBlock are fetched again.
     */
    private ActivityController<MixerActivity> controller;
    private MixerActivity activity;
    private RelativeLayout mainBlock;
    private BottomNavigationView nav;

    @Before
    public void setUp() throws Exception {
        AppState.imagePath = null;
        FinalScreenActivityTest.clearFileProviderRoots();
        controller = Robolectric.buildActivity(MixerActivity.class).setup();
        activity = controller.get();
        mainBlock = activity.findViewById(R.id.main_block);
        nav = activity.findViewById(R.id.bottom_navigation);
        idle();
    }

    private static void idle() {
        // Fifty milliseconds of looper time lets work the app posted after a tap or touch run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    private void tap(int item) {
        nav.setSelectedItemId(item);
        idle();
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Down and up share one time and point, so the canvas sees a tap without movement; dispatching
     * to mainBlock lets the group pass the event to the child under that point.
     */
    private void touch(float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            mainBlock.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }

    // NATIVE graphics' decodeFile needs java.io opened to Robolectric (--add-opens), which the build lacks.
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void galleryPhotoLandsOnCanvasAndMenuOpensOnePanelAtATime() throws Exception {
        // Items toggle panels: themes replaces the open image panel, and tapping themes again
        // closes its own.
        tap(R.id.action_select_image);
        assertEquals(View.VISIBLE, visible(R.id.image_browse_layout));
        tap(R.id.action_themes);
        assertEquals(View.GONE, visible(R.id.image_browse_layout));
        assertEquals(View.VISIBLE, visible(R.id.themes_layout));
        tap(R.id.action_themes);
        assertEquals(View.GONE, visible(R.id.themes_layout));
        // The image panel is reopened so that gallery_layout is on screen for the pick.
        tap(R.id.action_select_image);

        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = png.getAbsolutePath();
        // The authority t4.gallery matches the pick result URI below.
        Robolectric.buildContentProvider(Gallery.class).create("t4.gallery");

        activity.findViewById(R.id.gallery_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://t4.gallery/images/1")));

        // The picked photo is added as the last child of the canvas, with an ImageTouchListener so
        // it can be moved.
        View last = mainBlock.getChildAt(mainBlock.getChildCount() - 1);
        assertTrue(last instanceof ImageView);
        Bitmap photo = ((BitmapDrawable) ((ImageView) last).getDrawable()).getBitmap();
        // Legacy graphics records the file a bitmap was decoded from, which shows the photo came
        // from the DATA column path.
        assertEquals(Gallery.path, shadowOf(photo).getCreatedFromPath());
        assertTrue(shadowOf(last).getOnTouchListener() instanceof ImageTouchListener);
        assertEquals(View.GONE, visible(R.id.image_browse_layout));
    }

    @Test
    public void stickerIsAddedAndCanvasTouchDeselectsIt() {
        tap(R.id.action_stickers);
        assertEquals(View.VISIBLE, visible(R.id.stickers_layout));
        RecyclerView stickers = activity.findViewById(R.id.recycler_stickers);
        // Clicking the first sticker in the list closes the panel and adds the sticker as the last
        // child of the canvas.
        stickers.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(View.GONE, visible(R.id.stickers_layout));
        StickerLayout sticker = (StickerLayout) mainBlock.getChildAt(mainBlock.getChildCount() - 1);

        // A point 5 px inside the sticker's top left corner lands on it and selects it; the touch
        // near the canvas's bottom right corner, away from the sticker, must clear the selection.
        touch(sticker.getLeft() + 5, sticker.getTop() + 5);
        assertTrue(sticker.isSelected());
        touch(mainBlock.getWidth() - 2, mainBlock.getHeight() - 2);
        assertFalse(sticker.isSelected());
    }

    @Test
    public void textBecomesLayerInSwatchColourAndEmptyTextIsRefused() {
        // Taken as a baseline, so the text layer can be found at this index afterwards.
        int children = mainBlock.getChildCount();
        tap(R.id.action_text);
        // Done with an empty text box only toasts and adds nothing.
        activity.findViewById(R.id.done_layout).performClick();
        assertEquals("please enter text ", ShadowToast.getTextOfLatestToast());
        assertEquals(children, mainBlock.getChildCount());

        tap(R.id.action_text);
        assertEquals(View.VISIBLE, visible(R.id.add_text_layout));
        ((EditText) activity.findViewById(R.id.editText)).setText("Hi");
        LinearLayout swatches = activity.findViewById(R.id.color_scroll_layout);
        // Each child of color_scroll_layout is one swatch; the fourth, at index 3, must draw the
        // text in #f02e25.
        swatches.getChildAt(3).findViewById(R.id.mainRelative).performClick();
        activity.findViewById(R.id.text_bold_layout).performClick();
        activity.findViewById(R.id.done_layout).performClick();
        idle();

        assertEquals(children + 1, mainBlock.getChildCount());
        // The new layer sits at index children, and its first child is the ImageView holding the
        // rendered text.
        StickerLayout layer = (StickerLayout) mainBlock.getChildAt(children);
        Bitmap text = ((BitmapDrawable) ((ImageView) layer.getChildAt(0)).getDrawable()).getBitmap();
        assertTrue(contains(text, Color.parseColor("#f02e25")));
        assertEquals(View.GONE, visible(R.id.add_text_layout));
    }

    /**
     * Needs one exact pixel match, so edge pixels blended with the background don't matter.
     */
    private static boolean contains(Bitmap bitmap, int colour) {
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == colour) return true;
        return false;
    }

    @Test
    public void doneSavesCanvasAsPngAndOpensShareScreen() throws Exception {
        // Nothing has been added, so the saved PNG shows only the canvas background.
        tap(R.id.action_done);

        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer").listFiles();
        assertEquals(1, saved.length);
        // The file name must be eight digits, an underscore, six digits and .png.
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.png"));
        assertEquals(saved[0].getAbsolutePath(), AppState.imagePath);
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(mainBlock.getWidth(), png.getWidth());
        assertEquals(mainBlock.getHeight(), png.getHeight());
        // The centre pixel must match the top left pixel of bg_1, which shows the canvas
        // background was rendered into the PNG.
        int background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_1).getPixel(0, 0);
        assertEquals(background, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
        assertEquals(FinalScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void cameraPhotoLandsWhenTheEditorWasRecreatedMeanwhile() {
        // Legacy graphics, so the loaded bitmap's description names the URI it came from.
        tap(R.id.action_select_image);
        activity.findViewById(R.id.camera_layout).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        // The system recreates the editor while the camera is open.
        controller.recreate();
        activity = controller.get();
        mainBlock = activity.findViewById(R.id.main_block);
        // The count is taken on the recreated canvas, which is the one that must gain the photo.
        int children = mainBlock.getChildCount();
        // The result goes straight to the new instance, with no data intent.
        activity.onActivityResult(121, Activity.RESULT_OK, null);

        assertEquals(children + 1, mainBlock.getChildCount());
        Bitmap photo = ((BitmapDrawable) ((ImageView) mainBlock.getChildAt(children)).getDrawable()).getBitmap();
        // Robolectric's getBitmap names the URI that it read.
        assertEquals("Bitmap for " + capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), shadowOf(photo).getDescription());
    }

    @Test
    public void failedSaveIsToldAndOpensNoShareScreen() throws Exception {
        // A file where the folder should be: the PNG can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer").createNewFile());
        // A path from an older save must survive a failed one.
        AppState.imagePath = "/sdcard/Photo Grid Mixer/older.png";
        tap(R.id.action_done);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertEquals("/sdcard/Photo Grid Mixer/older.png", AppState.imagePath);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAsksBeforeExitNoKeepsYesFinishes() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Are Sure to Exit ?", shadowOf(dialog).getTitle());
        // Item 1 keeps the screen and item 0 finishes it.
        shadowOf(dialog).clickOnItem(1);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(activity.isFinishing());
    }
}
