/*
 * An animator property for alpha, whose mode is fixed by the constructor used. A
 * FloatingGroupLayout gives mode 0, which reads and writes a View's alpha directly. A
 * FloatingToolbarLayout gives mode 1, which reads the alpha of the toolbar's title TextView and
 * writes through FloatingToolbarLayout.K. The name handed to FloatProperty also follows the mode.
 */
package app.blur2

import android.util.FloatProperty
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.oneui.floatingactioncontainer.FloatingGroupLayout
import com.google.android.material.oneui.floatingactioncontainer.FloatingToolbarLayout

class FloatAlphaProperty private constructor(
    val mode: Int,
    val layout: FloatingGroupLayout,
) : FloatProperty<Any>(if (mode == 0) "FloatingLayoutAlphaAnim" else "titleAlphaAnimProperty") {
    constructor(layout: FloatingGroupLayout) : this(0, layout)

    constructor(layout: FloatingToolbarLayout) : this(1, layout)

    override fun get(obj: Any): Float? {
        return when (mode) {
            0 -> {
                val view = obj as View
                return view.alpha
            }

            else -> {
                val toolbar = obj as Toolbar
                // When no child TextView matches the title, the read reports 0f.
                return toolbar.titleTextView?.alpha ?: 0f
            }
        }
    }

    override fun setValue(
        obj: Any,
        value: Float,
    ) {
        when (mode) {
            0 -> {
                val view = obj as View
                view.alpha = value
            }

            else -> {
                val toolbar = obj as Toolbar
                // In mode 1 the value is written through the layout this property holds, passed to
                // K, not applied to the toolbar object itself.
                FloatingToolbarLayout.K(
                    layout as FloatingToolbarLayout,
                    value,
                )
            }
        }
    }
}

/**
 * The toolbar's title view (the SESL fork exposes it as titleTextView; AndroidX keeps its field package-private):
 * the child TextView that shows the toolbar's title, or null when no title is shown.
 */
private val Toolbar.titleTextView: android.widget.TextView?
    get() = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { it is android.widget.TextView && title != null && it.text == title } as android.widget.TextView?
