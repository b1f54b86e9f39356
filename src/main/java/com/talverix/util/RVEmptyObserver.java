/*
 * Shows either a RecyclerView or a placeholder view, depending on whether the adapter has any
 * items. The caller must register the observer on the adapter for it to update after the first
 * check made in the constructor.
 */
package com.talverix.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVEmptyObserver extends RecyclerView.AdapterDataObserver {

    public View emptyView;
    public RecyclerView recyclerView;

    public RVEmptyObserver(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        updateEmptyState();
    }

    public final void updateEmptyState() {
        // Does nothing while there is no placeholder or no adapter has been set, so visibility
        // stays unchanged until the next event.
        if (emptyView != null && recyclerView.getAdapter() != null) {
            final boolean isEmpty = recyclerView.getAdapter().getItemCount() == 0;

            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onChanged() {
        updateEmptyState();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        updateEmptyState();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        updateEmptyState();
    }
}
