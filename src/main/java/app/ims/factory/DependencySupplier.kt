/*
 * Supplies an RcsUiCallCommon built from the stored context and IMS dependency. Both branches of
 * get() make the same call, so every caseIndex gives a new instance of that class with those
 * arguments.
 */
package app.ims.factory

import android.content.Context
import app.ims.uistyle.RcsUiCallCommon
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.function.Supplier

class DependencySupplier(
    private val context: Context,
    private val imsManagerDependency: ImsManagerDependency,
    private val caseIndex: Int
) : Supplier<Any> {
    override fun get(): Any {
        return when (caseIndex) {
            0 -> RcsUiCallCommon(context, imsManagerDependency)
            else -> RcsUiCallCommon(context, imsManagerDependency)
        }
    }
}
