/*
 * Bundles what CallLogTab.initialize needs: activity, list fragment, services, event holder, two
 * controller flags, and the saved state that restores the filters.
 */
package app.calllog3

import android.os.Bundle
import app.calllog6.CallLogFragment
import app.dialer.DispatchHolder
import app.phone.AppServices
import com.samsung.android.dialer.DialtactsActivity

data class CallLogTabStartInfo(
    val activity: DialtactsActivity,
    val callLogFragment: CallLogFragment,
    val modelSet: AppServices,
    val fragmentEventHandler: DispatchHolder,
    val isVoiceMailEnabled: Boolean,
    val isAppBarExtended: Boolean,
    val savedInstanceState: Bundle?,
)
