/*
 * Wraps one call log row and wires its click container to the given callback. Wiring happens only
 * when the callback is not a CallLogAdapterListener or that listener supports swipe. Cover screen
 * listeners get no touch, click, long-click or context handlers. Touch goes to
 * CallLogTouchListener for Shift-click range selection, click goes through ClickHandler kind 0,
 * and long click goes through MultiModeLongClickListener kind 5.
 */
package app.calllog10

import android.view.View
import app.accessibility3.BaseViewHolder
import app.accessibility3.ItemClickCallback
import calllog.ui.CallLogAdapterListener
import com.samsung.android.dialer.R
import com.samsung.android.dialer.calllog.view.widget.CallLogItemLayout
import contactdetail.MultiModeLongClickListener
import coverscreen.search.CoverScreenItemClickListener

open class CallLogViewHolder(
    view: View,
    listener: ItemClickCallback,
    contextMenuListener: View.OnCreateContextMenuListener?
) : BaseViewHolder(view) {
    val itemLayout: CallLogItemLayout =
        view.findViewById<CallLogItemLayout>(R.id.item_call_log)!!

    init {
        val adapterListener = listener as? CallLogAdapterListener
        // A callback that is not a CallLogAdapterListener, which makes the cast give null, counts
        // as supporting swipe.
        val hasSwipeSupport = adapterListener == null || adapterListener.supportsSwipe()

        if (hasSwipeSupport) {
            itemLayout.setPlayed(false)
            if (listener !is CoverScreenItemClickListener) {
                itemLayout.clickContainer.setOnTouchListener(
                    CallLogTouchListener(
                        listener,
                        this
                    )
                )
                itemLayout.clickContainer.setOnClickListener(
                    ClickHandler(
                        0,
                        listener,
                        this
                    )
                )
                itemLayout.clickContainer.setOnLongClickListener(
                    MultiModeLongClickListener(5, listener, this)
                )

                // The context menu and context click, such as a secondary mouse button, are
                // attached only when a menu listener is passed in.
                contextMenuListener?.let {
                    itemLayout.clickContainer.setOnCreateContextMenuListener(it)
                    itemLayout.clickContainer.setOnContextClickListener(
                        ContextClickHandler(listener, this)
                    )
                }
            }

            // `rootView` is set to the item layout only in this branch. When swipe is unsupported,
            // it is left as it was.
            rootView = itemLayout
        }
    }
}
