package com.evrorex.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.evrorex.photogridmixer.Touch.PhotoSortrView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** The frame editors, from the template tap on: a gallery photo into the armed pane, then Done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameEditorsTest {
    @Before
    public void setUp() throws Exception {
        AppState.imagePath = null;
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MixerActivityTest.Gallery.path = png.getAbsolutePath();
        Robolectric.buildContentProvider(MixerActivityTest.Gallery.class).create("test.gallery");
    }

    @Test
    public void previewPutsPhotoInArmedPaneOnlyAndDoneSaves() {
        AppState.frameIndex = 0;
        PreviewActivity editor = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        PhotoSortrView first = editor.findViewById(R.id.photoSortrView1);
        PhotoSortrView second = editor.findViewById(R.id.photoSortrView2);

        pickFromGallery(editor, R.id.action_select_image_two);
        assertNull(first.getImageBounds());
        assertNotNull(second.getImageBounds());
        pickFromGallery(editor, R.id.action_select_image_one);
        assertNotNull(first.getImageBounds());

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

    /** Arms the pane with the bottom item, picks from the gallery, and checks the panel and item. */
    private static void pickFromGallery(Activity editor, int item) {
        BottomNavigationView nav = editor.findViewById(R.id.bottom_navigation);
        View browse = editor.findViewById(R.id.image_browse_layout);
        nav.setSelectedItemId(item);
        assertEquals(View.VISIBLE, browse.getVisibility());
        editor.findViewById(R.id.gallery_layout).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/1")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, browse.getVisibility());
        assertFalse(nav.getMenu().findItem(item).isChecked());
        // The same item opens the panel again for another photo.
        nav.setSelectedItemId(item);
        assertEquals(View.VISIBLE, browse.getVisibility());
        nav.setSelectedItemId(item);
        assertEquals(View.GONE, browse.getVisibility());
    }

    /** Done: a PNG of main_block in "Photo Grid Mixer", then the share screen. */
    private static void done(Activity editor) {
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView nav = editor.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_done);
        File saved = new File(AppState.imagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer"),
                saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.findViewById(R.id.main_block).getWidth(), png.getWidth());
        assertEquals(FinalScreenActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
