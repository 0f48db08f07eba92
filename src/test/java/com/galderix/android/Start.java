/*
 * Finds the launcher activity through the package manager, builds it, and hands each screen to
 * `write`, which layers the given windows onto one display-sized bitmap. `start` branches on
 * whether a dialog was shown at launch. With no dialog, one image is written. Otherwise the dialog
 * is drawn over the activity with its dim, the button found by `find` is clicked, and the activity
 * started by that click is built and drawn as a second image.
 */
package com.galderix.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): Robolectric is the app's host. Launches the app as the launcher
 * does, writes a PNG of what it shows, accepts the consent dialog and writes a PNG of the main
 * screen. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        server.ContentServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; get(0) throws if the package declares no launcher activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() moves the activity through create, start and resume and makes it visible.
        Activity first = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // This is the most recently shown dialog, or null when none was shown. With no dialog,
        // only the activity window is drawn.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent == null) {
            write("1-start.png", 0, first.getWindow().getDecorView());
            return;
        }
        // a dialog window dims what lies behind it
        WindowManager.LayoutParams attrs = consent.getWindow().getAttributes();
        // The veil strength is the dialog's dimAmount only when FLAG_DIM_BEHIND is set; otherwise
        // it is 0, and write paints no veil.
        float dim = (attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0 ? attrs.dimAmount : 0;
        write("1-start.png", dim, first.getWindow().getDecorView(), consent.getWindow().getDecorView());

        // find returns null when no text view carries exactly this text, and the click then throws
        // a NullPointerException.
        find(consent.getWindow().getDecorView(), "同意").performClick();
        // Robolectric records started activities instead of launching them, so the next activity
        // is built by hand from the recorded intent's component.
        Intent next = shadowOf(first).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs queued main-looper work so posted updates reach the views before they are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        write("2-main.png", 0, main.getWindow().getDecorView());
    }

    /**
     * Searches depth first, children in index order. It returns the first TextView, including
     * subclasses such as Button, whose whole text equals `text`, or null.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Views are drawn in argument order onto one bitmap, so later windows cover earlier ones.
     */
    private static void write(String name, float dim, View... views) throws Exception {
        android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < views.length; i++) {
            View view = views[i];
            // The veil goes down just before the last view, so it darkens every earlier layer but
            // not the top one. For example, a dim of 0.5 gives alpha (int) 127.5 = 127.
            if (i == views.length - 1 && dim > 0) {
                canvas.drawColor(Color.argb((int) (dim * 255), 0, 0, 0));
            }
            // Each window is measured and laid out at exactly the display size, so every layer
            // covers the full bitmap.
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, dm.widthPixels, dm.heightPixels);
            view.draw(canvas);
        }
        // The path is relative to the working directory. Files with the same name are overwritten.
        File dir = new File(System.getProperty("user.dir"), "target/screens");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
