/*
 * Returns Logger2.primaryState() when caseIndex is 0 and Logger2.secondaryState() for any other
 * value; the companion holds one shared instance of each.
 */
package contactdetail.presenter

import app.Logger2
import kotlin.jvm.internal.Lambda

class LogSupplier(arity: Int, @JvmField val caseIndex: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> Logger2.primaryState()
            else -> Logger2.secondaryState()
        }
    }

    companion object {
        @JvmField
        val primary = LogSupplier(0, 0)

        @JvmField
        val secondary = LogSupplier(0, 1)
    }
}
