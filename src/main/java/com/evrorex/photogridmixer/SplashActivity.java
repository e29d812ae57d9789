/*
 * Shows a splash screen, then opens MainActivity. Offline, it waits 2 seconds. Online, it loads an
 * interstitial and checks it every 500 ms on the main thread; it shows the ad once it is loaded
 * and opens MainActivity when the ad is closed, or gives up after about 10 seconds. onDestroy
 * cancels the timer and pending handler work so that a destroyed splash does not launch the main
 * screen.
 */
package com.evrorex.photogridmixer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static; set to null once the ad is closed.
     */
    public static InterstitialAd interstitialAd;
    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();
    /**
     * Counts polling ticks; it is incremented on the timer thread and read in the check posted to
     * the main thread.
     */
    int tickCount = 0;

    /**
     * finish removes the splash, so back navigation from MainActivity does not return to it.
     */
    private void openMainActivity() {
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    private void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);


        if (AppState.isOnline(SplashActivity.this)) {

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            loadAd();
            // Polling starts before the listener is attached. This still works because every check
            // is posted to the main thread, so none can run until onCreate returns.
            startPolling();
            interstitialAd.setAdListener(new AdListener() {


                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    interstitialAd = null;
                    openMainActivity();
                }
            });


        } else {
            // The offline path waits 2 seconds; onDestroy removes this callback if the splash is
            // left sooner.
            handler.postDelayed(new Runnable() {
                public void run() {
                    openMainActivity();
                }
            }, 2000);
        }
    }

    // Checks on the main thread whether the ad can be shown; gives up after 20 ticks.
    public void createPollTask() {
        timerTask = new TimerTask() {
            public void run() {
                // Incremented once per tick whether or not the ad has loaded.
                tickCount++;
                handler.post(new Runnable() {
                    public void run() {
                        // Checks queued before polling stopped do nothing.
                        if (timer == null) return;
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                            // The timer is nulled after cancelling, so a later posted check does
                            // nothing.
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                                timerTask.cancel();
                            }
                        } else {
                            // The first tick runs at once and sets the count to 1. The 21st tick,
                            // about 10 seconds later, brings it to 21 and ends polling.
                            if (tickCount > 20) {
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                    timerTask.cancel();
                                }
                                openMainActivity();
                            }
                        }
                    }
                });
            }
        };
    }

    /** Leaving the splash stops the poll and the offline delay, so neither opens MainActivity. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    public void startPolling() {
        timer = new Timer();
        createPollTask();
        // The first tick runs immediately, then each next tick 500 ms after the previous one
        // started, at a fixed delay.
        timer.schedule(timerTask, 0, 500);
    }
}
