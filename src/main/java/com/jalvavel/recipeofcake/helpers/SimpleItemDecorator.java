package com.jalvavel.recipeofcake.helpers;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a list: the given space in dp below each row, and around its sides when
 * includeEdge is set.
 */
public class SimpleItemDecorator extends RecyclerView.ItemDecoration {
    private int space;
    private boolean includeEdge;

    public SimpleItemDecorator(int space, boolean includeEdge) {
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // dp is turned into pixels, so space 8 at a density of 3.0 gives 24 px.
        int px = Math.round(space * view.getResources().getDisplayMetrics().density);
        outRect.bottom = px;
        if (includeEdge) {
            outRect.left = px;
            outRect.right = px;
            // Only the first row gets a top gap. Every other row already sits under the previous
            // row's bottom gap, so each gap is one space high.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = px;
            }
        }
    }
}
