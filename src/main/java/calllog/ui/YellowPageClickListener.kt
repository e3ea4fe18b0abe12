package calllog.ui

import android.view.View
import app.viewitem.YellowPageViewItem
import com.samsung.android.dialer.detail.calllog.view.YellowPageCardView

/**
 * Forwards a click to the card view. Every kind, 0 or any other, ends in onItemClicked(item).
 */
class YellowPageClickListener(
    val view: YellowPageCardView,
    val item: YellowPageViewItem,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> view.onItemClicked(item)
            else -> view.onItemClicked(item)
        }
    }
}

/** A click on a yellow-page row launches that row's action (the card view's launchAction). */
fun YellowPageCardView.onItemClicked(item: YellowPageViewItem) = launchAction(item)
