/*
 * Runs the real launch path under Robolectric with native graphics. It restarts the TestShop
 * server, then starts whichever activity the manifest marks as launcher. Advancing the main looper
 * by 1.5 seconds lets the splash start the next activity and finish. The test then builds
 * MainActivity from that intent, waits for the goods list, lets the UI settle, and draws the decor
 * view into a bitmap saved as a PNG.
 */
package com.qf.insect.shopping;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qf.insect.shopping.activity.MainActivity;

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
 * The app's start, as a phone starts it: the shop server, then the manifest's launcher activity
 * (the splash), which passes to MainActivity; what shows is saved to target/screenshots/start.png.
 * README: mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void start() throws Exception {
        TestShop.restart();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher is looked up through the package manager rather than named, so the test
        // follows whatever launcher activity the manifest declares.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The 1500 ms must cover the splash delay. Otherwise getNextStartedActivity returns null
        // and the isFinishing assertion fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView goods = main.findViewById(R.id.recyclerview_show);
        // Blocks until the adapter is set and reports exactly 12 items, so the screenshot shows
        // loaded goods rather than an empty list.
        TestShop.idleUntil(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() == 12);
        TestShop.settle();

        View root = main.getWindow().getDecorView();
        // The qualifiers give density 2, so 360dp makes the window 720 pixels wide. setup has
        // already laid out the decor view, so its size is not zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("[start] screenshot: " + out.getAbsolutePath());
    }
}
