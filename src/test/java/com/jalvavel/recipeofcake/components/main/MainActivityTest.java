/*
 * Exercises the main recipe list under Robolectric: the first page, paging on scroll, tapping into
 * the detail, the banner, and error toasts when the site cannot be reached. Two tests skip the
 * screen: one drives MainPresenter with a recording view and failingOnce to pin down page
 * numbering, the other drives RecipeAdapter's loading row directly.
 */
package com.jalvavel.recipeofcake.components.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalvavel.recipeofcake.App;
import com.jalvavel.recipeofcake.AppService;
import com.jalvavel.recipeofcake.AppTestBase;
import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.adapters.RecipeAdapter;
import com.jalvavel.recipeofcake.components.detail.DetailActivity;
import com.jalvavel.recipeofcake.models.Recipe;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {
    private MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adapter is set only when the first page arrives, so its presence marks the end of
        // the initial load.
        waitFor(() -> list(activity).getAdapter() != null);
        return activity;
    }

    @Test
    public void listsTheFirstPage() throws Exception {
        RecyclerView list = list(start());
        assertEquals("Chocolate Fudge Cake", nameAt(list, 0));
        assertEquals("Lemon Drizzle Cake", nameAt(list, 3));
    }

    @Test
    public void appendsTheNextPagesWhileTheEndIsNear() throws Exception {
        RecyclerView list = list(start());
        // Scrolls to the end as a user does: a layout that leaves the visible rows where they were
        // asks for no page. Pages 2 and 3 hold 4 rows each; a loading row may follow them.
        RecyclerView.Adapter adapter = list.getAdapter();
        // Scrolling on each check keeps the end in view as pages arrive; the wait ends only when
        // row 11 has row 0's view type, that is, a recipe rather than the loading row.
        waitFor(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getItemCount() >= 12 && adapter.getItemViewType(11) == adapter.getItemViewType(0);
        });
        assertEquals("Red Velvet Cake", nameAt(list, 4));
        assertEquals("White Chocolate Cake", nameAt(list, 11));
    }

    @Test
    public void tapOpensTheDetailWithIngredientsAndDirections() throws Exception {
        // tap returns the activity the click on row 0 started, here its detail screen.
        DetailActivity detail = (DetailActivity) tap(start(), 0);
        TextView ingredients = detail.findViewById(R.id.ingredients);
        // The detail loads in the background, so this waits until the ingredients text is filled.
        waitFor(() -> ingredients.length() > 0);
        assertEquals("Chocolate Fudge Cake", detail.getTitle().toString());
        assertTrue(ingredients.getText().toString().contains("50 g cocoa"));
        assertTrue(((TextView) detail.findViewById(R.id.directions)).getText().toString().startsWith("Mix the dry"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ad_native).getVisibility());
    }

    @Test
    public void unreachableDetailShowsTheErrorToast() throws Exception {
        ((App) RuntimeEnvironment.getApplication()).getAppService().setSelectedRecipe(new Recipe("Carrot Cake", "", "/recipes/2"));
        // Nothing listens on port 1 of the local host, so the request fails; the recipe is picked
        // first because the detail screen loads whatever recipe the app service holds.
        setSiteUrl("http://127.0.0.1:1");
        Robolectric.buildActivity(DetailActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsOnceItsAdLoads() throws Exception {
        assertEquals(View.VISIBLE, start().findViewById(R.id.ad_banner).getVisibility());
    }

    @Test
    public void unreachableSiteShowsTheErrorToast() throws Exception {
        setSiteUrl("http://127.0.0.1:1");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCounterAdvancesOnlyOnSuccess() throws Exception {
        // The recording view only notes call names, so the test waits on those names instead of on
        // views.
        MainPresenter presenter = new MainPresenter(recordingView(MainContract.View.class), new AppService(), failingOnce);
        presenter.loadRecipes("cake", "us");
        waitFor(() -> viewCalls.contains("showErrorMessage"));
        presenter.loadRecipes("cake", "us");
        waitFor(() -> viewCalls.contains("showRecipeList"));
        presenter.onLoadMore("cake", "us");
        // Page 1 for the failed load, 1 again for the retry since a failure does not advance the
        // counter, then 2; no wait is needed before this, as pages is filled when getRecipes is
        // called.
        assertEquals(Arrays.asList(1, 1, 2), pages);
    }

    @Test
    public void adapterAddsAndRemovesItsLoadingRow() {
        // Wrapped in an ArrayList because the adapter adds and removes entries, which a fixed-size
        // Arrays.asList list refuses.
        RecipeAdapter adapter = new RecipeAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new Recipe("Carrot Cake", "", "/recipes/2"))));
        adapter.showLoading();
        assertEquals(2, adapter.getItemCount());
        // The null entry at position 1 is the loading row, of a different type from the recipe
        // row.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        adapter.hideLoading();
        adapter.addRecipes(new ArrayList<>(Arrays.asList(new Recipe("Cheese Cake", "", "/recipes/7"))));
        // hideLoading took the loading row out before the new recipe went in, so the count is back
        // to 2 with both rows recipes.
        assertEquals(2, adapter.getItemCount());
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
    }
}
