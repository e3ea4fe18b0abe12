/*
 * A zero-argument factory that, when invoked, builds an InteropViewHolder from the captured
 * constructor arguments and returns its layout node. view must be non-null and implement Owner, or
 * the cast in invoke throws. The file-level Suppress lets the code reference Compose declarations
 * that are otherwise not visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.ui.node.Owner
import kotlin.jvm.internal.Lambda

class ComposeViewFactory(
    private val context: Context,
    private val updateBlock: (Context) -> View,
    private val compositionContext: CompositionContext?,
    private val stateRegistry: SaveableStateRegistry?,
    private val flags: Int,
    private val view: View?,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return InteropViewHolder(
            this.context,
            this.updateBlock,
            this.compositionContext,
            this.stateRegistry,
            this.flags,
            (this.view as Owner)
        ).getLayoutNode()
    }
}
