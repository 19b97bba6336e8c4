/*
 * Tests how CloudDataSource parses search and recipe pages into Recipe objects, and how
 * RemoteSettingDataSource turns force_ads into a stored flag. Each call blocks on the first item
 * of the returned observable.
 */
package com.jalvavel.recipeofcake.datasource;

import com.jalvavel.recipeofcake.AppTestBase;
import com.jalvavel.recipeofcake.models.Recipe;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataSourceTest extends AppTestBase {
    @Test
    public void searchPageGivesNamesImagesAndLinks() {
        ArrayList<Recipe> recipes = new CloudDataSource().getRecipes("cake", "us", 1).blockingFirst();
        assertEquals(4, recipes.size());
        assertEquals("Chocolate Fudge Cake", recipes.get(0).getName());
        // Only the end of the image URL is compared, so the check does not depend on the host and
        // port that served it.
        assertTrue(recipes.get(0).getImage().endsWith("/images/0.png"));
        // The detail link stays a relative path, which the next test passes back into
        // getDetailRecipe.
        assertEquals("/recipes/1", recipes.get(1).getDetailLink());
    }

    @Test
    public void laterPageOnTheIdCountryPath() {
        // Country "id" and page 2 take a different search path and offset from the first test, and
        // the single result shows this page holds only the tail of the matches.
        ArrayList<Recipe> recipes = new CloudDataSource().getRecipes("chocolate", "id", 2).blockingFirst();
        assertEquals(1, recipes.size());
        assertEquals("White Chocolate Cake", recipes.get(0).getName());
    }

    @Test
    public void detailFillsImageIngredientsAndDirections() {
        // The Recipe passed in has an empty image, so the large image, ingredients and directions
        // checked below can only come from the fetched detail page.
        Recipe recipe = new CloudDataSource().getDetailRecipe(new Recipe("Carrot Cake", "", "/recipes/2"), "/recipes/2")
                .blockingFirst();
        assertTrue(recipe.getImageLarge().endsWith("/images/2.png"));
        assertEquals("2 carrots, grated", recipe.getIngredients().get(0));
        // Directions must keep the order of the page's numbered steps.
        assertEquals(Arrays.asList("Mix everything but the carrots.", "Stir in the carrots.", "Bake 40 minutes at 170 C."),
                recipe.getDirections());
    }

    @Test
    public void onlyForceAdsOneIsStoredAsForced() throws Exception {
        RemoteSettingDataSource dataSource = new RemoteSettingDataSource(RuntimeEnvironment.getApplication());
        // "0" and "2" both expect false, so any value other than exactly "1" must be stored as not
        // forced.
        for (String forceAds : new String[]{"1", "0", "2"}) {
            forceAds(forceAds);
            // The same data source is reused on every pass, so each stored setting must replace
            // the one before. After "1", a stale value would make the "0" pass fail.
            dataSource.setSetting(dataSource.loadSetting().blockingFirst());
            assertEquals(forceAds.equals("1"), dataSource.getSetting().isForceAdsShow());
        }
    }
}
