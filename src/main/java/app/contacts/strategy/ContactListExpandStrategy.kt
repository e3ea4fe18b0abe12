/*
 * Binds contact-list rows that can open an inline panel below the row and animates that panel
 * opening or closing. bindHolder creates the holder's PlaceDetailPresenter panel when it is
 * missing. It reads the animation timing from resources once and caches it in
 * expandAnimatorConfig. It then registers a pre-draw listener on the RecyclerView, so the height
 * change is animated on the next frame. The companion updateExpandView applies the same panel and
 * divider rules during ordinary binds (bindNormalItem, bindPlaceholderItem). Row clicks either
 * toggle multi-selection or go through the presenter's runAfterDialog, depending on
 * ReserveBatteryUtil.isMode().
 */
package app.contacts.strategy
import com.samsung.android.dialer.R

import android.os.Trace
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.contactphoto2.ContactListItem
import app.calls.ui.CallHistoryClickListener
import app.calls.ui.ContactListItemStrategy
import app.calls.ui.MultiLongClickListener
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.ReserveBatteryUtil
import app.common.StatisticLogger
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.accessibility3.ItemClickCallback
import sweep.data.OnItemActionListener
import app.contactlist.ui.ContactListItemViewHolder
import app.dialer.ViewModelAdapter
import dialer.placedetail.PlaceDetailPresenter
import app.dialer.search2.ItemAccessibilityDelegate
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import contacts.list.expand.ExpandAnimationParams
import contacts.list.expand.ExpandPreDrawListener
import app.contacts.list2.ContactListPresenter
import contactlist.presenter.ExpandViewHelper
import fragment.ViewFinder
import androidx.appcompat.app.AppCompatActivity

public open class ContactListExpandStrategy : ContactListItemStrategy() {
    /**
     * Stays null until the first bindHolder call fills it, then is reused for every later row, so
     * each resource value is read once per strategy instance. It is a public JVM field, so other
     * code may replace it; setting it back to null only makes the next bindHolder call rebuild it.
     */
    @JvmField
    public var expandAnimatorConfig: ExpandAnimationParams? = null

    /**
     * Precondition: the holder must have a listLayout. Without one the method logs and returns,
     * leaving the panel, the overlay and the divider as they were.
     */
    final override fun bindHolder(
        listItemHolder: ContactListItemViewHolder,
        recyclerView: ContactRecyclerView,
        activity: AppCompatActivity,
        isExpand: Boolean,
        expandViewHelper: ExpandViewHelper,
        position: Int,
        refreshRunnable: Runnable
    ) {

        if (listItemHolder.listLayout == null) {
            Logger2.error(TAG, "listItemHolder.listLayout  == null")
            return
        }
        if (listItemHolder.expandView == null) {
            Logger2.info(TAG, "listItemHolder.expandView == null")
            // The panel is created inside listLayout on first need and then kept on the holder, so
            // later binds of the same holder reuse it.
            listItemHolder.expandView = PlaceDetailPresenter(listItemHolder.listLayout, expandViewHelper)
        }

        if (listItemHolder.expandView != null) {
            val view = listItemHolder.itemView
            if (expandAnimatorConfig == null) {
                val resources = view.resources
                val animationParams = ExpandAnimationParams()
                animationParams.translationZ = resources.getDimension(2131166042)
                animationParams.fadeInDuration = resources.getInteger(2131427328)
                animationParams.fadeInDelay = resources.getInteger(2131427330)
                animationParams.fadeOutDuration = resources.getInteger(2131427329)
                animationParams.animationDuration = resources.getInteger(2131427448)
                expandAnimatorConfig = animationParams
            }
            val config = expandAnimatorConfig!!
            Logger2.info("ContactListExpandAnimator", "apply : $isExpand")
            val viewTreeObserver = recyclerView.viewTreeObserver
            val expandView = listItemHolder.expandView.getView()
            // The row's height is captured here, before showExpandView further down changes the
            // panel. The pre-draw listener therefore receives the height from before the change
            // and can animate from it.
            val height = view.height
            // The listener also receives the observer it is registered on, the row, the panel
            // view, the position and refreshRunnable. It runs before the next frame is drawn,
            // after showExpandView below has already switched the panel.
            viewTreeObserver.addOnPreDrawListener(
                ExpandPreDrawListener(
                    config, viewTreeObserver, view, height, isExpand, expandView, recyclerView,
                    activity, position, refreshRunnable
                )
            )
        }

        // The panel is switched after the listener is registered; the listener then sees the new
        // layout on the next pre-draw pass.
        listItemHolder.expandView?.showExpandView(isExpand)
        var postion = false

        // This flag is true only when the helper currently has an expanded item and that item is
        // the last one. If no item is expanded, it stays false. It checks the helper's expanded
        // item, not the row being bound.
        if (expandViewHelper.expandState.expandedItem != null) {
            postion = expandViewHelper.expandState.expandedItem!!.isLast
        }
        if (listItemHolder.selectionOverlay != null) {
            // Example: isExpand false and the expanded item is last gives GONE plus a visible
            // divider. isExpand false and the expanded item is not last gives VISIBLE with the
            // divider hidden.
            if (isExpand || postion) {
                listItemHolder.selectionOverlay.setVisibility(View.GONE)
            } else {
                listItemHolder.selectionOverlay.setVisibility(View.VISIBLE)
            }
            // The divider is updated only inside this branch, so a holder without a
            // selectionOverlay keeps its previous divider state.
            listItemHolder.expandView?.setDividerVisible(postion)
        }
    }

    override fun bindItemAt(
        activity: AppCompatActivity?,
        presenter: ContactListPresenter?,
        position: Int
    ) {
        // The base class allows null; this variant needs every one of these.
        activity!!; presenter!!
        // In the mode reported by ReserveBatteryUtil.isMode(), a row click toggles multi-selection
        // at that position. Otherwise it goes through runAfterDialog with no follow-up runnable.
        if (ReserveBatteryUtil.isMode()) {
            presenter.onItemSelectedForMultiSelection(position)
        } else {
            presenter.runAfterDialog(position, null)
        }
    }

    final override fun requestRefresh(presenter: ContactListPresenter?, runnable: Runnable?) {
        // The base class allows null; this variant needs every one of these.
        presenter!!
        // A refresh reuses runAfterDialog with -1 as the position, with the caller's runnable
        // passed on.
        presenter.runAfterDialog(-1, runnable)
    }

    final override fun bindPhotoImage(holder: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, highlight: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        if (holder.photoView != null) {
            // The same isPhotoItemAt check drives the expanded state in bindNormalItem, so the
            // photo and the inline panel agree on which row is expanded.
            val isExpanded = adapter.isPhotoItemAt(holder.bindingAdapterPosition, item)
            holder.photoView.setIsCircular(true)
            holder.photoView.setFullPhoto(item.photoId, item.id, item.displayName, item.nameInitial, isExpanded)
            val photoView: ContactListPhotoView = holder.photoView
            // The selection mark stays INVISIBLE rather than GONE when not highlighted, so the
            // photo keeps its size between the two states.
            val visibility = if (highlight) View.VISIBLE else View.INVISIBLE
            val selectionEnabled = adapter.isSelectionEnabled()
            photoView.updateSelectState(visibility, item.id, selectionEnabled)
            // The photo click is wired only outside selection mode and only on a phone layout. In
            // every other case disableClicks runs instead.
            if (!adapter.dataSource.isSelectionMode && !DeviceSpecHolder.spec.isTabletUi(holder.photoView.context)) {
                val layout = holder.photoImageParent
                bindPhoto(layout, item, adapter, pos)
            } else {
                disableClicks(holder)
            }
        }
    }

    override fun bindPhoto(badgeView: View, item: ContactListItem, adapter: ContactListPresenter, pos: Int) {
        // In the mode reported by ReserveBatteryUtil.isMode() no listener is attached here, so the
        // photo area does not open call history.
        if (!ReserveBatteryUtil.isMode()) {
            badgeView.setOnClickListener(CallHistoryClickListener(this, item, adapter, pos, 0))
        }
    }

    final override fun onPhotoViewClick(item: ContactListItem?, itemClick: OnItemActionListener, view: View?, pos: Int) {
        // The statistic event is logged on every photo click, including one with a null item. Only
        // a non-null item reaches the base handling.
        logSaEvent(item)
        if (item != null) {
            super.onPhotoViewClick(item, itemClick, view, pos)
        }
    }

    /**
     * Open so that a subclass can log a different event. The item is not used here.
     */
    public open fun logSaEvent(item: ContactListItem?) {
        StatisticLogger.sendLog("120", "1621")
    }

    override fun getLayoutResId(): Int = 2131558789

    final override fun bindPlaceholderItem(item: ContactListItem?, holder: ContactListItemViewHolder?, adapter: ContactListPresenter?) {
        // The base class allows null; this variant needs every one of these.
        item!!; holder!!; adapter!!
        super.bindPlaceholderItem(item, holder, adapter)
        // Placeholder rows always bind collapsed: false closes any existing panel and creates
        // none.
        updateExpandView(holder, item, false, adapter.getDialogManageHelper())
    }

    /**
     * The Trace sections separate inflation time from view lookup in a system trace.
     * actionContainer, badgeView and the foreground view all point at the same action_area view, so
     * clicks, long clicks, the context menu and accessibility all land on that one view.
     */
    override fun createViewHolder(parent: RecyclerView, presenter: ContactListPresenter?, listener: ItemClickHandler, finder: ViewFinder?): ContactListItemViewHolder {
        // The base class allows null; this variant needs every one of these.
        presenter!!
        Trace.beginSection("getListItemView")
        val view = inflateItemView(parent, finder)
        Trace.endSection()
        Trace.beginSection("listItemHolder")
        val listItemHolder = ContactListItemViewHolder(view)
        listItemHolder.titleView = view.findViewById(R.id.text_view_main)
        // The row's name line: the base binding writes the name to mainText (bindContactItem, bindNormalItem).
        listItemHolder.mainText = listItemHolder.titleView
        listItemHolder.listLayout = view.findViewById(R.id.contact_list_expend_layout)
        listItemHolder.actionContainer = view.findViewById(R.id.action_area)
        // badgeView further down is this same action_area view, and a view holds one accessibility
        // delegate, so the delegate set there is the one that stays in effect.
        listItemHolder.actionContainer.setAccessibilityDelegate(ItemAccessibilityDelegate(this, 1, presenter))
        listItemHolder.subtitleView = view.findViewById(R.id.text_view_detail)
        listItemHolder.photoImageParent = view.findViewById(R.id.photo_image)
        listItemHolder.photoView = view.findViewById(R.id.photo)
        listItemHolder.contactBadge = ViewModelAdapter(view.findViewById<View>(R.id.call_button_container))
        val viewStub = view.findViewById<ViewStub>(R.id.expend_view_stub)
        listItemHolder.rootView = view.findViewById(R.id.call_icon_root_layout)
        // Runs after rootView and listLayout are assigned above; the type-3 override in
        // ContactListVariantStrategy reads both.
        initRcsIconView(presenter, listItemHolder)
        val layout = view.findViewById<LinearLayout>(R.id.contact_list_item_layout)
        listItemHolder.selectionOverlay = view.findViewById(R.id.contact_list_item_divider)
        listItemHolder.secondaryLabelView = view.findViewById(R.id.dates_preference_summary_1)
        listItemHolder.badgeView = view.findViewById(R.id.action_area)
        listItemHolder.badgeView.setOnClickListener(ItemClickListener(listener, listItemHolder, 0))
        listItemHolder.badgeView.setOnLongClickListener(MultiLongClickListener(listener, view, listItemHolder, 1))
        listItemHolder.tailView = view.findViewById(R.id.list_extra_padding_view)
        listItemHolder.foregroundView = view.findViewById(R.id.action_area)
        // Uses the listener stored by initialize, so initialize must run before holders are
        // created.
        listItemHolder.badgeView.setOnCreateContextMenuListener(contextMenuListener)
        listItemHolder.badgeView.setAccessibilityDelegate(accessibilityDelegate)
        Trace.endSection()
        return listItemHolder
    }

    override fun bindNormalItem(holder: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, highlight: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        super.bindNormalItem(holder, item, adapter, highlight, pos)
        // The expanded state comes from the same isPhotoItemAt query that bindPhotoImage uses. The
        // highlight flag is stored as the action container's plain tag.
        updateExpandView(holder, item, adapter.isPhotoItemAt(holder.bindingAdapterPosition, item), adapter.getDialogManageHelper())
        holder.actionContainer.setTag(highlight)
    }

    final override fun onRecycle(holder: ContactListItemViewHolder?) {
        // On recycle the panel is left in its shown state; the next bind sets the real state
        // through updateExpandView.
        holder?.expandView?.showExpandView(true)
    }

    companion object {
        private val TAG = "ContactListExpandListItemStrategy"

        @JvmStatic
        public fun updateExpandView(listItemHolder: ContactListItemViewHolder, item: ContactListItem, isExpand: Boolean, dialogManageHelper: ExpandViewHelper) {
            if (isExpand) {
                if (listItemHolder.expandView == null) {
                    Logger2.info(TAG, "listItemHolder.expandView == null")
                    listItemHolder.expandView = PlaceDetailPresenter(listItemHolder.listLayout, dialogManageHelper)
                }
                if (listItemHolder.expandView != null) {
                    listItemHolder.expandView?.showExpandView(true)
                } else {
                    Logger2.error(TAG, "istItemHolder.expandView == null : ${listItemHolder.bindingAdapterPosition}")
                }
            } else if (listItemHolder.expandView != null) {
                listItemHolder.expandView?.showExpandView(false)
            }
            val isPosition = item.isLast
            // Example: isExpand false and the item is last gives an overlay of GONE and a visible
            // divider. isExpand true on any row gives GONE, with the divider following isLast.
            if (isExpand || isPosition) {
                listItemHolder.selectionOverlay.setVisibility(View.GONE)
            } else {
                listItemHolder.selectionOverlay.setVisibility(View.VISIBLE)
            }
            listItemHolder.expandView?.setDividerVisible(isPosition)
        }
    }
}
