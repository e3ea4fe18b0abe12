package backup

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.calendar.PopOverOptions
import app.calendar.PopOverUtils
import app.common.StatisticLogger
import app.dispatch.Schedulers as AppSchedulers
import app.popup.CallSettingsLauncher
import com.samsung.android.dialer.R
import com.google.common.base.Preconditions
import io.reactivex.rxjava3.core.Single
import com.google.common.base.Splitter
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * One holder for several roles chosen by kind (the tree's merged-class form, see MultiModeHolder).
 * primary, secondary, data and oldPresenter hold different objects per kind; each member casts
 * them for its own kind.
 *
 * kind 7: the dialtacts menu helper made from (activity, model set): secondary is the activity,
 *   data the model set, primary the dialog it shows (cleared by DialogDismissListener).
 * kind 23: the runtime-config holder: primary a PreferenceWrapper, secondary the Context.
 * kind 27: a package catalog entry: primary the package name, secondary its list.
 * kind 5: a container whose buttons are spaced: primary the container View, secondary a
 *   LinkedList of PositionedView.
 * kind 2: a holder of search results for an owner: primary the result list, secondary the owner.
 * kinds 14, 16, 18: the two objects given to the constructor, in primary and secondary.
 */
open class BackupHelper {
    @JvmField
    val kind: Int

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var data: Any? = null

    @JvmField
    var oldPresenter: Any? = null

    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, first: Any?) {
        this.kind = kind
        this.primary = first
    }

    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /** Kind 7, the menu helper of the dialtacts screen. */
    constructor(activity: Context, modelSet: Any?) {
        this.kind = 7
        this.secondary = activity
        this.data = modelSet
    }

    /** Kind 5: the container's buttons are collected into secondary, then laid out from primary. */
    constructor(container: View) {
        this.kind = 5
        this.primary = container
        this.secondary = LinkedList<Any?>()
    }

    /** Kind 2: search results kept for their owner; the owner clears the list between queries. */
    constructor(owner: Any?) {
        this.kind = 2
        this.primary = ArrayList<Any?>()
        this.secondary = owner
    }

    /**
     * Kind 14: splits "k1=v1,k2=v2" with the entry splitter in primary and the key-value splitter
     * in secondary. A chunk without exactly one separator, or a repeated key, is rejected.
     */
    fun parseChunks(text: CharSequence): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (chunk in (primary as Splitter).split(text)) {
            val parts = (secondary as Splitter).split(chunk).iterator()
            Preconditions.checkArgument(parts.hasNext(), "Chunk [%s] is not a valid entry", chunk)
            val key = parts.next()
            Preconditions.checkArgument(!result.containsKey(key), "Duplicate key [%s] found.", key)
            Preconditions.checkArgument(parts.hasNext(), "Chunk [%s] is not a valid entry", chunk)
            result[key] = parts.next()
            Preconditions.checkArgument(!parts.hasNext(), "Chunk [%s] is not a valid entry", chunk)
        }
        return Collections.unmodifiableMap(result)
    }

    /** The base rule: every carrier but those the CSC code turns away. */
    open fun isCarrierAllowed(): Boolean = app.cache.DialerUtils.isCarrierAllowed(false, false)

    /** Kind 7: starts the intent from the helper's activity with the default pop-over options. */
    fun startActivitySafely(intent: Intent) {
        PopOverUtils.startActivityWithPopOver(secondary as AppCompatActivity, intent, PopOverOptions.createDefault())
    }

    /**
     * Kind 7: the items every tab shares (speed dial, call settings, calls with dialog). Returns
     * false for the other items, which the tab's own handler then gets.
     */
    fun onMenuItemSelected(id: Int, toolbar: Toolbar, currentTab: Int): Boolean {
        val activity = secondary as AppCompatActivity
        when (id) {
            R.id.action_speed_dial -> {
                when (currentTab) {
                    0 -> StatisticLogger.sendLog("113", "1323")
                    2 -> StatisticLogger.sendLog("120", "1323")
                }
                val intent = Intent("com.samsung.contacts.action.SPEED_DIAL")
                intent.setPackage("com.samsung.android.dialer")
                intent.putExtra("speed_dial_popover_option", PopOverOptions.createDefault())
                PopOverUtils.startActivityWithPopOver(activity, intent, PopOverOptions.createDefault())
                return true
            }
            R.id.action_call_settings -> {
                when (currentTab) {
                    0 -> StatisticLogger.sendLog("113", "1120")
                    1 -> StatisticLogger.sendLog("101", "1120")
                    2 -> StatisticLogger.sendLog("120", "1120")
                }
                Logger2.debug("DialtactsMenuHelper", "launch call setting")
                // The update badges go into the settings intent; on error or timeout the settings
                // open without them.
                val onStatus = CallSettingsLauncher(this, 0)
                val onError = CallSettingsLauncher(this, 1)
                @Suppress("UNCHECKED_CAST")
                val status = (data as app.phone.AppServices).getBrivaRexModel().checkBadge() as Single<Any?>
                status
                    .timeout(2000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(AppSchedulers.io())
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe({ onStatus.invoke(it) }, { onError.invoke(it) })
                return true
            }
            R.id.action_make_calls_with_dialog -> {
                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_MAKE_CALLS_WITH_DIALOG")
                val more = toolbar.findViewById<View>(R.id.more_button)
                if (more != null) {
                    val location = IntArray(2)
                    more.getLocationOnScreen(location)
                    intent.putExtra("optionMenuLocation",
                        android.graphics.Point(location[0] + more.width / 2, location[1] + more.height / 2))
                }
                activity.startActivity(intent)
                return true
            }
        }
        return false
    }
}
