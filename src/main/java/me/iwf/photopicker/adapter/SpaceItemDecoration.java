/*
 * Sets each item's offsets from its adapter position: a leading gap of space along the axis given
 * by orientation, plus a trailing gap when the item is the last of the state's item count.
 */
package me.iwf.photopicker.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts space before every item of a linear list, and after the last one.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 items, position 2 is the last and gets space on both sides, so the list shows 4
        // equal gaps.
        boolean last = parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(space, 0, last ? space : 0, 0);
        } else {
            outRect.set(0, space, 0, last ? space : 0);
        }
    }
}
