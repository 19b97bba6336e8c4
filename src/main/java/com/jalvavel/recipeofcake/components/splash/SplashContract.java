/*
 * Declares the splash presenter's single load trigger and the view's navigation and error
 * callbacks.
 */
package com.jalvavel.recipeofcake.components.splash;

public class SplashContract {
    interface Presenter {
        void onLoad();
    }

    interface View {
        void goToMainPage();
        void showError(String errorMessage);
    }
}
