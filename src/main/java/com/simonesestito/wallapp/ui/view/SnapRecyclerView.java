/*
 * RecyclerView that attaches a SnapScrollListener to itself in both constructors. snapToNearest
 * compares the centre of each attached child with the list's centre along the scroll axis, then
 * scrolls by the signed gap of the closest child, either smoothly or at once.
 */
package com.simonesestito.wallapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.wallpaper.scroll.SnapScrollListener;

/**
 * A RecyclerView that, once scrolling stops, brings the child nearest its centre to the centre.
 */
public class SnapRecyclerView extends RecyclerView {
    public SnapRecyclerView(Context context) {
        super(context);
        addOnScrollListener(new SnapScrollListener(this));
    }

    public SnapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new SnapScrollListener(this));
    }

    public void snapToNearest(boolean animate) {
        // With no layout manager, or one that cannot scroll horizontally, the list is treated as
        // vertical.
        boolean horizontal = getLayoutManager() != null && getLayoutManager().canScrollHorizontally();
        int center = horizontal ? getWidth() / 2 : getHeight() / 2;
        View nearest = null;
        int distance = 0;
        // Only attached children are checked, not every adapter position.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = horizontal
                    ? (child.getLeft() + child.getRight()) / 2
                    : (child.getTop() + child.getBottom()) / 2;
            // The strict < keeps the earlier child when two are tied. Example: a height of 300
            // puts the centre at 150; children centred at 120 and 220 give gaps of -30 and 70, so
            // the first child wins.
            if (nearest == null || Math.abs(childCenter - center) < Math.abs(distance)) {
                nearest = child;
                distance = childCenter - center;
            }
        }
        // With no attached children, such as an empty adapter, there is nothing to snap to.
        if (nearest == null) {
            return;
        }
        // A positive distance means the child lies past the centre; scrolling by that distance
        // brings it back to the centre, and -30 moves content down by 30.
        int dx = horizontal ? distance : 0;
        int dy = horizontal ? 0 : distance;
        if (animate) {
            smoothScrollBy(dx, dy);
        } else {
            scrollBy(dx, dy);
        }
    }
}
