/*
 * Scrapes recipe search results and recipe detail pages by fetching HTML with Jsoup and reading
 * elements by CSS class. Each method returns an Observable that does its blocking fetch at
 * subscription, so callers choose the thread with subscribeOn. Any exception thrown, such as an
 * IOException from the fetch, reaches onError.
 */
package com.jalvavel.recipeofcake.datasource;

import com.jalvavel.recipeofcake.models.Recipe;

import io.reactivex.Observable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CloudDataSource {
    /**
     * The site's address: the JVM system property cookpad.url where it is set, so a run can point
     * it at a stand-in server.
     */
    private static String siteUrl() {
        return System.getProperty("cookpad.url", "https://cookpad.com");
    }

    public Observable<ArrayList<Recipe>> getRecipes(String query, String country, int page) {
        return Observable.create(subscriber -> {
            // The query is one path segment, so spaces, slashes, ? and # are percent-encoded.
            String term = URLEncoder.encode(query, "UTF-8").replace("+", "%20");
            // For "choc cake" on page 2, the encoder gives "choc+cake", the replace turns it into
            // "choc%20cake", and the URL ends with "/us/search/choc%20cake?page=2".
            String url = siteUrl() + "/us/search/" + term + "?page=" + page;

            // Only the exact value "id" selects this path, and a null country throws.
            if (country.equals("id")) {
                url = siteUrl() + "/id/cari/" + term + "?page=" + page;
            }

            Document doc = Jsoup.connect(url).get();
            Elements recipeList = doc.select(".ranked-list__item");
            ArrayList<Recipe> recipes = new ArrayList<>();

            for (Element recipeItem: recipeList) {
                // Elements.text joins the text of all matches, and attr takes the first match that
                // has the attribute, or gives an empty string if none does. No items gives an
                // empty list, not an error.
                recipes.add(new Recipe(
                        recipeItem.select(".recipe-title").text(),
                        recipeItem.select("img").attr("src"),
                        recipeItem.select("a").attr("href")
                ));
            }

            subscriber.onNext(recipes);
            subscriber.onComplete();
        });
    }

    /**
     * Fills the given recipe in place and emits that same object, with path appended directly to
     * the site address.
     */
    public Observable<Recipe> getDetailRecipe(Recipe recipe, String path) {
        return Observable.create(subscriber -> {
           Document doc = Jsoup.connect(siteUrl() + path).get();

           // Get large image
           recipe.setImageLarge(doc.select(".tofu_image img").attr("src"));

           // get ingredients
           Elements ingredientList = doc.select(".ingredient-list__contents li");
           List<String> ingredients = new ArrayList<>();

           for (Element ingredientItem: ingredientList) {
               ingredients.add(ingredientItem.text().trim());
           }

           recipe.setIngredients(ingredients);

           // get directions
           Elements directionList = doc.select(".numbered-list li");
           List<String> directions = new ArrayList<>();

           for (Element directionItem: directionList) {
               // Only each step's .step__text is kept, so a step without one adds an empty string.
               directions.add(directionItem.select(".step__text").text().trim());
           }

           recipe.setDirections(directions);

           subscriber.onNext(recipe);
           subscriber.onComplete();
        });
    }
}
