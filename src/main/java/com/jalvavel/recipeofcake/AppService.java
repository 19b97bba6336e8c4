/*
 * Shares the user's recipe selection between screens: one side pushes a recipe, and another
 * subscribes and receives it on the main thread.
 */
package com.jalvavel.recipeofcake;

import com.jalvavel.recipeofcake.models.Recipe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

public class AppService {
    /**
     * BehaviorSubject replays the latest recipe to subscribers that arrive after it was set.
     */
    private BehaviorSubject<Recipe> selectedRecipeSource = BehaviorSubject.create();
    private Observable<Recipe> selectedRecipe$ = selectedRecipeSource
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread());

    public void setSelectedRecipe(Recipe recipe) {
        selectedRecipeSource.onNext(recipe);
    }

    public Observable<Recipe> getSelectedRecipe() {
        return selectedRecipe$;
    }
}
