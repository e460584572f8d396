/*
 * Snaps a horizontal LinearLayoutManager list to the item in the middle of the visible range and
 * ignores fling velocity. Any other layout manager gets no snap view, no target position and a
 * zero distance.
 */
package com.lanrivio.lanrivio.JavaCode;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public class CustomSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof LinearLayoutManager) {
            int childCount = layoutManager.getChildCount();
            // Item width is estimated as the layout width divided by the number of visible
            // children, not measured. With width 1000, five children and a target left of 600:
            // childWidth is 200, targetLeft is 700, and out[0] = 700 - 500 = 200, a scroll of 200
            // px that brings the estimated centre to mid-screen.
            int childWidth = layoutManager.getWidth() / childCount;
            int childLeft = targetView.getLeft();
            int targetLeft = childLeft + (childWidth / 2);
            out[0] = targetLeft - (layoutManager.getWidth() / 2);
            out[1] = 0;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int centerItemPos = (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.findLastVisibleItemPosition()) / 2;
            return layoutManager.findViewByPosition(centerItemPos);
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            return (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.findLastVisibleItemPosition()) / 2;
        }
        return RecyclerView.NO_POSITION;
    }

}
