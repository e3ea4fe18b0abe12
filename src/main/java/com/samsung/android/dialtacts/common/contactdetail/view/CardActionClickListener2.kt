/*
 * Handles a click on one of two kinds of target, chosen by the kind passed in: kinds 0 and 1
 * expect a CommunicationCardView, and any other value expects a ProfileCardController. Kind 0
 * sends a statistic with the card's index and hands a SIM-preference intent to the fragment behind
 * the card's listener. Kind 1 requests a trusted contact when the card has one item, or opens an
 * items dialog when it has several. Other kinds build a picker intent for the profile card. Each
 * path reaches ContactDetailFragment by casting a handler's target, so target must match kind or
 * the cast throws.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Intent
import android.view.View
import app.common.StatisticLogger
import app.contactcard.IconCardItem
import contactdetail.presenter.ContactDetailPresenter
import app.tracking.TaggedHandler

class CardActionClickListener2(
    private val kind: Int,
    private val target: Any?,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val cardView = target as CommunicationCardView
                StatisticLogger.sendLogWithDetail(
                    "501",
                    "5160",
                    cardView.cardData.index.toString(),
                )
                val intent = Intent()
                intent.action = "com.samsung.contacts.action.PREFER_SIM"
                // The card's imageUri travels as the contact URI and isEnabled as the
                // manual-select flag.
                intent.putExtra("contactUri", cardView.cardData.imageUri)
                intent.putExtra("isManualSimSelectMode", cardView.cardData.isEnabled)
                val listener = cardView.listener
                // With no listener the intent is built but never launched, though the statistic
                // above has already been sent.
                if (listener != null) {
                    ((listener as TaggedHandler).target as ContactDetailFragment)
                        .launchIntent(intent, true, v, 13)
                }
            }
            1 -> {
                val cardView = target as CommunicationCardView
                val items = cardView.cardData.items
                // A null or empty item list ends the click with nothing done.
                if (items != null && !items.isEmpty()) {
                    val listener = cardView.listener
                    if (listener != null) {
                        // The list is read again after the emptiness check, so the !! relies on it
                        // not being cleared in between.
                        val items2 = cardView.cardData.items!!
                        val handler = listener as TaggedHandler
                        val count = items2.size
                        val fragment = handler.target as ContactDetailFragment
                        // With exactly one item, that item's timestamp goes straight to
                        // requestTrustedContact and no dialog is shown; a list of 3 items opens
                        // the dialog instead. The single item must be an IconCardItem.
                        if (count == 1) {
                            val timestamp =
                                (items2[0] as IconCardItem).timestamp
                            val presenter = fragment.presenter as ContactDetailPresenter
                            presenter.requestTrustedContact(timestamp)
                        } else {
                            // communicationCard must be non-null here or the !! throws; the
                            // dialog's result goes to a SettingsResultConsumer built with kind 1
                            // and the same handler.
                            fragment.dialogDelegator.showItemsDialog(
                                fragment.getAnchorView(),
                                items2,
                                fragment.communicationCard!!.header,
                                SettingsResultConsumer(1, handler),
                            )
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 0 and 1 lands here, so target must be a
                // ProfileCardController.
                val controller = target as ProfileCardController
                val fragment = controller.fragmentHost.target as ContactDetailFragment
                fragment.screenLogger.logEvent("5587")
                val presenter = fragment.presenter as ContactDetailPresenter
                val isProfile = presenter.isProfile
                val holder = presenter.modelHolder
                val contactData = presenter.contactData
                // When contactData is null, both name fields are passed as null and
                // displayNameSource falls back to 0.
                val name =
                    holder.resolveDisplayName(
                        isProfile,
                        contactData?.displayName,
                        contactData?.displayNameAlt,
                        contactData?.displayNameSource ?: 0,
                        false,
                    )
                // lookupUri must already be set when the click happens, or the !! throws.
                val uri = presenter.lookupUri!!
                val userProfile = presenter.isProfile
                val intent = Intent()
                intent.setClassName(
                    "com.samsung.android.app.contacts",
                    "com.samsung.android.contacts.profilecard.picker.ProfileCardPickerActivity",
                )
                intent.setData(uri)
                intent.putExtra("from_external_samsung_contact", false)
                intent.putExtra("KEY_DISPLAYED_NAME", name)
                intent.putExtra("KEY_FOR_INSERTING_PROFILE_CARD", true)
                intent.putExtra("KEY_PICKER_LAUNCH_MODE", "Pick and edit")
                intent.putExtra("isUserProfile", userProfile)
                // CLEAR_TOP together with SINGLE_TOP reuses a picker already in the task and
                // delivers the intent to it, rather than stacking a new instance.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                fragment.launchIntent(intent)
            }
        }
    }
}
