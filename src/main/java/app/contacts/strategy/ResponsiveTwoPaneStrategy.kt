/*
 * Binds contact list rows for a responsive two-pane layout, with layoutVariant choosing the
 * behaviour: variant 0 restyles rows, photo clicks, item clicks and selection backgrounds, variant
 * 1 changes the layout, highlight colour and statistics events, and other values mostly fall back
 * to ContactListExpandStrategy. Most choices turn on DeviceSpecHolder.spec.isTabletUi for the
 * view's context, so the same row binds differently in narrow and wide windows. Overrides that
 * take nullable arguments assert them non-null first, so a null throws before any view changes.
 * applyRoundedCorners, bindContactItem and applyPhotoMargins act the same for every variant.
 */
package app.contacts.strategy

import app.accessibility3.ItemClickCallback as ItemClickHandler
import com.samsung.android.dialer.R

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contactphoto2.ContactListItem
import app.calendar.CalendarLayoutUtils
import app.calendar.ScreenUtils
import app.belvero.BelveRoBrowserPresenter
import app.calls.ui.ContactListItemStrategy
import viewholder.ButtonBaseViewHolder
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.contactlist.ui.ContactListItemViewHolder
import app.dialer.search.SearchItemClickListener
import app.search2.RoundedCardView
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import app.contacts.list2.ContactListPresenter
import fragment.ViewFinder
import androidx.appcompat.app.AppCompatActivity

class ResponsiveTwoPaneStrategy(val layoutVariant: Int) : ContactListExpandStrategy() {

    /**
     * In variant 0, a photo click goes to SearchItemClickListener kind 3 with this strategy, the
     * presenter and the position; while ReserveBatteryUtil.isMode() is true, no listener is set
     * here.
     */
    override fun bindPhoto(view: View, item: ContactListItem, presenter: ContactListPresenter, position: Int) {
        when (layoutVariant) {
            0 -> {
                if (!ReserveBatteryUtil.isMode()) {
                    view.setOnClickListener(SearchItemClickListener(this, presenter, position, 3))
                }
            }
            else -> super.bindPhoto(view, item, presenter, position)
        }
    }

    /**
     * Variant 1 logs event "1527" under "104" for items whose directoryId is -101 and "1522" for
     * all others, including a null item.
     */
    override fun logSaEvent(item: ContactListItem?) {
        when (layoutVariant) {
            1 -> {
                if (item != null && item.directoryId == -101L) {
                    StatisticLogger.sendLog("104", "1527")
                } else {
                    StatisticLogger.sendLog("104", "1522")
                }
            }
            else -> super.logSaEvent(item)
        }
    }

    /**
     * Binds one row in a fixed order: corners, title, subtitle, colours, header, expand view,
     * selection background, enabled state, long-click, selection overlay and then the label
     * margin.
     */
    fun bindContactItem(
        viewHolder: ContactListItemViewHolder,
        item: ContactListItem,
        query: String?,
        nameQuery: String?,
        isDisabled: Boolean,
        isEnabled: Boolean,
        isEditMode: Boolean,
        isSelected: Boolean,
        showActions: Boolean,
        presenter: BelveRoBrowserPresenter
    ) {
        val labelView = viewHolder.labelView
        applyRoundedCorners(item, labelView)

        // Title choice: an empty mainText shows a fixed string resource, no queries show mainText
        // as is, and otherwise the text is highlighted against query and nameQuery.
        viewHolder.titleView?.let { titleView ->
            if (TextUtils.isEmpty(item.mainText)) {
                titleView.setText(2131952587)
            } else if (TextUtils.isEmpty(nameQuery) && TextUtils.isEmpty(query)) {
                titleView.setText(item.mainText)
            } else {
                bindTextWithHighlight(item.mainText, query, nameQuery, titleView)
            }
            setContentDescriptionFor(isDisabled, isEnabled, true, titleView)
            // The enabled flag is stored as the action container's tag, but only when the row has
            // a title view.
            viewHolder.actionContainer.setTag(isEnabled)
        }

        if (viewHolder.subtitleView != null) {
            viewHolder.setSubtitle(item.subText)
            // Subtitle highlighting depends only on query; a nameQuery by itself leaves the
            // subtitle plain.
            if (!TextUtils.isEmpty(query)) {
                bindHighlightedName(viewHolder.titleView, viewHolder.subtitleView, item.subText, query)
            }
        }

        val context = viewHolder.itemView.context
        val spec = DeviceSpecHolder.spec

        // Same colour rule as variant 0 of bindAllView: tablet UI without the wallpaper theme gets
        // one title colour, and every other case gets the other. Keep the two in step.
        if (spec.isTabletUi(context) && !CalendarLayoutUtils.isWallpaperThemeOn()) {
            viewHolder.titleView.setTextColor(context.getColor(2131099800))
        } else {
            viewHolder.titleView.setTextColor(context.getColor(2131100787))
        }

        viewHolder.subtitleView.setTextColor(context.getColor(2131100851))

        viewHolder.contactBadge?.let { badge ->
            badge.setHeaderVisibility(if (item.hasHeader) View.VISIBLE else View.GONE)
            badge.setHeaderText(item.headerName)
        }

        updateExpandView(viewHolder, item, isSelected, presenter)
        setSelectedBackground(item, isEnabled, viewHolder)
        ContactListItemStrategy.updateViewsEnabled(viewHolder, showActions)
        viewHolder.badgeView.setLongClickable(!isEditMode)

        // The overlay is hidden on tablet UI, for the last item or when the row is selected. For
        // example, a middle, unselected row on phone UI shows it.
        if (viewHolder.selectionOverlay != null) {
            val inactive = viewHolder.actionContainer.context.let {
                spec.isTabletUi(it) || item.isLast || isSelected
            }
            viewHolder.selectionOverlay.visibility = if (inactive) View.GONE else View.VISIBLE
        }

        // The label's bottom margin is 1dp on tablet UI and 0 otherwise, converted to pixels with
        // the application context.
        if (viewHolder.labelView != null) {
            val ctx = viewHolder.actionContainer.context
            val dp = if (spec.isTabletUi(ctx)) 1.0f else 0.0f
            (viewHolder.labelView.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ScreenUtils.dpToPx(Logger2.getAppContext(), dp)
        }
    }

    /**
     * Needs labelView for its context before the null check. Rows without a photo or tail view are
     * left unchanged.
     */
    fun applyPhotoMargins(holder: ContactListItemViewHolder, isActive: Boolean) {
        val context = holder.labelView.context
        if (holder.photoView == null || holder.tailView == null) return

        val screenWidth = ScreenUtils.getScreenWidth(context)
        // Wide screens use 18dp start margins, reduced by 12dp on tablet UI for the checkbox
        // (active) or the photo (inactive). For example, an inactive row on a wide tablet gets a
        // 6dp photo margin.
        if (screenWidth > minWidthThreshold) {
            setStartMargin(context, holder.tailView, 18.0f)
            val padding = if (DeviceSpecHolder.spec.isTabletUi(context)) 12.0f else 0.0f
            if (isActive) {
                setStartMargin(context, holder.photoView, 18.0f)
                setStartMargin(context, holder.checkBox, 18.0f - padding)
            } else {
                setStartMargin(context, holder.photoView, 18.0f - padding)
            }
            (holder.photoView.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
            (holder.checkBox.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
            (holder.tailView.layoutParams as ViewGroup.MarginLayoutParams).resolveLayoutDirection(2)
        } else {
            // Narrow screens use 9dp everywhere; the checkbox is only touched when the row is
            // active.
            setStartMargin(context, holder.tailView, 9.0f)
            if (isActive) {
                setStartMargin(context, holder.photoView, 9.0f)
                setStartMargin(context, holder.checkBox, 9.0f)
            } else {
                setStartMargin(context, holder.photoView, 9.0f)
            }
        }
    }

    /**
     * The asserts throw on any null argument before binding, and the cast below requires a
     * ContactListItemViewHolder.
     */
    override fun bindAllView(
        holder: ButtonBaseViewHolder?,
        item: ContactListItem?,
        presenter: ContactListPresenter?,
        isEnabled: Boolean,
        isSelected: Boolean,
        position: Int
    ) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; presenter!!
        when (layoutVariant) {
            0 -> {
                // Variant 0 runs the base binding first, then overrides title and subtitle colours
                // and the label's start padding: a dimension on tablet UI and zero otherwise.
                super.bindAllView(holder, item, presenter, isEnabled, isSelected, position)
                val itemView = holder.itemView
                val context = itemView.context
                val viewHolder = holder as ContactListItemViewHolder
                val spec = DeviceSpecHolder.spec
                if (spec.isTabletUi(context) && !CalendarLayoutUtils.isWallpaperThemeOn()) {
                    viewHolder.titleView.setTextColor(context.getColor(2131099800))
                } else {
                    viewHolder.titleView.setTextColor(context.getColor(2131100787))
                }
                viewHolder.subtitleView.setTextColor(context.getColor(2131100851))
                if (spec.isTabletUi(itemView.context)) {
                    val res = Logger2.getAppContext().getResources()
                    viewHolder.labelView.setPaddingRelative(res.getDimensionPixelSize(2131165645), 0, 0, 0)
                } else {
                    viewHolder.labelView.setPaddingRelative(0, 0, 0, 0)
                }
            }
            else -> super.bindAllView(holder, item, presenter, isEnabled, isSelected, position)
        }
    }

    /**
     * Both branches do the same thing: phone UI gets the base corners, a RoundedCardView on tablet
     * UI gets zero rounding, and other views on tablet UI are left as they are.
     */
    override fun applyRoundedCorners(item: ContactListItem?, view: View?) {
        // The base class allows null; this variant needs every one of these.
        item!!; view!!
        when (layoutVariant) {
            0 -> {
                if (!DeviceSpecHolder.spec.isTabletUi(view.context)) {
                    super.applyRoundedCorners(item, view)
                } else if (view is RoundedCardView) {
                    view.setRoundedCorners(0)
                }
            }
            else -> {
                if (!DeviceSpecHolder.spec.isTabletUi(view.context)) {
                    super.applyRoundedCorners(item, view)
                } else if (view is RoundedCardView) {
                    view.setRoundedCorners(0)
                }
            }
        }
    }

    /**
     * Variant 0 ignores visible: on tablet UI it hides the selection overlay, and on phone UI it
     * does nothing.
     */
    override fun setDividerVisibility(holder: ContactListItemViewHolder?, visible: Boolean) {
        // The base class allows null; this variant needs every one of these.
        holder!!
        when (layoutVariant) {
            0 -> {
                if (DeviceSpecHolder.spec.isTabletUi(holder.itemView.context)) {
                    holder.selectionOverlay.visibility = View.GONE
                }
            }
            else -> super.setDividerVisibility(holder, visible)
        }
    }

    override fun bindNormalItem(
        holder: ContactListItemViewHolder?,
        item: ContactListItem?,
        presenter: ContactListPresenter?,
        isEnabled: Boolean,
        position: Int
    ) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; presenter!!
        when (layoutVariant) {
            0 -> {
                super.bindNormalItem(holder, item, presenter, isEnabled, position)
                // Passes item.isLast after the base binding, although variant 0 of
                // setDividerVisibility does not read it.
                setDividerVisibility(holder, item.isLast)
            }
            else -> super.bindNormalItem(holder, item, presenter, isEnabled, position)
        }
    }

    override fun getHighlightColor(): Int {
        return when (layoutVariant) {
            1 -> Logger2.getAppContext().getResources().getColor(2131100050, null)
            else -> super.getHighlightColor()
        }
    }

    override fun getLayoutResId(): Int {
        return when (layoutVariant) {
            1 -> 2131559389
            else -> super.getLayoutResId()
        }
    }

    /**
     * For variant 0, requireViewById throws if the inflated row has no widget_frame. Its
     * background is then set from the application context.
     */
    override fun createViewHolder(
        parentView: RecyclerView,
        presenter: ContactListPresenter?,
        listener: ItemClickHandler,
        callback: ViewFinder?
    ): ContactListItemViewHolder {
        // The base class allows null; this variant needs every one of these.
        presenter!!
        when (layoutVariant) {
            0 -> {
                val holder = super.createViewHolder(parentView, presenter, listener, callback)
                holder.itemView.requireViewById<View>(R.id.widget_frame).background = Logger2.getAppContext().getDrawable(2131231124)
                return holder
            }
            else -> return super.createViewHolder(parentView, presenter, listener, callback)
        }
    }

    override fun bindItemAt(activity: AppCompatActivity?, presenter: ContactListPresenter?, position: Int) {
        // The base class allows null; this variant needs every one of these.
        activity!!; presenter!!
        // Variant 0 click routing is checked in order: tablet UI selects the position, reserve
        // battery mode calls the selected item directly, and otherwise runAfterDialog gets the
        // position with no extra argument.
        when (layoutVariant) {
            0 -> {
                Logger2.log("ContactExpandedListItemResponsiveTwoPaneStrategy", "onItemClick")
                if (DeviceSpecHolder.spec.isTabletUi(activity)) {
                    presenter.onPositionClicked(position)
                } else if (ReserveBatteryUtil.isMode()) {
                    presenter.makeCallForSelectedItem(position)
                } else {
                    presenter.runAfterDialog(position, null)
                }
            }
            else -> super.bindItemAt(activity, presenter, position)
        }
    }

    /**
     * Variant 0 acts only when badgeView exists: selected rows get a drawable tinted with
     * ContactListUtils' background colour, provided it loads; isSelectedColor rows get a tablet
     * drawable or no background; all others become transparent.
     */
    override fun setSelectedBackground(item: ContactListItem?, selected: Boolean, viewHolder: ContactListItemViewHolder?) {
        // The base class allows null; this variant needs every one of these.
        item!!; viewHolder!!
        when (layoutVariant) {
            0 -> {
                viewHolder.badgeView?.let { badge ->
                    if (selected) {
                        val drawable = Logger2.getAppContext().getDrawable(2131231049)
                        if (drawable != null) {
                            drawable.setTint(Logger2.getAppContext().getColor(ContactListUtils.getBackgroundColorRes()))
                            viewHolder.badgeView.background = drawable
                        }
                    } else if (item.isSelectedColor) {
                        if (DeviceSpecHolder.spec.isTabletUi(badge.context)) {
                            viewHolder.badgeView.background = Logger2.getAppContext().getDrawable(2131231125)
                        } else {
                            viewHolder.badgeView.background = null
                        }
                    } else {
                        badge.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
                    }
                }
            }
            else -> {
                // Other variants use the same three cases only on large screens, choosing the
                // tablet drawable by the action container's context, and defer to the base class
                // elsewhere.
                val spec = DeviceSpecHolder.spec
                if (spec.isLargeScreen()) {
                    if (selected) {
                        val drawable = Logger2.getAppContext().getDrawable(2131231049)
                        if (drawable != null) {
                            drawable.setTint(Logger2.getAppContext().getColor(ContactListUtils.getBackgroundColorRes()))
                            viewHolder.badgeView.background = drawable
                        }
                    } else if (item.isSelectedColor) {
                        if (spec.isTabletUi(viewHolder.actionContainer.context)) {
                            viewHolder.badgeView.background = Logger2.getAppContext().getDrawable(2131231125)
                        } else {
                            viewHolder.badgeView.background = null
                        }
                    } else {
                        viewHolder.badgeView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
                    }
                } else {
                    super.setSelectedBackground(item, selected, viewHolder)
                }
            }
        }
    }

    companion object {
        /**
         * Converts dp to pixels with the given context and sets the start margin. The view must
         * already have MarginLayoutParams, or the cast throws.
         */
        fun setStartMargin(context: Context, view: View, dp: Float) {
            (view.layoutParams as ViewGroup.MarginLayoutParams).setMarginStart(ScreenUtils.dpToPx(context, dp))
        }
    }
}
