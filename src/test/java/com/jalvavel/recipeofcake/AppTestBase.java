package com.jalvavel.recipeofcake;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.models.Recipe;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app's code under Robolectric against the stand-in server, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * One server serves every test of a class. It is started once and stopped after the last test.
     */
    private static HttpServer server;
    private static Path settings;

    /**
     * JUnit makes a new instance per test, so these lists start empty each time.
     */
    protected final List<Integer> pages = new ArrayList<>();
    protected final List<String> viewCalls = new ArrayList<>();
    /** Fails the first request and answers the others with no recipes, noting the page of each. */
    protected final CloudDataSource failingOnce = new CloudDataSource() {
        @Override
        public Observable<ArrayList<Recipe>> getRecipes(String query, String country, int page) {
            pages.add(page);
            // The page is noted before answering, so the failed first attempt is recorded as well.
            return pages.size() == 1 ? Observable.error(new IOException()) : Observable.just(new ArrayList<>());
        }
    };

    /** A screen that only notes the names of the calls that it gets. */
    protected <T> T recordingView(Class<T> type) {
        // Every method returns null, so this fits only view interfaces whose methods return void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            viewCalls.add(method.getName());
            return null;
        }));
    }

    @BeforeClass
    public static void startServer() throws Exception {
        settings = Files.createTempFile("settings", ".properties");
        // Port 0 lets the system pick a free port, which pointAtServer reads back.
        server = StandInServer.start(0, settings);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Before
    public void pointAtServer() throws Exception {
        // This is reset before each test because some tests point the app at a dead address.
        setSiteUrl("http://127.0.0.1:" + server.getAddress().getPort());
        // Ads go back to 0 so a test that forces them does not affect the next one.
        forceAds("0");
        // Robolectric's clock starts in 1970.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    /** Points both services at an address where nothing answers, or back at the server. */
    protected static void setSiteUrl(String url) {
        System.setProperty("cookpad.url", url);
        // The settings address ends in a slash; the recipe address does not.
        System.setProperty("setting.url", url + "/");
    }

    protected static void forceAds(String value) throws Exception {
        // Each call overwrites the file with this single line.
        Files.write(settings, ("com.jalvavel.recipeofcake=" + value).getBytes());
    }

    /** Lets the background work end and the main thread take its results, until done or 10 s passed. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This runs at most 100 rounds of 100 ms. It returns quietly on timeout, so callers assert
        // after it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list);
    }

    protected static String nameAt(RecyclerView list, int position) {
        // findViewByPosition gives null for a row that is not laid out, so the list scrolls there
        // first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.name)).getText().toString();
    }

    /** Taps a row and starts the screen that the tap asks for. */
    protected static Activity tap(Activity activity, int row) throws Exception {
        // The row is brought on screen so there is a view to click.
        nameAt(list(activity), row);
        list(activity).getLayoutManager().findViewByPosition(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }
}
