/*
 * Serves as one-argument callback with two behaviours chosen by mode. Mode 0 reads an Updates
 * result and opens the call settings action in the telephony UI package, passing five
 * update-available flags as extras. Any other mode treats the argument as a Throwable, logs it and
 * opens the same action with no package and no extras. Both paths start the activity through
 * callActivityHelper with the given request code and toolbar, and return Unit.
 */
package app.popup

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.widget.Toolbar
import app.Logger2
import app.dialer.MultiModeHolder
import app.brivarex.Updates
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 1 and implementing Function1 lets this object be passed wherever a
 * one-argument Kotlin function is expected.
 */
class OpenCallSettingsAction(
    private val callActivityHelper: MultiModeHolder,
    private val requestCode: Int,
    private val toolbar: Toolbar?,
    private val mode: Int
) : Lambda<Any>(1), Function1<Any?, Any> {

    override fun invoke(param: Any?): Any {
        when (this.mode) {

            0 -> {

                val updates = param as Updates
                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
                // Only the mode 0 intent is pinned to this package. The fallback intent can
                // resolve to any activity that handles the action.
                intent.setPackage("com.samsung.android.app.telephonyui")
                intent.putExtra("dialerUpdateAvailable", updates.dialerUpdated)
                intent.putExtra("inCallUiUpdateAvailable", updates.inCallUiUpdated)
                intent.putExtra("tuiUpdateAvailable", updates.telephonyUiUpdated)
                intent.putExtra("callServicesUpdateAvailable", updates.callAssistantUpdated)
                intent.putExtra("simTransferUpdateAvailable", updates.simTransferUpdated)
                callActivityHelper.startActivityWithToolbar(intent, requestCode, toolbar)
                return kotlin.Unit
            }

            else -> {

                // A non-zero mode with an argument that is not a Throwable fails here with
                // ClassCastException.
                val error = param as Throwable
                val requestCode = requestCode
                val toolbar = toolbar
                Logger2.error("DialtactsMenuHelper", "launch call setting error: $error")

                // Only ActivityNotFoundException is caught here; its stack trace is printed and
                // Unit is still returned.
                try {
                    callActivityHelper.startActivityWithToolbar(
                        Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS"),
                        requestCode,
                        toolbar
                    )
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                return kotlin.Unit
            }
        }

    }
}

// The update flags under the names this action reads (app.brivarex.Updates, the answer of the
// BrivaRexModel that AppServices hands out, names them isXxxUpdated).
private val Updates.dialerUpdated: Boolean get() = isDialerUpdated
private val Updates.inCallUiUpdated: Boolean get() = isInCallUiUpdated
private val Updates.telephonyUiUpdated: Boolean get() = isTelephonyUiUpdated
private val Updates.callAssistantUpdated: Boolean get() = isCallAssistantUpdated
private val Updates.simTransferUpdated: Boolean get() = isSimTransferUpdated
