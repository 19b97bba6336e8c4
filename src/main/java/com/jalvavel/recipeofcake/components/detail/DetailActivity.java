/*
 * Builds a DetailPresenter over the shared app service and a CloudDataSource, then requests the
 * native ad and starts the presenter's load. The presenter answers through the DetailContract.View
 * methods below, which fill the image, ingredient and direction views, reveal the ad or show an
 * error toast.
 */
package com.jalvavel.recipeofcake.components.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jalvavel.recipeofcake.App;
import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.components.extraads.ExtraAdsActivity;
import com.jalvavel.recipeofcake.datasource.CloudDataSource;
import com.jalvavel.recipeofcake.models.Recipe;
import com.jalvavel.recipeofcake.utils.GlideApp;

/**
 * Shows the selected recipe with its large image, ingredients and directions, fetched by
 * DetailPresenter.
 */
public class DetailActivity extends ExtraAdsActivity implements DetailContract.View {
    private DetailPresenter presenter;
    private NativeExpressAdView vNativeAd;
    private ImageView vImage;
    private TextView vIngredients;
    private TextView vDirections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        presenter = new DetailPresenter(this, ((App) getApplication()).getAppService(), new CloudDataSource());

        vImage = findViewById(R.id.image);
        vIngredients = findViewById(R.id.ingredients);
        vDirections = findViewById(R.id.directions);
        vNativeAd = findViewById(R.id.ad_native);
        // Only reports the load to the presenter; the view is made visible when the presenter
        // calls showNativeAd.
        vNativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                presenter.onAdLoaded();
            }
        });
        vNativeAd.loadAd(new AdRequest.Builder().build());

        // Runs last, after every view field is set, since the presenter's answers write to those
        // fields.
        presenter.onLoad();
    }

    @Override
    protected void onDestroy() {
        presenter.unSubscribe();
        super.onDestroy();
    }

    /**
     * Implements the contract's String form by handing the text on to Activity's own setTitle.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void showRecipe(Recipe recipe) {
        GlideApp.with(this).load(recipe.getImageLarge()).placeholder(R.drawable.placeholder).into(vImage);
        // Ingredients go one per line; directions get a blank line between steps, so ["Mix",
        // "Bake"] shows Mix, an empty line, then Bake.
        vIngredients.setText(TextUtils.join("\n", recipe.getIngredients()));
        vDirections.setText(TextUtils.join("\n\n", recipe.getDirections()));
    }

    @Override
    public void showNativeAd() {
        vNativeAd.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
    }
}
