/*
 * Shows no layout of its own: it hands a RemoteSettingDataSource to a SplashPresenter and starts
 * it, and the presenter either opens the main screen or shows its error text in a toast.
 */
package com.jalvavel.recipeofcake.components.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.jalvavel.recipeofcake.components.main.MainActivity;
import com.jalvavel.recipeofcake.datasource.RemoteSettingDataSource;

/**
 * The launcher: loads the remote setting, then moves on to the recipe list.
 */
public class SplashActivity extends AppCompatActivity implements SplashContract.View {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new SplashPresenter(this, new RemoteSettingDataSource(this)).onLoad();
    }

    @Override
    public void goToMainPage() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing the splash keeps it out of the back stack, so Back from the main screen does
        // not return here.
        finish();
    }

    @Override
    public void showError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }
}
