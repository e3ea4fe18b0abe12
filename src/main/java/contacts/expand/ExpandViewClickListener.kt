/*
 * Handles a click on an expanded contact entry and picks one of three paths by the action type
 * fixed at construction. Action 0 takes a phone number from the selected data and stores it on the
 * hosting list fragment. It then launches an external drawing app to make a congrats card, or
 * shows a guide dialog when that app is unavailable. Action 1 finds a recipient number for the
 * expanded item and passes it to the gift-sending component. Any other value logs analytics and,
 * when several numbers are pending, opens a chooser at the selected one. Every path reads shared
 * state through the holder's expandViewHelper and its data manager.
 */
package contacts.expand

import app.factory3.CommonUtils
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.view.View
import app.Logger2
import app.SaLogger
import app.intent.AppActivateGuideDialog
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView as ContactListFragment
import com.samsung.android.dialtacts.model.data.DirectoryData
import com.samsung.android.dialtacts.model.data.SensitiveDataFormatter
import config.AppConfig
import app.bootstrap.AppComponents
import logging.LogHelper
import androidx.fragment.app.FragmentManager
import dateformat.CallDateFormatter

/**
 * Click handler of the expanded contact view.
 * Action 0 sends a congrats card, action 1 sends a gift, any other action handles a phone number click.
 */
class ExpandViewClickListener(val holder: ExpandViewHolder, val actionType: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val expandViewHolder = this.holder
        val i = this.actionType
        // Values other than 0 and 1 go to the number-click path and 1 goes to the gift path. 0
        // skips both and runs the card code after the outer if.
        if (i != 0) {
            if (i != 1) {
                Logger2.info("ContactListExpandView", "onPhoneNumberClick")
                val expandViewHelper = expandViewHolder.expandViewHelper
                val expandCardFavoriteType = expandViewHelper.expandCardFavoriteType
                // The map is built only for a non-empty favorite type, so a null or empty type
                // passes null as the extra analytics value.
                val favoriteTypeMap =
                    if (expandCardFavoriteType != null && expandCardFavoriteType.length > 0) {
                        mapOf(Pair("favorite view type", expandCardFavoriteType))
                    } else {
                        null
                    }
                // Only the first matching host check logs an event. If none matches, nothing is
                // logged, but handling still continues.
                if (expandViewHelper.isPhone()) {
                    SaLogger.logEventWithValue("120", "1622", expandViewHelper.displayNumber, favoriteTypeMap)
                } else if (expandViewHelper.isPeopleActivity()) {
                    SaLogger.logEventWithValue("401", "4037", expandViewHelper.displayNumber, favoriteTypeMap)
                } else if (expandViewHelper.isBelveRo()) {
                    SaLogger.logEvent("104", "1201")
                }
                val pendingItems = expandViewHelper.pendingItems
                val expandedItem = expandViewHelper.dataManager.expandedItem
                // Without an expanded item there is no main text or directory id to pass on, so
                // the click stops here.
                if (expandedItem == null) {
                    Logger2.info("ExpandViewHelper", "showGarveNexDialog : mExpandContactListItem == null")
                    return
                }
                val mainText = expandedItem.mainText
                // The chooser needs at least two pending numbers and a selected data. With one
                // number, none, or no selection, the state is only logged.
                if (pendingItems.size > 1 && expandViewHelper.contactData != null) {
                    // z is true when the item's directory is not local and is passed on to
                    // showContactList.
                    val z = !DirectoryData.isLocalDirectory(expandedItem.directoryId)
                    Logger2.debug("ExpandViewHelper", "showGarveNexDialog : " + expandedItem.directoryId)
                    val size = pendingItems.size
                    var i2 = -1
                    var i3 = 0
                    // Position of the selected data in the list, -1 if it is not there.
                    while (true) {
                        if (i3 < size) {
                            // The match uses ==, so with three items and a selection equal to the
                            // third one, i2 becomes 2. With no match, i2 stays -1.
                            if (expandViewHelper.contactData == pendingItems[i3]) {
                                i2 = i3
                                break
                            }
                            i3++
                        } else {
                            break
                        }
                    }
                    expandViewHelper.showContactList(i2, z, pendingItems, mainText, expandedItem.directoryId, view)
                    return
                }
                LogHelper.logCount("mPhoneNumberDataList size is : ", pendingItems.size, "ExpandViewHelper")
                LogHelper.logText("mSelectedData is : ", SensitiveDataFormatter.format(expandViewHelper.contactData), "ExpandViewHelper")
                return
            }
            Logger2.info("ContactListExpandView", "send gift button clicked")
            SaLogger.logEvent("825", "8252")
            val expandViewHelper2 = expandViewHolder.expandViewHelper
            val dataManager = expandViewHelper2.dataManager
            // When no item is marked expanded, this falls back to the item at expandPosition. A
            // negative position means there is no item.
            var expandedItem2 = dataManager.expandedItem
            if (expandedItem2 == null) {
                val expandPosition = expandViewHelper2.expandPosition
                expandedItem2 = if (expandPosition >= 0) dataManager.getItem(expandPosition) else null
            }
            val expandItemId = expandedItem2?.id
            if (expandItemId == null) {
                Logger2.error("ExpandViewHelper", "sendBirthdayGift, no expanded item")
                return
            }
            val activity = CommonUtils.getActivity(expandViewHelper2.hostActivity)
            if (activity == null) {
                Logger2.error("ExpandViewHelper", "sendBirthdayGift, no activity")
                return
            }
            val primaryPhoneNumber = expandViewHelper2.dataManager.getContactInfo(expandItemId).primaryPhoneNumber
            // An empty primary number counts as missing, so the selected data's number is used
            // instead, or "" when that is absent too.
            var recipientNumber: String? =
                if (primaryPhoneNumber == null || primaryPhoneNumber.length == 0) null else primaryPhoneNumber
            if (recipientNumber == null) {
                val expandItem = expandViewHelper2.contactData
                recipientNumber = expandItem?.number ?: ""
            }
            val applicationInfo: ApplicationInfo? = AppConfig.applicationInfo
            // recipientNumber can reach this call as an empty string.
            AppComponents.sendBirthdayGift(activity, recipientNumber)
            return
        }
        Logger2.info("ContactListExpandView", "send congrats card button clicked")
        SaLogger.logEvent("825", "8251")
        val expandViewHelper3 = expandViewHolder.expandViewHelper
        val expandItem2 = expandViewHelper3.contactData
        // Only phone-type data gives a number. For example, data of another mime type yields null
        // here.
        val number =
            if (expandItem2 == null || expandItem2.mimeType != "vnd.android.cursor.item/phone_v2") null else expandItem2.number
        // findFragment throws when the view has no fragment, and the cast throws when the fragment
        // is not a ContactListView.
        val fragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(view) ?: throw IllegalStateException("View $view does not have a Fragment set")
        val contactListFragment = fragment as ContactListFragment
        // The recipient is null when the item is not a phone entry or its number is blank (v90.k_2.Q,
        // read as isBlank as the built BelveRoActivity does).
        contactListFragment.birthdayCardRecipient = if (number == null || number.isBlank()) null else number
        // With no context nothing is launched, and the recipient is cleared at the end.
        val context = contactListFragment.context
        if (context != null) {
            val intent = Intent()
            intent.setPackage("com.samsung.android.app.sketchbook")
            intent.addCategory("android.intent.category.DEFAULT")
            intent.setAction("com.samsung.android.drawing.START_DESIGN_STUDIO")
            intent.putExtra("packageInfo", context.packageName)
            intent.putExtra("studioType", "congrats card")
            intent.putExtra("returnType", "done")
            try {
                // Availability is checked before starting. When it is false, the guide dialog is
                // shown only while the fragment is resumed, and otherwise nothing is shown.
                if (CallDateFormatter.isDesignStudioAvailable(context)) {
                    // This return skips the reset at the end, so the recipient stays stored on the
                    // fragment while the started activity runs.
                    contactListFragment.startActivityForResult(intent, 1042)
                    return
                }
                if (contactListFragment.isResumed) {
                    AppActivateGuideDialog("com.samsung.android.app.sketchbook")
                        .show(contactListFragment.childFragmentManager, "AppActivateGuideDialog")
                }
            } catch (e: ActivityNotFoundException) {
                // Launch failures are only logged, and control falls through to clear the
                // recipient.
                Logger2.error("DesignStudioUtils", "startCongratsCardDesignStudio : $e")
            } catch (e: SecurityException) {
                Logger2.error("DesignStudioUtils", "startCongratsCardDesignStudio : $e")
            }
        }
        // Reached whenever nothing was launched, so a recipient stored above does not stay on the
        // fragment.
        contactListFragment.birthdayCardRecipient = null
    }
}
