package app.contacts.strategy

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.contactphoto2.ContactListItem
import app.calendar.ScreenUtils
import app.calls.ui.ContactListItemStrategy
import app.common.DeviceSpecHolder
import app.Logger2
import app.common.StatisticLogger
import app.contacts.list2.ContactListPresenter
import app.contactlist.ui.ContactListItemViewHolder
import app.search2.RoundedCardView
import app.text.DebugLog
import com.samsung.android.dialtacts.common.contactslist.util.ContactListUtils

/**
 * Group detail list item strategy: [variant] 0 behaves as the responsive two-pane list item,
 * any other value as the plain two-pane one.
 */
class GroupDetailStrategy(private val variant: Int) : ContactListVariantStrategy(4) {

    /**
     * Variant 0 has its own layout; every other variant keeps the parent's.
     */
    override fun getLayoutResId(): Int {
        return when (variant) {
            0 -> 2131559366
            else -> super.getLayoutResId()
        }
    }

    /**
     * Only variant 1 overrides the click target; variant 0 and any other value keep the parent's.
     */
    override fun getClickTargetId(): Int {
        return when (variant) {
            1 -> 2131362298
            else -> super.getClickTargetId()
        }
    }

    /**
     * Variant 0 hands the click to the presenter; every other variant opens the contact's view
     * screen directly.
     */
    override fun bindItemAt(activity: AppCompatActivity?, presenter: ContactListPresenter?, position: Int) {
        // The base class allows null and names the row click bindItemAt; this variant needs both.
        activity!!; presenter!!
        when (variant) {
            0 -> {
                Logger2.logDebug("GroupDetailResponsiveTwoPaneListItemStrategy", "onItemClick")
                presenter.onPositionClicked(position)
            }

            else -> {
                Logger2.logInfo("GroupDetailTwopaneStrategy", "executeClick")
                val item = presenter.dataManageHelper.getContactAt(position)
                // Tablet callers and other callers log under different event id pairs.
                // The phone (dialer) caller logs 703 (the older strategy copy reads the PHONE list type here).
                if (presenter.isDialerCaller()) {
                    StatisticLogger.sendLog("703", "7123")
                } else {
                    StatisticLogger.sendLog("702", "4104")
                }
                val intent = Intent(
                    "com.samsung.contacts.action.VIEW_CONTACT",
                    ContactListUtils.getContactLookupUri(item)
                )
                // Grants the receiving screen read access to the lookup URI; assignment replaces
                // any flags set earlier.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                // The recently-added mark is cleared before the view screen starts.
                presenter.clearRecentlyAddedContact(item.contactId)
                activity.startActivity(intent)
            }
        }
    }

    /**
     * In variant 0, phone UI keeps the parent's rounding. Tablet UI sets the corner radius to 0 on
     * a RoundedCardView and leaves other view types untouched.
     */
    override fun applyRoundedCorners(item: ContactListItem?, view: View?) {
        // The base class allows null; this variant needs every one of these.
        item!!; view!!
        when (variant) {
            0 -> {
                if (!DeviceSpecHolder.spec.isTabletUi(view.context)) {
                    super.applyRoundedCorners(item, view)
                } else if (view is RoundedCardView) {
                    view.setRoundedCorners(0)
                }
            }
            else -> super.applyRoundedCorners(item, view)
        }
    }

    /**
     * In variant 0 on tablet UI, [visible] is ignored and the selection overlay is always hidden.
     */
    override fun setDividerVisibility(holder: ContactListItemViewHolder?, visible: Boolean) {
        // The base class allows null; this variant needs every one of these.
        holder!!
        when (variant) {
            0 -> {
                if (!DeviceSpecHolder.spec.isTabletUi(holder.itemView.context)) {
                    super.setDividerVisibility(holder, visible)
                } else {
                    holder.selectionOverlay.visibility = View.GONE
                }
            }
            else -> super.setDividerVisibility(holder, visible)
        }
    }

    /**
     * Background precedence is: selected, then isSelectedColor, then transparent. If the drawable
     * lookup returns null, the background is left as it was.
     */
    override fun setSelectedBackground(
        item: ContactListItem?,
        isSelected: Boolean,
        holder: ContactListItemViewHolder?
    ) {
        // The base class allows null; this variant needs every one of these.
        item!!; holder!!
        when (variant) {
            0 -> {
                val badgeView = holder.badgeView
                if (badgeView != null) {
                    if (isSelected) {
                        Logger2.appContext().getDrawable(2131231049)?.let {
                            it.setTint(Logger2.appContext().getColor(ContactListUtils.getBackgroundColorRes()))
                            holder.badgeView.background = it
                        }
                        // Returning skips the transparent fallback below.
                        return
                    }
                    // On phone UI, variant 0 clears the background to null instead of using the
                    // tablet drawable.
                    if (item.isSelectedColor) {
                        if (DeviceSpecHolder.spec.isTabletUi(badgeView.context)) {
                            holder.badgeView.background = Logger2.appContext().getDrawable(2131231125)
                            return
                        } else {
                            holder.badgeView.background = null
                            return
                        }
                    }
                    badgeView.setBackgroundColor(Logger2.appContext().getColor(android.R.color.transparent))
                }
            }
            else -> {
                val badgeView = holder.badgeView
                if (badgeView != null) {
                    if (isSelected) {
                        Logger2.appContext().getDrawable(2131099798)?.let {
                            it.setTint(Logger2.appContext().getColor(ContactListUtils.getBackgroundColorRes()))
                            holder.badgeView.background = it
                        }
                    } else if (item.isSelectedColor) {
                        badgeView.background = Logger2.appContext().getDrawable(2131231125)
                    } else {
                        badgeView.setBackgroundColor(Logger2.appContext().getColor(android.R.color.transparent))
                    }
                }
            }
        }
    }

    override fun applyPhotoMargins(holder: ContactListItemViewHolder?) {
        // The base class allows null; this variant needs every one of these.
        holder!!
        when (variant) {
            0 -> {
                val itemView = holder.itemView
                val context = itemView.context
                val resources = Logger2.appContext().resources
                val spec = DeviceSpecHolder.spec
                if (spec.isTabletUi(context)) {
                    // Tablet UI gets a start padding; phone UI resets all padding to 0.
                    itemView.setPaddingRelative(resources.getDimensionPixelSize(2131165645), 0, 0, 0)
                } else {
                    itemView.setPaddingRelative(0, 0, 0, 0)
                }
                // Padding is set before the parent's photo margins are applied.
                super.applyPhotoMargins(holder)
                val context2 = holder.labelView.context
                // Wide foldable screens in tablet UI get an extra start margin on the photo
                if (ScreenUtils.getScreenWidth(context2) > screenWidthThreshold && spec.isTabletUi(context2) && spec.isFold) {
                    // Runs after the parent call, so this start margin is the last one set on the
                    // photo. The width must be strictly greater than the threshold.
                    ContactListItemStrategy.applyMarginStart(2131165662, context2, holder.photoView)
                }
            }
            else -> super.applyPhotoMargins(holder)
        }
    }
}

/**
 * The screen width above which the photo gets the wide-layout start margin: the row strategies'
 * minWidthThreshold (250dp), the same check and the same margin (2131165662) as
 * ContactListItemStrategy.applyPhotoMargins.
 */
private val GroupDetailStrategy.screenWidthThreshold: Int
    get() = minWidthThreshold
