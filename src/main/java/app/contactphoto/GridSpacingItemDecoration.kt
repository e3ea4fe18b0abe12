/*
 * Spaces and paints the rows of the contact list's RecyclerView: getItemOffsets reserves room
 * around each item and onDraw fills that room. The first row gets room for a visible floating cue
 * view, plus 20dp when card headers exist, and that gap is painted with the background color.
 * Items of view type 265 form a grid of spanCount columns that share 10dp of horizontal spacing,
 * type 266 is pulled up 8dp, and both get a 10dp background band below. Contact rows of types -1
 * and 0 get a 1dp inset divider unless they or the next row are expanded.
 */
package app.contactphoto

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.calllog.history2.ViewUtils
import app.contact.ContactViewHolder
import app.calls.ui.ContactListAdapter
import app.ui2.DisplayUtils
import com.samsung.android.dialer.R
import logging.LogFormatter
import kotlin.math.roundToInt

class GridSpacingItemDecoration(var spanCount: Int, val context: Context?, val listAdapter: ContactListAdapter?) : RecyclerView.ItemDecoration() {
    /**
     * Colors come from the given context, or from the app context when it is null.
     */
    val backgroundPaint = Paint().also {
        it.style = Paint.Style.FILL
        it.color = context?.getColor(R.color.dialtacts_background_color)
            ?: Logger2.appContext().getColor(R.color.dialtacts_background_color) }
    val dividerPaint = Paint().also {
        it.style = Paint.Style.FILL
        it.color = context?.getColor(R.color.contact_list_divider_color)
            ?: Logger2.appContext().getColor(R.color.contact_list_divider_color)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Clears all four offsets, because RecyclerView reuses the same Rect for every item.
        outRect[0, 0, 0] = 0
        val position = parent.getChildAdapterPosition(view)
        val listAdapter = this.listAdapter
        // Only the first adapter position reserves space for the cue view, and only while the view
        // is visible; its height is read at the time of layout.
        if (position == 0) {
            val activity = context as Activity?
            val floatingCueLayout: View? = activity?.findViewById<View>(R.id.floating_sat_mode_inline_cue)
            if (floatingCueLayout != null && floatingCueLayout.visibility == View.VISIBLE) {
                val paddingDp = if (listAdapter?.cardHeaderCount?:0 > 0) DisplayUtils.dpToPx(20) else 0
                outRect.top = floatingCueLayout.height + paddingDp
                LogFormatter.logValue(outRect.top, "satFloatingLayout outRect.top ", " ", "GridSpacingItemDecoration")
            }
        }
        // -1 means the view has no adapter position, for example while it is being removed, so it
        // gets no grid spacing.
        if (position != -1 && listAdapter != null) {
            // Once a list adapter is set it must have a favorite card adapter, or this throws.
            val favoriteCardAdapter = listAdapter.favoriteCardAdapter!!
            // A pending favorite card shifts every later position by one
            val adjustedPosition = if (favoriteCardAdapter.pendingPosition != -1 && position > favoriteCardAdapter.computePendingPosition()) position - 1 else position
            // Subtracts both kinds of header so that the first grid item gets index 0.
            val index = adjustedPosition - favoriteCardAdapter.headerCount - listAdapter.cardHeaderCount
            val i = index % spanCount
            when (listAdapter.getItemViewType(position)) {
                265 -> {
                    val columnSpacing = DisplayUtils.dpToPx(10).toFloat()
                    // Each column gives up 2/3 of the spacing when spanCount is 3: column 0 gets
                    // left 0 and right 2s/3, column 1 gets s/3 on each side, and column 2 gets
                    // left 2s/3 and right 0, so every gap between neighbours adds up to s (10dp).
                    outRect.left = (i*columnSpacing/spanCount).roundToInt()
                    outRect.right = ((spanCount-1-i)*columnSpacing/spanCount).roundToInt()
                    outRect.bottom = DisplayUtils.dpToPx(10)
                }
                266 -> {
                    outRect.top = -DisplayUtils.dpToPx(8)
                    outRect.bottom = DisplayUtils.dpToPx(10)
                    return
                }
            }
        }
    }

    /**
     * Runs before the children are drawn, so the bands painted here sit behind them and fill the
     * offsets reserved in getItemOffsets.
     */
    override fun onDraw(canvas: Canvas, view: RecyclerView, state: RecyclerView.State) {
        var dividerTop:Float
        var dividerBottom:Float
        val childCount = view.childCount
        for(i in 0 until childCount) {
            val child: View = view.getChildAt(i)
            val childPosition = view.getChildAdapterPosition(child)
            if (childPosition != -1) {
                val holder = view.getChildViewHolder(child)
                val type = holder.itemViewType
                // Here dividerTop holds the left edge and dividerBottom the height of the gap,
                // which is painted from child.top upward to match the offset added above.
                if (childPosition == 0) {
                    val activity = context as Activity?
                    val floatingCueLayout: View? = activity?.findViewById<View>(R.id.floating_sat_mode_inline_cue)
                    if (floatingCueLayout != null && floatingCueLayout.visibility == View.VISIBLE) {
                        val paddingDp = if ((listAdapter?.cardHeaderCount?:0) > 0) DisplayUtils.dpToPx(20) else 0
                        dividerBottom = (floatingCueLayout.height.toFloat() + paddingDp)
                        dividerTop = view.paddingLeft.toFloat()
                        val dividerRight = (view.width - view.paddingRight).toFloat()
                        canvas.drawRect(dividerTop, child.top.toFloat() - dividerBottom, dividerRight, child.top.toFloat(), backgroundPaint)
                    }
                }
                // translationY is added so the bands follow children while item animations move
                // them.
                val translationY = child.translationY
                val bottom = child.bottom.toFloat() + translationY
                when (type) {
                    -1, 0 -> {
                        // Rows of these types that are not ContactViewHolder are skipped.
                        if (holder !is ContactViewHolder) {
                            continue
                        }
                        // Only the next attached child is checked; the last child has no next one
                        // and counts as not expanded.
                        val hasNextExpanded = i < childCount - 1 && (view.getChildViewHolder(view.getChildAt(i + 1)) as? ContactViewHolder)?.expandViewHolder?.expanded == true
                        val isExpanded = holder.expandViewHolder?.expanded == true
                        // The divider is drawn only when ViewUtils.isEnabled returns false; it
                        // starts 66dp past the left padding, ends 18dp short of the right edge and
                        // is 1dp tall.
                        if (!isExpanded && !hasNextExpanded && !ViewUtils.isEnabled(context ?: Logger2.appContext())) {
                            dividerTop = DisplayUtils.dpToPx(66) + view.paddingLeft.toFloat()
                            dividerBottom = ((view.width - view.paddingRight).toFloat() - DisplayUtils.dpToPx(18))
                            canvas.drawRect(dividerTop, bottom, dividerBottom, bottom + DisplayUtils.dpToPx(1), dividerPaint)
                        }
                    }
                    // The band covers the item plus the 10dp bottom offset set in getItemOffsets.
                    265 -> {
                        dividerTop = view.paddingLeft.toFloat()
                        dividerBottom = (view.width - view.paddingRight).toFloat()
                        canvas.drawRect(dividerTop, child.top.toFloat() + translationY, dividerBottom, child.bottom.toFloat() + translationY + DisplayUtils.dpToPx(10), backgroundPaint)
                    }
                    // Same band as type 265, covering the item and its 10dp bottom offset.
                    266 -> {
                        dividerTop = view.paddingLeft.toFloat()
                        dividerBottom = (view.width - view.paddingRight).toFloat()
                        canvas.drawRect(dividerTop, child.top.toFloat() + translationY, dividerBottom, child.bottom.toFloat() + translationY + DisplayUtils.dpToPx(10), backgroundPaint)
                    }
                }
            }
        }
    }
}
