/*
 * Handles taps on contact detail cards, with mode choosing the action. Mode 0 opens the birthday
 * sharing settings screen. Mode 1 first clears a global badge flag and then opens the profile
 * picture and card sharing settings. Any other mode opens the call log detail screen for the
 * loaded contact. Every branch logs an event through the binder's logger and hands an explicit
 * intent to the binder's router, along with the tapped view and a request code. The private
 * extension properties below give the call log branch shorter names for presenter and contact data
 * fields.
 */
package contactdetail

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.Logger2
import app.contact.data.PhoneDataItem
import app.filter.ContactData2
import contactdetail.presenter.ContactDetailPresenter
import app.settings.SettingModel

class ContactCardClickHandler(val binder: ContactDetailCardBinder, val mode: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                Logger2.info("ContactDetailCardViewBinder", "openBirthdaySharingSetting")
                binder.saLogManager.logEvent("5589")
                val router = binder.router
                val intent = Intent("com.samsung.contacts.action.BIRTHDAY_SHARING_SETTING")
                intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.profilecard.setting.birthday.BirthdaySharingSettingActivity")
                // If the settings activity is already in the task, the activities above it are
                // closed rather than a second copy being started.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                router.launchIntentWithOptions(intent, true, view, 12)
            }
            1 -> {
                val contactDetailPresenter = binder.presenter
                val key = "need_to_show_profile_picture_and_card_badge"
                val setting = contactDetailPresenter.models.settingModel
                val contentResolver = (setting as SettingModel).store.contentResolver
                // The flag reads as 1 when the setting is absent, so a missing key counts as still
                // needing the badge. The store is asked to put 0 only while the value is 1, so
                // later taps skip the write.
                val value = Settings.Global.getInt(contentResolver, key, 1)
                if (value == 1) {
                    Logger2.info("ContactDetailPresenter", "setNeedToShowProfileSharingCardBadge : false")
                    val settings = contactDetailPresenter.models.settingModel
                    (settings as SettingModel).store.putInt(0, key)
                }
                Logger2.info("ContactDetailCardViewBinder", "openProfileSharingSetting")
                binder.saLogManager.logEvent("5586")
                val router = binder.router
                val intent = Intent("com.samsung.contacts.action.PROFILE_PICTURE_AND_CARD_SETTING")
                intent.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.profilecard.setting.profile.ProfileSharingSettingActivity")
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                router.launchIntentWithOptions(intent, true, view, 12)
            }
            else -> {
                val router = binder.router
                val presenter = binder.presenter
                val phoneItems = presenter.dataItemsByMimeType["vnd.android.cursor.item/phone_v2"]
                // Null when the contact has no phone items. Otherwise each item's number is taken
                // and null numbers are dropped, so three items with one null number give a list of
                // two.
                val phoneNumberList: ArrayList<String>? = phoneItems
                    ?.map { (it as PhoneDataItem).number() }
                    ?.filterNotNullTo(ArrayList<String>())
                val callLogDetailIntent: Intent
                // Both branches build the same action, target activity and history type 1, and
                // both attach the phone list; they differ only in the extras that identify the
                // contact.
                if (presenter.isProfileLookup) {
                    val rawContactId = presenter.rawContactId
                    callLogDetailIntent = Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
                    callLogDetailIntent.setClassName("com.samsung.android.dialer", "com.samsung.android.dialer.detail.calllog.CallLogDetailActivity")
                    callLogDetailIntent.putExtra("EXTRA_HISTORY_TYPE", 1)
                    callLogDetailIntent.putExtra("EXTRA_RAW_CONTACT_ID", rawContactId)
                    callLogDetailIntent.putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", phoneNumberList)
                } else {
                    // contactData must be loaded by now; the !! throws NullPointerException if the
                    // tap comes before the contact is loaded.
                    val contactDetail = presenter.contactDetail!!
                    callLogDetailIntent = Intent("com.samsung.contacts.action.VIEW_CALL_LOG")
                    callLogDetailIntent.setClassName("com.samsung.android.dialer", "com.samsung.android.dialer.detail.calllog.CallLogDetailActivity")
                    callLogDetailIntent.putExtra("EXTRA_HISTORY_TYPE", 1)
                    callLogDetailIntent.putExtra("EXTRA_CONTACT_ID", contactDetail.contactId)
                    callLogDetailIntent.putExtra("EXTRA_CONTACT_URI", contactDetail.contactUri)
                    callLogDetailIntent.putExtra("EXTRA_CONTACT_DISPLAY_NAME", contactDetail.displayName)
                    callLogDetailIntent.putStringArrayListExtra("EXTRA_PHONE_NUMBER_LIST", phoneNumberList)
                }
                // The event is logged after the launch call, so a launch that throws leaves it
                // unlogged.
                router.launchIntentWithOptions(callLogDetailIntent, true, view, 1)
                binder.saLogManager.logEvent("5503")
            }
        }
    }
}

/** The presenter's data items by mime type, as the detail screen loaded them. */
private val ContactDetailPresenter.dataItemsByMimeType: Map<String, List<*>>
    get() = mimeDataMap

/** The profile is opened by its raw contact id, any other contact by its contact id and uri. */
private val ContactDetailPresenter.isProfileLookup: Boolean
    get() = isProfile

/** The raw contact that holds the loaded contact's name (the profile's own raw contact). */
private val ContactDetailPresenter.rawContactId: Long
    get() = contactData?.nameRawContactId ?: -1L

/**
 * Nullable view of the loaded contact; the call log branch unwraps it only outside the profile
 * case.
 */
private val ContactDetailPresenter.contactDetail: ContactData2?
    get() = contactData

/** The uri the contact was loaded under (its lookup uri). */
private val ContactData2.contactUri: android.net.Uri?
    get() = lookupUri

/**
 * Null numbers are dropped by the caller, not here.
 */
private fun PhoneDataItem.number(): String? = getNumber()
