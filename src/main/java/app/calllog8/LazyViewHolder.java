/*
 * A RecyclerView row holder that looks up each of three child views only on first access, and
 * makes only rows of view type 1 clickable.
 */
package app.calllog8;

import kotlin.LazyKt;

import kotlin.Lazy;

import app.calllog10.ViewFinder;

import android.view.View;

import app.dialer.listeners3.ViewHolderClickListener;

import androidx.recyclerview.widget.RecyclerView;

public final class LazyViewHolder extends RecyclerView.ViewHolder {
  public final RadioListAdapter adapter;
  public final Lazy lazyPrimary;
  public final Lazy lazySecondary;
  public final Lazy lazyTertiary;
  public final int viewType;

  public LazyViewHolder(RadioListAdapter adapter, View itemView, int viewType) {
    super(itemView);
    this.adapter = adapter;
    this.viewType = viewType;
    // Each ViewFinder gets the item view and a number; LazyKt.lazy runs it on the first read and
    // caches the result after that.
    this.lazyPrimary = LazyKt.lazy(new ViewFinder(itemView, 5));
    this.lazySecondary = LazyKt.lazy(new ViewFinder(itemView, 3));
    this.lazyTertiary = LazyKt.lazy(new ViewFinder(itemView, 4));
    if (viewType == 1) {
      itemView.setOnClickListener(new ViewHolderClickListener(3, this));
    }

  }
}
