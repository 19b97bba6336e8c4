/*
 * Holds one recipe: the constructor sets the name, thumbnail image and detail link, while the
 * large image, ingredients and directions stay null until their setters run.
 */
package com.jalvavel.recipeofcake.models;

import java.util.List;

/**
 * A recipe from the search results; the detail page fills in the large image, ingredients and
 * directions.
 */
public class Recipe {
    private String name;
    private String image;
    private String detailLink;
    private String imageLarge;
    private List<String> ingredients;
    private List<String> directions;

    /**
     * Only the list-level fields are set here; DetailActivity.showRecipe reads the other three, so
     * they must be filled before it is called.
     */
    public Recipe(String name, String image, String detailLink) {
        this.name = name;
        this.image = image;
        this.detailLink = detailLink;
    }

    public String getName() { return name; }

    public String getImage() { return image; }

    public String getDetailLink() { return detailLink; }

    public String getImageLarge() { return imageLarge; }

    public void setImageLarge(String imageLarge) { this.imageLarge = imageLarge; }

    public List<String> getIngredients() { return ingredients; }

    public void setIngredients(List<String> ingredients) { this.ingredients = ingredients; }

    public List<String> getDirections() { return directions; }

    public void setDirections(List<String> directions) { this.directions = directions; }
}
