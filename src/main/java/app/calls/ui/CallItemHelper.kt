package app.calls.ui

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import app.calendar.BitmapUtils
import app.Logger2
import app.dialer.data.PreferenceModel
import app.phone.AppServices
import app.style.IconStyleSource
import app.text.DebugLog
import app.viewitem.IconStyle
import adapter.ItemStrategy
import com.samsung.android.dialtacts.model.data.RallaTorData
import com.samsung.android.dialtacts.util.CscFeatureUtil
import feature.SmartCallFeature
import ui.CallItemCallback

/**
 * One class serves several roles. What data and flag mean depends on the constructor that built
 * the instance, and mode records which one.
 */
class CallItemHelper : IconStyleSource, n.o1_2, ItemStrategy, CallItemCallback, m.v_2 {

    // Selects which of the helper's behaviours this instance provides
    var mode: Int = 0

    var data: Any? = null

    var flag: Boolean = false

    /**
     * data must be a LinearLayout or null; null does nothing. A disabled row also stops taking
     * focus and clicks, and its icon and text fade to 30% opacity.
     */
    fun setItemEnabled(savedPositionState: Boolean) {
        val layout = data as LinearLayout?
        if (layout != null) {
            layout.isEnabled = savedPositionState
            layout.isFocusable = savedPositionState
            layout.isClickable = savedPositionState
            layout.findViewById<ImageView>(2131362612)?.also {
                it.alpha = if (savedPositionState) 1.0f else 0.3f
            }
            layout.findViewById<TextView>(2131362609)?.also {
                it.alpha = if (savedPositionState) 1.0f else 0.3f
            }
        }
    }

    constructor(mode: Int, data: Any?) {
        this.mode = mode
        this.data = data
    }

    constructor(mode: Int) {
        this.mode = mode
    }

    constructor(data: Any?, flag: Boolean, mode: Int) {
        this.mode = mode
        this.data = data
        this.flag = flag
    }

    constructor(modelSet: AppServices) {
        mode = 4
        data = modelSet
    }

    constructor() {
        mode = 13
        // Messages posted by runOrPost are handled on the main looper.
        data = Handler(Looper.getMainLooper(), e4.a_2(1))
    }

    constructor(rallaTorData: RallaTorData) {
        mode = 7
        data = rallaTorData
        flag = SmartCallFeature.isSupported()
    }

    constructor(algorithm: w0.f_2?, defaultValue: Boolean) : this(12, algorithm) {
        flag = defaultValue
    }

    /**
     * Runs the resource inline only when no inline run is in progress and posting is not forced.
     * flag is set during the run, so a nested call is posted instead of recursing.
     */
    @Synchronized
    fun runOrPost(resource: z2.A_2, forcePost: Boolean) {
        if (!flag && !forcePost) {
            flag = true
            resource.e()
            flag = false
        } else {
            (data as Handler).obtainMessage(1, resource).sendToTarget()
        }
    }

    fun isBusy(): Boolean {
        return flag
    }

    /**
     * Throws for a null sequence or a negative start. A result of 0 gives true and 1 gives false.
     * Any other result, or a null algorithm, returns flag, which holds defaultValue in the
     * algorithm constructor.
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
     * Throws only while flag is set; value is not read.
     */
    fun checkDeadline(value: Long) {
        if (flag) {
            throw NullPointerException()
        }
    }

    override fun createIconStyle(): IconStyle {
        val rallaTorData = data as RallaTorData
        val type = rallaTorData.getSpamReputationLevel()
        Logger2.debug("RallaTorSpamPhotoViewItemHelper", "reputationLevel:$type")
        val iconStyle = IconStyle()
        iconStyle.photoImageUrl = rallaTorData.getPhotoImageUrl()
        iconStyle.type = type
        val flag = flag
        iconStyle.placeholderDrawableId = BitmapUtils.getTypeResourceId(type, flag)
        // Levels 0 to 3 always get the icon, and level 4 only when flag is set. Levels above 4 get
        // none, and negative levels are logged and get none.
        iconStyle.iconResId = if (type >= 0) {
            if (type <= 3 || (type == 4 && flag)) 2131230992 else 0
        } else {
            DebugLog.logValue(type, "invalid type code: ", "RallaTorSpamPhotoViewItemHelper")
            0
        }
        return iconStyle
    }

    /**
     * Returns 100 at most once. After the CHN condition holds, flag stays set, so every later call
     * returns 0.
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

    override fun v(menu: m.j_2): Boolean {
        (data as g.C_2).h.onMenuOpened(108, menu)
        return true
    }

    /**
     * flag blocks re-entry, so a nested close during this one is ignored.
     */
    override fun a(menu: m.j_2, allMenusAreClosing: Boolean) {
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

    override fun toString(): String {
        return when (mode) {
            // In mode 11, a set flag prints FALL_THROUGH instead of data.
            11 -> if (flag) "FALL_THROUGH" else data.toString()
            else -> super.toString()
        }
    }
}
