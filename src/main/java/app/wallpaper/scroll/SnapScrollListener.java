/*
 * Snaps a SnapRecyclerView to its nearest position whenever a scroll comes to rest. It is given
 * the view to snap when constructed, and it ignores the dragging and settling states.
 */
package app.wallpaper.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.simonesestito.wallapp.ui.view.SnapRecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SnapScrollListener extends RecyclerView.OnScrollListener {
    /**
     * The view that is snapped; the callback's own recyclerView argument is only null-checked.
     */
    public final SnapRecyclerView recyclerView;

    public SnapScrollListener(SnapRecyclerView snapRecyclerView) {
        this.recyclerView = snapRecyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Snap once scrolling has come to rest
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            this.recyclerView.snapToNearest(true);
        }
    }
}
