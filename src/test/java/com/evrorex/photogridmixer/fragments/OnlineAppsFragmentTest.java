/*
 * Opens the More Apps tab, index 1 of MainActivity's TabLayout, against feeds set through
 * LocalFeeds, and checks what reaches the tab's list and AppState. The feeds arrive in real time,
 * so waitFor sleeps and idles the main looper until the loading spinner is hidden or an error is
 * logged. install registers packages with Robolectric's package manager, and the expected titles
 * show installed apps left out of the list. AppState's lists are static, so clearFeeds empties
 * them before each test.
 */
package com.evrorex.photogridmixer.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrorex.photogridmixer.AppState;
import com.evrorex.photogridmixer.MainActivity;
import com.evrorex.photogridmixer.R;
import com.evrorex.photogridmixer.source.AppInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class OnlineAppsFragmentTest {

    @Before
    public void clearFeeds() {
        AppState.appInfos.clear();
        AppState.moreApps.clear();
        AppState.updateApps.clear();
    }

    @Test
    public void tabShowsMoreAppsLessInstalledAndTapOpensUrl() throws Exception {
        LocalFeeds.pointAtLocalServer();
        install("com.example.installed.demo");
        MainActivity activity = openMoreAppsTab();
        View page = moreAppsTab(activity).getView();
        waitFor(() -> page.findViewById(R.id.progress_loading).getVisibility() == View.GONE);

        RecyclerView list = page.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        // findViewHolderForAdapterPosition gives null for rows that are not laid out; the fixed
        // 360x640 dp screen from @Config leaves room for every row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            shown.add(((TextView) item.findViewById(R.id.label)).getText().toString());
        }
        assertEquals(Arrays.asList("Frame Studio", "Sketch Pad", "Photo Editor", "Collage Maker"), shown);
        // appInfos is filled apart from the list and, unlike the list, holds Photo Filters and
        // Sticker Box.
        assertEquals(Arrays.asList("Sketch Pad", "Collage Maker", "Photo Filters", "Sticker Box"), titles(AppState.appInfos));

        // Position 2 is Photo Editor, so the tap must open that app's Play Store page with
        // ACTION_VIEW.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.feed.editor", opened.getDataString());
    }

    @Test
    public void firstFeedWithFewerThanFourNewAppsIsRecommendedWhole() throws Exception {
        LocalFeeds.pointAtLocalServer();
        install("com.example.installed.demo");
        install("com.example.feed.sketchpad");
        View page = moreAppsTab(openMoreAppsTab()).getView();
        waitFor(() -> page.findViewById(R.id.progress_loading).getVisibility() == View.GONE);

        // With two apps installed, appInfos here even holds Installed Demo, an app already on the
        // device, because the whole first feed is taken.
        assertEquals(Arrays.asList("Sketch Pad", "Installed Demo", "Collage Maker", "Photo Filters", "Sticker Box"),
                titles(AppState.appInfos));
    }

    @Test
    public void serverDownKeepsEmptyList() throws Exception {
        // Port 0 gives a free local port, and closing the socket leaves nothing listening there,
        // so every fetch fails to connect.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        LocalFeeds.pointAt("http://127.0.0.1:" + port + "/");
        MainActivity activity = openMoreAppsTab();
        // the error listener logs the failed fetch
        waitFor(() -> !ShadowLog.getLogsForTag("Error").isEmpty());

        View page = moreAppsTab(activity).getView();
        assertEquals(View.GONE, page.findViewById(R.id.progress_loading).getVisibility());
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // A failed fetch sets no adapter, hides the spinner and keeps the home screen open.
        assertNull(list.getAdapter());
        assertTrue(AppState.moreApps.isEmpty());
        assertFalse(activity.isFinishing());
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static MainActivity openMoreAppsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment moreAppsTab(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineAppsFragment) return f;
        }
        throw new AssertionError("More Apps tab not created");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 300 rounds of 50 ms sleep, about 15 s of real time, and each round
        // also moves the fake clock 50 ms.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked again after the loop so that a timeout fails with a message.
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<String> titles(List<AppInfo> apps) {
        List<String> t = new ArrayList<>();
        for (AppInfo a : apps) t.add(a.getTitle());
        return t;
    }
}
