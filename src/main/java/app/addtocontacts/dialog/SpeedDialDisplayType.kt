package app.addtocontacts.dialog

import android.content.res.Configuration
import app.DisplayDeviceUtil
import app.Logger2
import app.common.DeviceConfigUtil
import com.samsung.android.dialer.speeddial.view.speeddialsearch.SpeedDialSearchEditText
import dialer.speeddial.SpeedDialPresenter

/**
 * Whether the speed dial search lays its suggestions out horizontally: only in landscape, and
 * neither in desktop mode nor on a foldable's main (unfolded) display — the rule of the speed dial
 * presenter's isNormalHorizontalDisplayType.
 */
internal fun SpeedDialPresenter.getDisplayType(): Boolean {
    val context = Logger2.getContext()
    return !DeviceConfigUtil.isDesktopMode() &&
        !DisplayDeviceUtil.isDefaultDisplayDevice(context) &&
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/** Sets the search field's horizontal display flag (its normalHorizontalDisplayType). */
internal fun SpeedDialSearchEditText.setNormalHorizontalDisplayType(horizontal: Boolean) {
    normalHorizontalDisplayType = horizontal
}
