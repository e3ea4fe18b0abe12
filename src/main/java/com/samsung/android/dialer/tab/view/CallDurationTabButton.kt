/*
 * Keeps a strip image whose opacity follows selection, fully opaque when selected and 102 of 255
 * otherwise, and uses a taller layout height that is read once inflation finishes.
 */
package com.samsung.android.dialer.tab.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import com.samsung.android.dialer.R

class CallDurationTabButton(context: Context?, attributeSet: AttributeSet?) : TabButton(context, attributeSet) {
    /**
     * Bound in onFinishInflate. setIcon or setSelected called before then throws, because the
     * lateinit field is still unset.
     */
    lateinit var tabStrip : ImageView

    private fun setTabStripVisible(visible: Boolean) {
        if (visible) {
            tabStrip.imageAlpha = 255
        } else {
            tabStrip.imageAlpha = 102
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        tabStrip = requireViewById(R.id.tab_strip)
        tabLayoutHeight = resources.getDimensionPixelSize(R.dimen.call_duration_tab_layout_height)
    }

    override fun onMeasure(i: Int, i2: Int) {
        super.onMeasure(i, i2)
    }

    fun setIcon(resId: Int) {
        tabStrip.setImageDrawable(context.getDrawable(resId))
    }

    override fun setSelected(isSelected: Boolean) {
        super.setSelected(isSelected)
        setTabStripVisible(isSelected)
    }
}
