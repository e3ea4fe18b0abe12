package com.samsung.android.dialer.detail.calllog.view.dialog

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleObserver
import app.Logger2
import com.samsung.android.dialer.R
import com.samsung.android.widget.SemTipPopup
import io.reactivex.rxjava3.disposables.CompositeDisposable
import dialer.presenter.OrientationListener
import androidx.appcompat.app.AppCompatActivity

/**
 * The context must be an AppCompatActivity, since the casts in showTip and onStateChanged throw ClassCastException
 * otherwise.
 */
class AddTagTip(private val context: Context, val anchorView: View) :
    LifecycleObserver,
    SemTipPopup.OnStateChangeListener {
    private var dismissed = false
    private var orientationListener: OrientationListener? = null
    /**
     * This throws if the context has no display.
     */
    var rotation: Int = context.display!!.rotation
    private val tagHelper: CompositeDisposable = CompositeDisposable()

    /** The tip's subscriptions (the action bar clears them and adds its own while the tip shows). */
    val disposables: CompositeDisposable get() = tagHelper
    private val tipPopup = SemTipPopup(
        anchorView
    )

    fun showTip() {
        // dismissed is never reset, so once the tip closes, later calls on this instance show
        // nothing.
        if (dismissed) {
            return
        }
        val iArr = IntArray(2)
        anchorView.getLocationInWindow(iArr)
        tipPopup?.apply {
            setMessage(this@AddTagTip.context.getString(R.string.add_tag_tip))
            // The tip points at the horizontal centre of the anchor's top edge, in window
            // coordinates. For example, an anchor at x=100 with width 40 targets x=120.
            setTargetPosition(iArr[0] + (anchorView.width / 2), iArr[1])
            setExpanded(true)
        }
        orientationListener =
            OrientationListener(this, context, 1)
        orientationListener?.enable()
        Logger2.logDebug("AddTagTip", "Enable listener : " + Unit)
        (context as AppCompatActivity).lifecycle.addObserver(this)
        tipPopup?.setOnStateChangeListener(this)
        tipPopup?.show(0)
    }

    fun dismissTip() {
        Logger2.logDebug(
            "AddTagTip",
            "Dismiss tag tip."
        )
        dismissed = true
        tipPopup?.let {
            if (it.isShowing) {
                it.dismiss(true)
            }
        }
    }

    override fun onStateChanged(state: Int) {
        // State 0 is treated as closed. It undoes what showTip registered: the orientation
        // listener, the lifecycle registration and pending disposables.
        if (state == 0) {
            this.dismissTip()
            val listener = this.orientationListener
            val logTag = "AddTagTip"
            val value = listener?.disable()
            Logger2.logDebug(logTag, "Disable listener : " + value)
            orientationListener = null
            tagHelper.clear()
            (this.context as AppCompatActivity).lifecycle.removeObserver(this)
        }
    }
}
