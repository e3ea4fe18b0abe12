package app.appbar

import android.provider.Settings
import android.view.View
import app.Logger2
import app.contacts.callbacks.ContactListListener
import app.suggest.SuggestAppBarCallback
import com.google.android.material.appbar.model.AppBarModel
import com.google.android.material.appbar.model.SuggestAppBarModel

/**
 * Close button of the merge (duplicate contacts) suggestion. The tip is recorded as shown for
 * [osVersion] (the One UI platform version TipsObserver passed along with the count) and is due
 * again only after [MERGE_TIP_INTERVAL]; TipsObserver reads both values back before showing the
 * tip again. The card is then removed through [callback] (SuggestAppBarCallback action 2).
 */
class MergeSuggestListener(
    val presenter: ContactListListener,
    val osVersion: Int,
    val callback: SuggestAppBarCallback,
) : AppBarModel.OnClickListener {

    override fun onClick(view: View, module: SuggestAppBarModel<*>) {
        recordMergeTipShown(view, osVersion)
        callback.invoke(module)
    }

    companion object {
        private const val TAG = "MergeSuggestListener"

        /** The interval the app's other tips wait (ten days), as for the profile card tip. */
        const val MERGE_TIP_INTERVAL = 864000000L

        /**
         * Stores the OS version the tip was handled on and the time it is due again, in the
         * Settings.Global keys TipsObserver reads ("merge_tip_os_version", "merge_tip_show_time").
         */
        @JvmStatic
        fun recordMergeTipShown(view: View, osVersion: Int) {
            val resolver = view.context.contentResolver
            val nextTime = System.currentTimeMillis() + MERGE_TIP_INTERVAL
            Logger2.debug(TAG, "merge tip handled on OS version: $osVersion, next time: $nextTime")
            Settings.Global.putInt(resolver, "merge_tip_os_version", osVersion)
            Settings.Global.putLong(resolver, "merge_tip_show_time", nextTime)
        }
    }
}
