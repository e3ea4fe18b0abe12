/*
 * Picks a message icon implementation from the fixed index and constructs it with the stored
 * dependency and message manager on every get call.
 */
package app.ims.factory

import app.datasource.RcsMessageManager
import com.samsung.android.dialtacts.model.ims.ImsManagerDependency
import java.util.function.Supplier
import rcs.message.icon.ImsMessageIconProvider
import rcs.message.icon.ImsMessageIconVariant

/** Supplies the message icon implementation chosen by [index]. */
class ImsServiceFactory(val imsManagerDependency: ImsManagerDependency, val rcsMessageManager: RcsMessageManager, val index : Int) : Supplier<Any> {
    override fun get(): Any {
        // Only 9 and 18 select ImsMessageIconVariant, passing 0 and 1 respectively; any other
        // index, for example 0, gets ImsMessageIconProvider.
        return when {
            index == 9 -> {
                ImsMessageIconVariant(
                    imsManagerDependency, rcsMessageManager, 0
                )
            }
            index == 18 -> {
                ImsMessageIconVariant(
                    imsManagerDependency, rcsMessageManager, 1
                )
            }
            else -> ImsMessageIconProvider(imsManagerDependency, rcsMessageManager)
        }
    }
}
