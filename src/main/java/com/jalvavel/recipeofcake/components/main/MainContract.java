/*
 * Defines the calls between the recipe list screen and its presenter: the presenter loads pages
 * and handles taps and ad events, and the view renders the list, extra pages, the loading row,
 * errors and navigation.
 */
package com.jalvavel.recipeofcake.components.main;

import com.jalvavel.recipeofcake.models.Recipe;

import java.util.ArrayList;

public class MainContract {
    interface View {
        void showRecipeList(ArrayList<Recipe> recipes);
        void showMoreRecipes(ArrayList<Recipe> recipes);
        void showErrorMessage();
        void goToDetailPage();
        void showBannerAd();
        void showLoadMoreLoading();
        void hideLoadMoreLoading();
    }

    interface Presenter {
        void loadRecipes(String query, String country);
        void onRecipeClicked(Recipe recipe);
        void onAdLoad();
        void onLoadMore(String query, String country);
    }
}
