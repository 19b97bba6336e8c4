/*
 * Walks the app screen by screen under Robolectric: it builds the splash activity, and each pass
 * of run's loop prints the settled texts of the current screen, saves its picture and any showing
 * dialog's, then builds whatever activity that screen started. Where a screen starts nothing, the
 * query and tap properties make it move on as a search box or a finger would; with neither, the
 * walk ends.
 */
package com.jalvavel.recipeofcake;

import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvavel.recipeofcake.components.main.MainActivity;
import com.jalvavel.recipeofcake.components.search.SearchActivity;
import com.jalvavel.recipeofcake.components.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would (the launcher, then each activity that it opens), prints what each
 * screen shows and saves its picture under target/. The README tells how to run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void run() throws Exception {
        // Either may be null, which turns that step off.
        String query = System.getProperty("query");
        String tap = System.getProperty("tap");
        // Robolectric's clock starts in 1970: the phone's clock shows today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // screen numbers the printed sections and picture files from 1; the loop ends once a
        // screen starts no activity.
        for (int screen = 1; activity != null; screen++) {
            show(activity, screen);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only used when MainActivity started nothing itself, so a screen that moves on by its
            // own means is followed first.
            if (next == null && query != null && activity instanceof MainActivity) {
                // The system answers a search box's query by starting its searchable activity.
                next = new Intent(Intent.ACTION_SEARCH).setClass(activity, SearchActivity.class)
                        .putExtra(SearchManager.QUERY, query);
            } else if (next == null && tap != null && activity.findViewById(R.id.list) != null) {
                RecyclerView list = activity.findViewById(R.id.list);
                // getChildAt counts the rows now attached to the list, not adapter positions, so
                // tap=0 taps the topmost laid-out row.
                list.getChildAt(Integer.parseInt(tap)).performClick();
                // Cleared so no later screen with a list is tapped again.
                tap = null;
                // Lets the tap's work finish before asking which activity it started.
                settle(activity);
                next = shadowOf(activity).getNextStartedActivity();
            }
            // setup() takes the new activity through create, start and resume before it is shown.
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Idles the main thread until the screen's texts stay the same for a second, or ten seconds pass. */
    private static String settle(Activity activity) throws InterruptedException {
        String shown = "";
        // still counts reads in a row that matched the one before and resets on any change: if the
        // texts last change on try 2, tries 3 to 7 match and the loop stops after try 7, about 1.6
        // s in.
        for (int still = 0, tries = 0; still < 5 && tries < 50; tries++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
            still = now.equals(shown) ? still + 1 : 0;
            shown = now;
        }
        return shown;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== Screen " + screen + ": " + activity.getClass().getSimpleName()
                + "\n" + settle(activity));
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        save(activity.getWindow().getDecorView(), "target/screen-" + screen + ".png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:\n" + texts(dialog.getWindow().getDecorView(), new StringBuilder()));
            save(dialog.getWindow().getDecorView(), "target/screen-" + screen + "-dialog.png");
            // Dismissed so the next screen's check does not find it still showing and print it
            // again.
            dialog.dismiss();
        }
    }

    private static void save(View root, String file) throws Exception {
        // The bitmap takes the view's laid-out size; the target directory must already exist or
        // FileOutputStream throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file);
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Continuation lines get four spaces, so "Mix\nBake" is written as "  Mix\n
            // Bake\n".
            out.append("  ").append(((TextView) view).getText().toString().replace("\n", "\n    ")).append('\n');
        }
        // The instanceof test in the condition gives plain views zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
