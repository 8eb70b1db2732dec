package com.velroren.android.outworld.adapter;

/**
 * Interface to notify an {@link android.support.v7.widget.RecyclerView.Adapter} of relevant data changes regarding user
 * dragging and dismissing item.
 *
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when a dragged item moves from fromPosition to toPosition.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
