/*
 * After every scroll step, tells the adapter which position sits in the middle of the visible
 * range.
 */
package com.lanrivio.lanrivio.JavaCode;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrivio.lanrivio.Adapter.HorizontalRecyclerViewAdapter;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;
    private HorizontalRecyclerViewAdapter adapter;

    public CenterScrollListener(LinearLayoutManager layoutManager,HorizontalRecyclerViewAdapter horizontalRecyclerViewAdapter) {
        this.layoutManager = layoutManager;
        this.adapter=horizontalRecyclerViewAdapter;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // The midpoint uses integer division: visible positions 3 to 7 give 5, and 3 to 6 give 4.
        // With nothing visible, both ends are NO_POSITION (-1), so -1 is passed on.
        int centerItem = (firstVisibleItem + lastVisibleItem) / 2;
        adapter.setLastCenteredPosition(centerItem);
    }



}
