/*
 * Declares what the detail screen shows (title, recipe, native ad, error) and the load, teardown
 * and ad events its presenter handles.
 */
package com.jalvavel.recipeofcake.components.detail;

import com.jalvavel.recipeofcake.models.Recipe;

public class DetailContract {
    interface View {
        void setTitle(String title);
        void showRecipe(Recipe recipe);
        void showNativeAd();
        void showErrorMessage();
    }

    interface Presenter {
        void onLoad();
        void unSubscribe();
        void onAdLoaded();
    }
}
