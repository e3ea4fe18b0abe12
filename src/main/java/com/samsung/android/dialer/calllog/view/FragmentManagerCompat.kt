package com.samsung.android.dialer.calllog.view

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener

/*
 * The host activity's fragment manager and its attach-listener list under the names the call-log
 * activities use (CallLogPickerActivity, JalleRaActivity): they register their
 * FragmentAttachListener before super.onCreate and remove it in onDestroy.
 */

@get:JvmName("fragmentManagerCompatProperty")
val FragmentActivity.fragmentManagerCompat: FragmentManager
    get() = supportFragmentManager

fun FragmentActivity.getFragmentManagerCompat(): FragmentManager = supportFragmentManager

/** The fragment manager's attach listeners: add / remove hand on to the manager's own calls. */
class AttachListenerList(private val fragmentManager: FragmentManager) {
    fun add(listener: FragmentOnAttachListener): Boolean {
        fragmentManager.addFragmentOnAttachListener(listener)
        return true
    }

    fun remove(listener: FragmentOnAttachListener): Boolean {
        fragmentManager.removeFragmentOnAttachListener(listener)
        return true
    }
}

val FragmentManager.listeners: AttachListenerList
    get() = AttachListenerList(this)

val FragmentManager.attachListeners: AttachListenerList
    get() = AttachListenerList(this)
