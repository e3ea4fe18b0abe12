package com.samsung.android.dialer.moreoption

/** The log detail's more-options screen as its presenter drives it. */
interface MoreOptionView {
    /** The option's work is done: the screen closes. */
    fun onOptionDone()
}
