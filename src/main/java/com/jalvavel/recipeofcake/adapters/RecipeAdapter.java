/*
 * Backs a RecyclerView with the list it is given, keeping that list itself rather than a copy, so
 * the null loading entry and appended recipes change the caller's list too. getItemViewType tells
 * the two row kinds apart by null, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills recipe rows and routes their taps to the listener.
 */
package com.jalvavel.recipeofcake.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvavel.recipeofcake.R;
import com.jalvavel.recipeofcake.models.Recipe;
import com.jalvavel.recipeofcake.utils.GlideApp;

import java.util.ArrayList;

/**
 * Shows a row per recipe with its name and image; a null entry at the end of the list stands for
 * the loading row shown while the next page loads.
 */
public class RecipeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_RECIPE = 0;
    private static final int TYPE_LOADING = 1;
    private Context context;
    private ArrayList<Recipe> recipes;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(Recipe recipe);
    }

    public RecipeAdapter(Context context, ArrayList<Recipe> recipes) {
        this.context = context;
        this.recipes = recipes;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void showLoading() {
        // The null goes at the end, so with 3 recipes it sits at index 3 and notifyItemInserted(3)
        // adds only that row.
        recipes.add(null);
        notifyItemInserted(recipes.size() - 1);
    }

    public void hideLoading() {
        // indexOf finds the first null; when none is present it returns -1 and nothing changes, so
        // a second call is harmless.
        int position = recipes.indexOf(null);
        if (position >= 0) {
            recipes.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void addRecipes(ArrayList<Recipe> moreRecipes) {
        // No notify call here: the caller must refresh the list, as SearchActivity does with
        // notifyDataSetChanged right after.
        recipes.addAll(moreRecipes);
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return recipes.get(position) == null ? TYPE_LOADING : TYPE_RECIPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_LOADING) {
            // ViewHolder is abstract, so the loading row uses an empty anonymous subclass; nothing
            // is bound to it, so it needs no fields.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) {};
        }
        return new RecipeViewHolder(inflater.inflate(R.layout.item_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Recipe recipe = recipes.get(position);
        if (recipe == null) {
            // The loading row has no data, and returning here keeps the cast below from reaching
            // its plain holder.
            return;
        }
        RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;
        recipeViewHolder.name.setText(recipe.getName());
        GlideApp.with(context).load(recipe.getImage()).placeholder(R.drawable.placeholder).into(recipeViewHolder.image);
        // The listener is read when the tap happens, so one set after binding still gets taps;
        // with none set, taps do nothing.
        recipeViewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(recipe);
            }
        });
    }

    static class RecipeViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView image;

        RecipeViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.image);
        }
    }
}
