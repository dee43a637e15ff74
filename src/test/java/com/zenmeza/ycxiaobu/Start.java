/*
 * Launches the app's entry screen under Robolectric and writes one PNG of the rendered window,
 * with a console line naming the screen and the file. The manifest must declare a launcher
 * activity, and that activity must be able to finish its whole create-to-visible lifecycle on the
 * JVM. The qualifiers fix the screen at 360 by 640 dp at density 2, so the picture is 720 by 1280
 * pixels.
 */
package com.zenmeza.ycxiaobu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: Robolectric creates MyApp from the manifest, the launcher activity is
 * resolved from the manifest's MAIN/LAUNCHER intent and brought up, and a screenshot of what it
 * shows is written to target/start.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Android returns null when no activity in the package answers MAIN/LAUNCHER, which makes
        // the next line fail with a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher entry names a class that is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible in order; the decor view has a non-zero
        // laid-out size only after visible, and Bitmap.createBitmap rejects a width or height of
        // 0.
        View root = Robolectric.buildActivity(screen, launch).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, which is why the absolute form
        // is printed. The target folder must already exist, or FileOutputStream throws.
        File png = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + screen.getSimpleName() + ": " + png);
    }
}
