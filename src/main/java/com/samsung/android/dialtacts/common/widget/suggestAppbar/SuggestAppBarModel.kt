/*
 * Keeps the list of suggest-bar data models in a SuggestAppBarAdapter and binds that adapter to a
 * SuggestAppBarView. init attaches the adapter to a view, detaching it from any earlier view.
 * Additions, counts and lookups go straight to the adapter's items, not to the constructor's
 * appBarModels list. Removal by model goes to the adapter, while removeSuggestItemView goes
 * through the bound view so that the view can animate or delay the removal.
 */
package com.samsung.android.dialtacts.common.widget.suggestAppbar

import android.content.Context
import app.Logger2
import app.suggest.SuggestAppBarAdapter
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.ViewPagerAppBarModel
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import com.samsung.android.dialer.R

class SuggestAppBarModel(
    context: Context,
    private val appBarModels: List<com.google.android.material.appbar.model.SuggestAppBarModel<SuggestAppBarItemView>> = emptyList()
) : ViewPagerAppBarModel<SuggestAppBarView>(SuggestAppBarView::class, context, appBarModels) {
    private lateinit var appBarView: SuggestAppBarView
    /**
     * Created empty from the context; every item query in this class reads this adapter's items.
     */
    private val viewPagerAdapter: SuggestAppBarAdapter

    companion object {
        private const val TAG = "SuggestAppBarModel"
    }

    init {
        this.viewPagerAdapter = SuggestAppBarAdapter(context)
    }

    /**
     * super.init runs first, and its returned view gets the adapter, is stored as appBarView and
     * gets the suggest_app_bar id.
     */
    override fun init(moduleView: SuggestAppBarView): SuggestAppBarView {
        val view: SuggestAppBarView
        // A different view is taking over, so detach the adapter from the old one
        if (::appBarView.isInitialized && this.appBarView !== moduleView) {
            this.appBarView.releaseAdapter()
        }
        view = super.init(moduleView)
        view.setAdapter(this.viewPagerAdapter)
        Logger2.info(TAG, "init suggest app bar view ${this.viewPagerAdapter.items.size}")
        this.appBarView = view
        view.setId(R.id.suggest_app_bar)
        return this.appBarView
    }

    fun getAppBarModels(): List<com.google.android.material.appbar.model.SuggestAppBarModel<out SuggestAppBarItemView>> {
        return this.viewPagerAdapter.items
    }

    /**
     * An index outside 0..size, including the default -1, appends. With 3 items, index 3 inserts
     * at the end and index 5 also appends. Afterwards the presenter is invoked; the view's
     * setAdapter sets it to an IndicatorRefresh.
     */
    fun addDataModel(dataModel: com.google.android.material.appbar.model.SuggestAppBarModel<out SuggestAppBarItemView>, index: Int = -1) {
        val adapter = this.viewPagerAdapter
        val items = adapter.items
        Logger2.info("SuggestAppBarView", "addDataModel($index) : ${dataModel.title} beforeSize:${items.size}")
        if (index >= 0 && index <= items.size) {
            items.add(index, dataModel)
        } else {
            items.add(dataModel)
        }
        adapter.notifyDataSetChanged()
        adapter.presenter?.invoke()
    }

    val itemCount: Int
        get() {
            return this.viewPagerAdapter.items.size
        }

    fun isEmpty(): Boolean {
        return this.itemCount == 0
    }

    /**
     * Passes true to the adapter for removals made directly by model.
     */
    fun removeDataModel(dataModel: com.google.android.material.appbar.model.SuggestAppBarModel<out SuggestAppBarItemView>) {
        this.viewPagerAdapter.removeDataModel(dataModel, true)
    }

    /**
     * Returns the model's adapter position, or -1 if absent. When no view is bound, nothing is
     * removed, but the position is still returned. The current page from adapterListener is only
     * logged.
     */
    fun removeSuggestItemView(appBarModel: AppBarModel<*>, animate: Boolean): Int {
        val currentIndex = this.viewPagerAdapter.items.indexOf(appBarModel)
        val currentItem: Int? = this.viewPagerAdapter.adapterListener?.invoke()
        Logger2.debug(
            TAG,
            "removeSuggestItemView animate:" + animate + " title:" +
                (appBarModel as? com.google.android.material.appbar.model.SuggestAppBarModel<*>)?.title
        )
        if (::appBarView.isInitialized && currentIndex != -1) {
            Logger2.info(TAG, "appBarView.removeItem at index $currentIndex currentIndex:$currentItem animate:$animate")
            if (animate) {
                this.appBarView.removeItemWithAnimation(currentIndex)
                return currentIndex
            }
            this.appBarView.removeItem(currentIndex, false)
            return currentIndex
        }
        return currentIndex
    }

    /**
     * True only when a view is bound and it still has removals pending.
     */
    fun isAnimating(): Boolean {
        if (::appBarView.isInitialized && this.appBarView.isAnimating()) {
            return true
        }
        return false
    }

    fun containsDataModel(appBarModel: AppBarModel<*>): Boolean {
        return this.viewPagerAdapter.items.contains(appBarModel)
    }

}
