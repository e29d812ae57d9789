/*
 * Holds process-wide static lists and values that the screens read and write directly, plus small
 * helpers for network checks and media scanning. As static fields they live only as long as the
 * process, and they start empty or zero on each launch.
 */
package com.evrorex.photogridmixer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.evrorex.photogridmixer.source.AppInfo;

import java.util.ArrayList;

/**
 * State shared by the screens: the app feeds, the installed packages, the chosen template and the
 * collage the share screen shows.
 */
public class AppState {

    /** Recommended on the share screen; filled from the first feed. */
    public static ArrayList<AppInfo> appInfos = new ArrayList<>();
    /** Shown in the More Apps tab and the exit dialog. */
    public static ArrayList<AppInfo> moreApps = new ArrayList<>();
    public static ArrayList<AppInfo> updateApps = new ArrayList<>();
    /** Packages left out of the feeds; set by MainActivity. */
    public static ArrayList<String> installedPackages = new ArrayList<>();

    /** Path of the collage that the share screen shows and deletes. */
    public static String imagePath;

    /** Template position chosen on the home screen; indexes frameResources. */
    public static int frameIndex;
    /**
     * Ten drawables, so a valid frameIndex runs from 0 to 9.
     */
    public static int[] frameResources = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3,
            R.drawable.frame_4, R.drawable.frame_5, R.drawable.frame_6, R.drawable.frame_7,
            R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10};

    /**
     * Returns false in two cases: when there is no active network at all, where
     * getActiveNetworkInfo gives null, and when one exists but is not connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives exactly the isOnline answer.
     */
    public static boolean showAds(Context context) {
        return isOnline(context);
    }

    /**
     * Sends the media scanner a scan request for uri so the media store rechecks that path.
     */
    public static void notifyFileDeleted(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
