/*
 * Runnable that attaches or detaches the app context callback on the WelnetixManager singleton,
 * depending on its mode. Both branches first require the feature to be supported and the
 * application context to be unrestricted; otherwise the run does nothing.
 */
package app.search.listener

import app.welnetix.WelnetixManager
import app.welnetix.client.WelnetixClient
import app.Logger2 as AppLog
import app.common.FeatureUtil
import app.search.context.SearchContextProvider
import app.search.model.AppContextCallback
import android.content.Context
import com.samsung.android.dialer.search.activity.BelveRoActivity

/**
 * Mode 0 detaches the Welnetix app context callback and any other mode installs one. Both do nothing
 * when Welnetix is unsupported or restricted.
 */
class WelnetixSearchInitClick(@JvmField val activity: BelveRoActivity, @JvmField val mode: Int) : Runnable {
    override fun run() {
        val context: Context = this.activity
        when (this.mode) {
            0 -> {
                if (FeatureUtil.isWelnetixSupported() && !WelnetixManager.isRestricted(context.applicationContext)) {
                    // Setting the callback to null detaches it.
                    WelnetixManager.getInstance().appContextCallback = null
                }
                return
            }
            else -> {
                if (FeatureUtil.isWelnetixSupported() && !WelnetixManager.isRestricted(context.applicationContext)) {
                    // The provider is built with mode 1 around the activity and wrapped in an
                    // AppContextCallback with mode 0.
                    val provider = SearchContextProvider(1, context)
                    AppLog.i("ContactWelnetixStSearchHandler", "welnetixAppContextInitialize")
                    val client: WelnetixClient = WelnetixManager.getInstance()
                    val callback = AppContextCallback(0, provider)
                    // The assignment replaces any callback installed before, so running this twice
                    // leaves one callback.
                    client.appContextCallback = callback
                }
                return
            }
        }
    }
}
