/*
 * Defers a lookup by name until invoked: kinds 0 and 1 both build cloud-backup info from the
 * context and name, and every other kind creates an observer registry.
 */
package app.dialer.lambdas

import android.content.Context
import diagmonlogging.CloudBackupHelper
import kotlin.jvm.internal.Lambda
import observers.ObserverRegistry

public final class DeferredLookup(
    public val context: Context?,
    public val kind: Int,
    public val name: String,
) : Lambda<Any>(0), Function0<Any?> {

    public override fun invoke(): Any {
        return when (kind) {
            0 -> CloudBackupHelper.buildBackupInfo(context, name)
            1 -> CloudBackupHelper.buildBackupInfo(context, name)
            else -> ObserverRegistry.createRegistry(context, name)
        }
    }
}
