/*
 * Reacts to dialpad slide animations: kind 0 is slide-in and any other kind is slide-out. On
 * start, each kind logs its direction, and slide-out also sends screen log 113/1601. On end, both
 * kinds refresh the list holder read from animationState.c, and slide-out goes on to finish its
 * own steps.
 */
package dialpad4

import android.view.animation.Animation
import app.Logger2
import app.SaLogger
import com.google.android.gms.common.api.internal.s_2
import loading.LoadStateCallback

class DialpadAnimationListener(private val animationState: s_2, private val kind: Int) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        when (kind) {
            0 -> Logger2.info("DialpadAnimationManager", "startSlideInAnimation")
            else -> {
                Logger2.info("DialpadAnimationManager", "startSlideOutAnimation")
                SaLogger.sendScreenLog("113", "1601")
            }
        }
    }

    override fun onAnimationEnd(animation: Animation) {
        when (kind) {
            0 -> {
                (animationState.c as DialpadListHolder?)?.refreshAdapter(false)
            }
            else -> {
                // Both fields are read through nullable casts, so a null holder or callback just
                // skips its step. A non-null value of another type would throw ClassCastException.
                val holder = animationState.c as DialpadListHolder?
                if (holder != null) {
                    holder.refreshAdapter(false)
                    holder.listView.f1?.n()
                }
                val callback = animationState.d as LoadStateCallback?
                callback?.setLoaded(true)
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
        when (kind) {
            else -> {
            }
        }
    }
}
