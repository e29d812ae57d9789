/*
 * Runs once at process start: it initialises the mobile ads SDK and configures the shared image
 * loader that MainActivity uses for the promoted app icons.
 */
package com.evrorex.photogridmixer;

import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Myapplication extends android.app.Application
{
    /**
     * Static so activities can reach it without a context; usable only after onCreate has called
     * init.
     */
    public static ImageLoader imageLoader;

    @Override
    public void onCreate()
    {
        super.onCreate();

        try {
            // Class.forName initialises AsyncTask here, on the main thread; any failure is
            // ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {}

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        // One gradient drawable is shown while an image loads, for an empty URI and after a failed
        // load.
        builder.showImageOnLoading(R.drawable.gradient_1);
        builder.showImageForEmptyUri(R.drawable.gradient_1);
        builder.showImageOnFail(R.drawable.gradient_1);

        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(false);
        DisplayImageOptions defaultOptions = builder.build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());

        config.defaultDisplayImageOptions(defaultOptions);
        // Both caches are capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        config.memoryCacheSize(50 * 1024 * 1024);
        config.diskCacheSize(50 * 1024 * 1024);
        config.threadPoolSize(5);
        config.denyCacheImageMultipleSizesInMemory();
        ImageLoaderConfiguration configuration = config.build();

        imageLoader.init(configuration);
    }
}
