/*
 * Starts MainActivity with storage permissions granted and no network, selects tabs on its
 * TabLayout and taps list items as a user would. Each test checks which activity a tap starts and
 * what the tap leaves in AppState. The album tests write files named as date stamps into the Photo
 * Grid Mixer folder on Robolectric's external storage and expect them listed newest first. After
 * each step the helpers idle 100 ms of fake time, so that posted work has run before anything is
 * read.
 */
package com.evrorex.photogridmixer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.photogridmixer.AppState;
import com.evrorex.photogridmixer.FinalScreenActivity;
import com.evrorex.photogridmixer.MainActivity;
import com.evrorex.photogridmixer.PreviewActivity;
import com.evrorex.photogridmixer.R;
import com.evrorex.photogridmixer.SinglePreviewActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The Collage frames and Album tabs, reached from the home screen as the user does. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    /**
     * startHome keeps the controller here so a test can pause and resume the same activity, as
     * when the user comes back from another screen.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void grantStorageGoOffline() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Offline: the More Apps tab fetches no feed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // These AppState fields are static and outlive a test, so they are reset before each one;
        // otherwise a value left by an earlier test could satisfy the assertions.
        AppState.frameIndex = -1;
        AppState.imagePath = null;
    }

    @Test
    public void templatesOpenTheirEditorWithTheirFrame() {
        MainActivity main = startHome();
        RecyclerView grid = tab(main, 0, TemplateFragment.class);
        assertEquals(10, grid.getAdapter().getItemCount());

        // Position 0 must open the two-photo editor and position 4 the single-photo one. Each
        // started intent is fed to a fresh editor, so the frame it shows is the one the tap chose.
        Intent editor = tap(main, grid, 0);
        assertEquals(PreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.frame_1, frameShown(Robolectric.buildActivity(PreviewActivity.class, editor).setup().get()));

        editor = tap(main, grid, 4);
        assertEquals(SinglePreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(R.drawable.frame_5, frameShown(Robolectric.buildActivity(SinglePreviewActivity.class, editor).setup().get()));
    }

    @Test
    public void albumListsSavedFilesNewestFirstAndOpensTheTappedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer");
        // mkdirs returns true only if it created the folder, so storage starts empty for this
        // test.
        assertTrue(folder.mkdirs());
        save(folder, "20240305_101500.png");
        // Date-stamp names sort by time: 20231231 comes before 20240305, so this older file should
        // be second, at position 1.
        File older = save(folder, "20231231_235959.png");

        MainActivity main = startHome();
        RecyclerView album = tab(main, 2, SavedPhotosFragment.class);
        assertEquals(2, album.getAdapter().getItemCount());
        Intent share = tap(main, album, 1);
        assertEquals(FinalScreenActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), AppState.imagePath);

        // Back from the share screen (the home screen turns to its first tab) after a new collage was
        // saved: the album lists the folder again.
        File newest = save(folder, "20250101_000000.png");
        // Pause then resume runs the lifecycle of coming back to the home screen, which must list
        // the folder again.
        home.pause().resume();
        idle();
        album = tab(main, 2, SavedPhotosFragment.class);
        assertEquals(3, album.getAdapter().getItemCount());
        tap(main, album, 0);
        assertEquals(newest.getAbsolutePath(), AppState.imagePath);
    }

    @Test
    public void albumCreatesMissingFolderAndStaysEmpty() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer");
        MainActivity main = startHome();
        // This test never creates the folder, so the Album tab itself must create it while listing
        // nothing.
        assertEquals(0, tab(main, 2, SavedPhotosFragment.class).getAdapter().getItemCount());
        assertTrue(folder.isDirectory());
    }

    private MainActivity startHome() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return home.get();
    }

    /**
     * Selects the tab and idles so its fragment is created, then returns the recycler_view of the
     * first fragment of the given type that has a view; a fragment without a view is passed over.
     */
    private static RecyclerView tab(MainActivity main, int position, Class<? extends Fragment> type) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(position).select();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Scrolls the item into view, taps it and returns the activity it started. */
    private static Intent tap(Activity main, RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out. So the list
        // scrolls to the item and is then measured and laid out again at its current size, making
        // the row exist before the click.
        list.scrollToPosition(position);
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static int frameShown(Activity editor) {
        ImageView frame = editor.findViewById(R.id.top_frame_image);
        return shadowOf(frame.getDrawable()).getCreatedFromResId();
    }

    private static File save(File folder, String name) throws Exception {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
        }
        return f;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
