/*
 * Tests the search screen: that the main screen's search box is wired to it through the manifest,
 * that a query lists only matching recipes and pages on, that a tap opens the right detail and
 * that an unreachable site shows the error toast. The last test drives SearchPresenter with a
 * recording view to check that page numbers restart with each new query.
 */
package com.jalvavel.recipeofcake.components.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jalvavel.recipeofcake.AppService;
import com.jalvavel.recipeofcake.AppTestBase;
import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.components.detail.DetailActivity;
import com.jalvavel.recipeofcake.components.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestBase {
    /** Starts the screen as the system does for a query typed in the search box, and waits for the load. */
    private SearchActivity search(String query) throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
        // Built with the intent as the system would deliver it, so onCreate reads the query from
        // SearchManager.QUERY.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // The progress bar goes once the first load is over, on success or failure; the assertion
        // fails the test if that did not happen within the wait.
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());
        return activity;
    }

    @Test
    public void mainScreenSearchBoxSendsQueriesToThisScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The action bar here is the support Toolbar with the appcompat id.
        Toolbar actionBar = main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(actionBar.getMenu().findItem(R.id.search).getActionView() instanceof SearchView);
        PackageManager packageManager = main.getPackageManager();
        // The manifest's searchable metadata for SearchActivity must name R.xml.searchable for the
        // search box to send its queries there.
        assertEquals(R.xml.searchable, packageManager.getActivityInfo(new ComponentName(main, SearchActivity.class),
                PackageManager.GET_META_DATA).metaData.getInt("android.app.searchable"));
        // An ACTION_SEARCH intent limited to this package must resolve first to SearchActivity.
        assertEquals(SearchActivity.class.getName(), packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_SEARCH).setPackage(main.getPackageName()), 0).get(0).activityInfo.name);
    }

    @Test
    public void listsOnlyTheMatchingRecipes() throws Exception {
        RecyclerView list = list(search("chocolate"));
        assertEquals("Chocolate Fudge Cake", nameAt(list, 0));
        assertEquals("Chocolate Banana Cake", nameAt(list, 1));
    }

    @Test
    public void nextPageContinuesTheSameSearch() throws Exception {
        RecyclerView list = list(search("chocolate"));
        RecyclerView.Adapter adapter = list.getAdapter();
        // No scroll is made: the second page is expected to arrive by itself, and the wait lasts
        // until exactly 5 rows are shown with the last one a recipe rather than the loading row.
        waitFor(() -> adapter.getItemCount() == 5 && adapter.getItemViewType(4) == adapter.getItemViewType(0));
        assertEquals("White Chocolate Cake", nameAt(list, 4));
    }

    @Test
    public void unreachableSiteShowsTheErrorToast() throws Exception {
        setSiteUrl("http://127.0.0.1:1");
        search("chocolate");
        // search() already waited for the progress bar to go, which the failed load also brings
        // about, so the toast is there by now.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOpensTheDetailOfThatRecipe() throws Exception {
        // Row 1 is Chocolate Banana Cake, as listsOnlyTheMatchingRecipes checks.
        DetailActivity detail = (DetailActivity) tap(search("chocolate"), 1);
        waitFor(() -> detail.getTitle().toString().equals("Chocolate Banana Cake"));
        assertEquals("Chocolate Banana Cake", detail.getTitle().toString());
    }

    @Test
    public void pageCounterAdvancesOnlyOnSuccessAndRestartsWithANewSearch() throws Exception {
        SearchPresenter presenter = new SearchPresenter(recordingView(SearchContract.View.class), new AppService(), failingOnce);
        presenter.loadRecipes("chocolate", "us");
        waitFor(() -> viewCalls.contains("showErrorMessage"));
        presenter.loadRecipes("chocolate", "us");
        waitFor(() -> viewCalls.contains("showRecipeList"));
        presenter.onLoadMore();
        // Waiting for showMoreRecipes makes sure page 2 has finished before the new search begins.
        waitFor(() -> viewCalls.contains("showMoreRecipes"));
        presenter.loadRecipes("lemon", "us");
        // Page 1 for the failed load, 1 for its retry, 2 for onLoadMore, then 1 again because the
        // new query restarts the count.
        assertEquals(Arrays.asList(1, 1, 2, 1), pages);
    }
}
