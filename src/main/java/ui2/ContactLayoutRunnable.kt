package ui2

import android.view.View
import dialer.placedetail.PlaceDetailPresenter

/**
 * Kind 0 needs a PlaceDetailPresenter target; any other kind casts target to t.
 */
class ContactLayoutRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Limit the number type label to the room left beside the number and the arrow
                val presenter = target as PlaceDetailPresenter
                // Measuring with an unspecified spec gives the number's natural width.
                (presenter.phoneNumber as View).measure(0, 0)
                val width = presenter.phoneNumberContainerParent.width
                val measuredWidth = presenter.phoneNumber.measuredWidth
                val availableWidth = width - ((presenter.morePhoneNumberArrow as View).width + measuredWidth)
                val minWidth = presenter.phoneNumberType.context.resources.getDimensionPixelSize(2131166044)
                // Never below the dimension resource, even when the available width is negative.
                presenter.phoneNumberType.maxWidth = Math.max(availableWidth, minWidth)
            }
            // The other kinds, which nothing constructs, stand in ContactLayoutRunnableUnconstructedKinds.kt.
        }
    }
}
