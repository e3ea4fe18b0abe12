/*
 * An android.util.Property that lets animators drive a view's haze level. get reads the stored
 * haze value and returns 1 if reading throws. set applies the value unforced, so a change under
 * 0.001 from the stored value is skipped.
 */
package app.contacts.ui

import android.util.Property
import android.view.View

class HazeAlphaProperty(type: Class<Float>, name: String) : Property<View, Float>(type, name) {
    
    override fun get(view: View): Float {
        return try {
            HazeStateStore.getState(view).value
        } catch (e: Exception) {
            1f
        }
    }

    override fun set(view: View, value: Float) {
        view.applyHazeAlpha(value, false)
    }

    companion object {
        /**
         * A shared instance, registered under the name "haze".
         */
        val ALPHA_PROPERTY = HazeAlphaProperty(Float::class.java, "haze")
    }
}
