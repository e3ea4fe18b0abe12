package ui

import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/**
 * Interpolators shared by list animations. rotateInterpolator turns the storage popup's group
 * header arrow (StoragePopupClickListener, a 700 ms half turn): the (0.22, 0.25, 0, 1) curve that is
 * app.ui2.AnimationInterpolator's default. The curve is a choice.
 */
object Interpolators {
    @JvmField
    val rotateInterpolator: Interpolator = PathInterpolator(0.22f, 0.25f, 0.0f, 1.0f)
}
