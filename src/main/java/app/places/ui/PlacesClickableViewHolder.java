/*
 * Wraps a SearchResultItemView as a button-style holder whose taps and long presses both reach one
 * ItemClickCallback. Taps go through a DispatchingClickListener and long presses through an
 * ItemLongClickListener, each given this holder and its own code.
 */
package app.places.ui;

import viewholder.ButtonBaseViewHolder;
import app.accessibility3.ItemClickCallback;
import app.clicks.DispatchingClickListener;
import app.dialer.search2.ItemLongClickListener;
import app.search.result.SearchResultItemView;

public final class PlacesClickableViewHolder
extends ButtonBaseViewHolder {
    public final SearchResultItemView resultItemView;

    public PlacesClickableViewHolder(SearchResultItemView searchResultItemView, ItemClickCallback itemClickHandler) {
        super(searchResultItemView, 0);
        this.resultItemView = searchResultItemView;
        searchResultItemView.setOnClickListener(new DispatchingClickListener(this, 22, itemClickHandler));
        searchResultItemView.setOnLongClickListener(new ItemLongClickListener(this, 2, itemClickHandler));
        this.foregroundView = searchResultItemView;
    }
}
