/*
 * Reports how far the on-screen keyboard currently intrudes past the system bars and display
 * cutout, as the keyboard inset animation runs. onStart records whether the animation's upper
 * bound has a top inset, and onProgress only calls the listener while that flag is false.
 */
package com.samsung.android.dialtacts.common.contactslist.util

import android.graphics.Insets
import android.view.WindowInsets
import android.view.WindowInsetsAnimation
import java.util.function.Consumer

class ImeInsetsAnimationCallback : WindowInsetsAnimation.Callback {
    var imeVisible = false
    var listener: Consumer<Int>? = null

    /**
     * Passes 0 as the dispatch mode to the base callback.
     */
    constructor(listener: Consumer<Int>?) : super(0) {
        this.listener = listener
    }

    constructor(dispatchMode: Int) : super(dispatchMode)

    override fun onProgress(
        windowInsets: WindowInsets,
        list: List<WindowInsetsAnimation?>
    ): WindowInsets {
        val ime = windowInsets.getInsets(WindowInsets.Type.ime())
        val barsAndCutout = windowInsets.getInsets(
            WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout()
        )
        // Removes the area already covered by the bars and cutout, and clamps each side at zero.
        // For example, an IME bottom of 800 with a navigation bar of 120 gives a bottom of 680, so
        // the listener gets -680.
        val subtract = Insets.subtract(ime, barsAndCutout)
        val max = Insets.max(subtract, Insets.NONE)
        if (!this.imeVisible) {
            listener!!.accept(max.top - max.bottom)
        }
        return windowInsets
    }

    override fun onStart(
        animation: WindowInsetsAnimation,
        bounds: WindowInsetsAnimation.Bounds
    ): WindowInsetsAnimation.Bounds {
        // Set once per animation, before any onProgress call for it.
        imeVisible = bounds.upperBound.top > 0
        return bounds
    }
}
