/*
 * Holds two untyped arguments and a function, and on invocation casts them according to kind. Kind
 * 0 gives a sized container, kind 1 an AndroidView, and the other kinds give a platform-locals
 * provider for a view or for a node owner. Callers must pass values whose runtime types match the
 * chosen kind, or the casts throw.
 */
package app.ui.content

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.node.NodeOwner
import app.observer.ObserverRegistry
import app.platform.HostHandler
import host.HostView
import app.platform.PlatformLocals
import sizing.SizeSpec

class ComposableHost private constructor(
    private val first: Any?,
    private val second: Any?,
    private val block: Function<*>,
    private val kind: Int,
) {

    /**
     * Drops the fourth argument and keeps the rest. Kind alone decides how first, second and block
     * are cast.
     */
    constructor(first: Any?, second: Any?, block: Function<*>, ignored: Int, kind: Int) : this(first, second, block, kind)

    constructor(view: HostView, handler: HostHandler, content: @Composable () -> Unit) : this(view, handler, content, 2)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                ObserverRegistry.sizedContainer(first as Modifier, second as SizeSpec, block as @Composable () -> Unit)
            }
            1 -> {
                AndroidView(
                    factory = first as (Context) -> View,
                    modifier = second as Modifier,
                    update = block as (View) -> Unit,
                )
            }
            2 -> {
                PlatformLocals.provideForView(first as HostView, second as HostHandler, block as @Composable () -> Unit)
            }
            else -> {
                // Every kind other than 0, 1 or 2 lands here, so first must be a NodeOwner.
                PlatformLocals.provideForOwner(first as NodeOwner, second as HostHandler, block as @Composable () -> Unit)
            }
        }
    }
}
