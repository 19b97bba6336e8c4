/*
 * Robolectric tests that the splash screen opens MainActivity both when the settings service
 * answers and when it cannot be reached. Each test goes through startAndWaitForMainScreen, which
 * runs the splash through its full lifecycle, waits for it to finish and checks which activity it
 * launched.
 */
package com.jalvavel.recipeofcake.components.splash;

import com.jalvavel.recipeofcake.AppTestBase;
import com.jalvavel.recipeofcake.components.main.MainActivity;
import com.jalvavel.recipeofcake.datasource.RemoteSettingDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {
    private SplashActivity startAndWaitForMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waiting until the splash is finishing means the check below sees the launch made on the
        // way out, not the state right after setup.
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void storesTheSettingThenOpensTheMainScreen() throws Exception {
        forceAds("1");
        // A new RemoteSettingDataSource, built on the finished splash as its Context, reads the
        // setting back, so this passes only if the splash stored the loaded setting where that
        // data source looks.
        assertTrue(new RemoteSettingDataSource(startAndWaitForMainScreen()).getSetting().isForceAdsShow());
    }

    @Test
    public void opensTheMainScreenWhenTheSettingsServiceIsUnreachable() throws Exception {
        // Usually nothing listens on port 1, so the settings request fails and the test passes
        // only if the splash still opens MainActivity.
        setSiteUrl("http://127.0.0.1:1");
        startAndWaitForMainScreen();
    }
}
