/*
 * Handles a click on a communication card icon by sometimes sending a screen log and then passing
 * the icon's action type to the host adapter's callback. The type chosen at construction picks the
 * branch. Types 0 to 2 pass the item's intent, and every other type passes null. Which branches
 * log depends on the type and, for type 0, on the item's action type.
 */
package app.callhistory

import android.app.Activity
import android.view.View
import app.common.DeviceSpec
import app.SaLogger
import app.calllog.viewitem.IconInfo

class ClickDispatcher3(val host: TwoPaneCommunicationCardAdapter, val item: IconInfo, val type: Int) : View.OnClickListener {

    /**
     * Defaults type to 0, so a click passes the intent and logs only when the action type is 5.
     */
    constructor(item: IconInfo, host: TwoPaneCommunicationCardAdapter) : this(host, item, 0)

    override fun onClick(view: View) {
        when (this.type) {
            0 -> {
                if (item.actionType == 5) {
                    SaLogger.sendScreenLog(
                        "111",
                        "2315"
                    )
                }
                // If host has no callback, nothing is passed on, but any screen log above has
                // already been sent.
                host.callback?.handleNewIntent(item.intent, item.actionType)
            }
            1 -> {
                SaLogger.sendScreenLog(
                    "111",
                    "3048"
                )
                host.callback?.handleNewIntent(item.intent, item.actionType)
            }
            2 -> {
                host.callback?.handleNewIntent(item.intent, item.actionType)
            }
            3 -> {
                SaLogger.sendScreenLog(
                    "111",
                    "1783"
                )
                host.callback?.handleNewIntent(null, item.actionType)
            }
            4 -> {
                host.callback?.handleNewIntent(null, item.actionType)
            }
            5 -> {
                host.callback?.handleNewIntent(null, item.actionType)
            }
            else -> {
                SaLogger.sendScreenLog(
                    "111",
                    if (DeviceSpec.getInstance().isFold) {
                        // On a fold device, host.context must be an Activity for this cast.
                        // Multi-window mode picks 2016, and non-fold devices always log 1782.
                        if ((host.context as Activity).isInMultiWindowMode) "2016" else "1782"
                    } else {
                        "1782"
                    }
                )
                host.callback?.handleNewIntent(null, item.actionType)
            }
        }
    }
}
