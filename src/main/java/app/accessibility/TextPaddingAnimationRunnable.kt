/*
 * Grows a contact row's main text to 1.24 scale, shifts the sub text down and slides the text
 * container sideways, each over 350 ms. All of this happens only while drawableCache still maps
 * the photo view to the captured token. Before scaling, it sets the main text's end padding to a
 * value derived from its width. TextAnimationRunnable's kind 0 animates the same three views back
 * to rest.
 */
package app.accessibility

import android.view.View
import app.contact.ContactViewHolder
import com.samsung.android.dialtacts.common.contactslist.ContactListPhotoView

class TextPaddingAnimationRunnable(
    val parent: View,
    val photoView: ContactListPhotoView,
    val token: Any?,
    val binding: ContactViewHolder,
    val offset: Float
) : Runnable {
    override fun run() {
        if (WeakCaches.drawableCache.get(photoView) === token) {
            val cache = WeakCaches.bitmapCache
            val mainText = binding.mainText
            // The end padding is about 19.35% of the main text's width, truncated, so a width of
            // 100 px gives 19 px. It is only applied when it differs from the current end padding.
            val targetPadding = (mainText.width * 0.19354838f).toInt()
            if (mainText.paddingEnd != targetPadding) {
                mainText.setPaddingRelative(
                    mainText.paddingStart,
                    mainText.paddingTop,
                    targetPadding,
                    mainText.paddingBottom
                )
            }
            com.google.android.gms.common.api.internal.a_2.s(mainText)
            // The shift is half of the 24% of height that the scale adds. A main text 50 px tall
            // moves the sub text down by about 6 px.
            val subTextShift = (mainText.height * 0.24000001f) / 2f
            val scaleUp = android.animation.PropertyValuesHolder.ofFloat("scaleX", 1.24f)
            val scaleUpY = android.animation.PropertyValuesHolder.ofFloat("scaleY", 1.24f)
            val mainAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.mainText, scaleUp, scaleUpY)
            mainAnimator.setDuration(350L)
            com.google.android.gms.common.api.internal.a_2.g(photoView, mainAnimator)
            val subGrow = android.animation.PropertyValuesHolder.ofFloat("translationY", subTextShift)
            val subAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.subText, subGrow)
            subAnimator.setDuration(350L)
            com.google.android.gms.common.api.internal.a_2.g(photoView, subAnimator)
            // Layout direction 1 is right-to-left. The container moves by +offset there and by
            // -offset otherwise, so an offset of 12 becomes -12 in a left-to-right row.
            val rtl = binding.textContainer.layoutDirection == 1
            val shift = if (rtl) offset else -offset
            val slideHorizontal = android.animation.PropertyValuesHolder.ofFloat("translationX", shift)
            val containerAnimator = android.animation.ObjectAnimator.ofPropertyValuesHolder(binding.textContainer, slideHorizontal)
            containerAnimator.setDuration(350L)
            com.google.android.gms.common.api.internal.a_2.g(photoView, containerAnimator)
        }
    }
}
