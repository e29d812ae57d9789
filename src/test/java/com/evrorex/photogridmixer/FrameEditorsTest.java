/*
 * Drives the two frame editors through Robolectric as a user would: PreviewActivity with two panes
 * and SinglePreviewActivity with one. A test taps a bottom item to arm a pane and open the image
 * panel, picks from the gallery or camera, and then taps Done. setUp writes a blue 200x100 PNG
 * into the cache and registers MixerActivityTest.Gallery under the authority test.gallery, so the
 * content URI that pickFromGallery hands back resolves to that PNG. The helpers pickFromGallery,
 * openCamera and done share the static AppState fields with the app, which is why setUp resets
 * imagePath and each test sets frameIndex before building its editor.
 */
package com.evrorex.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.evrorex.photogridmixer.Touch.PhotoSortrView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** The frame editors, from the template tap on: a gallery photo into the armed pane, then Done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameEditorsTest {
    @Before
    public void setUp() throws Exception {
        // AppState is static and outlives each test, so a path saved by an earlier test could
        // otherwise satisfy the Done assertions.
        AppState.imagePath = null;
        FinalScreenActivityTest.clearFileProviderRoots();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // The tests only check that image bounds exist, not their values, so any size and colour
        // that decodes will do.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gallery.query returns this path in the DATA column, so an editor that loads by path
        // reads this PNG.
        MixerActivityTest.Gallery.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(MixerActivityTest.Gallery.class).create("test.gallery");
    }

    @Test
    public void previewPutsPhotoInArmedPaneOnlyAndDoneSaves() {
        // The template index lives in static AppState, so it is set before buildActivity, as in
        // every test here.
        AppState.frameIndex = 0;
        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PhotoSortrView first = editor.findViewById(R.id.photoSortrView1);
        PhotoSortrView second = editor.findViewById(R.id.photoSortrView2);

        // Pane two is picked first: pane one must stay empty until its own item is tapped, so a
        // photo lands only in the armed pane.
        pickFromGallery(editor, R.id.action_select_image_two);
        assertNull(first.getImageBounds());
        assertNotNull(second.getImageBounds());
        pickFromGallery(editor, R.id.action_select_image_one);
        assertNotNull(first.getImageBounds());

        // done idles first, so main_block has been laid out and has a width before Done renders
        // it.
        done(editor);
    }

    @Test
    public void singlePreviewPutsPhotoInItsPaneAndDoneSaves() {
        AppState.frameIndex = 4;
        SinglePreviewActivity editor = Robolectric.buildActivity(SinglePreviewActivity.class).setup().get();
        PhotoSortrView pane = editor.findViewById(R.id.photoSortrView);
        assertNull(pane.getImageBounds());
        pickFromGallery(editor, R.id.action_select_image);
        assertNotNull(pane.getImageBounds());
        done(editor);
    }

    @Test
    public void singlePreviewReadsAPickWithoutPathThroughTheResolver() {
        // Scoped storage: the gallery gives no path, only the content.
        MixerActivityTest.Gallery.file = new File(MixerActivityTest.Gallery.path);
        MixerActivityTest.Gallery.path = null;
        AppState.frameIndex = 4;
        SinglePreviewActivity editor = Robolectric.buildActivity(SinglePreviewActivity.class).setup().get();
        pickFromGallery(editor, R.id.action_select_image);
        assertNotNull(((PhotoSortrView) editor.findViewById(R.id.photoSortrView)).getImageBounds());
    }

    @Test
    public void cameraPhotoLandsInTheArmedPaneWhenTheEditorWasRecreatedMeanwhile() {
        AppState.frameIndex = 0;
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class).setup();
        // openCamera returns the EXTRA_OUTPUT URI that the editor chose for the capture.
        Uri output = openCamera(preview.get(), R.id.action_select_image_two);
        // The system recreates the editor while the camera is open.
        preview.recreate();
        // The recreated instance never started the capture, yet pane two gets the photo and pane
        // one stays empty, so the armed pane and the output URI must survive recreation; the data
        // intent is null because the photo is read from the output URI.
        preview.get().onActivityResult(121, Activity.RESULT_OK, null);
        assertNull(((PhotoSortrView) preview.get().findViewById(R.id.photoSortrView1)).getImageBounds());
        assertNotNull(((PhotoSortrView) preview.get().findViewById(R.id.photoSortrView2)).getImageBounds());
        // Robolectric's getBitmap names the URI that it read.
        assertEquals("Bitmap for " + output, shadowOf(preview.get().selectedBitmap).getDescription());

        // The same check for the single-pane editor, whose loaded image is kept in photoBitmap
        // instead of selectedBitmap.
        ActivityController<SinglePreviewActivity> single = Robolectric.buildActivity(SinglePreviewActivity.class).setup();
        output = openCamera(single.get(), R.id.action_select_image);
        single.recreate();
        single.get().onActivityResult(121, Activity.RESULT_OK, null);
        assertEquals("Bitmap for " + output, shadowOf(single.get().photoBitmap).getDescription());
    }

    @Test
    public void failedSaveIsToldAndOpensNoShareScreen() throws Exception {
        // A file where the folder should be: the PNG can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer").createNewFile());
        AppState.frameIndex = 0;
        // frameIndex 0 is set once for both editor types; toasts are reset on each pass so the
        // assertion sees this editor's toast and not the last one's.
        for (Class<? extends Activity> type : Arrays.asList(PreviewActivity.class, SinglePreviewActivity.class)) {
            ShadowToast.reset();
            Activity editor = Robolectric.buildActivity(type).setup().get();
            ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
            assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
            // A failed save leaves imagePath null and starts nothing, so the share screen never
            // opens without a file.
            assertNull(AppState.imagePath);
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
    }

    /** Arms the pane with the bottom item, a moment later opens the camera; returns its output. */
    private static Uri openCamera(Activity editor, int item) {
        ((BottomNavigationView) editor.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Idling runs the work the item tap posted to the main looper before the camera tile is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        editor.findViewById(R.id.camera_layout).performClick();
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The URI is read back from the capture intent because the editor, not the test, chooses
        // it.
        return capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    /** Arms the pane with the bottom item, picks from the gallery, and checks the panel and item. */
    private static void pickFromGallery(Activity editor, int item) {
        BottomNavigationView nav = editor.findViewById(R.id.bottom_navigation);
        View browse = editor.findViewById(R.id.image_browse_layout);
        // Tapping an item both arms its pane and must show image_browse_layout.
        nav.setSelectedItemId(item);
        assertEquals(View.VISIBLE, browse.getVisibility());
        editor.findViewById(R.id.gallery_layout).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the pick through onActivityResult; the idle that follows runs
        // whatever the editor posted, after which the panel must be hidden.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browse.getVisibility());
        // After a pick the item is left unchecked, so selecting it again counts as a fresh tap.
        assertFalse(nav.getMenu().findItem(item).isChecked());
        // The same item opens the panel again for another photo.
        nav.setSelectedItemId(item);
        assertEquals(View.VISIBLE, browse.getVisibility());
        // A second tap on the same item closes the panel again, so one item toggles it.
        nav.setSelectedItemId(item);
        assertEquals(View.GONE, browse.getVisibility());
    }

    /** Done: a PNG of main_block in "Photo Grid Mixer", then the share screen. */
    private static void done(Activity editor) {
        // Flushes pending layout and posted work so main_block is measured before it is rendered.
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView nav = editor.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_done);
        // No idle follows the tap: saving and starting the share screen happen at once, inside the
        // selection call.
        File saved = new File(AppState.imagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer"),
                saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // Only the width is compared, which ties the PNG to a render of main_block.
        assertEquals(editor.findViewById(R.id.main_block).getWidth(), png.getWidth());
        assertEquals(FinalScreenActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
