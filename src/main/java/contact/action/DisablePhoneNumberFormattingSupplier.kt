/*
 * Returns CscFeatureUtil's disable-phone-number-formatting setting on demand, as a no-argument
 * function.
 */
package contact.action

import com.samsung.android.dialtacts.util.CscFeatureUtil
import kotlin.jvm.internal.Lambda

object DisablePhoneNumberFormattingSupplier : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? =
        CscFeatureUtil.getDisablePhoneNumberFormatting()
}
