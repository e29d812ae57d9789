/*
 * Exercises MainActivity under Robolectric: the tabbed pager and its floating button, the storage
 * permission request and the tutorial, the menu's rate and video-ad items, and the exit dialog
 * shown on back that lists apps from AppState.moreApps. setUp points the More Apps feed at a
 * closed local port and empties moreApps, so the fetch made at start fails and each test decides
 * what the dialog lists. Each test builds its own activity with start() or a controller, and uses
 * idle() to run posted work before it checks anything.
 */
package com.evrorex.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evrorex.photogridmixer.Showcase.MaterialShowcaseView;
import com.evrorex.photogridmixer.fragments.LocalFeeds;
import com.evrorex.photogridmixer.source.AppInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two storage permissions, granted or denied together in the permission tests.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // the More Apps tab fetches at start: point it at a local port with nothing listening
        try (ServerSocket s = new ServerSocket(0)) {
            LocalFeeds.pointAt("http://127.0.0.1:" + s.getLocalPort() + "/");
        }
        // moreApps is a static list shared by all tests; only exitDialogOffersFeedAppsAndExits
        // fills it.
        AppState.moreApps.clear();
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Advances the main looper by one second so that delayed posts, such as the tab switch and
        // the tutorial, have run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void goOffline() {
        // Clearing the active network is what makes the ad item toast instead of loading.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void tabsSwitchPagesAndFabOpensMixer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.pager);
        View fab = activity.findViewById(R.id.action_fabbutton);
        assertEquals("More Apps [AD]", tabs.getTabAt(1).getText().toString());

        // Page 2 hides the floating button; the pause and resume below must bring back page 0 with
        // the button visible.
        tabs.getTabAt(2).select();
        idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, fab.getVisibility());

        controller.pause().resume();
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        assertEquals(MixerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionGrantedShowsTutorial() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = start();
        idle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The tutorial is added to the decor view after the content, so it is the last child.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialShowcaseView);
    }

    @Test
    public void permissionDeniedClosesScreen() {
        MainActivity activity = start();
        // With the permissions not granted, start() leaves a request fragment under this tag, and
        // the test answers it directly with both permissions denied and request code 2001.
        Fragment request = activity.getSupportFragmentManager().findFragmentByTag("TedPermissionRequest");
        request.onRequestPermissionsResult(2001, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("If you reject permission"));
    }

    @Test
    public void menuRatesAndLoadsVideoAdOnline() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.like);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.evrorex.photogridmixer", store.getDataString());

        shadowOf(activity).clickMenuItem(R.id.ad_button);
        // When the network is not cleared, the ad item shows a progress dialog that can't be
        // cancelled until the load ends.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertFalse(shadowOf(loading).isCancelable());
        assertEquals("Video Ad Loading ....", shadowOf(loading).getMessage().toString());
        idle(); // the stand-in reports no fill
        assertFalse(loading.isShowing());
    }

    @Test
    public void offlineVideoAdToastsAndBackFinishes() {
        goOffline();
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.ad_button);
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // Offline, the item toasts and opens no progress dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // With moreApps empty, back finishes at once here, whereas the next test fills four apps
        // and back opens the exit dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogOffersFeedAppsAndExits() {
        // Four feed apps, so title4 and icon3 below have entries to show.
        for (int i = 1; i <= 4; i++) {
            AppInfo a = new AppInfo();
            a.setTitle("App " + i);
            a.setLink("https://play.google.com/store/apps/details?id=com.example.app" + i);
            AppState.moreApps.add(a);
        }
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App 4", ((TextView) dialog.findViewById(R.id.title4)).getText().toString());

        // The third icon opens its app's link in a VIEW intent.
        dialog.findViewById(R.id.icon3).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app3", opened.getDataString());

        // Cancel closes the dialog and keeps the screen open.
        dialog.findViewById(R.id.cancel_lay).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        // Each back press builds a new dialog instead of showing the old one again.
        assertNotSame(dialog, again);
        again.findViewById(R.id.exit_inner_lay).performClick();
        assertFalse(again.isShowing());
        assertTrue(activity.isFinishing());
    }
}
