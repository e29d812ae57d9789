package com.evrorex.photogridmixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** The app starts: the splash opens the home screen, offline after 2 s, online once the ad poll gives up. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void noAdFills() {
        MobileAds.setTestFill(false);
    }

    @Test
    public void offlineOpensMainActivityAfterTwoSeconds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means offline. Robolectric makes a new application for each test, so
        // the other tests keep its default connected network.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);

        // setup() itself moves the clock a few frames on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // 1900 ms plus the few frames that setup() ran stays under 2000 ms, so nothing may have
        // started yet; the next 100 ms crosses the 2 s mark.
        assertNull(shadow.peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertMainOpenedOnce(splash);
    }

    @Test
    public void onlineWithoutAdOpensMainActivityWhenPollGivesUp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull("online, the splash waits for the ad poll", shadow.peekNextStartedActivity());

        // The poll runs on a real Timer (500 ms, gives up after 20 ticks): about 10 s real time.
        long end = System.currentTimeMillis() + 20_000;
        // The loop waits up to 20 s, twice the poll's expected 10 s, and a started activity ends
        // it early.
        while (shadow.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull("the poll stopped its timer", splash.timer);
        // This waits longer than one 500 ms tick, so a late second start would show up in
        // assertMainOpenedOnce.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertMainOpenedOnce(splash);
    }

    @Test
    public void leavingTheSplashOpensNothingLater() throws Exception {
        ActivityController<SplashActivity> online = Robolectric.buildActivity(SplashActivity.class).setup();
        online.get().onBackPressed();
        online.pause().stop().destroy();
        // Past the poll's 10 s on its real Timer.
        long end = System.currentTimeMillis() + 11_500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(online.get()).peekNextStartedActivity());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<SplashActivity> offline = Robolectric.buildActivity(SplashActivity.class).setup();
        offline.get().onBackPressed();
        offline.pause().stop().destroy();
        // The offline wait uses fake time only, so 2000 ms of idleFor is enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(offline.get()).peekNextStartedActivity());
    }

    private static void assertMainOpenedOnce(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("MainActivity opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // getNextStartedActivity removes the intent it returns, so null on the second call proves
        // there was exactly one start.
        assertNull("MainActivity opened once", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }
}
