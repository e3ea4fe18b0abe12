package com.samsung.android.dialer.calllog.view

import android.view.View
import app.callduration.CallDurationRow
import app.callduration.LabelViewType
import app.callduration.ListViewType
import app.callduration.TextViewType

/**
 * The rows of the call-duration list, built by CallDurationFragment.onCreateView and held by the view
 * manager as mLayout: for each call direction (last, dialled, received, all) a voice row and a video
 * row. Outside carrier mode each direction's pair is one group (mLastCallItems ...); in carrier mode
 * the voice rows and the video rows form the two lifetime groups under their headers. The footer is
 * created in both modes and listed only outside carrier mode. Groups of the other mode stay unset.
 */
class CallDurationLayout {
    /** The fragment's root view. */
    var contactSubscription: Any? = null

    lateinit var mLastVoiceCallItem: CallDurationRow
    lateinit var mDialVoiceCallItem: CallDurationRow
    lateinit var mReceiveVoiceCallItem: CallDurationRow
    lateinit var mAllVoiceCallItem: CallDurationRow
    lateinit var mLastVideoCallItem: CallDurationRow
    lateinit var mDialVideoCallItem: CallDurationRow
    lateinit var mReceiveVideoCallItem: CallDurationRow
    lateinit var mAllVideoCallItem: CallDurationRow

    /** Carrier mode: the voice rows and the video rows, each under its header. */
    lateinit var mLifeTimerVoiceCalls: ListViewType
    lateinit var mVideoHeaderItem: TextViewType
    lateinit var mLifeTimerVideoCalls: ListViewType

    /** Outside carrier mode: the voice/video pair of each direction. */
    lateinit var mLastCallItems: ListViewType
    lateinit var mDialCallItems: ListViewType
    lateinit var mReceiveCallItems: ListViewType
    lateinit var mAllCallItems: ListViewType

    lateinit var mFooterItem: LabelViewType

    companion object {
        /** Two zero-padded digits of one part of an HH:MM:SS duration ("00"). */
        @JvmStatic
        fun formatTwoDigits(): String = app.callduration.CallLogViewHolder.formatTwoDigits()
    }
}

/** The duration text a row shows, next to its title. */
var CallDurationRow.duration: String
    get() = detail
    set(value) {
        detail = value
    }

/**
 * Keeps the end of the duration list clear of the reset button's container: each time the container's
 * height changes, the list's bottom padding follows it (the list draws under the padding).
 */
class BottomContainerLayoutListener(private val fragment: CallDurationFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val height = bottom - top
        if (height == oldBottom - oldTop) {
            return
        }
        val list = fragment.durationRecyclerView
        list.clipToPadding = false
        list.setPadding(list.paddingLeft, list.paddingTop, list.paddingRight, height)
    }
}
