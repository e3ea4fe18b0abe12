package app.sim2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import app.Logger2
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.jvm.internal.Lambda

/**
 * stateMachineType 에 따라 receiver 를 register:
 *   - **kind 0 — filter**: `"android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED"` (preferred SMS SIM 변경)
 *   - **kind 1 이상 — filter**: `"android.intent.action.SIM_STATE_LISTENCAHNGE"`
 *
 * API 33+ 면 EXPORTED flag, 그 미만은 flag 없이 register.
 */
class SimStateSubscriber(
    val receiver: BroadcastReceiver,
    val stateMachineType: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * p1 must be the subscription's Disposable (doOnSubscribe); any other value, null included, throws before anything is
     * registered. Both branches return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        // Only 0 listens for the default SMS subscription change; every other value takes the SIM
        // state action.
        when (stateMachineType) {
            0 -> {
                val resourceDisposable = p1 as Disposable
                Logger2.info("SimModel", "listenPreferredMessageSimChanged start subscribe!!!")
                val simChangeIntentFilter = IntentFilter()
                simChangeIntentFilter.addAction("android.telephony.action.DEFAULT_SMS_SUBSCRIPTION_CHANGED")
                val sdkInt = android.os.Build.VERSION.SDK_INT
                // Context.RECEIVER_EXPORTED exists from TIRAMISU (API 33) on; older releases
                // register without flags.
                if (sdkInt >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    Logger2.context().registerReceiver(receiver, simChangeIntentFilter, Context.RECEIVER_EXPORTED)
                } else {
                    Logger2.context().registerReceiver(receiver, simChangeIntentFilter)
                }
                return Unit
            }
            else -> {
                val resourceDisposable = p1 as Disposable
                Logger2.info("SimModel", "start subscribe!!!")
                val simChangeIntentFilter = IntentFilter()
                simChangeIntentFilter.addAction("android.intent.action.SIM_STATE_LISTENCAHNGE")
                val sdkInt = android.os.Build.VERSION.SDK_INT
                // Same version split as the kind 0 branch.
                if (sdkInt >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    Logger2.context().registerReceiver(receiver, simChangeIntentFilter, Context.RECEIVER_EXPORTED)
                } else {
                    Logger2.context().registerReceiver(receiver, simChangeIntentFilter)
                }
                return Unit
            }
        }
    }
}
