package com.samsung.android.dialtacts.common.contactdetail.view

import android.telephony.TelephonyManager
import android.text.TextDirectionHeuristics
import app.PhoneNumbers
import app.contactdetail.ContactDetailUtils
import app.settings.SettingModel
import app.di2.ServiceContainer
import contactdetail.presenter.ContactDetailPresenter
import contract.ContactDetailModel

/**
 * The presenter's uiModel: what the detail screen reads besides the presenter itself. modelSet is
 * the presenter's model set. dispose() ends the contact load and observe subscriptions that
 * clearDisposables leaves, when the screen's view goes away.
 */
class ContactDetailScreenModel(private val presenter: ContactDetailPresenter) {
    val modelSet: ServiceContainer
        get() = presenter.models

    /** The screen's own models (notice popup, assistant menu, ringtones), made on first use. */
    val model: ContactDetailModel by lazy { ContactDetailModel(presenter.context, presenter.models) }

    /**
     * The ringtone picker type for the contact: 1 (the first SIM's ringtone) when SIM slot 0 is
     * ready or slot 1 is not, otherwise 128, the second SIM's ringtone.
     */
    fun getRingtoneType(): Int {
        val telephonyManager = presenter.context.getSystemService(TelephonyManager::class.java)
            ?: return 1
        val firstReady = telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY
        val secondReady = telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY
        return if (firstReady || !secondReady) 1 else 128
    }

    /**
     * The contact's name as the screen hands it on (profile card picker and share): the
     * alternative name (family name first) when the display order setting is 2 and the contact has
     * one, otherwise the display name. A name from a phone number (source 20) or any dialable name
     * is wrapped left to right so its digits keep their order in right-to-left text.
     */
    fun getDisplayName(displayName: String?, displayNameSource: Int, alternativeName: String?): String {
        val order = (presenter.models.notificationManager as SettingModel).displayOrder
        val name = if (order == 2 && !alternativeName.isNullOrEmpty()) alternativeName else displayName ?: ""
        return if (name.isNotEmpty() && (displayNameSource == 20 || PhoneNumbers.isDialable(name))) {
            ContactDetailUtils.wrapWithDirection(name, TextDirectionHeuristics.LTR)
        } else {
            name
        }
    }

    fun dispose() {
        presenter.loadSubscription?.dispose()
        presenter.loadSubscription = null
        presenter.contactSubscription?.dispose()
        presenter.contactSubscription = null
        presenter.pendingSubscription?.dispose()
        presenter.pendingSubscription = null
        presenter.updateSubscription?.dispose()
        presenter.updateSubscription = null
    }
}
