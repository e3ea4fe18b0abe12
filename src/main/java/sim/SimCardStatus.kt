/*
 * Reads a SIM card status from the gsm.sim.currentcardstatus system property. Single-SIM models
 * store one value; multi-SIM models store comma-separated values picked by position. The lazy
 * values (kinds 13 to 19) are not read by getCardStatus.
 */
package sim

import android.os.SemSystemProperties
import app.contactphoto2.LazyValueSupplier
import dialer.FenmeVanConfig as DataSource
import dialer.TelephonyDataSource
import app.regex.StringUtils
import common.LazyUtils

class SimCardStatus(val mTelephonyDataSource: DataSource) {
    val lazyValue13: LazyValue = LazyUtils.createLazy(LazyValueSupplier(13))

    val lazyValue14: LazyValue = LazyUtils.createLazy(LazyValueSupplier(14))

    val lazyValue15: LazyValue = LazyUtils.createLazy(LazyValueSupplier(15))

    val lazyValue16: LazyValue = LazyUtils.createLazy(LazyValueSupplier(16))

    val lazyValue17: LazyValue = LazyUtils.createLazy(LazyValueSupplier(17))

    val lazyValue18: LazyValue = LazyUtils.createLazy(LazyValueSupplier(18))

    val lazyValue19: LazyValue = LazyUtils.createLazy(LazyValueSupplier(19))

    fun getCardStatus(subscriptionId: Int): Int {
        var cardStatus = -1

        // The data source must be a TelephonyDataSource, or this cast throws ClassCastException.
        if (!(mTelephonyDataSource as TelephonyDataSource).isMultiSimModel()) {
            val simCardStatus = SemSystemProperties.get("gsm.sim.currentcardstatus", "0")
            cardStatus = simCardStatus.toInt()
        } else {
            val simCardStatus = SemSystemProperties.get("gsm.sim.currentcardstatus", "-1,-1")
            val results = StringUtils.split(simCardStatus, arrayOf(",")).toTypedArray()

            try {
                // ID 0 reads the first entry and any other ID the second; e.g. "1,-1" with ID 1
                // gives -1, and "1" with ID 1 also returns -1 through the caught exception.
                cardStatus = if (subscriptionId == 0) {
                    results[0].toInt()
                } else {
                    results[1].toInt()
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                // Missing slot entry: the status stays -1
            }
        }

        return cardStatus
    }
}

/** The per-slot SIM setting tables (LazyValueSupplier kinds 13-19), each loaded on first use. */
private typealias LazyValue = Lazy<Any?>
