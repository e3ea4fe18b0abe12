/*
 * Gives each position in a favorites grid a column span, reading the adapter from the manager on
 * every call so a swapped adapter is seen at once. The adapter combines favorite cards with list
 * items. Negative positions and positions past the combined count fill the whole row. Within
 * range, the view type chooses between one column and the full width.
 */
package com.samsung.android.dialtacts.common.contactslist.view;

import app.contactphoto.FavoriteCardAdapter;

import app.calls.ui.ContactListAdapter;
import app.calls.ui.ContactListRecyclerViewManager;

import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup;

public final class FavoriteSpanSizeLookup extends SpanSizeLookup {
    public final ContactListRecyclerViewManager adapterHolder;
    public final ContactRecyclerView.FavoriteGridLayoutManager layoutManager;

    public FavoriteSpanSizeLookup(ContactRecyclerView.FavoriteGridLayoutManager favoriteGridLayoutManager, ContactListRecyclerViewManager contactListRecyclerViewManager) {
        this.layoutManager = favoriteGridLayoutManager;
        this.adapterHolder = contactListRecyclerViewManager;
        // Span indices are cached, so when item view types change, invalidateSpanIndexCache must
        // be called or stale positions are reused.
        setSpanIndexCacheEnabled(true);
    }

    @Override
    public final int getSpanSize(int i10) {
        ContactListAdapter contactListAdapter = this.adapterHolder.getAdapter();
        int itemCount = 0;
        if (contactListAdapter != null) {
            FavoriteCardAdapter favoriteCardAdapter = contactListAdapter.favoriteCardAdapter;
            itemCount = favoriteCardAdapter != null ? favoriteCardAdapter.getItemCount() : 0;
        }
        ContactRecyclerView.FavoriteGridLayoutManager favoriteGridLayoutManager = this.layoutManager;
        if (i10 < 0) {
            return favoriteGridLayoutManager.getSpanCount();
        }
        ContactListAdapter contactListAdapter2 = this.adapterHolder.getAdapter();
        if (contactListAdapter2 != null) {
            itemCount += contactListAdapter2.getListItemCount();
        }
        // A position above the favorite count plus the list count takes the whole row, while a
        // position equal to that total still reaches the view type check.
        if (itemCount < i10) {
            return favoriteGridLayoutManager.getSpanCount();
        }
        // View type 265 takes a single column; every other row spans the whole grid.
        ContactListRecyclerViewManager contactListRecyclerViewManager = this.adapterHolder;
        ContactListAdapter contactListAdapter3 = contactListRecyclerViewManager.getAdapter();
        int i11 = favoriteGridLayoutManager.getSpanCount();
        int size = (contactListAdapter3 == null || contactListAdapter3.getItemViewType(i10) != 265) ? (contactListRecyclerViewManager.getAdapter() == null || contactListRecyclerViewManager.getAdapter().getItemViewType(i10) != 266) ? i11 : i11 : 1;
        int i12 = favoriteGridLayoutManager.getSpanCount();
        // Clamps the result to the current span count, so it never exceeds the grid's width.
        return size > i12 ? i12 : size;
    }
}
