/*
 * Reads the query from an ACTION_SEARCH intent and hands it with the recipe_country string to a
 * SearchPresenter, which answers through the SearchContract.View methods here. The first page
 * arrives in showRecipeList, which makes the adapter; later pages are asked for by the scroll
 * listener and arrive in showMoreRecipes. The loading field links the two, so only one further
 * page is requested at a time.
 */
package com.jalvavel.recipeofcake.components.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalvavel.recipeofcake.App;
import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.adapters.RecipeAdapter;
import com.jalvavel.recipeofcake.components.detail.DetailActivity;
import com.jalvavel.recipeofcake.components.extraads.ExtraAdsActivity;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.helpers.SimpleItemDecorator;
import com.jalvavel.recipeofcake.models.Recipe;

import java.util.ArrayList;

/**
 * Lists the recipes matching the query of the ACTION_SEARCH intent sent from the main screen's
 * search box, paging on scroll as the main screen does.
 */
public class SearchActivity extends ExtraAdsActivity implements SearchContract.View {
    private AdView mAdView;
    private SearchPresenter presenter;
    private ProgressBar vProgress;
    private RecyclerView vList;
    private RecipeAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set when a further page is asked for and cleared only by showMoreRecipes; while set,
     * scrolling requests nothing.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        presenter = new SearchPresenter(this, ((App) getApplication()).getAppService(), new CloudDataSource());

        mAdView = findViewById(R.id.ad_banner);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                presenter.onAdLoad();
            }
        });
        mAdView.loadAd(new AdRequest.Builder().build());

        vProgress = findViewById(R.id.progress);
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
                // Asks for more when the last visible row is within five of the end: with 20 rows
                // and row 15 visible, 20 <= 20 fires; with row 14, 20 <= 19 does not.
                if(!loading && totalItemCount <= (lastVisibleItem+5)) {
                    presenter.onLoadMore();
                    // Set right after the request so further scroll events during the same load
                    // ask for no second page.
                    loading = true;
                }
            }
        });

        Intent intent = getIntent();
        // With any other action no load starts, so the list gets no adapter.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            presenter.loadRecipes(intent.getStringExtra(SearchManager.QUERY), getString(R.string.recipe_country));
        }
    }

    @Override
    public void showRecipeList(ArrayList<Recipe> recipeList) {
        // A new adapter over the presenter's own list, so later pages and the loading row change
        // that list.
        adapter = new RecipeAdapter(this, recipeList);
        adapter.setOnItemClickListener(new RecipeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Recipe recipe) {
                presenter.onRecipeClicked(recipe);
            }
        });
        vList.setAdapter(adapter);
    }

    @Override
    public void goToDetailPage() {
        // The intent carries no extras; the detail screen gets its recipe from the shared app
        // service.
        startActivity(new Intent(this, DetailActivity.class));
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
        // Hides the full-screen progress of the first page; the per-page loading row is the
        // adapter's, handled by the two methods below.
        vProgress.setVisibility(View.GONE);
    }

    @Override
    public void showBannerAd() {
        mAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadMoreLoading() {
        adapter.hideLoading();
    }

    @Override
    public void showLoadMoreLoading() {
        adapter.showLoading();
    }

    @Override
    public void showMoreRecipes(ArrayList<Recipe> recipeList) {
        adapter.addRecipes(recipeList);
        // addRecipes does not notify, so this refresh is what makes the appended rows appear;
        // clearing loading then lets the next scroll near the end ask again.
        adapter.notifyDataSetChanged();
        loading = false;
    }
}
