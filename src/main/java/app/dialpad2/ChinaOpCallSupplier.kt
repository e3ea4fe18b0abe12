/*
 * Exposes a carrier-dependent model as a no-argument function that re-checks the carrier style and
 * creates the model anew on every call.
 */
package app.dialpad2

import com.samsung.android.dialtacts.util.CscFeatureUtil
import satellite.ntn.NtnModelFactory

/** 中国运营商风格时由 NtnModelFactory 创建，否则为 null。 */
internal object ChinaOpCallSupplier : Function0<Any?> {
    override fun invoke(): Any? =
        if (CscFeatureUtil.isOpStyleCHN()) NtnModelFactory.create() else null
}
