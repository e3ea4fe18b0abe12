/*
 * Bundles the fragment, schedulers and model set that the presenter's load and search code read.
 */
package dialer.speeddial

import app.phone.AppServices as PhoneCommonModelSet
import app.dispatch.Schedulers
import speeddial.ui.SpeedDialFragment

data class SpeedDialPresenterInjectData(
    @JvmField
    val view: SpeedDialFragment,
    val schedulerProvider: Schedulers,
    val modelSet: PhoneCommonModelSet
)
