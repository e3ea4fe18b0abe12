package com.samsung.android.dialtacts.common.widget

import android.view.Window
import androidx.appcompat.view.WindowCallbackWrapper as AppCompatWindowCallbackWrapper

/**
 * The activity window callback that a ContactSearchView installs while it is attached. Every call
 * goes on to [delegate], the callback that was in place before; [searchView] records which view
 * installed the wrapper, so only that view puts [delegate] back when it is detached or released.
 */
class WindowCallbackWrapper(
    val delegate: Window.Callback,
    val searchView: ContactSearchView
) : AppCompatWindowCallbackWrapper(delegate)
