/*
 * Handles clicks on storage popup rows in one of two ways, chosen by mode. Mode 0 expands or
 * collapses a header: it moves the following type-2 rows between adapter.items and the header's
 * own items list, rotates the expander icon, notifies the adapter and updates the accessibility
 * state description. Any other mode selects the account of the clicked row, either at once or
 * after a 500 ms timer. The timer's disposable is stored in the view model's delayedSelection, so
 * a new click cancels a pending one and onDestroyView can dispose it.
 */
package app.storage

import io.reactivex.rxjava3.functions.Action
import android.content.Context
import android.view.View
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.core.view.ViewCompat
import callbacks.ConsumerAdapter
import com.samsung.android.dialer.R
import app.storage.StorageDispatchRunnable as DispatchRunnable
import errors.ErrorConsumer
import app.dispatch.Schedulers as SchedulerProvider
import storage2.StorageListItem
import contacts.storage.StorageViewModel
import app.parcel4.AccessibilityHelper
import ui.Interpolators
import app.common.StatisticLogger
import app.Logger2
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver

/**
 * A mode of 0 gives expand and collapse behaviour; any other value gives account selection.
 */
class StoragePopupClickListener(
    val viewHolder: StorageViewHolder,
    val adapter: StoragePopupAdapter,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder is
                // unbound or being removed, so such clicks are ignored.
                val position = viewHolder.bindingAdapterPosition
                if (position != -1) {
                    val items: ArrayList<StorageListItem> = adapter.items
                    val context: Context = adapter.context
                    if (position < items.size) {
                        val item: StorageListItem = items[position]
                        val hiddenChildren: MutableCollection<StorageListItem>? = item.items
                        // The row collapses only when its hidden list is null or empty and the
                        // adapter reports it as expanded; a header that still holds hidden rows
                        // always expands. For example, an expanded header whose children are all
                        // visible has an empty hidden list, so the click collapses it.
                        val shouldCollapse = (hiddenChildren.isNullOrEmpty() && adapter.isExpanded(item))
                        val itemView: View = viewHolder.itemView
                        val expandIcon: ImageView = itemView.findViewById<View?>(R.id.account_expand) as ImageView
                        if (shouldCollapse) {
                            expandIcon.setImageResource(R.drawable.tw_expander_open_mtrl_alpha)
                        } else {
                            expandIcon.setImageResource(R.drawable.tw_expander_close_mtrl_alpha)
                        }
                        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the icon rotates about
                        // its centre from ±180° to 0° over 700 ms. With fillAfter false, it ends
                        // showing the new drawable set above.
                        val rotateAnimation: RotateAnimation = RotateAnimation(
                            if (shouldCollapse) -180.0f else 180.0f,
                            0.0f,
                            1,
                            0.5f,
                            1,
                            0.5f
                        )
                        rotateAnimation.setInterpolator(Interpolators.rotateInterpolator)
                        rotateAnimation.setDuration(700)
                        rotateAnimation.setFillEnabled(true)
                        rotateAnimation.setFillAfter(false)
                        expandIcon.startAnimation(rotateAnimation)
                        if (shouldCollapse) {
                            // indexOf finds the same element as position and gives the header
                            // index used in the notifications below.
                            val indexOf: Int = items.indexOf(item)
                            Logger2.logVerbose(
                                "StoragePopupAdapter",
                                "click pos = " + indexOf + ", adding to invisible Children, removing from data"
                            )
                            var movedCount = 0
                            val firstChild = indexOf + 1
                            // Move the child rows following the header into the item's hidden list
                            while (items.size > firstChild && items[firstChild].type == 2) {
                                // The hidden list is created lazily on the first moved row and
                                // keeps the rows in their original order.
                                val list: MutableList<StorageListItem> = item.items ?: ArrayList()
                                list.add(items.removeAt(firstChild))
                                item.items = list
                                movedCount++
                            }
                            adapter.notifyItemRangeRemoved(firstChild, movedCount)
                            adapter.notifyItemChanged(indexOf)
                            val description: String = context.getString(R.string.search_collapsed_filter_header)
                            ViewCompat.setStateDescription(view, description)
                            // The logged value is 1 for collapse and 0 for expand, under the same
                            // two event ids.
                            StatisticLogger.sendLogWithValue(1L, "401", "4614")
                        } else {
                            val indexOf: Int = items.indexOf(item)
                            Logger2.logVerbose(
                                "StoragePopupAdapter",
                                "click pos = " + indexOf + ", removing from invisible Children, adding to data"
                            )
                            // Hidden rows are reinserted in order after the header. For example,
                            // with the header at 3 and two hidden rows, they land at 4 and 5,
                            // insertEnd becomes 6, and the count is 6 - 3 - 1 = 2.
                            val insertStart = indexOf + 1
                            var insertEnd = insertStart
                            val children = item.items
                            if (children != null) {
                                for (child in children) {
                                    items.add(insertEnd, child)
                                    insertEnd++
                                }
                            }
                            // Clearing the hidden list makes the next click on this header
                            // collapse it.
                            item.items?.clear()
                            adapter.notifyItemRangeInserted(insertStart, insertEnd - indexOf - 1)
                            adapter.notifyItemChanged(indexOf)
                            if (AccessibilityHelper.isEnabled()) {
                                // Only with accessibility enabled, the header position is stored
                                // and the runnable is posted to the RecyclerView, so it runs after
                                // the insert is processed.
                                adapter.lastExpandedPosition = indexOf
                                adapter.recyclerView.post(DispatchRunnable(16, adapter))
                            }
                            val description: String = context.getString(R.string.search_expanded_filter_header)
                            ViewCompat.setStateDescription(view, description)
                            StatisticLogger.sendLogWithValue(0L, "401", "4614")
                        }
                    }
                }
            }

            else -> {
                val items: ArrayList<StorageListItem> = adapter.items
                Logger2.logDebug("StoragePopupAdapter", "Hi... item clicked")
                val position = viewHolder.bindingAdapterPosition
                // Also guards against a position beyond the current list size.
                if (position != -1 && position < items.size) {
                    val account = items[position].account
                    val storageViewModel: StorageViewModel = adapter.viewModel
                    if (storageViewModel.shouldDelaySelection()) {
                        val pendingSelection = storageViewModel.delayedSelection
                        // Cancelling the pending selection means that only the last click within
                        // the 500 ms window selects an account.
                        if (pendingSelection != null) {
                            DisposableHelper.dispose(pendingSelection)
                        }
                        storageViewModel.delayedSelection = null
                        // Select the account after 500 ms, delivered on the main thread
                        val timer = Completable.complete().delay(500L, TimeUnit.MILLISECONDS, io.reactivex.rxjava3.schedulers.Schedulers.computation())
                        val delayedTimer = timer.subscribeOn(SchedulerProvider.background()).observeOn(SchedulerProvider.mainThread())
                        // The account is captured at click time, so later list changes do not
                        // alter which account is selected.
                        val selectAction = Action { storageViewModel.accountHelper.onAccountClicked(account) }
                        val errorConsumer = ErrorConsumer(15)
                        val onError = ConsumerAdapter(20, errorConsumer)
                        val selection = CallbackCompletableObserver(onError, selectAction)
                        delayedTimer.subscribe(selection)
                        // Stored so that the next click or onDestroyView can cancel the selection
                        // before it fires.
                        storageViewModel.delayedSelection = selection
                    } else {
                        storageViewModel.accountHelper.onAccountClicked(account)
                    }
                }
            }
        }
    }
}
