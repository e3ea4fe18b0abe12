/*
 * A one-argument function object that ignores the Context it is given and always returns the
 * CallLogDefaults object itself.
 */
package app.contextactions

import android.content.Context
import app.dialer.util.CallLogDefaults
import kotlin.jvm.internal.Lambda

object ContextConsumer : Lambda<CallLogDefaults>(1), Function1<Context, CallLogDefaults> {
    override fun invoke(context: Context): CallLogDefaults {
        return CallLogDefaults
    }
}
