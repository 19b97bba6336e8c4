/*
 * Fetches pages of recipes from CloudDataSource for the list screen off the main thread and hands
 * the results to the view on the main thread. The first page replaces the list and later pages are
 * appended. Both share a page counter that advances only when a request completes. A tapped recipe
 * is stored in AppService before navigating, so the detail screen can read it.
 */
package com.jalvavel.recipeofcake.components.main;

import com.jalvavel.recipeofcake.AppService;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.models.Recipe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainPresenter implements MainContract.Presenter {
    private MainContract.View view;
    private AppService appService;
    private CloudDataSource cloudDataSource;
    /**
     * Next page to request; it starts at 1 and advances in onComplete, so a failed request leaves
     * it unchanged and the next call asks for the same page again.
     */
    private int lastPage = 1;

    public MainPresenter(MainContract.View view, AppService appService, CloudDataSource cloudDataSource) {
        this.view = view;
        this.appService = appService;
        this.cloudDataSource = cloudDataSource;
    }

    @Override
    public void loadRecipes(String query, String country) {
        cloudDataSource.getRecipes(query, country, lastPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Recipe>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<Recipe> recipes) {
                        view.showRecipeList(recipes);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        view.showErrorMessage();
                    }

                    @Override
                    public void onComplete() {
                        // After page 1 completes, lastPage becomes 2, the page onLoadMore will ask
                        // for next.
                        lastPage++;
                    }
                });
    }

    @Override
    public void onRecipeClicked(Recipe recipe) {
        // Stored before navigating so the detail screen finds the recipe when it subscribes.
        appService.setSelectedRecipe(recipe);
        view.goToDetailPage();
    }

    @Override
    public void onAdLoad() {
        view.showBannerAd();
    }

    @Override
    public void onLoadMore(String query, String country) {
        // Shows the loading row before the request; both onNext and onError hide it again.
        view.showLoadMoreLoading();
        cloudDataSource.getRecipes(query, country, lastPage)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<Recipe>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<Recipe> recipes) {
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
