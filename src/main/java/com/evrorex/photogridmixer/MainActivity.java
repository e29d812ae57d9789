/*
 * Runs the home screen. onCreate records the screen size and a static context, stores the
 * installed non-system package names in AppState, and builds three tabs backed by a ViewPager. It
 * then starts a one-step tutorial on the floating button, after a storage permission request on
 * API 23 and up. Tabs and pager follow each other in both directions, and the floating button,
 * which opens MixerActivity, is visible only on the first tab. Back press shows an exit dialog
 * promoting four apps when online and otherwise finishes; the options menu opens a store page or
 * plays a rewarded video.
 */
package com.evrorex.photogridmixer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evrorex.photogridmixer.Showcase.MaterialShowcaseView;
import com.evrorex.photogridmixer.Showcase.ShowcaseConfig;
import com.evrorex.photogridmixer.Showcase.ShowcaseSequence;
import com.evrorex.photogridmixer.fragments.OnlineAppsFragment;
import com.evrorex.photogridmixer.fragments.SavedPhotosFragment;
import com.evrorex.photogridmixer.fragments.TemplateFragment;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.tabs.TabLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Pager holding the three tab fragments; onResume moves it back to the first page each time
     * the activity returns.
     */
    ViewPager viewPager;
    AdView adView;
    /**
     * Also used as the showcase sequence id passed to showTutorial.
     */
    private String tag = MainActivity.class.getSimpleName();
    /**
     * Set in onCreate and appended to the list built by getNonSystemPackages.
     */
    public static String ownPackageName;
    /**
     * Static reference to this activity, set in onCreate; getNonSystemPackages dereferences it, so
     * calling that method before onCreate throws a NullPointerException.
     */
    static Context appContext;
    /**
     * Display size in pixels, read once in onCreate; every view size in the exit dialog built by
     * onBackPressed is computed from these two values.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Blocking dialog shown while a rewarded video loads; a new one is created on each tap of the
     * ad menu item.
     */
    ProgressDialog loadingDialog;
    FloatingActionButton fabButton;

    private RewardedVideoAd rewardedAd;
    /**
     * Set to true by the rewarded video listener when the user earns the reward.
     */
    boolean rewardGranted;

    /**
     * A single scale pulse built in onCreate and started on each of the four promoted app icons.
     */
    private Animation pulseAnimation;

    // Package names of all installed non-system apps, plus this app's own package name.
    public static ArrayList<String> getNonSystemPackages() {
        ArrayList<String> appNames = new ArrayList<>();
        PackageManager pm = appContext.getPackageManager();
        // Flag 0 requests only basic package info, which is enough for packageName and
        // applicationInfo.flags.
        List<PackageInfo> packList = pm.getInstalledPackages(0);
        for (int i = 0; i < packList.size(); i++) {
            PackageInfo info = packList.get(i);
            if (isSystemPackage(info))
                continue;
            String appName = info.packageName;
            appNames.add(appName);
        }
        // Appended after the loop without a check, so when this app is not a system package its
        // name appears twice in the list.
        appNames.add(MainActivity.ownPackageName);
        return appNames;
    }

    private static boolean isSystemPackage(PackageInfo pkgInfo) {
        // Only the FLAG_SYSTEM bit of the application flags decides the result; every other flag
        // is ignored.
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Requests read and write external storage through TedPermission. Once both are granted the
     * tutorial starts 500 ms later; if any is denied, the library shows the denied message set
     * below and the activity finishes.
     */
    private void askStoragePermission() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Same 500 ms delay as the path in onCreate for devices below API 23.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showTutorial(tag);
                    }
                }, 500);

            }

            @Override
            public void onPermissionDenied(ArrayList<String> arrayList) {
                finish();
            }
        };
        TedPermission.Builder builder = TedPermission.with(this)
                .setPermissionListener(permissionListener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
        builder.setPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        builder.check();
    }

    @Override
    public void onBackPressed() {
        // Offline, back simply finishes. Online, a dialog is built whose panel sizes all derive
        // from screenWidth and screenHeight.
        if (AppState.isOnline(MainActivity.this)) {

            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // Not cancelable, so back and outside taps do nothing; cancel_lay and exit_inner_lay
            // are the only ways to close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_layout);

            RelativeLayout main_hold_lay = (RelativeLayout) dialog.findViewById(R.id.main_hold_lay);
            // The panel is 90 percent of the width and 75 percent of the height; on a 1080 x 1920
            // screen that is 1080 - 108 = 972 by 1920 - 480 = 1440 pixels.
            main_hold_lay.getLayoutParams().width = screenWidth - screenWidth / 10;
            main_hold_lay.getLayoutParams().height = screenHeight - screenHeight / 4;

            RelativeLayout moreapps_title_lay = (RelativeLayout) dialog.findViewById(R.id.moreapps_title_lay);
            moreapps_title_lay.getLayoutParams().width = screenWidth - screenWidth / 10;
            // The title bar height uses the width, not the height: 1080 / 7 = 154 pixels after
            // integer division, the same size as the square cancel button.
            moreapps_title_lay.getLayoutParams().height = screenWidth / 7;

            RelativeLayout cancel_lay = (RelativeLayout) dialog.findViewById(R.id.cancel_lay);
            cancel_lay.getLayoutParams().width = screenWidth / 7;
            cancel_lay.getLayoutParams().height = screenWidth / 7;

            cancel_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            RelativeLayout apps_layout = (RelativeLayout) dialog.findViewById(R.id.apps_layout);
            apps_layout.getLayoutParams().width = screenWidth - screenWidth / 10;
            apps_layout.getLayoutParams().height = screenHeight / 2;

            ImageView icon1 = (ImageView) dialog.findViewById(R.id.icon1);
            // Each icon is a square one third of the screen wide, 360 pixels on a 1080 pixel
            // screen, so four of them fill two rows of the apps area.
            icon1.getLayoutParams().width = (screenWidth / 3);
            icon1.getLayoutParams().height = (screenWidth / 3);

            ImageView icon2 = (ImageView) dialog.findViewById(R.id.icon2);
            icon2.getLayoutParams().width = (screenWidth / 3);
            icon2.getLayoutParams().height = (screenWidth / 3);

            ImageView icon3 = (ImageView) dialog.findViewById(R.id.icon3);
            icon3.getLayoutParams().width = (screenWidth / 3);
            icon3.getLayoutParams().height = (screenWidth / 3);

            ImageView icon4 = (ImageView) dialog.findViewById(R.id.icon4);
            icon4.getLayoutParams().width = (screenWidth / 3);
            icon4.getLayoutParams().height = (screenWidth / 3);

            final TextView title1 = (TextView) dialog.findViewById(R.id.title1);
            final TextView title2 = (TextView) dialog.findViewById(R.id.title2);
            final TextView title3 = (TextView) dialog.findViewById(R.id.title3);
            final TextView title4 = (TextView) dialog.findViewById(R.id.title4);

            // The promotions are filled only when the list holds at least four entries, and any
            // entries beyond the fourth are ignored. Otherwise the icons and titles keep their
            // layout defaults and get no click handlers.
            if (AppState.moreApps != null && AppState.moreApps.size() >= 4) {

                Log.e("size", "" + AppState.moreApps.size());
                Myapplication.imageLoader.displayImage(AppState.moreApps.get(0).getImageUrl(), icon1);
                // All four icons share one Animation instance, so they pulse in step.
                icon1.startAnimation(pulseAnimation);
                // Concatenating with an empty string turns a null title into the text "null"
                // rather than throwing.
                title1.setText("" + AppState.moreApps.get(0).getTitle());
                icon1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link is read from AppState.moreApps at click time, not when the
                        // dialog is built, so a list replaced after opening changes the target.
                        String url = AppState.moreApps.get(0).getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                Myapplication.imageLoader.displayImage(AppState.moreApps.get(1).getImageUrl(), icon2);
                icon2.startAnimation(pulseAnimation);
                title2.setText("" + AppState.moreApps.get(1).getTitle());
                icon2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppState.moreApps.get(1).getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                Myapplication.imageLoader.displayImage(AppState.moreApps.get(2).getImageUrl(), icon3);
                icon3.startAnimation(pulseAnimation);
                title3.setText("" + AppState.moreApps.get(2).getTitle());
                icon3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppState.moreApps.get(2).getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

                Myapplication.imageLoader.displayImage(AppState.moreApps.get(3).getImageUrl(), icon4);
                icon4.startAnimation(pulseAnimation);
                title4.setText("" + AppState.moreApps.get(3).getTitle());
                icon4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = AppState.moreApps.get(3).getLink();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });

            }

            RelativeLayout exit_layout = (RelativeLayout) dialog.findViewById(R.id.exit_layout);
            exit_layout.getLayoutParams().width = screenWidth - screenWidth / 10;
            // The exit row is a quarter of the screen width high, 270 pixels on a 1080 pixel
            // screen, with a half-width button inside it.
            exit_layout.getLayoutParams().height = screenWidth / 4;

            RelativeLayout exit_inner_lay = (RelativeLayout) dialog.findViewById(R.id.exit_inner_lay);
            exit_inner_lay.getLayoutParams().width = (screenWidth / 2);
            exit_inner_lay.getLayoutParams().height = (screenWidth / 6);

            exit_inner_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed first so the dialog is no longer attached to the window when the
                    // activity finishes.
                    dialog.dismiss();
                    finish();
                }
            });

            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Identity check against the floating button, which is the only view given this activity
        // as its click listener.
        if (v == fabButton) {
            startActivity(new Intent(MainActivity.this, MixerActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Stored before anything else runs, because onBackPressed sizes every dialog view from
        // these fields.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // Must come before getNonSystemPackages on the next lines, which reads the context through
        // this static field.
        appContext = this;
        ownPackageName = getPackageName();

        AppState.installedPackages = MainActivity.getNonSystemPackages();
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        // Tab order must match TabPagerAdapter.getItem: position 0 is the template fragment, 1 the
        // online apps fragment and 2 the saved photos fragment.
        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Collage Frames");
        tabLayout.addTab(firstTab);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("More Apps [AD]");
        tabLayout.addTab(secondTab);

        TabLayout.Tab thirdTab = tabLayout.newTab();
        thirdTab.setText("Album");
        tabLayout.addTab(thirdTab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Scales from full size to 90 percent around the view centre. With 300 ms per pass,
        // REVERSE and INFINITE, one full shrink-and-grow cycle takes 600 ms and never ends.
        pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // The page count comes from the tab count, three here, so adding a tab also needs a
        // matching case in getItem.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab, and the tab listener below moves the pager,
        // so both stay in sync.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The mixer button is only shown on the first tab
                if (tab.getPosition() != 0) {
                    fabButton.setVisibility(View.GONE);
                } else {
                    fabButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // Assigned after the tab listener is installed; that listener dereferences fabButton, so
        // this must run before the user can change tabs.
        fabButton = (FloatingActionButton) findViewById(R.id.action_fabbutton);
        fabButton.setOnClickListener(this);

        // Runtime permissions exist from API 23, so older devices skip the request and go straight
        // to the delayed tutorial.
        if (Build.VERSION.SDK_INT >= 23) {
            askStoragePermission();
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    showTutorial(tag);
                }
            }, 500);
        }
        // The banner loads only if the device is online during onCreate; a connection that returns
        // later does not trigger a new load.
        if (AppState.isOnline(MainActivity.this)) {
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.like) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Opens the store page through whatever app handles ACTION_VIEW for this link.
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.evrorex.photogridmixer"));
            startActivity(i);
            return true;
        } else if (id == R.id.ad_button) {
            // Each tap creates a new progress dialog, ad instance and listener. The dialog cannot
            // be cancelled and is dismissed only in onRewardedVideoAdOpened() or onRewardedVideoAdFailedToLoad.
            if (AppState.isOnline(MainActivity.this)) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setCancelable(false);
                loadingDialog.setMessage("Video Ad Loading ....");
                loadingDialog.show();
                rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {

                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        // The video is shown as soon as it finishes loading, so the user waits
                        // behind the progress dialog instead of pressing the button again.
                        if (rewardedAd.isLoaded()) {
                            rewardedAd.show();
                        }
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        // Only this callback sets the flag; closing or leaving the video early
                        // does not.
                        rewardGranted = true;
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // The error code is not used; closing the dialog just returns the user to
                        // the current screen.
                        loadingDialog.dismiss();
                    }
                });
                rewardedAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());

            } else {
                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            return true;

        }

        // Any item id not handled above falls through to the default menu handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies one new fragment per page. FragmentPagerAdapter calls getItem only when a page's
     * fragment is not already in the fragment manager.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TemplateFragment();
                case 1:
                    return new OnlineAppsFragment();
                case 2:
                    return new SavedPhotosFragment();
                // Positions outside 0 to 2 return null; getCount keeps the pager from asking for
                // them while tabCount is 3.
                default:
                    return null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the page changes, the page listener reselects the first tab, which also makes the
        // floating button visible again.
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Builds a one-item showcase sequence on the floating button. Any exception while building or
     * starting it is swallowed, so a failed tutorial does not stop the activity.
     */
    private void showTutorial(String showcaseId) {
        try {
            final ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(200);
            ShowcaseSequence sequence = new ShowcaseSequence(MainActivity.this, showcaseId);
            sequence.setOnItemShownListener(new ShowcaseSequence.OnItemShownListener() {
                @Override
                public void onShowcaseShown(MaterialShowcaseView itemView, int position) {
                }
            });
            sequence.setConfig(config);
            // Targets the floating button by id, which is visible only while the first tab is
            // selected.
            sequence.addSequenceItem(findViewById(R.id.action_fabbutton), "Let's try photos overlay mixer",
                    getResources().getString(R.string.photomixer), "CONTINUE");
            sequence.start();
        } catch (Exception e) {

        }
    }
}
