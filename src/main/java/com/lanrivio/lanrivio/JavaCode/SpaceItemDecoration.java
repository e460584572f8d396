/*
 * Adds horizontal space before the first item and after the last item of a RecyclerView, leaving
 * the offsets of all other items as the base class sets them.
 */
package com.lanrivio.lanrivio.JavaCode;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceStart;
    private int spaceEnd;

    public SpaceItemDecoration(int spaceStart, int spaceEnd) {
        this.spaceStart = spaceStart;
        this.spaceEnd = spaceEnd;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Apply spaceStart to the first item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spaceStart;
        }

        // Apply spaceEnd to the last item
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            // A one-item list matches both checks, so its single item gets spaceStart on the left
            // and spaceEnd on the right.
            outRect.right = spaceEnd;
        }
    }
}
