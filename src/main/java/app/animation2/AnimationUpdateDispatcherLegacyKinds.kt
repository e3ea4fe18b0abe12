package app.animation2

import android.animation.ValueAnimator
import android.view.View
import app.dialer.controller.ForwardingDelegate
import dialog.CallIconBinder
import drawable.BottomSheetCallback
import com.google.android.material.appbar.AppBarLayout
import app.regex.StringUtils

// Kind 1 and the else kind (3, the (delegate, view) constructor) of AnimationUpdateDispatcher: nothing in this program
// constructs them, moved here unchanged; this file stays out of the build.
internal class AnimationUpdateDispatcherLegacyKinds(val kind: Int, val target: Any?, val extra: Any?) {
    fun onAnimationUpdate(objectAnimator: ValueAnimator) {
        when (kind) {
            1 -> {
                val appBarLayout = target as AppBarLayout
                val bottomSheetCallback = extra as BottomSheetCallback
                val ignored = AppBarLayout.r0
                // Kind 1 needs a Float animator.
                val floatValue = objectAnimator.animatedValue as Float
                bottomSheetCallback.applyAnimatedValue(floatValue)
                val background = appBarLayout.H
                if (background is BottomSheetCallback) {
                    (background as BottomSheetCallback).applyAnimatedValue(floatValue)
                }
                // Any registered listener is reported as an error.
                val iterator = appBarLayout.B.iterator()
                if (iterator.hasNext()) {
                    throw StringUtils.errorFor(iterator)
                }
                val iterator1 = appBarLayout.C.iterator()
                if (iterator1.hasNext()) {
                    throw StringUtils.errorFor(iterator1)
                }
            }
            else -> {
                (((extra as ForwardingDelegate).target as CallIconBinder).iconView.parent as View).invalidate()
            }
        }
    }
}
