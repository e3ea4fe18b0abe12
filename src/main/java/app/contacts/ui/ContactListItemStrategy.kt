package app.contacts.ui

import android.content.Context
import android.graphics.Outline
import android.os.Trace
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.widget.TextView
import app.highlight.HighlightSelector
import app.ui2.ScreenUtils
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils
import com.samsung.android.sem.semGetPrefixCharForSpan
import androidx.recyclerview.widget.RecyclerView
import app.Logger2
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import app.contact.ContactViewHolder
import app.contactphoto2.ContactListItem
import app.contacts.callbacks.ContactListListener
import app.contacts.callbacks.ItemClickListener
import app.contacts.list2.ContactListPresenter
import app.delegate.ActionHelperCommon
import app.search.RoundedCornerTarget
import app.zenlarel.ViewFinder
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.dialer.R
import app.calls.ui.ContactListRecyclerViewManager
import com.samsung.android.dialtacts.model.data.ContactInfo
import contactlist.presenter.ExpandViewHelper

/**
 * Base of the contact list row strategies (normal, two-pane, group detail, picker and integrated
 * search rows, see app.accessibility). It creates a row's ContactViewHolder and binds a
 * ContactListItem into it; subclasses override single steps. Several steps are called under two
 * names by the subclasses (updateBackground / setBackgroundByState, updateDividerVisibility /
 * setDividerVisibility, updateListLayoutCorners / updateRoundedCorners, applySelectableLayoutCorners /
 * setCornerRadius, bind / bindView, onItemClick / onSelectionChanged, getLayoutResId / getLayoutId):
 * the second name runs the first, so an override of either one is seen by both callers.
 */
abstract class ContactListItemStrategy {
    /** The list presenter or listener the rows were set up with (read back by the accessibility delegate). */
    var presenter: Any? = null
    var recyclerViewManager: ContactListRecyclerViewManager? = null
    var actionHelper: ActionHelperCommon? = null
    /** Set on every view created by createViewHolder. */
    var contextMenuListener: View.OnCreateContextMenuListener? = null
    /** The list width seen at the first inflation with a laid-out parent. */
    var listWidth: Int = 0
    val notCheckedDescription: String
    val checkedDescription: String

    /** The descriptions come from the application context once per strategy. */
    init {
        val resources = Logger2.getAppContext().resources
        notCheckedDescription = resources.getString(R.string.description_not_checked)
        checkedDescription = resources.getString(R.string.checked_button)
    }

    /** Keeps the list manager and the listener, and builds the row action helper for them. */
    open fun setup(recyclerViewManager: ContactListRecyclerViewManager, context: Context, state: ContactListListener) {
        this.recyclerViewManager = recyclerViewManager
        this.presenter = state
        val helper = ActionHelperCommon(0)
        helper.context = context
        helper.listener = state
        this.actionHelper = helper
    }

    open fun initPresenter(listener: ContactListListener, target: ContactViewHolder) {
        this.presenter = listener
    }

    open fun getLayoutResId(): Int = R.layout.contact_list_item

    open fun getLayoutId(): Int = getLayoutResId()

    /** The view of the row that holds its texts (the part that is clicked). */
    open fun getContentContainerId(): Int = R.id.container_contact_list_item_content

    /**
     * The row view: a pre-inflated one from viewFinder when it has one, else the layout inflated
     * unattached (the RecyclerView adds it). The list width is kept from the first laid-out parent.
     */
    open fun createView(parent: ViewGroup, viewFinder: ViewFinder?): View {
        if (listWidth <= 0) {
            listWidth = parent.width
        }
        val found = viewFinder?.findViewById2(getLayoutId())
        if (found != null) {
            Logger2.info("ContactListItemStrategy", "view is not null")
            return found
        }
        return LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
    }

    /**
     * Creates the row and finds its parts by the ids the search adapter also uses. Click and long
     * click go to the content container, and are passed on with the row's position.
     */
    open fun createViewHolder(parent: ViewGroup, listener: ContactListListener, itemClickCallback: ItemClickCallback, viewFinder: ViewFinder): ContactViewHolder {
        Trace.beginSection("getListItemView")
        val view = createView(parent, viewFinder)
        Trace.endSection()
        view.setOnCreateContextMenuListener(contextMenuListener)
        val holder = ContactViewHolder(view)
        holder.nameText = view.findViewById<android.widget.TextView>(R.id.contact_list_item_main)
        holder.itemLayout = view.findViewById<View>(R.id.contact_list_item_layout)
        holder.subtitleText = view.findViewById<android.widget.TextView>(R.id.contact_list_item_sub)
        holder.photoView = view.findViewById<com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView>(R.id.contact_list_item_photo)
        holder.photoContainer = view.findViewById<android.widget.FrameLayout>(R.id.contact_list_item_photo_parent)
        holder.textContainer = view.findViewById<View>(R.id.contact_list_text_area)
        holder.dividerView = view.findViewById<View>(R.id.divider)
        holder.contentGroup = view.findViewById<ViewGroup>(getContentContainerId())
        holder.listLayout = holder.contentGroup
        holder.contentGroup?.let { content ->
            content.setOnClickListener { itemClickCallback.onItemClick(it, holder.bindingAdapterPosition) }
            content.setOnLongClickListener { itemClickCallback.onItemLongClick(it, holder.bindingAdapterPosition) }
        }
        initPresenter(listener, holder)
        disableClick(holder)
        updateMargins(holder)
        return holder
    }

    /** The photo is not a click target of its own in the base rows. */
    open fun disableClick(holder: ContactViewHolder) {
        holder.photoView?.isClickable = false
        holder.photoContainer?.isClickable = false
    }

    open fun updateMargins(holder: ContactViewHolder) {
        val context = holder.itemView.context
        holder.photoView?.let { setMarginStart2(R.dimen.contact_list_item_margin_start, context, it) }
    }

    /** Binds the texts, the photo, the selection state, the divider and the corners of one row. */
    open fun bindView(viewHolder: BaseViewHolder?, item: ContactListItem?, listener: ContactListListener, isHighlighted: Boolean, showDivider: Boolean, position: Int) {
        val holder = viewHolder as? ContactViewHolder ?: return
        if (item == null) return
        bindContactItem(holder, item, listener, false, position)
        bindPhoto(holder, item, listener, isHighlighted, position)
        setBackgroundByState(item, isHighlighted, holder)
        setDividerVisibility(holder, showDivider)
        holder.listLayout?.let { updateRoundedCorners(item, it) }
        holder.selectableLayout?.let { setCornerRadius(holder, it) }
        setItemClickListener(holder.itemView, item, listener, position)
    }

    open fun bind(holder: BaseViewHolder, data: ContactListItem, listener: ContactListListener, selected: Boolean, callLogSelectionEnabled: Boolean, position: Int) {
        // The last row of a card draws no divider under it.
        bindView(holder, data, listener, selected, !data.isLast, position)
    }

    /** Name and subtitle of a contact row. setForGroupItem leaves the subtitle out. */
    open fun bindContactItem(target: ContactViewHolder, item: ContactListItem?, listener: ContactListListener, setForGroupItem: Boolean, position: Int) {
        if (item == null) return
        target.nameText?.text = item.mainText
        if (!setForGroupItem) {
            bindSubText(target, item, listener, "")
        }
    }

    /** The subtitle: the item's snippet, else its sub text; hidden when both are empty. */
    open fun bindSubText(viewHolder: ContactViewHolder, item: ContactListItem?, listener: ContactListListener, query: String) {
        val subtitle = viewHolder.subtitleText ?: return
        val text = if (!TextUtils.isEmpty(item?.snippet)) item?.snippet else item?.subText
        if (TextUtils.isEmpty(text)) {
            subtitle.visibility = View.GONE
        } else {
            subtitle.text = text
            subtitle.visibility = View.VISIBLE
        }
    }

    /** The photo and, in selection, the check box that stands for it. */
    open fun bindPhoto(viewHolder: ContactViewHolder, item: ContactListItem?, listener: ContactListListener, isHighlighted: Boolean, position: Int) {
        if (item == null) return
        viewHolder.photoView?.let { bindPhotoImage(it, item, listener, position) }
        viewHolder.checkBox?.let {
            it.isChecked = isHighlighted
            it.contentDescription = if (isHighlighted) checkedDescription else notCheckedDescription
        }
    }

    /** A click on the photo is a click on the row. */
    open fun bindPhotoImage(view: View, contactListItem: ContactListItem, contactListListener: ContactListListener?, position: Int) {
        view.contentDescription = contactListItem.mainText
        view.setOnClickListener { contactListListener?.onItemClick(contactListItem, it, position) }
    }

    open fun setItemClickListener(view: View, info: ContactListItem, listener: ContactListListener, position: Int) {
        view.setOnClickListener {
            logItemClick(info)
            listener.onItemClick(info, it, position)
        }
    }

    /** Called from the row click listeners of the message and search rows. */
    open fun onItemClick(item: ContactListItem, listener: ItemClickListener, view: View, position: Int) {
        logItemClick(item)
        listener.onItemClick(item, view, position)
    }

    /** A plain row passes the click to the list's click handler. */
    open fun onItemClick(activity: AppCompatActivity, listener: ContactListListener, position: Int) {
        onSelectionChanged(activity, listener, position)
    }

    open fun onSelectionChanged(hostActivity: AppCompatActivity, listener: ContactListListener?, position: Int) {
        (listener as? ContactListPresenter)?.getItemClickHandler()?.onItemClick(null, position)
    }

    /** Hook for the rows that log their clicks; plain rows log nothing. */
    open fun logItemClick(info: ContactListItem?) {}

    /** Hook for the rows that log a bound event; plain rows log nothing. */
    open fun logItemEvent(listener: ContactListListener, contact: ContactInfo?, position: Int) {}

    /** Hook for the shortcut rows; plain rows have no shortcuts. */
    open fun onShortcutItemClick(listener: ContactListListener, contactInfo: ContactInfo, shortcutType: Int) {}

    /** Group and add-participants rows are not normal contacts. */
    open fun isNormalItem(item: ContactInfo?, listener: ContactListListener): Boolean {
        val presenter = listener as? ContactListPresenter ?: return item != null
        return item != null && !presenter.isGroupsItem(item) && !presenter.isFavoriteItem(item)
    }

    /** Runs the action for the presenter at once. */
    open fun postToPresenter(contactListListener: ContactListListener, runnable: Runnable) {
        runnable.run()
    }

    /**
     * Opens ([draggable] true) or closes the row's expand view, built once a holder over the row's view, with the
     * expand helper's loaded data (its numbers and action buttons).
     */
    open fun bindItemWithSwipe(holder: ContactViewHolder, recyclerView: RecyclerView, hostActivity: AppCompatActivity, draggable: Boolean, expandViewHelper: ExpandViewHelper, position: Int, actionRunnable: Runnable?) {
        if (holder.expandViewHolder == null) {
            holder.expandViewHolder = dialer.placedetail.PlaceDetailPresenter(holder.itemView, expandViewHelper)
        }
        holder.expandViewHolder.showExpandView(draggable)
    }

    /** Selected rows (or rows in the selected color) get the selected background, others none. */
    open fun updateBackground(item: ContactListItem, selected: Boolean, holder: ContactViewHolder) {
        val layout = holder.itemLayout ?: return
        if (selected || item.isSelectedColor) {
            layout.background = layout.context.getDrawable(R.drawable.contact_list_selected_bg_theme)
        } else {
            layout.background = null
        }
    }

    open fun setBackgroundByState(item: ContactListItem?, isSelected: Boolean, target: ContactViewHolder) {
        if (item != null) updateBackground(item, isSelected, target)
    }

    /** Selection mode: the check box follows the item, and the background the selected color. */
    open fun bindSelection(holder: ContactViewHolder, info: ContactListItem, listener: ContactListListener, haveMissingNameLed: Boolean, lastSelectedPosition: Int) {
        holder.checkBox?.let {
            it.visibility = if (info.isSelectable) View.VISIBLE else View.GONE
            it.isChecked = info.isSelectedColor
        }
        updateSelection(holder, info, lastSelectedPosition)
    }

    open fun updateSelection(holder: ContactViewHolder, contactInfo: ContactListItem, lastSelectedPosition: Int) {
        updateBackground(contactInfo, contactInfo.isSelectedColor, holder)
    }

    open fun updateDividerVisibility(holder: ContactViewHolder, showDivider: Boolean) {
        holder.dividerView?.visibility = if (showDivider) View.VISIBLE else View.GONE
    }

    open fun setDividerVisibility(holder: ContactViewHolder, show: Boolean) {
        updateDividerVisibility(holder, show)
    }

    /**
     * The card corners follow the item's place in its group: 3 (top) for a first item, 12 (bottom)
     * for a last one, 15 for a single item and 0 for one in the middle.
     */
    open fun updateListLayoutCorners(info: ContactListItem, view: View) {
        if (view is RoundedCornerTarget) {
            var corners = 0
            if (info.isFirst) corners = corners or 3
            if (info.isLast) corners = corners or 12
            view.setRoundedCorners(corners)
        } else {
            Logger2.error("ContactListItemStrategy", "${info.mainText} listLayout : $view")
        }
    }

    open fun updateRoundedCorners(contactListItem: ContactListItem?, listLayout: View) {
        if (contactListItem != null) updateListLayoutCorners(contactListItem, listLayout)
    }

    /** Plain rows keep a square selectable layout. */
    open fun applySelectableLayoutCorners(holder: ContactViewHolder, view: View) {
        applyCornerRadius(view, 0, 0f)
    }

    open fun setCornerRadius(target: ContactViewHolder, view: View) {
        applySelectableLayoutCorners(target, view)
    }

    open fun getPrefixHighlightColor(): Int =
        Logger2.getAppContext().resources.getColor(R.color.list_item_prefix_highlight_color, null)

    /** Highlights the query matches in the row texts, in the row's prefix highlight colour. */
    val textHighlighter: HighlightSelector by lazy { HighlightSelector(getPrefixHighlightColor()) }

    /** Screens wider than this (250 dp, in pixels) give the rows the wide start margins. */
    val wideLayoutMinWidth: Int = ScreenUtils.dpToPx(250f, Logger2.getAppContext())

    /**
     * Sets the text with the matched prefix highlighted: the number query is matched first, then the
     * name query; if neither matches, the number query (else the name query) is highlighted as given.
     */
    open fun setHighlightedText(text: String?, nameQuery: String?, numberQuery: String?, view: TextView) {
        textHighlighter.highlightColor = getPrefixHighlightColor()
        view.text = ContactListUtils.applyPrefixHighlight(text, nameQuery, if (TextUtils.isEmpty(numberQuery)) nameQuery else numberQuery, textHighlighter, view)
    }

    /**
     * Shows the sub text with the query's matched prefix highlighted (matched with the name view's
     * paint); an empty sub text hides the sub view. The LTR wrap keeps numbers and Latin text in
     * order inside RTL surroundings.
     */
    open fun setHighlightedSubText(nameView: TextView, subView: TextView?, text: String?, query: String?) {
        if (subView == null) return
        if (TextUtils.isEmpty(text)) {
            subView.visibility = View.GONE
            return
        }
        val wrapped = BidiFormatter.getInstance().unicodeWrap(text, TextDirectionHeuristics.LTR)
        val prefix = if (query != null) semGetPrefixCharForSpan(nameView.paint, wrapped, query.toCharArray()) else null
        textHighlighter.highlightColor = getPrefixHighlightColor()
        subView.text = textHighlighter.highlight(if (prefix != null) String(prefix) else query, wrapped)
        subView.visibility = View.VISIBLE
    }

    /**
     * The text view's description for TalkBack: in selection mode it leads with the row's checked
     * state ("Checked, <text>"), otherwise it is the text itself. [forName] marks the name view of
     * the row; rows read it the same way.
     */
    open fun updateTextSelectionState(selectionMode: Boolean, selected: Boolean, forName: Boolean, textView: TextView) {
        textView.contentDescription = if (selectionMode) {
            "${if (selected) checkedDescription else notCheckedDescription}, ${textView.text}"
        } else {
            textView.text
        }
    }

    /**
     * The optional parts of a row bound after its texts: the photo (its description and click, kept
     * out of TalkBack when [hidePhotoForAccessibility]). [callLogType] is the call-log kind a
     * call-log row stands for (contact rows pass null) and [expanded] the row's expanded state; the
     * rows that show them override this.
     */
    open fun bindOptionalViews(holder: ContactViewHolder, data: ContactListItem, hidePhotoForAccessibility: Boolean, callLogType: calllog.CallLogType?, expanded: Boolean) {
        val photo = holder.photoView ?: return
        bindPhotoImage(photo, data, presenter as? ContactListListener, holder.bindingAdapterPosition)
        photo.importantForAccessibility = if (hidePhotoForAccessibility) {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        }
    }

    /** Hook run last in a row's bind, when all its views are set; plain rows add nothing. */
    open fun onBindFinished(holder: ContactViewHolder) {}

    companion object {
        /**
         * Rounds the corners of the view by clipping it to its outline. corners is a mask: 3 rounds
         * the top corners, 12 the bottom ones, 15 all four; 0 (or no radius) removes the clipping.
         */
        @JvmStatic
        fun applyCornerRadius(view: View, corners: Int, radius: Float) {
            if (corners == 0 || radius <= 0f) {
                view.outlineProvider = ViewOutlineProvider.BACKGROUND
                view.clipToOutline = false
                return
            }
            val extra = radius.toInt()
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    val top = if (corners and 3 != 0) 0 else -extra
                    val bottom = if (corners and 12 != 0) v.height else v.height + extra
                    outline.setRoundRect(0, top, v.width, bottom, radius)
                }
            }
            view.clipToOutline = true
        }

        /** The name sits at the top of its container again, as in a row without a subtitle offset. */
        @JvmStatic
        fun resetNameTopMargin(holder: ContactViewHolder) {
            val name = holder.nameText ?: return
            val params = name.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            params.topMargin = 0
            name.layoutParams = params
        }

        /** Sets the view's start margin to the given dimension; the view must have margin layout params. */
        @JvmStatic
        fun setMarginStart2(dimenResId: Int, context: Context, view: View) {
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = context.resources.getDimensionPixelOffset(dimenResId)
            view.layoutParams = params
        }

        /** Disabled rows dim their name, photo, subtitle and divider to 0.4. */
        @JvmStatic
        fun updateViewStates(holder: ContactViewHolder, isEnabled: Boolean) {
            val alpha = if (isEnabled) 1.0f else 0.4f
            holder.nameText?.alpha = alpha
            holder.photoView?.alpha = alpha
            holder.subtitleText?.alpha = alpha
            holder.dividerView?.alpha = alpha
            holder.checkBox?.isEnabled = isEnabled
        }
    }
}
