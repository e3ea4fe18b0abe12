/*
 * Acts as a zero-argument function that looks up one view under the holder's root, chosen by kind:
 * 0 returns BottomNavigationView 0x7f0a00a6, 1 returns view 0x7f0a00a7, and any other value
 * returns view 0x7f0a047f.
 */
package app.tags

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Lambda

class ViewFinder(val owner: BottomNavigationHolder, val kind: Int) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (this.kind) {
            0 -> {
                val nav = owner.root.findViewById<BottomNavigationView>(0x7f0a00a6)
                return nav
            }
            1 -> {
                val nav2 = owner.root.findViewById<View>(0x7f0a00a7)
                return nav2
            }
            else -> {
                val len = owner.root.findViewById<View>(0x7f0a047f)
                return len
            }
        }
    }
}
