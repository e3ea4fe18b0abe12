/*
 * Runs one of two actions for the contact detail screen, chosen by mode. Mode 0 opens the profile
 * card picker for the loaded contact in pick-and-edit mode. Any other mode opens the joined
 * contacts screen for that contact. Both read the contact from the binder's presenter and log an
 * event, the second even when nothing is launched.
 */
package contactdetail

import android.content.Intent
import android.view.View
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment

class ProfileCardLauncher(val binder: ContactDetailCardBinder, val mode: Int) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            binder.saLogManager.logEvent("5587")
            val router = binder.router
            val presenter = binder.presenter
            val contactDetail = presenter.contactData
            val displayName = presenter.deps.wrapDisplayText(
                contactDetail?.displayName,
                contactDetail?.displayNameSource ?: 0,
                contactDetail?.phoneticName
            )
            // The picker is told to skip its chooser when the presenter already has primary
            // profile card data.
            val noChooser = presenter.getPrimaryProfileCardData() != null
            // Throws if the contact has no lookup uri yet.
            val lookupUri = presenter.lookupUri!!
            val isProfile = presenter.isProfile
            val intent = Intent()
            intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity")
            intent.setData(lookupUri)
            intent.putExtra("from_external_samsung_contact", false)
            intent.putExtra("KEY_DISPLAYED_NAME", displayName)
            intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
            intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
            intent.putExtra("isUserProfile", isProfile)
            intent.putExtra("no_chooser", noChooser)
            // Reuses a picker already in the task, closing any activities above it, instead of
            // starting another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            router.launchIntent(intent)
        } else {
            val presenter = binder.presenter
            val contactDetail = presenter.contactData
            // Each null step (no contact, no joined uri, no card binder) skips the launch
            // silently, while the event below is still logged.
            if (contactDetail != null) {
                val joinedContactsUri = contactDetail.joinedContactsUri
                if (joinedContactsUri != null) {
                    val fragment = presenter.view as ContactDetailFragment
                    val cardBinder = fragment.cardViews
                    if (cardBinder != null) {
                        val router = cardBinder.router
                        val intent = Intent("com.samsung.contacts.action.JOINED_CONTACT")
                        intent.setData(joinedContactsUri)
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        val view = cardBinder.contactDetailView.findViewById<View>(R.id.storage_locations_button)
                        router.launchIntentWithOptions(intent, true, view, 11)
                    }
                }
            }
            binder.saLogManager.logEvent("5128")
        }
    }
}
