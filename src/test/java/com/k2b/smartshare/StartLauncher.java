/*
 * Finds the manifest's launcher activity through the package manager, builds it, and then for
 * about five seconds sleeps and idles the main looper so that delayed work can come due and run.
 * If the launcher started an explicit activity, that activity is built from the same intent and is
 * reported instead. The visible non-empty texts are printed depth-first. The window's root view is
 * then laid out at 480 by 800 pixels and drawn into a bitmap, which is written out as a PNG file.
 */
package com.k2b.smartshare;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): opens the manifest's launcher activity as the system does, lets it work for a
 * few seconds, then prints the texts it shows and saves a picture of it in target/launcher.png.
 * Run by start.sh, not by the test suite.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.k2b.smartshare");
        // Only the first activity that answers the launcher intent is used.
        ResolveInfo launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // The class is loaded from its name, so whichever activity the manifest marks as launcher
        // is opened.
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, main.setClassName(
                launcher.activityInfo.packageName, launcher.activityInfo.name)).setup().get();
        // 50 rounds of 100 ms give about five seconds of real time: the sleep lets delays pass,
        // and the idle runs what has come due.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // Starts without a component are printed and skipped until an explicit one or none
        // remains.
        while (next != null && next.getComponent() == null) {
            System.out.println("started: " + next);
            next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            System.out.println("started next: " + next.getComponent().getClassName());
            // Only the first explicit start is followed; any activity that the second screen
            // starts is not opened.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ShadowLooper.idleMainLooper();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        printTexts(root);
        // Exact specs fix the root at 480 by 800, the size of the bitmap it is then drawn into.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/launcher.png");
        // The stream is closed even if compressing or writing fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped with all its children, so hidden screens print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Text views whose text is empty print nothing, but a group's children are still visited.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
