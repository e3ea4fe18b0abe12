/*
 * A button-styled FAB view, reported to accessibility as a Button, that inflates its own layout
 * and animates a single value. All three ViewEffect callbacks pass their float to
 * setSlideProgress, which fades the view and slides its icon together.
 */
package com.samsung.android.dialer.tab.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.dialer.R
import view.ViewEffect

class FabLookView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ViewEffect {

    override fun getView(): View = this
    override fun getAccessibilityClassName(): CharSequence = "android.widget.Button"

    private val slideOffset = resources.getDimensionPixelSize(R.dimen.search_fab_icon_slide_offset).toFloat()
    private val icon: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.fab_look_view, this, true)
        icon = requireViewById(R.id.fab_look_icon)
    }

    /**
     * A progress of 1 gives an opaque view with the icon at rest. A progress of 0 gives a
     * transparent view with the icon shifted by -slideOffset. For example, 0.5 with an offset of
     * 40 gives alpha 0.5 and translationX -20.
     */
    fun setSlideProgress(progress: Float) {
        alpha = progress
        icon.translationX = (progress - 1) * slideOffset
    }

    /**
     * Only the float argument matters here. The size, flag and ratio arguments are ignored, as
     * they are in setScale and setOffset.
     */
    override fun setSize(width: Int, height: Int, offset: Boolean, scale: Float) {
        setSlideProgress(scale)
    }

    override fun setScale(fixedExpRation: Int, scale: Float) {
        setSlideProgress(scale)
    }

    override fun setOffset(fixedExpRation: Int, offset: Float) {
        setSlideProgress(offset)
    }
}
