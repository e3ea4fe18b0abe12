/*
 * One adapter serves two layouts, fixed by which constructor ran. The context constructor sets
 * viewType 0: a list of PlaceCategory rows with an optional header at position 0 and icons tinted
 * from an eight-colour palette. The no-argument constructor sets viewType 1: a row of PlacesFilter
 * chips built in code and marked selected when selectedItems contains them. Every override
 * branches on viewType first, so the count, ids, view types, creation and binding agree within a
 * mode.
 */
package app.places.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.calls.ui.MultiClickListener
import app.clicks.DispatchingClickListener
import app.Logger2 as AppLog
import app.place.model.PlaceCategory
import app.place.model.PlacesFilter
import app.search.result.StateTextView
import app.selection2.HistoryAdapter
import app.util4.ModelNameUtils
import searchui.SearchResultViews

class PlacesCategoriesAdapter : HistoryAdapter {
    var items: List<*>? = null
    /**
     * 0 for the category list and 1 for the filter chips; never changed after construction.
     */
    val viewType: Int
    @JvmField
    var selectedItems: Any? = null
    /**
     * Null after the no-argument constructor, yet filter mode passes it to each new StateTextView,
     * so it must be assigned before views are created.
     */
    var context: Context? = null
    var colors: Any? = null
    var headerView: Any? = null

    constructor() : super() {
        this.viewType = 1
    }

    constructor(context: Context?) : super() {
        this.viewType = 0
        // Eight colour resources; a row's colour is chosen by its adjusted index modulo 8.
        this.colors = intArrayOf(2131100701, 2131100702, 2131100703, 2131100704, 2131100705, 2131100706, 2131100707, 2131100708)
        this.context = context
    }

    override fun getItemCount(): Int {
        when (this.viewType) {
            0 -> {
                val f = this.items
                // A header adds one row only in category mode; filter mode ignores headerView.
                val i = if (f != null) f.size else 0
                if (this.headerView as View? != null) {
                    return i + 1
                }
                return i
            }
            else -> {
                val f = this.items
                return if (f == null) 0 else f.size
            }
        }
    }

    override fun getItemId(i: Int): Long {
        when (viewType) {
            // Filter mode uses the position as the id; category mode defers to the base class.
            1 -> return i.toLong()
            else -> return super.getItemId(i)
        }
    }

    override fun getItemViewType(i: Int): Int {
        when (this.viewType) {
            // Only position 0 with a header set is the header type -1.
            0 -> return if (this.headerView as View? == null || i >= 1) 0 else -1
            else -> return 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (this.viewType) {

            0 -> {
                AppLog.logInfo("PlacesCategoriesListAdapter", "onBindItemViewHolder - " + holder.getItemType())
                val header = this.headerView as View?
                if (header == null || i >= 1) {
                    // With a header, position 3 reads items[2] and takes colour index 2; without a
                    // header, position 10 takes colour 10 % 8 = 2.
                    val adjustedPosition = if (header != null && i < 1) -1 else if (header != null) i - 1 else i
                    val d1 = this.items!![adjustedPosition] as PlaceCategory

                    val k_ = holder as PlacesPlaceViewHolder
                    val i1 = (this.colors as IntArray)[adjustedPosition % (this.colors as IntArray).size]

                    // The icon and its background are tinted with the same colour, so the
                    // thumbnail must have a background drawable.
                    val color = this.context!!.getColor(i1)

                    k_.thumbnailView.setImageResource(SearchResultViews.iconForStatus(d1.iconCode))
                    k_.thumbnailView.setColorFilter(color)
                    k_.thumbnailView.background.setTint(color)
                    k_.nameText.text = d1.title

                    // Clicks dispatch with code 21, carrying the category.
                    k_.container.setOnClickListener(DispatchingClickListener(this, 21, d1))
                }
            }
            else -> {
                if (holder is PlacesCategoryViewHolder) {
                    val v1 = holder
                    val list = this.items!!
                    // A position past the end of the list gives null and leaves the chip unbound.
                    val q_ = (if (i < list.size) list[i] else null) as PlacesFilter?

                    val m = v1.itemView as StateTextView

                    if (q_ != null) {
                        m.setTitle(q_.title)
                        // The selected look is recomputed on every bind from membership in
                        // selectedItems.
                        m.setAppearance((selectedItems as Set<*>).contains(q_))
                        m.onFocusChangeListener = PlacesFilterFocusListener(this, m, q_)
                        m.setOnClickListener(MultiClickListener(this, q_, m, 8))
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(view: RecyclerView, i: Int): RecyclerView.ViewHolder {
        var aVar: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                ModelNameUtils.logInfoWithInt(i, "onCreateViewHolder - ", "PlacesCategoriesListAdapter")
                // Type -1 gives a holder wrapping the header view; every other type in this mode
                // inflates a category row and wires its three views.
                if (i == -1) {
                    return PlacesEmptyViewHolder(this.headerView as View?)
                }
                val s = LayoutInflater.from(view.context).inflate(2131559530, view, false)
                val v3 = PlacesPlaceViewHolder(s)
                aVar = v3
                v3.container = s.findViewById<RelativeLayout>(2131362056)
                v3.thumbnailView = s.findViewById<ImageView>(2131362057)
                v3.nameText = s.findViewById<TextView>(2131362061)
            }

            else -> {
                val f_ = StateTextView(this.context)
                f_.isSelected = false
                // Unit 0 is TypedValue's pixel unit, so the dimension is applied unscaled.
                f_.setTextSize(
                    0, f_.context.resources.getDimensionPixelSize(2131166902)
                        .toFloat(),
                )
                f_.textAlignment = View.TEXT_ALIGNMENT_CENTER
                f_.gravity = Gravity.CENTER
                f_.setTextAppearance(2132017793)
                f_.minHeight =
                    f_.context.resources.getDimensionPixelSize(2131166908)

                val dimensionPixelSize2 = f_.context.resources.getDimensionPixelSize(2131166903)
                // Padding is horizontal only, and the relative setter mirrors it for right-to-left
                // layouts.
                f_.setPaddingRelative(dimensionPixelSize2, 0, dimensionPixelSize2, 0)
                // Wrap-content sizing makes each chip as wide as its title plus padding.
                f_.setLayoutParams(
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,

                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ),
                )

                aVar = PlacesCategoryViewHolder(f_)
            }
        }
        return aVar
    }
}
