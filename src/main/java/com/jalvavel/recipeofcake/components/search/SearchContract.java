/*
 * Declares the search screen's presenter events and the view updates they drive; showRecipeList
 * receives a fresh first page, while showMoreRecipes receives only the newly fetched page.
 */
package com.jalvavel.recipeofcake.components.search;

import com.jalvavel.recipeofcake.models.Recipe;

import java.util.ArrayList;

public class SearchContract {
    interface Presenter {
        void loadRecipes(String query, String country);
        void onRecipeClicked(Recipe recipe);
        void onAdLoad();
        void onLoadMore();
    }

    interface View {
        void showRecipeList(ArrayList<Recipe> recipeList);
        void goToDetailPage();
        void showErrorMessage();
        void hideLoading();
        void showBannerAd();
        void hideLoadMoreLoading();
        void showLoadMoreLoading();
        void showMoreRecipes(ArrayList<Recipe> recipeList);
    }
}
