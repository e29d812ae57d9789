/*
 * Drives FinalScreenActivity under Robolectric, covering its share grid, the delete dialog, the
 * recommended-apps list fed from AppState.appInfos, and back. Before every test, setup writes a
 * small PNG into external storage and points AppState.imagePath at it, so the screen has a real
 * file to share and delete. Time moves only when idle advances the main looper's clock, which is
 * how the polling tests step through seconds.
 */
package com.evrorex.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.photogridmixer.source.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FinalScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File image;

    @Before
    public void saveImage() throws Exception {
        // Static state survives between tests in one process, so it is cleared here to make the
        // recommended list start empty.
        AppState.appInfos.clear();
        clearFileProviderRoots();
        File dir = new File(Environment.getExternalStorageDirectory(), "Photo Grid Mixer");
        dir.mkdirs();
        image = new File(dir, "collage.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 x 8 bitmap is enough, since only the file's existence and path are checked.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppState.imagePath = image.getAbsolutePath();
    }

    /** FileProvider keeps its roots in a static cache, but each test has its own external storage dir. */
    static void clearFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    private static void idle(long ms) {
        // Advances the paused looper's clock by ms and runs the tasks that fall due; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private FinalScreenActivity open() {
        FinalScreenActivity activity = Robolectric.buildActivity(FinalScreenActivity.class).setup().get();
        // Runs what setup queued on the looper before the test inspects the screen.
        idle(0);
        return activity;
    }

    /** Taps the share icon of grid cell i; returns the send intent (inside the chooser if one is started). */
    private Intent share(FinalScreenActivity activity, int cell, boolean chooser) {
        GridView grid = activity.findViewById(R.id.share_grid);
        grid.getChildAt(cell).findViewById(R.id.shareicon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (chooser) assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // With a chooser, the real send intent is its EXTRA_INTENT extra; without one, the started
        // intent is used as it is.
        Intent sent = Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Checks that the file goes out as a content URI under the app's FileProvider authority,
        // not as a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.evrorex.photogridmixer.provider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Photo Grid Mixer/collage.png"));
        return sent;
    }

    @Test
    public void moreSharesTheFileThroughAChooser() {
        FinalScreenActivity activity = open();
        GridView grid = activity.findViewById(R.id.share_grid);
        // No app resolves an image send here, so the grid holds only the More cell.
        assertEquals(1, grid.getChildCount());
        assertEquals("More", ((TextView) grid.getChildAt(0).findViewById(R.id.appnametv)).getText().toString());
        // More leaves the package unset, so the chooser can list every target.
        assertEquals(null, share(activity, 0, true).getPackage());
    }

    @Test
    public void installedGmailGetsAnIntentPinnedToItsPackage() {
        ResolveInfo gmail = new ResolveInfo();
        gmail.activityInfo = new ActivityInfo();
        gmail.activityInfo.packageName = "com.example.gmail";
        gmail.activityInfo.name = "com.example.gmail.Compose";
        gmail.activityInfo.nonLocalizedLabel = "Gmail";
        gmail.activityInfo.applicationInfo = new ApplicationInfo();
        gmail.activityInfo.applicationInfo.packageName = "com.example.gmail";
        // Registers one handler for image sends, which the screen then lists ahead of More.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("image/*"), gmail);

        FinalScreenActivity activity = open();
        GridView grid = activity.findViewById(R.id.share_grid);
        assertEquals("Gmail", ((TextView) grid.getChildAt(0).findViewById(R.id.appnametv)).getText().toString());
        // The cell's intent is pinned to that handler's package.
        assertEquals("com.example.gmail", share(activity, 0, false).getPackage());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void deleteYesRemovesTheFileAndNoKeepsIt() {
        FinalScreenActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to delete ?", shadowOf(dialog).getTitle().toString());
        // Item 1 is the No answer, so the file stays and the activity keeps running.
        shadowOf(dialog).clickOnItem(1);
        assertTrue(image.exists());
        assertFalse(activity.isFinishing());

        shadowOf(activity).clickMenuItem(R.id.delete);
        // Item 0 deletes the file, broadcasts a media scan for its path and finishes the activity.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertFalse(image.exists());
        // Taking index 0 also shows that the No answer sent no broadcast.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(image.getAbsolutePath(), scan.getData().getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recommendedListShowsTheFeedsAppsAndOpensTheirLinks() {
        FinalScreenActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_view_recommend);
        // After a second with no apps, the list still has no adapter.
        idle(1000);
        assertEquals(null, list.getAdapter());
        for (String name : new String[]{"One", "Two"}) {
            AppInfo info = new AppInfo();
            info.setTitle(name);
            info.setLink("market://details?id=com.example." + name);
            // The icon URLs point at the local collage file.
            info.setImageUrl(image.getAbsolutePath());
            AppState.appInfos.add(info);
        }
        // The apps appear within another second of polling, without the screen being restarted.
        idle(1000);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
        assertEquals("Two", ((TextView) list.getChildAt(1).findViewById(R.id.label)).getText().toString());
        list.getChildAt(1).performClick();
        // Tapping a row starts a view intent for that row's link.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.Two"), open.getData());
    }

    @Test
    public void recommendedPollStopsWhenItGivesUpAndWithTheScreen() {
        FinalScreenActivity activity = open();
        // After 25 s with no apps, the screen has given up and hidden the list.
        idle(25_000);
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_recommend).getVisibility());
        idle(3000);
        // Three seconds after giving up, retryCount reads 0.
        assertEquals(0, activity.retryCount);

        // A second screen polls while it is alive; once it is destroyed, its count stays fixed.
        ActivityController<FinalScreenActivity> left = Robolectric.buildActivity(FinalScreenActivity.class).setup();
        idle(3000);
        int polls = left.get().retryCount;
        assertTrue(polls > 0);
        left.pause().stop().destroy();
        idle(3000);
        assertEquals(polls, left.get().retryCount);
    }

    @Test
    public void backFinishesTheScreen() {
        FinalScreenActivity activity = open();
        // The back press on its own has to finish the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
