/*
 * Holds the fragment, scheduler provider and model set that SpeedDialPresenter reads through
 * injectData.
 */
package app.speeddial.async

import app.contacts5.ContactsHelper
import app.phone.AppServices
import app.speeddial.SpeedDialFragment

data class SpeedDialPresenterInjectData(
    val view: SpeedDialFragment,
    val schedulerProvider: ContactsHelper,
    val modelSet: AppServices
)
