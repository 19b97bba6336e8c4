/*
 * Checks when MainActivity shows the ExtraAdsFragment dialog: each test stores a RemoteSetting
 * with a chosen force value, builds the main screen and looks for the fragment. One test also
 * checks that a shown dialog uses up the day in ExtraAdsPref, another that having no active
 * network keeps it hidden.
 */
package com.jalvavel.recipeofcake.components.extraads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.jalvavel.recipeofcake.AppTestBase;
import com.jalvavel.recipeofcake.components.main.MainActivity;
import com.jalvavel.recipeofcake.datasource.RemoteSettingDataSource;
import com.jalvavel.recipeofcake.models.RemoteSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExtraAdsTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    private void storeSetting(int forceAds) {
        // Saved through the data source so the main screen's own read of the setting finds it.
        new RemoteSettingDataSource(context).setSetting(new RemoteSetting(forceAds));
    }

    private boolean dialogShownOnMainScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-thread work so a dialog posted after setup has been added before the
        // fragments are checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExtraAdsFragment);
    }

    @Test
    public void shownOnceADayWhenForced() {
        storeSetting(1);
        assertTrue(dialogShownOnMainScreen());
        // The first showing uses up the day, so a second main screen built the same day shows no
        // dialog.
        assertFalse(new ExtraAdsPref(context).isValidDay());
        assertFalse(dialogShownOnMainScreen());
    }

    @Test
    public void notShownWhenNotForced() {
        storeSetting(0);
        assertFalse(dialogShownOnMainScreen());
    }

    @Test
    public void notShownWithoutNetwork() {
        storeSetting(1);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(dialogShownOnMainScreen());
    }
}
