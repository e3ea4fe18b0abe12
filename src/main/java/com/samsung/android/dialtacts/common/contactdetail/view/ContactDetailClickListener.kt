/*
 * Dispatches clicks on the contact detail screen to one of several actions, chosen by the type
 * given at construction, so one class serves many buttons and cards. Most branches build an Intent
 * and pass it to the fragment's launchIntent, some with the clicked or a related view and a
 * request code. Others change settings through the presenter's model set, hide the SIM tip card,
 * hand the view to ContactDetailFragment.onRelationshipTagClick, or leave the screen. The fragment
 * supplies the presenter, screen logger and views each branch reads, so those must exist before a
 * click arrives.
 */
package com.samsung.android.dialtacts.common.contactdetail.view
import com.samsung.android.dialer.R

import android.content.Intent
import android.provider.Settings
import android.view.View
import app.di2.ServiceContainer as ModelSet
import app.Logger2 as Logger
import contactdetail.presenter.ContactDetailPresenter
import app.settings.SettingModel as SettingModelImpl
import app.regex.StringUtils

/** Click handling for the buttons and cards of the contact detail screen. */
class ContactDetailClickListener(@JvmField val fragment: ContactDetailFragment, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                Logger.logDebug("ContactDetailFragment", "openSignInElsaNorScreen")
                // Type 0 starts the account sign-in action, with the client id extra chosen from
                // the application id below.
                val intent = Intent("com.osp.app.signin.action.ADD_SAMSUNG_ACCOUNT")
                // The dialer and the contacts app sign in with different client ids
                if (StringUtils.endsWith(Logger.getApplicationId(), "dialer")) {
                    intent.putExtra("client_id", "DIALER_CLIENT_ID")
                } else {
                    intent.putExtra("client_id", "CONTACTS_CLIENT_ID")
                }
                fragment.launchIntent(intent)
                return
            }
            1 -> {
                val contactDetailPresenter = fragment.presenter as ContactDetailPresenter
                // Type 1 reads the global flag with a default of 1, so an unset flag counts as
                // still needing display; it is written as 0 only while it reads 1, and the
                // settings screen opens in either case.
                if (Settings.Global.getInt((contactDetailPresenter.modelSet.settingModel as SettingModelImpl).store.contentResolver, "need_to_show_profile_picture_and_card_badge", 1) == 1) {
                    Logger.logDebug("ContactDetailPresenter", "setNeedToShowProfilePictureAndCardBadge : false")
                    (contactDetailPresenter.uiModel.modelSet.settingModel as SettingModelImpl).store.putInt(0, "need_to_show_profile_picture_and_card_badge")
                }
                Logger.logInfo("ContactDetailFragment", "openProfileSharingSetting")
                fragment.screenLogger.logEvent("5586")
                val intent2 = Intent("com.samsung.contacts.action.PROFILE_PICTURE_AND_CARD_SETTING")
                intent2.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.profilecard.setting.profile.ProfileSharingSettingActivity")
                fragment.launchIntent(intent2, true, view, 12)
                return
            }
            2 -> {
                // Type 2 saves the "not now" choice in settings before hiding the tip card;
                // moveSimTipCard must be set when this is clicked, or the !! throws.
                fragment.screenLogger.logEvent("9005")
                ((fragment.presenter as ContactDetailPresenter).modelSet.settingModel as SettingModelImpl).setMoveSimContactsNotNow(true)
                fragment.moveSimTipCard!!.setVisibility(View.GONE)
                return
            }
            3 -> {
                fragment.screenLogger.logEvent("9006")
                val contactDetailPresenter = fragment.presenter as ContactDetailPresenter
                // Type 3 sets this before launching, so the flag is already in place when the
                // screen returns from the move activity.
                contactDetailPresenter.hasPendingUpdate = true
                val arrayList = ArrayList<String>()
                val contactData = contactDetailPresenter.contactData
                // Only a valid contact's raw contact id is passed. Otherwise the list goes out
                // empty.
                if (contactData != null && contactData.isValid()) {
                    arrayList.add(contactDetailPresenter.contactData!!.rawContactId.toString())
                }
                val intent3 = Intent()
                intent3.setClassName("com.samsung.android.app.contacts", "com.samsung.android.contacts.managecontacts.movecontacts.MoveContactsActivity")
                intent3.putStringArrayListExtra("selected_id_list", arrayList)
                intent3.putExtra("move_readonly_simcontacts", true)
                // CLEAR_TOP with SINGLE_TOP reuses a move activity already in the task instead of
                // stacking a new one on top of it.
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                fragment.launchIntent(intent3)
                return
            }
            4 -> {
                // Type 4 launches a medical info intent stored in the view's tag when there is
                // one; without it, the emergency detail screen opens from the emergency card's
                // profile view, which needs emergencyInfoCard to be set.
                val intent4 = view.getTag(R.id.medical_info_detail_intent) as Intent?
                if (intent4 == null) {
                    fragment.screenLogger.logEvent("5217")
                    Logger.logInfo("ContactDetailFragment", "showMedicalInfoDetail")
                    fragment.launchIntent(Intent("com.samsung.contacts.action.SHOW_MY_EMERGENCY_DETAIL"), true, fragment.emergencyInfoCard!!.findViewById<View>(R.id.emergency_id_card_profile_view), 8)
                } else {
                    fragment.screenLogger.logEvent("5218")
                    fragment.launchIntent(intent4)
                }
                return
            }
            5 -> {
                val contactDetailPresenter = fragment.presenter as ContactDetailPresenter
                // Type 5 needs loaded contact data; a null contactData throws here.
                val contactData = contactDetailPresenter.contactData!!
                val detailFragment = contactDetailPresenter.view as ContactDetailFragment
                val lookupUri = contactData.lookupUri
                val intent5 = Intent("com.samsung.contacts.action.JOINED_CONTACT")
                intent5.setData(lookupUri)
                // The grant lets the receiving activity read the lookup URI set as the intent's
                // data.
                intent5.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                detailFragment.launchIntent(intent5, true, detailFragment.contactDetailView!!.findViewById<View>(R.id.joined_aggregation_container), 11)
                fragment.screenLogger.logEvent("5128")
                return
            }
            // Type 6 passes the clicked view to the fragment's static relationship tag handler.
            6 -> ContactDetailFragment.onRelationshipTagClick(fragment, view)
            else -> if (fragment.isEmbedded || !fragment.requireActivity().isTaskRoot()) {
                fragment.requireActivity().onBackPressed()
            } else {
                Logger.logInfo("ContactDetailFragment", "It is task root. So return to main activity.")
                val intent6 = Intent()
                intent6.setAction("android.intent.action.MAIN")
                intent6.setPackage(fragment.requireActivity().getPackageName())
                intent6.addCategory("android.intent.category.LAUNCHER")
                fragment.startActivity(intent6)
                fragment.requireActivity().finishAffinity()
            }
        }
    }
}
