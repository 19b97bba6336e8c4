/*
 * Drives the search screen by sending each request to CloudDataSource on a new thread and
 * reporting back to the view on the Android main thread. loadRecipes records the query, the
 * country and page 1. onLoadMore reuses those fields to fetch the next page, so loadRecipes must
 * run first to give load-more a search to repeat. A clicked recipe is stored in AppService before
 * the view is told to navigate.
 */
package com.jalvavel.recipeofcake.components.search;

import com.jalvavel.recipeofcake.AppService;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.models.Recipe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class SearchPresenter implements SearchContract.Presenter {
    private SearchContract.View view;
    private AppService appService;
    private CloudDataSource cloudDataSource;
    private ArrayList<Recipe> recipeList;
    private String lastQuery;
    private String lastCountry;
    /**
     * Pages start at 1 and advance only after a successful load completes, so a failed page is
     * requested again on the next load-more.
     */
    private int lastPage = 1;

    public SearchPresenter(SearchContract.View view, AppService appService, CloudDataSource cloudDataSource) {
        this.view = view;
        this.appService = appService;
        this.cloudDataSource = cloudDataSource;
    }

    @Override
    public void loadRecipes(String query, String country) {
        // Stored before the request so a later onLoadMore reuses this search even if this load
        // fails; a new search starts again at page 1.
        lastQuery = query;
        lastCountry = country;
        lastPage = 1;
        // The request passes lastPage as it is now, which is 1. Completion raises it to 2, so the
        // first onLoadMore asks for page 2 and then raises it to 3.
        this.cloudDataSource.getRecipes(query, country, lastPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Recipe>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<Recipe> recipes) {
                        recipeList = recipes;
                        view.showRecipeList(recipes);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideLoading();
                        view.showErrorMessage();
                    }

                    @Override
                    public void onComplete() {
                        // The loading indicator is cleared on completion or on error, not in
                        // onNext, so it stays up until the list has been shown.
                        view.hideLoading();
                        lastPage++;
                    }
                });
    }

    @Override
    public void onRecipeClicked(Recipe recipe) {
        appService.setSelectedRecipe(recipe);
        view.goToDetailPage();
    }

    @Override
    public void onAdLoad() {
        view.showBannerAd();
    }

    @Override
    public void onLoadMore() {
        view.showLoadMoreLoading();
        // lastPage is read when the call is made, so two load-mores started before either
        // completes request the same page. With no earlier loadRecipes, the null query fails
        // inside the data source and reaches onError.
        this.cloudDataSource.getRecipes(lastQuery, lastCountry, lastPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Recipe>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<Recipe> recipes) {
                        // The load-more spinner is hidden in onNext or onError, while onComplete
                        // only advances the page.
                        view.hideLoadMoreLoading();
                        view.showMoreRecipes(recipes);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.hideLoadMoreLoading();
                        view.showErrorMessage();
                    }

                    @Override
                    public void onComplete() {
                        lastPage++;
                    }
                });
    }
}
