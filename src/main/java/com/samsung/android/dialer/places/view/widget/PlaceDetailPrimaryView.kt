package com.samsung.android.dialer.places.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import dialer.placedetail.PlaceDetailPresenter

/**
 * Plain holder. Every field starts null, and this class never assigns any of them.
 */
class PlaceDetailPrimaryView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var presenter: PlaceDetailPresenter? = null
    var headerView: View? = null
    var titleView: TextView? = null
    var detailView: View? = null

    /** The presenter's name for the inflated header (headerView). */
    var primaryViewContainer: View
        get() = headerView!!
        set(value) {
            headerView = value
        }

    /** The header's first phone number and the call buttons row beside it (set by the presenter). */
    lateinit var phoneNumberView: TextView
    lateinit var callContainer: View

    companion object {
        const val DEFAULT_STATE = 0
    }
}
