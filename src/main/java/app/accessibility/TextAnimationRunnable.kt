/*
 * Holds a contact row's binding and a token captured at construction. When run, it acts only if
 * drawableCache still maps the photo view to that same token object, so a row rebound to other
 * content is left untouched. Kind 0, which only the first constructor sets, animates the main text
 * back to scale 1 and the sub text and text container back to zero translation over 350 ms. This
 * reverses what TextPaddingAnimationRunnable applies. The second constructor wraps a Function0
 * that runs under the same check.
 */
package app.accessibility

import android.view.View
import app.contact.ContactViewHolder
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView

class TextAnimationRunnable : Runnable {
    val kind: Int
    val view: View
    /**
     * Holds a ContactListPhotoView for kind 0 and a Function0 for every other kind, and run casts
     * it according to kind.
     */
    val target: Any
    val token: Any?
    val binding: ContactViewHolder

    constructor(view: View, target: ContactListPhotoView, token: Any?, binding: ContactViewHolder) {
        this.kind = 0
        this.view = view
        this.target = target
        this.token = token
        this.binding = binding
    }

    /**
     * Passing kind 0 here breaks run, because kind 0 casts target to ContactListPhotoView and a
     * Function0 would throw.
     */
    constructor(view: View, binding: ContactViewHolder, token: Any?, target: Function0<Any?>, kind: Int) {
        this.kind = kind
        this.view = view
        this.binding = binding
        this.token = token
        this.target = target
    }

    override fun run() {
        when (kind) {
            0 -> {
                val photoView = target as ContactListPhotoView
                // The comparison is by identity, so an equal but distinct token fails and the
                // branch does nothing.
                if (WeakCaches.drawableCache.get(photoView) === token) {
                    val cache = WeakCaches.bitmapCache
                    val mainText = binding.mainText
                    com.google.android.gms.common.api.internal.a_2.s(mainText)
                    // Scale 1 and translation 0 are rest values, undoing the 1.24 scale and the
                    // offsets set by TextPaddingAnimationRunnable. All three animators use the
                    // same 350 ms duration.
                    val normal = android.animation.PropertyValuesHolder.ofFloat("scaleX", 1f)
                    val normal2 = android.animation.PropertyValuesHolder.ofFloat("scaleY", 1f)
                    val animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.mainText, normal, normal2)
                    animator.setDuration(350L)
                    com.google.android.gms.common.api.internal.a_2.g(photoView, animator)
                    val subNormal = android.animation.PropertyValuesHolder.ofFloat("translationY", 0f)
                    val subAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.subText, subNormal)
                    subAnimator.setDuration(350L)
                    com.google.android.gms.common.api.internal.a_2.g(photoView, subAnimator)
                    val containerNormal = android.animation.PropertyValuesHolder.ofFloat("translationX", 0f)
                    val containerAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.textContainer, containerNormal)
                    containerAnimator.setDuration(350L)
                    com.google.android.gms.common.api.internal.a_2.g(photoView, containerAnimator)
                }
                return
            }
            1 -> {
                // Kinds other than 0 take the photo view from the binding, because target holds
                // the action instead.
                if (WeakCaches.drawableCache.get(binding.photoView) === token) {
                    (target as Function0<*>).invoke()
                }
                return
            }
            else -> {
                // Every kind other than 0 and 1 lands here and behaves exactly like kind 1.
                if (WeakCaches.drawableCache.get(binding.photoView) === token) {
                    (target as Function0<*>).invoke()
                }
                return
            }
        }
    }
}
