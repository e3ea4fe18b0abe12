/*
 * Holds the submit, cancel and rating child views of a review post-back layout as nullable fields
 * for other code to assign and read.
 */
package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class PlaceReviewPostBackView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var submitButton: View? = null
    var cancelButton: View? = null
    var ratingView: View? = null

    companion object {
        const val DEFAULT_STATE = 0
    }
}
