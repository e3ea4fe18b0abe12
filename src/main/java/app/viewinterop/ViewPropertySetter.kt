/*
 * A two-argument lambda that passes one property value to a setter on the object a_2.c returns for
 * the LayoutNode p0. kind picks the setter and the type p1 is cast to. The companion keeps one
 * shared instance per kind, 0 through 6, so callers reuse these constants.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.viewinterop

import android.view.View
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.viewinterop.a_2
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.jvm.internal.Lambda

/**
 * arity is handed to Lambda. Every companion instance passes 2, matching the two parameters of
 * invoke.
 */
class ViewPropertySetter(arity: Int, private val kind: Int) : Lambda<Any>(arity), (Any?, Any?) -> Any {
    override fun invoke(p0: Any?, p1: Any?): Any {
        when (kind) {
            0 -> {
                // p0 must be a LayoutNode and p1 must match the setter's type, or a
                // ClassCastException is thrown. Each branch returns Unit to satisfy the Any return
                // type.
                a_2.c((p0 as LayoutNode))
                    .setUpdateBlock(p1 as (View) -> Unit)
                return Unit
            }
            1 -> {
                a_2.c((p0 as LayoutNode))
                    .setReleaseBlock(p1 as (View) -> Unit)
                return Unit
            }
            2 -> {
                a_2.c((p0 as LayoutNode))
                    .setModifier(p1 as Modifier)
                return Unit
            }
            3 -> {
                a_2.c((p0 as LayoutNode))
                    .setDensity(p1 as Density)
                return Unit
            }
            4 -> {
                a_2.c((p0 as LayoutNode))
                    .setLifecycleOwner(p1 as LifecycleOwner)
                return Unit
            }
            5 -> {
                a_2.c((p0 as LayoutNode))
                    .setSavedStateRegistryOwner(p1 as SavedStateRegistryOwner)
                return Unit
            }
            else -> {
                // Any kind outside 0–5 lands here and sets the layout direction.
                a_2.c((p0 as LayoutNode)).setLayoutDirection(
                    when ((p1 as LayoutDirection).ordinal) {
                        0 -> 0
                        1 -> 1
                        else -> throw androidx.room.c_2(9)
                    }
                )
                return Unit
            }
        }
    }

    /**
     * Each constant pairs arity 2 with one kind; for example, DENSITY uses kind 3 and casts p1 to
     * Density.
     */
    companion object {
        @JvmField
        val UPDATE_BLOCK = ViewPropertySetter(2, 0)

        @JvmField
        val RELEASE_BLOCK = ViewPropertySetter(2, 1)

        @JvmField
        val MODIFIER = ViewPropertySetter(2, 2)

        @JvmField
        val DENSITY = ViewPropertySetter(2, 3)

        @JvmField
        val LIFECYCLE_OWNER = ViewPropertySetter(2, 4)

        @JvmField
        val SAVED_STATE_REGISTRY_OWNER = ViewPropertySetter(2, 5)

        @JvmField
        val LAYOUT_DIRECTION = ViewPropertySetter(2, 6)
    }
}
