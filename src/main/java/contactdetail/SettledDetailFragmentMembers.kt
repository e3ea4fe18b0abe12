package contactdetail

import android.content.Intent
import android.view.View
import com.samsung.android.dialtacts.common.contactdetail.view.ContactDetailFragment as SettledDetailFragment

/*
 * Members of the older detail fragment (contactdetail.ContactDetailFragment) under the names its
 * binders call, on the settled fragment (view.ContactDetailFragment): the same screen,
 * so each one is the settled fragment's own member under the older name.
 */

/** The older name of the settled fragment's launch with pop-over options and request code by card type. */
fun SettledDetailFragment.launchIntentWithOptions(intent: Intent, openAppAsPopOver: Boolean, anchorView: View?, cardType: Int) =
    launchIntent(intent, openAppAsPopOver, anchorView, cardType)

/** Cards are shown only while the fragment is visible: embedded, when not hidden; standalone, when resumed. */
fun SettledDetailFragment.canShowCards(): Boolean =
    if (isEmbedded) !isHidden && isVisible else isResumed && isVisible

/**
 * The older binder's card views (router + detail view) as the settled fragment holds them: the
 * fragment itself starts the launches, over its own detail view. Null until the view is created.
 */
class SettledCardViews(val router: SettledDetailFragment, val contactDetailView: View)

val SettledDetailFragment.cardViews: SettledCardViews?
    get() = contactDetailView?.let { SettledCardViews(this, it) }

/**
 * The older fragment's single-pane check: the settled fragment shares the screen with the list
 * only when it is embedded in the two-pane layout, so it is single-pane otherwise.
 * No code in this tree defines single-pane for the detail screen.
 */
fun SettledDetailFragment.isSinglePane(): Boolean = !isEmbedded

/** The older name of the ringtone picker; the settled fragment's picker needs no anchor. */
fun SettledDetailFragment.pickRingtone(anchorView: View) = launchRingtonePicker()

/** The older fragment's media permission launchers, read from the settled fragment's own launchers. */
class SettledMediaLaunchers(val launchers: launcher.ActivityLaunchers) {
    val musicAndAudioPermissionsLauncher: androidx.activity.result.ActivityResultLauncher<Array<String>>?
        get() = launchers.audioPermissionLauncher
}

val SettledDetailFragment.mediaPermissionController: SettledMediaLaunchers?
    get() = activityLaunchers?.let { SettledMediaLaunchers(it) }

/**
 * Opens the profile card picker for the shown contact (in "Pick and edit" mode), as the settled
 * profile card's own button does (CardActionClickListener2); the caller sends the screen log.
 */
fun SettledDetailFragment.openProfileCardPicker() {
    val presenter = presenter as contactdetail.presenter.ContactDetailPresenter
    val contactData = presenter.contactData
    val name = presenter.modelHolder.resolveDisplayName(
        presenter.isProfile,
        contactData?.displayName,
        contactData?.displayNameAlt,
        contactData?.displayNameSource ?: 0,
        false,
    )
    val intent = Intent()
    intent.setClassName(
        "com.samsung.android.app.contacts",
        "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity",
    )
    intent.setData(presenter.lookupUri!!)
    intent.putExtra("from_external_samsung_contact", false)
    intent.putExtra("KEY_DISPLAYED_NAME", name)
    intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
    intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
    intent.putExtra("isUserProfile", presenter.isProfile)
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    launchIntent(intent)
}

/**
 * Shares the profile card: opens the profile picture and card sharing setting, the screen the
 * card's sharing entry leads to (ContactCardClickHandler kind 1). fromPictureCard is only logged.
 * No other share-profile-card screen is named in this tree.
 */
fun SettledDetailFragment.shareProfileCard(fromPictureCard: Boolean) {
    app.Logger2.info("ContactDetailFragment", "shareProfileCard : $fromPictureCard")
    val intent = Intent("com.samsung.contacts.action.PROFILE_PICTURE_AND_CARD_SETTING")
    intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.profilecard.setting.profile.ProfileSharingSettingActivity")
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    launchIntent(intent)
}
