/*
 * Implements several list-row behaviours in one class, chosen by the integer type given to the
 * constructor. Each override branches on type and either handles the case itself or defers to
 * ContactListNormalItemStrategy and its base. Types 0 and 1 hand clicks to
 * presenter.onPositionClicked instead of opening a contact, and they have their own layout,
 * background and divider rules. Type 3 has its own bind path with selectability rules for
 * favourites, groups and the user profile. Type 4 notifies the presenter of search actions,
 * colours subtitles and builds its own action provider. Type 2 changes only the layout, and every
 * other value falls through to the superclass.
 */
package app.contacts.strategy
import com.samsung.android.dialer.R

import analytics.tracker.TrackerHelper
import android.content.Context
import android.os.Trace
import android.text.BidiFormatter
import android.text.TextDirectionHeuristics
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.contactphoto2.ContactListItem
import app.calendar.CalendarLayoutUtils
import app.calls.ui.ContactListRecyclerViewManager
import app.common.DeviceSpecHolder
import app.Logger2
import viewholder.ButtonBaseViewHolder
import app.accessibility3.ItemClickCallback as ItemClickHandler
import app.contactlist.ui.ContactListItemViewHolder
import app.dialer.search2.ItemAccessibilityDelegate
import app.search2.RoundedCardView
import com.samsung.android.dialtacts.model.data.BaseContact
import com.samsung.android.dialtacts.util.CscFeatureUtil
import app.contacts.list2.ContactListPresenter
import fragment.ViewFinder
import androidx.appcompat.app.AppCompatActivity

/**
 * Read on every call and never reassigned, so an instance keeps one behaviour for its whole life.
 */
public open class ContactListVariantStrategy(@JvmField public val type: Int) : ContactListNormalItemStrategy() {

    override fun initRcsIconView(adapterStrategy: ContactListPresenter?, listItemHolder: ContactListItemViewHolder?) {
        // The base class allows null; this variant needs every one of these.
        adapterStrategy!!; listItemHolder!!
        if (this.type == 3) {
            // For type 3, rootView is replaced by the picker icon view inside listLayout only when
            // the presenter's pendingRoot is 0 and a rootView was already found. In that case
            // listLayout must be non-null.
            if (adapterStrategy.pendingRoot == 0 && listItemHolder.rootView != null) {
                listItemHolder.rootView = listItemHolder.listLayout.findViewById<View>(R.id.rcs_icon_view_picker)
            }
        } else {
            super.initRcsIconView(adapterStrategy, listItemHolder)
        }
    }

    override fun applyRoundedCorners(item: ContactListItem?, target: View?) {
        // The base class allows null; this variant needs every one of these.
        item!!; target!!
        val i = this.type
        // Type 1 leaves corners as they are. Type 0 uses the base rounding on a phone layout, and
        // on a tablet clears the rounding only when the target is a RoundedCardView. Every other
        // type uses the base rounding.
        if (i != 0) {
            if (i == 1) {
                return
            }
            super.applyRoundedCorners(item, target)
        } else if (!DeviceSpecHolder.spec.isTabletUi(target.context)) {
            super.applyRoundedCorners(item, target)
        } else if (target is RoundedCardView) {
            target.setRoundedCorners(0)
        }
    }

    override fun bindNormalItem(target: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, highlight: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        target!!; item!!; adapter!!
        val i = this.type
        // Type 4 calls onSearchActionViewClicked before each normal bind. Type 0 applies text
        // colours after the base bind so they replace the colours it set. Types 3 and other values
        // only run the base bind.
        if (i != 0) {
            if (i != 3) {
                if (i != 4) {
                    super.bindNormalItem(target, item, adapter, highlight, pos)
                } else {
                    adapter.onSearchActionViewClicked()
                    super.bindNormalItem(target, item, adapter, highlight, pos)
                }
            } else {
                super.bindNormalItem(target, item, adapter, highlight, pos)
                if (target.listLayout != null) {
                    // Its two thrown-away picker-config reads are in ContactListVariantStrategyUncalled.kt.
                }
            }
        } else {
            super.bindNormalItem(target, item, adapter, highlight, pos)
            applyTextColors(target)
        }
    }

    override fun getLayoutResId(): Int {
        val i = this.type
        // Types 0 and 1 share one layout, type 2 has its own, and any other type keeps the
        // superclass layout.
        return if (i != 0) {
            if (i == 1) {
                2131558792
            } else if (i != 2) {
                super.getLayoutResId()
            } else {
                2131558791
            }
        } else {
            2131558792
        }
    }

    override fun bindAllView(holder: ButtonBaseViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, scrolling: Boolean, highlight: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        val i = this.type
        // Type 3 with a holder that is not a ContactListItemViewHolder binds nothing at all.
        if (i != 0) {
            if (i != 3) {
                super.bindAllView(holder, item, adapter, scrolling, highlight, pos)
            } else if (holder is ContactListItemViewHolder) {
                Trace.beginSection("bindAllView")
                var highlight2 = highlight
                Logger2.debug("ContactPickerListItemStrategy", "bindAllView")
                val listItemHolder = holder
                val contact = adapter.dataSource.getBaseContact(pos)
                // Selectability is set before the row kind is chosen, so favourites and groups are
                // already marked unselectable by the type-3 rules.
                listItemHolder.contactBadge.setSelectable(isSelectable(contact, adapter))
                // Checked first, so the user's profile row, even if also a favourite, is bound as a
                // contact item.
                if (contact != null && contact.isUserProfile) {
                    bindContactItem(listItemHolder, item)
                    updateViewsEnabled(listItemHolder, scrolling)
                } else if (adapter.isFavoriteItem(contact)) {
                    bindPlaceholderItem(item, listItemHolder, adapter)
                    updateViewsEnabled(listItemHolder, scrolling)
                    // Favourite and group rows drop the highlight, so setSelectedBackground below
                    // always draws them unselected.
                    highlight2 = false
                } else if (!adapter.isGroupsItem(contact)) {
                    adapter.dataSource.checkState()
                    adapter.dataSource.checkState()
                    bindNormalItem(listItemHolder, item, adapter, highlight2, pos)
                } else {
                    bindEmptyItem(listItemHolder, item)
                    updateViewsEnabled(listItemHolder, scrolling)
                    highlight2 = false
                }
                // Only the normal-contact branch skips updateViewsEnabled. All four branches share
                // the background, position tag and photo-margin steps below.
                setSelectedBackground(item, highlight2, listItemHolder)
                // Stores the bound position on badgeView under a keyed tag, next to the plain tag
                // that other code uses.
                listItemHolder.badgeView.setTag(2131427569, pos)
                onItemBound(listItemHolder)
                Trace.endSection()
            }
        } else {
            super.bindAllView(holder, item, adapter, scrolling, highlight, pos)
            applyTextColors(holder)
            // Type 0 requires a ContactListItemViewHolder; any other holder makes this cast throw.
            val listItemHolder2 = holder as ContactListItemViewHolder
            val context = holder.itemView.getContext()
            val res = Logger2.getAppContext().getResources()
            // The start padding is set on every bind in both branches, so a recycled row never
            // keeps the padding from a different layout.
            if (DeviceSpecHolder.spec.isTabletUi(context)) {
                listItemHolder2.listLayout.setPaddingRelative(res.getDimensionPixelSize(2131165645), 0, 0, 0)
            } else {
                listItemHolder2.listLayout.setPaddingRelative(0, 0, 0, 0)
            }
        }
    }

    override fun getClickTargetId(): Int {
        val i = this.type
        if (i != 0) {
            // Type 0 takes clicks on action_area, type 1 on the expand layout, and every other
            // type uses the superclass target.
            return if (i != 1) {
                super.getClickTargetId()
            } else {
                R.id.contact_list_expend_layout
            }
        }
        return R.id.action_area
    }

    override fun bindPhoto(badgeView: View, item: ContactListItem, adapter: ContactListPresenter, pos: Int) {
        // Type 4 attaches no photo click. Here super is ContactListNormalItemStrategy.bindPhoto,
        // whose body is empty, so other types attach nothing unless a subclass overrides it.
        if (this.type == 4) {
            adapter.dataSource.checkState()
            return
        }
        super.bindPhoto(badgeView, item, adapter, pos)
    }

    /**
     * For type 3 the photo is never loaded expanded, and its click is wired only outside selection
     * mode, with holder.bindingAdapterPosition as the position. onItemBound runs even when photoView is null.
     */
    override fun bindPhotoImage(holder: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, highlight: Boolean, pos: Int) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        // Every type except 3 uses the superclass photo binding unchanged and skips the
        // onItemBound call below.
        if (this.type != 3) {
            super.bindPhotoImage(holder, item, adapter, highlight, pos)
            return
        }
        if (holder.photoView != null) {
            // A thrown-away picker-config read stood here: ContactListVariantStrategyUncalled.kt.
            holder.photoView.setIsCircular(true)
            holder.photoView.setFullPhoto(item.photoId, item.id, item.displayName, item.nameInitial, false)
            holder.photoView.setSelect(4)
            if (!adapter.dataSource.isSelectionMode) {
                bindPhoto(holder.photoView, item, adapter, holder.bindingAdapterPosition)
            }
        }
        onItemBound(holder)
    }

    override fun isSelectable(item: BaseContact?, adapter: ContactListPresenter?): Boolean {
        // The base class allows null; this variant needs every one of these.
        adapter!!
        // Type 3 allows selection only for a contact that is not starred and that the presenter
        // counts as neither a favourite nor a group. Example: a starred contact gives false. A
        // null item passes the first test and is then judged by the two presenter checks alone.
        return if (this.type != 3) {
            super.isSelectable(item, adapter)
        } else {
            (item == null || !item.isStarred) && !adapter.isFavoriteItem(item) && !adapter.isGroupsItem(item)
        }
    }

    /** The same type-3 check for a data-manager row (bindAllView's contact is a ContactInfo). */
    override fun isSelectable(item: com.samsung.android.dialtacts.model.data.ContactInfo?, adapter: ContactListPresenter?): Boolean {
        adapter!!
        // Same as the BaseContact overload, except the first test excludes the user profile
        // instead of starred contacts.
        return if (this.type != 3) {
            super.isSelectable(item, adapter)
        } else {
            (item == null || !item.isUserProfile) && !adapter.isFavoriteItem(item) && !adapter.isGroupsItem(item)
        }
    }

    override fun setSelectedBackground(item: ContactListItem?, selected: Boolean, holder: ContactListItemViewHolder?) {
        // The base class allows null; this variant needs every one of these.
        item!!; holder!!
        val i = this.type
        // Types 0 and 1 have three states. A selected row gets a drawable. A row that is activated
        // but not selected gets a drawable on a tablet and no background on a phone. Any other row
        // is transparent. Example: type 1, not selected, activated, phone layout gives a null
        // background.
        if (i == 0) {
            if (holder.badgeView != null) {
                if (selected) {
                    holder.badgeView.setBackground(holder.badgeView.getContext().getDrawable(2131231125))
                } else if (item.isActivated) {
                    if (DeviceSpecHolder.spec.isTabletUi(holder.badgeView.getContext())) {
                        holder.badgeView.setBackground(holder.badgeView.getContext().getDrawable(2131231125))
                    } else {
                        holder.badgeView.setBackground(null)
                    }
                } else {
                    holder.badgeView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
                }
            }
        } else if (i != 1) {
            super.setSelectedBackground(item, selected, holder)
        } else if (holder.badgeView != null) {
            if (selected) {
                // Type 1 draws selected rows with a different drawable from type 0 and loads it
                // through the app context rather than the badge view's context.
                holder.badgeView.setBackground(Logger2.getAppContext().getDrawable(2131231049))
            } else if (item.isActivated) {
                if (DeviceSpecHolder.spec.isTabletUi(holder.badgeView.getContext())) {
                    holder.badgeView.setBackground(Logger2.getAppContext().getDrawable(2131231125))
                } else {
                    holder.badgeView.setBackground(null)
                }
            } else {
                holder.badgeView.setBackgroundColor(Logger2.getAppContext().getColor(android.R.color.transparent))
            }
        }
    }

    override fun bindSubtitle(holder: ContactListItemViewHolder?, item: ContactListItem?, adapter: ContactListPresenter?, highlightedText: String?) {
        // The base class allows null; this variant needs every one of these.
        holder!!; item!!; adapter!!
        val i = this.type
        if (i != 3) {
            // Type 4 sets the subtitle colour before the base bind, so any colour the base bind
            // sets takes effect instead.
            if (i != 4) {
                super.bindSubtitle(holder, item, adapter, highlightedText)
            } else {
                // The VZW operator-style call stood here; its helper exists under no name in the tree:
                // ContactListVariantStrategyUncalled.kt.
                if (holder.subtitleView != null) {
                    holder.subtitleView.setTextColor(Logger2.getAppContext().getColor(2131100851))
                }
                super.bindSubtitle(holder, item, adapter, highlightedText)
            }
        } else if (holder.subtitleView != null) {
            // A thrown-away presenter-components read stood here: ContactListVariantStrategyUncalled.kt.
            val phoneLabel = BidiFormatter.getInstance().unicodeWrap(item.subText ?: "", TextDirectionHeuristics.LTR)
            holder.setSubtitle(phoneLabel)
            // Highlighting runs only for non-empty search text and is given both the title and
            // subtitle views.
            if (!TextUtils.isEmpty(highlightedText)) {
                bindHighlightedName(holder.titleView, holder.subtitleView, phoneLabel, highlightedText)
            }
        }
    }

    override fun setDividerVisibility(holder: ContactListItemViewHolder?, visible: Boolean) {
        // The base class allows null; this variant needs every one of these.
        holder!!
        val i = this.type
        // Type 1 always hides the divider, and type 0 hides it on a tablet layout. Otherwise the
        // requested visibility goes to the superclass.
        if (i != 0) {
            if (i == 1) {
                holder.selectionOverlay.setVisibility(View.GONE)
            } else {
                super.setDividerVisibility(holder, visible)
            }
        } else if (DeviceSpecHolder.spec.isTabletUi(holder.itemView.getContext())) {
            holder.selectionOverlay.setVisibility(View.GONE)
        } else {
            super.setDividerVisibility(holder, visible)
        }
    }

    private fun bindEmptyA(item: ContactListItem, view: View) {
    }

    private fun bindEmptyB(data: ContactListItemViewHolder) {
    }

    private fun bindEmptyC(data: ContactListItemViewHolder) {
    }

    override fun bindItemAt(activity: AppCompatActivity?, presenter: ContactListPresenter?, position: Int) {
        // The base class allows null; this variant needs every one of these.
        activity!!; presenter!!
        val i = this.type
        // Types 0 and 1 log the detail event and hand the position to the presenter instead of
        // launching the contact screen. Unlike the superclass path, they do not record the contact
        // as recently added. The activity is still required to be non-null.
        if (i == 0) {
            Logger2.debug("ContactListItemResponsiveTwoPaneStrategy", "onItemClick")
            val contactItem = presenter.dataSource.getItem(position)
            logDetailEvent(contactItem, presenter)
            presenter.onPositionClicked(position)
        } else if (i != 1) {
            super.bindItemAt(activity, presenter, position)
        } else {
            Logger2.debug("ContactListNormalItemTwopaneStrategy", "onItemClick")
            val contactItem2 = presenter.dataSource.getItem(position)
            logDetailEvent(contactItem2, presenter)
            presenter.onPositionClicked(position)
        }
    }

    override fun initialize(activity: View.OnCreateContextMenuListener, ctx: Context, adapter: ContactListPresenter) {
        // Type 4 does not call the superclass. It stores the context-menu listener itself and
        // builds an action provider only when the layout type is not 5. With layout type 5,
        // actionHelper keeps whatever value it already had.
        if (this.type != 4) {
            super.initialize(activity, ctx, adapter)
        } else {
            contextMenuListener = activity
            if (adapter.layoutType != 5) {
                val helper = app.action.ListItemActionProvider(3)
                helper.context = ctx
                helper.presenter = adapter
                actionHelper = helper
            }
        }
    }

    override fun createViewHolder(parent: RecyclerView, presenter: ContactListPresenter?, listener: ItemClickHandler, finder: ViewFinder?): ContactListItemViewHolder {
        // The base class allows null; this variant needs every one of these.
        presenter!!
        if (this.type != 3) {
            return super.createViewHolder(parent, presenter, listener, finder)
        }
        val listItemHolder = super.createViewHolder(parent, presenter, listener, finder)
        // Type 3 adds an accessibility delegate on listLayout, which the superclass must have
        // found in the inflated layout.
        listItemHolder.listLayout.setAccessibilityDelegate(ItemAccessibilityDelegate(this, presenter))
        return listItemHolder
    }

    override fun disableClicks(holder: ContactListItemViewHolder) {
        val type = this.type
    }

    companion object {
        @JvmStatic
        public fun applyTextColors(target: ButtonBaseViewHolder) {
            val context = target.itemView.getContext()
            val listItemHolder = target as ContactListItemViewHolder
            // The title takes one colour on a tablet with the wallpaper theme off and another
            // colour otherwise, while the subtitle colour never changes. The cast throws for any
            // holder other than a ContactListItemViewHolder.
            if (DeviceSpecHolder.spec.isTabletUi(context) && !CalendarLayoutUtils.isWallpaperThemeOn()) {
                listItemHolder.titleView.setTextColor(context.getColor(2131099800))
            } else {
                listItemHolder.titleView.setTextColor(context.getColor(2131100787))
            }
            listItemHolder.subtitleView.setTextColor(context.getColor(2131100851))
        }
    }
}
