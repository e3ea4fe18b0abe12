/*
 * Holds a maximum and minimum button width, both zero until set, for a ConstraintLayout container
 * that adds no layout logic itself.
 */
package com.samsung.android.dialtacts.common.contactdetail.view.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

class ContactDetailButtonContainer : ConstraintLayout {
    companion object {
        const val DEFAULT_INT = 0
    }

    var maxButtonWidth = 0
    var minButtonWidth = 0

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
}
