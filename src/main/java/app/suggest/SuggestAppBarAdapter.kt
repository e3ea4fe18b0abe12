/*
 * Feeds a RecyclerView from a list of app-bar models, using view type 1 for horizontal item models
 * and 0 for all others. Creation builds the matching item view, and binding resets the view's
 * transforms and hands it to the model's init. The cast in onBindViewHolder holds only while that
 * type pairing holds. removeDataModel updates the list and its notifications, then may remove the
 * presenter's first indicator.
 */
package app.suggest

import android.content.Context
import android.view.ViewGroup
import app.Logger2
import app.text.DebugLog
import com.google.android.material.appbar.model.SuggestAppBarHorizontalItemModel
import com.google.android.material.appbar.model.SuggestAppBarItemModel
import com.google.android.material.appbar.model.SuggestAppBarModel
import com.google.android.material.appbar.model.view.SuggestAppBarHorizontalItemView
import com.google.android.material.appbar.model.view.SuggestAppBarItemView
import com.samsung.android.dialtacts.common.widget.suggestAppbar.SuggestAppBarView
import androidx.recyclerview.widget.RecyclerView

class SuggestAppBarAdapter(context: Context) : RecyclerView.Adapter<SuggestAppBarViewHolder>() {
    var adapterListener: (() -> Int)? = null
    val context: Context
    val items: ArrayList<SuggestAppBarModel<out SuggestAppBarItemView>>
    var presenter: IndicatorRefresh? = null

    init {
        items = ArrayList()
        this.context = context
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * onCreateViewHolder and onBindViewHolder cast by this value, so it must match the model class
     * at the position.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position] is SuggestAppBarHorizontalItemModel<*>) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestAppBarViewHolder {
        Logger2.info("SuggestAppBarView", "onCreateViewHolder")
        val inflater: SuggestAppBarItemView
        if (viewType == 1) {
            inflater = SuggestAppBarHorizontalItemView(
                context
            )
        } else {
            inflater = SuggestAppBarItemView(
                context
            )
        }
        // Each item view fills its parent in both directions.
        inflater.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return SuggestAppBarViewHolder(inflater)
    }

    override fun onBindViewHolder(holder: SuggestAppBarViewHolder, position: Int) {
        DebugLog.logValue("onBindViewHolder : ", position, "SuggestAppBarView")
        val dataModel = this.items.get(position)
        val view = holder.view
        // A reused view can keep rotation or scale from an earlier animation, so these are reset
        // before the model is applied.
        view.setRotationX(0f)
        view.setRotationY(0f)
        view.setRotation(0f)
        view.setScaleX(1f)
        view.setScaleY(1f)

        val itemModel = dataModel as? SuggestAppBarItemModel<*>
        val contentView = itemModel?.contentView
        // An Android View can have only one parent, so the model's content view is detached from
        // any earlier parent before init receives the new view.
        if (contentView != null) {
            (contentView.parent as? ViewGroup)?.removeView(contentView)
        }

        if (holder.itemViewType == 1) {
            (dataModel as SuggestAppBarHorizontalItemModel<SuggestAppBarHorizontalItemView>).init(view as SuggestAppBarHorizontalItemView)
        } else {
            (dataModel as SuggestAppBarModel<SuggestAppBarItemView>).init(view)
        }
    }

    /**
     * Restores alpha and scale on recycling; rotation is reset at bind time instead.
     */
    override fun onViewRecycled(holder: SuggestAppBarViewHolder) {
        val view = holder.view
        view.setAlpha(1f)
        view.setScaleX(1f)
        view.setScaleY(1f)
    }

    fun removeDataModel(dataModel: SuggestAppBarModel<*>, animation: Boolean) {
        // The index is read before removal because notifyItemRangeRemoved needs the position the
        // item held.
        val index = this.items.indexOf(dataModel)
        Logger2.info(
            "SuggestAppBarView",
            "removeDataModel(" + index + ") : " + dataModel.title + " beforeSize:" + this.items.size + (" withAnimation:" + animation)
        )
        this.items.remove(dataModel)
        // With animation only that one position is reported removed; without it the whole list is
        // rebound.
        if (animation) {
            notifyItemRangeRemoved(index, 1)
        } else {
            notifyDataSetChanged()
        }

        val presenter = this.presenter
        // With no presenter nothing more happens; otherwise the first indicator is removed only
        // when the presenter's secondary list holds exactly one item.
        if (presenter != null && presenter.secondary.items.size == 1) {
            presenter.primary.removeIndicator(0)
        }
    }
}
