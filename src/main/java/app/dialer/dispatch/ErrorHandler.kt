/*
 * Handles the error side of a stream for many sources with one class. The kind fixed at
 * construction picks which log line, if any, is written, and then the throwable is passed to the
 * emitter's onError. Kinds 4 and 5 instead pass the emitter and the error to the SIM 1 or SIM 2
 * IMS manager and return whatever that call returns. Every other kind returns Unit.
 */
package app.dialer.dispatch

import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim1Manager
import com.samsung.android.dialtacts.model.ims.imsmanager.ImsSim2Manager
import channels.BufferChannel
import app.Logger2
import kotlin.Unit

// Logs a stream failure chosen by kind and forwards it to the emitter.
class ErrorHandler(val emitter: BufferChannel, val kind: Int) :
    Function1<Any?, Any?> {

    /**
     * Implementing Function1 lets an instance be passed wherever a one-argument callback is taken.
     * Every branch casts value to Throwable first, so any other value, including null, makes
     * invoke throw before anything is logged or emitted.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            // Kinds 0, 10 and 11 forward the error without writing any log line.
            0 -> {
                val err = value as Throwable
                emitter.onError(err)
                return Unit
            }
            1 -> {
                val err = value as Throwable
                Logger2.debug("SimModel", "failed listenPreferredDataSimChanged")
                emitter.onError(err)
                return Unit
            }
            2 -> {
                val err = value as Throwable
                Logger2.debug("SimModel", "failed listenLocationChanged - app has not permission")
                emitter.onError(err)
                return Unit
            }
            3 -> {
                val err = value as Throwable
                Logger2.debug("SimModel", "failed listenPreferredMessageSimChanged")
                emitter.onError(err)
                return Unit
            }
            4 -> {
                val err = value as Throwable
                // This branch returns the result of onNetworkReceiverError rather than Unit, and
                // writes no log line itself. Kind 5 does the same through the SIM 2 manager.
                return ImsSim1Manager.onNetworkReceiverError(emitter, err)
            }
            5 -> {
                val err = value as Throwable
                return ImsSim2Manager.onNetworkReceiverError(emitter, err)
            }
            6 -> {
                val err = value as Throwable
                // message is nullable, and toString on a null message yields the text null, so a
                // warning is written even when the throwable has no message.
                Logger2.warning("ParentalControlDataSource", err.message.toString())
                emitter.onError(err)
                return Unit
            }
            7 -> {
                val err = value as Throwable
                Logger2.error("ProfileModel", "mobileservice.profileProvider is not ready")
                emitter.onError(err)
                return Unit
            }
            8 -> {
                val err = value as Throwable
                Logger2.debug("TelephonyModel", "failed listenerActiveDataSubscriptionId")
                emitter.onError(err)
                return Unit
            }
            9 -> {
                val err = value as Throwable
                Logger2.debug("TelephonyModel", "failed listenerCallStateChanged")
                emitter.onError(err)
                return Unit
            }
            10 -> {
                val err = value as Throwable
                emitter.onError(err)
                return Unit
            }
            11 -> {
                val err = value as Throwable
                emitter.onError(err)
                return Unit
            }
            else -> {
                // Kind 12 and every unlisted value, negative ones included, land here, so an
                // unexpected kind still forwards the error under the CarrierFeatureModel tag.
                val err = value as Throwable
                Logger2.debug("CarrierFeatureModel", "failed listenLocationChanged")
                emitter.onError(err)
                return Unit
            }
        }
    }
}
