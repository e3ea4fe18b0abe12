/*
 * Carries the objects and flags a call log tab needs at startup as one immutable value, and as a
 * data class it gets value equality and copy.
 */
package app.calllog5

import android.os.Bundle
import calllog.ui.CallLogFragment
import app.phone.AppServices as PhoneCommonModelSet
import app.delegate.ActionHelperCommon
import com.samsung.android.dialer.DialtactsActivity

data class CallLogTabStartInfo(
    val activity: DialtactsActivity,
    val callLogFragment: CallLogFragment,
    val modelSet: PhoneCommonModelSet,
    val fragmentEventHandler: ActionHelperCommon,
    val isVoiceMailEnabled: Boolean,
    val isAppBarExtended: Boolean,
    val savedInstanceState: Bundle?
)
