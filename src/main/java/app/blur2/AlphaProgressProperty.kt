/*
 * Lets an animator drive one float on a target. Flags 0, 1 and 2 all read and write a View's
 * alpha, and any other flag treats the target as a SeslProgressBar and uses its m0.
 */
package app.blur2

import android.util.FloatProperty
import android.view.View
import androidx.appcompat.widget.SeslProgressBar

class AlphaProgressProperty(name: String, val apiLogFullHeightFlag: Int) :
    FloatProperty<Any>(name) {
    override fun get(obj: Any) = when (apiLogFullHeightFlag) {
            0 -> (obj as View).alpha
            1 -> (obj as View).alpha
            2 -> (obj as View).alpha
            else -> (obj as SeslProgressBar).m0
        }

    /**
     * With flags above 2 the target must be a SeslProgressBar, or the cast throws
     * ClassCastException. r is called before m0 is assigned.
     */
    override fun setValue(obj: Any, value: Float) {
        when (apiLogFullHeightFlag) {
            0 -> (obj as View).alpha = value
            1 -> (obj as View).alpha = value
            2 -> (obj as View).alpha = value
            else -> {
                (obj as SeslProgressBar).also {
                    it.r(android.R.id.progress, value)
                    it.m0 = value
                }
            }
        }
    }
}
