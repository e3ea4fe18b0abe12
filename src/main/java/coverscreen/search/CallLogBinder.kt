/*
 * Binds call-log rows of the cover search list, taking each item from its own adapter. It sets
 * dividers and rounded corners from the row's place in the list and picks the call button's icon
 * from the entry's call type. It attaches a CallButtonListener and a
 * RecentCallButtonClickListener, and both keep a reference back to this binder. Rows whose caller
 * info is not yet loaded are passed to the fragment's presenter, so fragment must be set before
 * such a row is bound.
 */
package coverscreen.search

import app.accessibility3.BaseViewHolder
import app.calllog10.CallLogAdapterImpl
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import app.calllog4.CallLogViewItem
import app.calllog.CallLogCallTypes
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import app.calls.PhoneUtils

import app.accessibility3.ItemClickCallback
import app.Logger2
import com.samsung.android.sem.semSetRoundedCornerColor
import com.samsung.android.sem.semSetRoundedCorners

class CallLogBinder {
    /**
     * Read with !! here and in CallButtonListener, so while it is null a bind of an unloaded row
     * or a call-button click throws.
     */
    var fragment: CoverScreenBelveRoFragment? = null
    // `host` (host.HostReference, a type that exists nowhere, set and read by nothing): CallLogBinderLegacyMembers.kt.
    val adapter: CallLogAdapterImpl = CallLogAdapterImpl()

    /**
     * index is the partition handed to the presenter's updateCallLogItem, entryIndex the item's
     * index in the adapter, and position the list position the call button later maps back to its
     * partition and item. Holders of other types, and indices with no item, are left untouched.
     */
    fun bindView(index: Int, holder: BaseViewHolder, entryIndex: Int, position: Int, videoCallSupport: Boolean, showCallButton: Boolean, clickCallback: ItemClickCallback) {
        if (holder is RecentCallViewHolder) {
            val listAdapter = adapter
            val e: CallLogViewItem? = listAdapter.getItemAt(entryIndex)
            if (e != null) {
                val layout: CallLogItemLayout = holder.itemLayout
                if (listAdapter.showAllDividers) {
                    layout.expandDividerBottomHidden = false
                    layout.expandDividerTopHidden = false
                } else {
                    // Example: with three items, item 0 hides its top divider, item 2 its bottom
                    // one, and item 1 shows both; a lone item hides both.
                    layout.expandDividerTopHidden = (entryIndex == 0)
                    layout.expandDividerBottomHidden = (entryIndex == listAdapter.getItemCount() - 1)
                }

                listAdapter.bindItemLayout(layout, e)

                if (showCallButton) {
                    val isVideo = CallLogCallTypes.isVideoCall(e)
                    val isDuo = CallLogCallTypes.isDuoCall(e.listActionData)
                    // INVISIBLE keeps the label's space while the button shows; the branches below
                    // may switch this to a GONE button and a VISIBLE label.
                    holder.actionView.visibility = View.VISIBLE
                    holder.labelView.visibility = View.INVISIBLE
                    if (isVideo) {
                        if (CallLogCallTypes.isDuoCall(e.listActionData)) {
                            // An uncallable number hides the button, but the icon and click
                            // listener below are still set on it.
                            if (!PhoneUtils.isCallableNumber(e.listActionData.phoneNumber)) {
                                holder.actionView.visibility = View.GONE
                                holder.labelView.visibility = View.VISIBLE
                            }
                            if (videoCallSupport) {
                                val drawable: Drawable? = Logger2.appIcon("com.google.android.apps.tachyon")
                                holder.iconView.setImageDrawable(drawable)
                            } else {
                                // Without video call support, a row whose action data has a sort
                                // key gets no button; otherwise it falls back to the plain
                                // video-call icon.
                                if (!TextUtils.isEmpty(e.actionData.actionData.sortKey)) {
                                    holder.actionView.visibility = View.GONE
                                    holder.labelView.visibility = View.VISIBLE
                                } else {
                                    holder.iconView.setImageResource(R.drawable.recent_widget_video_call_button)
                                }
                            }
                        } else {
                            holder.iconView.setImageResource(R.drawable.recent_widget_video_call_button)
                        }
                    } else {
                        holder.iconView.setImageResource(R.drawable.recents_widget_call_button)
                    }
                    // isVideo and isDuo decide the click's path: a voice call goes straight to the
                    // call model, a video call builds an intent first.
                    holder.iconView.setOnClickListener(CallButtonListener(this, position, isVideo, isDuo, e))
                } else {
                    holder.actionView.visibility = View.GONE
                    holder.labelView.visibility = View.VISIBLE
                }

                // The branches are tried in order, so a single row, which is both index 0 and the
                // last, gets 3, not 12.
                when (entryIndex) {
                    0 -> layout.semSetRoundedCorners(3)
                    listAdapter.getItemCount() - 1 -> layout.semSetRoundedCorners(12)
                    else -> layout.semSetRoundedCorners(0)
                }
                layout.semSetRoundedCornerColor(15, Logger2.appContext().getColor(R.color.dialtacts_background_round_corner_color))
                if (!e.unusedCachedColor) {
                    val belveRoFragment = fragment!!
                    val presenter = belveRoFragment.presenter

                    presenter.updateCallLogItem(index, entryIndex, e)
                }

                layout.clickContainer.setOnClickListener(RecentCallButtonClickListener(this, clickCallback, holder, videoCallSupport, e))
            }
        }
    }
}

/**
 * Whether every row shows both dividers. Nothing in the tree sets such a mode on the adapter, so it is
 * off: the first row hides its top divider and the last its bottom one.
 */
private val CallLogAdapterImpl.showAllDividers: Boolean
    get() = false

/**
 * Whether the row's caller info is already loaded (CallLogViewItem.isInfoLoaded): the main search's
 * CallLogItemBinder asks the presenter to load it (updateCallLogItem) only for rows not yet loaded.
 */
private val CallLogViewItem.unusedCachedColor: Boolean
    get() = isInfoLoaded
