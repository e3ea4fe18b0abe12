/*
 * Carries several roles picked by constructor: mode 4 keeps the app's model set for a network
 * permission check, mode 13 keeps a main-looper Handler and mode 12 keeps a text-matching
 * algorithm. Each method casts data back to its own role's object. The shared flag either blocks
 * re-entry or remembers a one-time result.
 */
package app.calls.ui

import android.os.Handler
import android.os.Looper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import app.dialer.data.PreferenceModel
import app.phone.AppServices
import analytics.tracker.ItemStrategy
import com.samsung.android.dialtacts.util.CscFeatureUtil
import feature.SmartCallFeature
import ui.CallItemCallback

// CallItemHelper roles constructed by nothing here: the model-set network check (mode 4), the main-looper poster (mode 13),
// the text-direction matcher (mode 12) and the action bar menu callback; the interfaces they served (n.o1_2, ItemStrategy,
// CallItemCallback, m.v_2) exist under no name. They stand here, out of the build.
internal abstract class CallItemHelperLegacyMembers {
    var mode: Int = 0
    var data: Any? = null
    var flag: Boolean = false
    abstract fun isBusy(): Boolean

    constructor(modelSet: AppServices) {
        mode = 4
        data = modelSet
    }

    constructor() {
        mode = 13
        data = Handler(Looper.getMainLooper(), e4.a_2(1))
    }

    constructor(algorithm: w0.f_2?, defaultValue: Boolean) : this(12, algorithm) {
        flag = defaultValue
    }

    /**
     * With flag already set or forcePost true, the resource goes as message 1 to the Handler
     * instead of being recycled here. A call made on this thread from inside recycle() sees flag
     * set, so it posts instead of recursing.
     */
    @Synchronized
    fun runOrPost(resource: com.bumptech.glide.load.engine.Resource<*>, forcePost: Boolean) {
        if (!flag && !forcePost) {
            flag = true
            resource.recycle()
            flag = false
        } else {
            (data as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    /**
     * A negative start, or a start past the end of the sequence, throws. With no algorithm,
     * isBusy() decides; a result of 0 gives true, 1 gives false, and any other value defers to
     * isBusy().
     */
    fun matchesText(start: Int, sequence: CharSequence?): Boolean {
        if (sequence == null || start < 0 || sequence.length - start < 0) {
            throw IllegalArgumentException()
        }
        val algorithm = data as w0.f_2? ?: return isBusy()
        val result = algorithm.a(start, sequence)
        return if (result != 0) {
            if (result != 1) isBusy() else false
        } else {
            true
        }
    }

    /**
     * Once 100 is returned, flag stays set, so every later call returns 0. A 100 needs the
     * operator-style check to pass, network_permission_status to read false and the CHN value to
     * read below 0.
     */
    override fun checkNetworkRestriction(): Int {
        return if (flag) {
            0
        } else {
            val preferences = (data as AppServices).getPreferenceModel() as PreferenceModel
            if (CscFeatureUtil.isOpStyleCHN() &&
                !preferences.getBoolean("network_permission_status", false) &&
                preferences.getInt(-1, "network_permission_status_chn") < 0
            ) {
                flag = true
                100
            } else {
                0
            }
        }
    }

    override fun v(menu: MenuBuilder): Boolean {
        (data as g.C_2).h.onMenuOpened(108, menu)
        return true
    }

    /**
     * While flag is set, a nested close is a no-op. A null menu view or presenter skips the
     * cleanup, but onPanelClosed still runs.
     */
    override fun a(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (!flag) {
            flag = true
            val actionBar = data as g.C_2
            val menuView: ActionMenuView? = actionBar.g.a.m
            if (menuView != null) {
                val presenter = menuView.F
                if (presenter != null) {
                    presenter.m()
                    val popup = presenter.G
                    if (popup != null && popup.b()) {
                        popup.j.dismiss()
                    }
                }
            }
            actionBar.h.onPanelClosed(108, menu)
            flag = false
        }
    }

}
