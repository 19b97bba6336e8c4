/*
 * Drives the detail screen. It listens for the selected recipe from AppService, fetches that
 * recipe's full detail from CloudDataSource and passes the result to the view on the main thread.
 * onLoad must run before unSubscribe, which tears down both the selection stream and the latest
 * detail request. Ad events go to the view unchanged.
 */
package com.jalvavel.recipeofcake.components.detail;

import com.jalvavel.recipeofcake.AppService;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.models.Recipe;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DetailPresenter implements DetailContract.Presenter {
    private DetailContract.View view;
    private AppService appService;
    private CloudDataSource cloudDataSource;
    private Disposable selectedRecipeDisposable;
    /**
     * Starts as an empty disposable so unSubscribe can dispose it even when no detail request has
     * begun.
     */
    private Disposable detailDisposable = Disposables.empty();

    public DetailPresenter(DetailContract.View view, AppService appService, CloudDataSource cloudDataSource) {
        this.view = view;
        this.appService = appService;
        this.cloudDataSource = cloudDataSource;
    }

    @Override
    public void onLoad() {
        // Each emitted selection, including the one the BehaviorSubject replays on subscribe,
        // starts a separate detail request.
        selectedRecipeDisposable = appService
                .getSelectedRecipe()
                .subscribe(new Consumer<Recipe>() {
                    @Override
                    public void accept(Recipe recipe) throws Exception {
                        // The request gets the recipe and its detail link, runs on a new thread
                        // and reports back on the main thread so the view can be touched.
                        cloudDataSource.getDetailRecipe(recipe, recipe.getDetailLink())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Recipe>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        // Overwritten for each request, so unSubscribe disposes
                                        // only the most recent one.
                                        detailDisposable = d;
                                    }

                                    @Override
                                    public void onNext(@NonNull Recipe recipe) {
                                        // Uses the fetched recipe, which shadows the selected one,
                                        // for both the title and the content.
                                        view.setTitle(recipe.getName());
                                        view.showRecipe(recipe);
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        view.showErrorMessage();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                });
    }

    @Override
    public void unSubscribe() {
        // Throws NullPointerException if onLoad has not run first. Disposing stops new selections
        // and the detail request still running.
        selectedRecipeDisposable.dispose();
        detailDisposable.dispose();
    }

    @Override
    public void onAdLoaded() {
        view.showNativeAd();
    }
}
