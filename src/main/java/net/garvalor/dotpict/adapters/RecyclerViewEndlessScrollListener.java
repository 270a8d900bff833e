/*
 * Scroll listener for a grid that runs a load callback once the last visible item comes within
 * four positions of the end.
 */
package net.garvalor.dotpict.adapters;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/** Asks once near the end, and again only after the item count changed. */
public class RecyclerViewEndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 4;

    private final GridLayoutManager mLayoutManager;
    private final Runnable mListener;
    private int mPreviousItemCount;
    private boolean mLoading;

    public RecyclerViewEndlessScrollListener(GridLayoutManager layoutManager, Runnable listener) {
        mLayoutManager = layoutManager;
        mListener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int itemCount = mLayoutManager.getItemCount();
        // A changed count means the previous request landed, so the guard resets. If a load adds
        // nothing, scrolling triggers no new request.
        if (itemCount != mPreviousItemCount) {
            mPreviousItemCount = itemCount;
            mLoading = false;
        }
        // Example: with 20 items and 16 as the last visible position, 16 + 4 >= 20, so the
        // callback fires.
        if (!mLoading && mLayoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD >= itemCount) {
            mLoading = true;
            mListener.run();
        }
    }
}
