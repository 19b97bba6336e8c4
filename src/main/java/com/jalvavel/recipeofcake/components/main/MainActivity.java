/*
 * Home screen that lists recipes for a fixed query and country taken from string resources, loads
 * further pages as the user scrolls and opens the detail screen on a tap. Calls go to
 * MainPresenter, which answers through MainContract.View. The banner ad is revealed only after it
 * loads. As an ExtraAdsActivity, it may also show the daily extra ad on resume.
 */
package com.jalvavel.recipeofcake.components.main;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvavel.recipeofcake.App;
import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.adapters.RecipeAdapter;
import com.jalvavel.recipeofcake.components.detail.DetailActivity;
import com.jalvavel.recipeofcake.components.extraads.ExtraAdsActivity;
import com.jalvavel.recipeofcake.components.search.SearchActivity;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.helpers.SimpleItemDecorator;
import com.jalvavel.recipeofcake.models.Recipe;

import java.util.ArrayList;

public class MainActivity extends ExtraAdsActivity implements MainContract.View {
    private AdView mAdView;
    private MainPresenter presenter;
    private RecyclerView vList;
    private RecipeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * True while a load-more request is outstanding; it blocks further requests and is cleared
     * only when more recipes arrive.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Uses the application-wide AppService so the selection made here reaches the detail
        // screen.
        presenter = new MainPresenter(this, ((App) getApplication()).getAppService(), new CloudDataSource());

        mAdView = findViewById(R.id.ad_banner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The banner's visibility is switched to VISIBLE only through this callback and
                // the presenter.
                presenter.onAdLoad();
            }
        });
        mAdView.loadAd(adRequest);

        vList = findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        vList.setLayoutManager(linearLayoutManager);
        vList.addItemDecoration(new SimpleItemDecorator(8, true));
        vList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Requests the next page when the last visible row is within five of the end; for
                // example, with 20 items and row 15 visible, 20 <= 20 triggers it.
                if(!loading && totalItemCount <= (lastVisibleItem+5)) {
                    presenter.onLoadMore(getString(R.string.recipe_query), getString(R.string.recipe_country));
                    // Set right after the request so further scroll events do not start another
                    // one.
                    loading = true;
                }
            }
        });

        presenter.loadRecipes(getString(R.string.recipe_query), getString(R.string.recipe_country));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        // Points the search widget at SearchActivity, so submitted queries are handled there.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));

        return true;
    }

    @Override
    public void showRecipeList(ArrayList<Recipe> recipes) {
        // Replaces the adapter with a fresh one for the first page; later pages are appended
        // through showMoreRecipes.
        adapter = new RecipeAdapter(this, recipes);
        adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Recipe recipe) {
                presenter.onRecipeClicked(recipe);
            }
        });
        vList.setAdapter(adapter);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToDetailPage() {
        startActivity(new Intent(this, DetailActivity.class));
    }

    @Override
    public void showBannerAd() {
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadMoreLoading() {
        // Relies on showRecipeList having created the adapter first.
        adapter.showLoading();
    }

    @Override
    public void showMoreRecipes(ArrayList<Recipe> recipes) {
        adapter.addRecipes(recipes);
        // Notifies a full data change after appending, then re-enables paging.
        adapter.notifyDataSetChanged();
        loading = false;
    }

    @Override
    public void hideLoadMoreLoading() {
        adapter.hideLoading();
    }
}
