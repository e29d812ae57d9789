/*
 * Runs inside the Robolectric runner with native graphics, so the views render real pixels into a
 * bitmap. The test stubs the environment and launches the launcher activity. It then alternates
 * real sleeps with main-looper idling, so that both background work and scheduled posts make
 * progress, and it follows every activity the app starts. The screenshot is taken of whichever
 * activity is current when the loop ends.
 */
package com.evrorex.photogridmixer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.evrorex.photogridmixer.fragments.LocalFeeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): Robolectric is the host. It creates the application from the
 * manifest; this launches the manifest's launcher activity, runs the main looper in step with the
 * clock until the home screen is up with its feeds loaded, and writes that screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Runs first, before any of the application's activities are launched.
        LocalFeeds.pointAtLocalServer();
        Application app = RuntimeEnvironment.getApplication();
        // The host's part: the user allows storage, and one app of the feeds is installed.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed.demo";
        shadowOf(app.getPackageManager()).installPackage(installed);

        Activity current = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Wall-clock limit of 40 s; if it passes, the loop just stops and the screen is written as
        // it is.
        long end = System.currentTimeMillis() + 40_000;
        while (System.currentTimeMillis() < end) {
            // The real sleep gives threads outside the looper time to work. idleFor then advances
            // the looper's clock by the same 50 ms and runs whatever falls due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Each started activity is built and becomes current, so a screen that starts another
            // screen is followed.
            if (next != null) current = launch(next);
            View progress = current.findViewById(R.id.progress_loading);
            // The loop ends early only when the current activity is MainActivity and its progress
            // view exists and is GONE.
            if (current instanceof MainActivity && progress != null && progress.getVisibility() == View.GONE) break;
        }
        // One more second lets the posts made as loading finished run before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = current.getWindow().getDecorView();
        // With the 360 x 640 dp xhdpi qualifier (density 2), the bitmap is 720 x 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + current.getClass().getSimpleName() + "; screen written to " + png.getAbsolutePath());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
