/*
 * Horizontally scrolling list of place filters. Both constructors call initView, which sets
 * padding and a fading edge, installs a horizontal LinearLayoutManager, and creates the
 * PlacesFilterAdapter together with its item decoration. setItems and setOnFilterClickListener
 * pass their arguments unchanged to that adapter, which holds the items, the selected ids and the
 * click listener.
 */
package com.samsung.android.dialer.places.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.place.model.Place;

import java.util.List;
import java.util.Set;

import adapter.PlacesFilterAdapter;
import res.Dimens;

public class PlacesFilterView extends RecyclerView {
  public PlacesFilterAdapter adapter;

  public PlacesFilterView(Context context) {
    super(context);
    initView();
  }

  public PlacesFilterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  /**
   * Final so that the constructor call cannot dispatch to an override that would run before a
   * subclass's fields are initialised.
   */
  public final void initView() {
    // Relative start padding moves to the right side in right-to-left layouts; end and bottom
    // padding are zero.
    setPaddingRelative(
        getResources().getDimensionPixelSize(Dimens.places_filter_padding_start),
        getResources().getDimensionPixelSize(Dimens.places_filter_padding_top), 0, 0);
    setHorizontalFadingEdgeEnabled(true);
    setFadingEdgeLength(getResources().getDimensionPixelSize(Dimens.places_filter_fading_edge_length));
    // The scroll bar is hidden, so the faded edge is the only hint that more filters lie
    // off-screen.
    setHorizontalScrollBarEnabled(false);
    setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    adapter = new PlacesFilterAdapter(getContext());
    addItemDecoration(adapter.getItemDecoration());
    setAdapter(adapter);
  }

  public void setItems(List items, Set selectedId) {
    adapter.setItems(items, selectedId);
  }

  public void setOnFilterClickListener(OnFilterClickListener listener) {
    adapter.setOnFilterClickListener(listener);
  }

  /**
   * Callback type passed through to the adapter; it receives the Place of a clicked filter.
   */
  public interface OnFilterClickListener {
    void onFilterClick(Place p);
  }
}
