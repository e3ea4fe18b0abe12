/*
 * Supplies three lazy-initializer functions selected by variant. Variants 0 and 1 compare
 * CscFeatureUtil.getRallaTorCP(1) against fixed strings and return a Boolean; any other variant
 * returns Logger2's context.
 */
package app.calllog.variant

import app.Logger2
import com.samsung.android.dialtacts.util.CscFeatureUtil

class CallProtectSupplier(val variant: Int) : Function0<Any?> {
    override fun invoke(): Any? =
        when (variant) {
            0 -> "callprotect" == CscFeatureUtil.getRallaTorCP(1)
            1 -> {
                val rallaTorCp = CscFeatureUtil.getRallaTorCP(1)
                rallaTorCp == "whowho" || rallaTorCp == "kt_optional"
            }
            else -> Logger2.getContext()
        }

    companion object {
        @JvmField
        val callProtectCheck = CallProtectSupplier(0)

        @JvmField
        val whoWhoCheck = CallProtectSupplier(1)

        @JvmField
        val contextSupplier = CallProtectSupplier(2)
    }
}
