/*
 * Removes pages from a view-pager app bar while avoiding overlapping removal animations.
 * indicesAwaitingRemoval records indices whose removal is animating or waiting. A request made
 * while that list is non-empty is retried on the main thread after a 600 ms delay. Its index is
 * then shifted down by the lower indices that were pending when it was scheduled. setAdapter wires
 * the adapter's callbacks to this view and rebuilds the indicator.
 */
package com.samsung.android.dialtacts.common.widget.suggestAppbar

import android.content.Context
import android.util.AttributeSet
import app.Logger2
import app.dispatch.SchedulerSetup
import app.suggest.SuggestAppBarAdapter
import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable

class SuggestAppBarView(
    context: Context,
    attrs: AttributeSet? = null
) : BasicViewPagerAppBarView(context, attrs) {
    /**
     * The first entry is treated as the removal currently animating.
     */
    private val indicesAwaitingRemoval: MutableList<Int> = ArrayList()

    companion object {
        private const val TAG = "SuggestAppBarView"

        /** Ends a delayed removal of removeWithDelay once its wait is over. */
        @JvmStatic
        fun finishDelayedRemoval(view: SuggestAppBarView, index: Int, itemsToBeRemoveBeforeMe: Int) {
            // Removes the entry by value, not by position.
            view.indicesAwaitingRemoval.remove(index)
            // Example: index 4 scheduled while indices 1 and 2 were pending gives removeAt 2.
            val removeAt: Int = index - itemsToBeRemoveBeforeMe
            Logger2.info(TAG, "Delay complete. Removing index:$index (newIndex:$removeAt)")
            view.removeInternal(removeAt, false)
            view.removeIndicator(removeAt)
        }
    }

    fun isAnimating(): Boolean {
        return this.indicesAwaitingRemoval.isNotEmpty()
    }

    fun releaseAdapter() {
        this.viewpager?.setAdapter(null)
    }

    /**
     * The presenter and adapterListener are set before the adapter is attached. The listener
     * reports -1 when there is no viewpager.
     */
    fun setAdapter(viewPagerAdapter: SuggestAppBarAdapter) {
        viewPagerAdapter.presenter = app.suggest.IndicatorRefresh(this, viewPagerAdapter)
        viewPagerAdapter.adapterListener = { this.viewpager?.currentItem ?: -1 }
        this.viewpager?.setAdapter(viewPagerAdapter)
        refreshIndicator()
    }

    // Rebuilds the indicator dots to match the adapter's current item count
    internal fun refreshIndicator() {
        val indicator = this.indicator ?: return
        val oldCount: Int = indicator.size
        for (i: Int in 1..oldCount) {
            removeIndicator(0)
        }
        initIndicator(this.viewpager?.adapter?.itemCount ?: 0)
        indicator.setSelectedPosition(this.viewpager?.currentItem ?: 0)
    }

    /**
     * An out-of-range index is skipped silently; only a missing SuggestAppBarAdapter is logged as
     * an error.
     */
    private fun removeInternal(index: Int, withViewPagerAnimation: Boolean = true) {
        val suggestAppBarAdapter: SuggestAppBarAdapter? = this.viewpager?.adapter as? SuggestAppBarAdapter
        if (suggestAppBarAdapter != null) {
            val items = suggestAppBarAdapter.items
            if (index >= 0 && index < items.size) {
                suggestAppBarAdapter.removeDataModel(items[index], withViewPagerAnimation)
            }
            return
        }
        Logger2.error(TAG, "cannot removeItem at index:$index")
    }

    private fun removeWithDelay(index: Int) {
        // Pending removals of lower indices shift this item's position down once they complete
        val itemsToBeRemoveBeforeMe: Int = this.indicesAwaitingRemoval.count { it < index }
        this.indicesAwaitingRemoval.add(index)
        Logger2.info(TAG, "removeWithDelay index:$index itemsToBeRemoveBeforeMe:$itemsToBeRemoveBeforeMe")
        val schedulers = SchedulerSetup.schedulers
        // Waits 600 ms on the computation scheduler, then finishes the removal on the main thread.
        Completable.complete().delay(600L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
            .subscribeOn(app.dispatch.Schedulers.io())
            .observeOn(app.dispatch.Schedulers.mainThread())
            .doOnComplete { finishDelayedRemoval(this, index, itemsToBeRemoveBeforeMe) }
            .subscribe()
    }

    /**
     * A call whose index equals the first pending entry clears that entry and removes immediately.
     * A call made while a different removal is pending is delayed. With nothing pending, the item
     * is removed at once.
     */
    override fun removeItem(index: Int) {
        val activeDragIndex = if (this.indicesAwaitingRemoval.isNotEmpty()) this.indicesAwaitingRemoval[0] else -1
        if (activeDragIndex == index) {
            Logger2.info(TAG, "removeItem index:$index after animation complete")
            this.indicesAwaitingRemoval.remove(index)
        } else if (activeDragIndex != -1) {
            Logger2.info(TAG, "removeItem index:$index while animation for $activeDragIndex is running... apply delay")
            removeWithDelay(index)
            return
        }
        removeInternal(index)
    }

    /**
     * If a removal is already pending, this one is delayed without animation of its own. Otherwise
     * the index becomes the active entry before the animated removal starts.
     */
    fun removeItemWithAnimation(index: Int) {
        if (this.indicesAwaitingRemoval.isNotEmpty()) {
            Logger2.info(TAG, "removeItemWithAnimation index:" + index + " requested while already animating $" + this.indicesAwaitingRemoval[0])
            removeWithDelay(index)
        } else {
            this.indicesAwaitingRemoval.add(index)
            removeItem(index, true)
        }
    }
}
