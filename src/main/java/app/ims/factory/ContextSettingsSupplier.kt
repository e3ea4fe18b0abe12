/*
 * Builds a call icon object for a numeric index when get is called. Each call constructs a new
 * instance from the stored context and dependency. The result is typed Any, so the caller casts it
 * to the type it expects.
 */
package app.ims.factory

import android.content.Context
import ims.callicon.CallIconProvider
import ims.callicon.ImsUiCallStyle
import ims.callicon.OrangeCallIconProvider
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.function.Supplier

// The index picks which call icon provider is built.
class ContextSettingsSupplier(
    val context: Context,
    val dependency: ImsManagerDependency,
    val index: Int
) : Supplier<Any> {
    /**
     * Indices 13 and 22 yield OrangeCallIconProvider. Indices 2, 6, 10, 11, 12, 15, 20 and 27
     * yield ImsUiCallStyle with its own int plus false. Indices 4, 8 and 14 share ImsUiCallStyle
     * with 5 and no flag. Every other listed index yields CallIconProvider.
     */
    override fun get(): Any {
        return when (index) {
            0 -> CallIconProvider(context, dependency)
            1 -> CallIconProvider(context, dependency)
            2 -> ImsUiCallStyle(context, dependency, 0, false)
            3 -> CallIconProvider(context, dependency)
            4 -> ImsUiCallStyle(context, dependency, 5)
            5 -> CallIconProvider(context, dependency)
            6 -> ImsUiCallStyle(context, dependency, 1, false)
            7 -> CallIconProvider(context, dependency)
            8 -> ImsUiCallStyle(context, dependency, 5)
            9 -> CallIconProvider(context, dependency)
            10 -> ImsUiCallStyle(context, dependency, 2, false)
            11 -> ImsUiCallStyle(context, dependency, 3, false)
            12 -> ImsUiCallStyle(context, dependency, 4, false)
            13 -> OrangeCallIconProvider(context, dependency)
            14 -> ImsUiCallStyle(context, dependency, 5)
            15 -> ImsUiCallStyle(context, dependency, 7, false)
            // Index 16 builds the same object as the else branch below, which also catches every
            // index above 28 and any negative index.
            16 -> ImsUiCallStyle(context, dependency, 6)
            17 -> CallIconProvider(context, dependency)
            18 -> CallIconProvider(context, dependency)
            19 -> CallIconProvider(context, dependency)
            20 -> ImsUiCallStyle(context, dependency, 8, false)
            21 -> CallIconProvider(context, dependency)
            22 -> OrangeCallIconProvider(context, dependency)
            23 -> CallIconProvider(context, dependency)
            24 -> CallIconProvider(context, dependency)
            25 -> CallIconProvider(context, dependency)
            26 -> CallIconProvider(context, dependency)
            27 -> ImsUiCallStyle(context, dependency, 9, false)
            28 -> CallIconProvider(context, dependency)
            else -> ImsUiCallStyle(context, dependency, 6)
        }
    }
}
