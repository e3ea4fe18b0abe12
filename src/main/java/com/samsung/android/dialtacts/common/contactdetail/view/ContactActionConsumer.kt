/*
 * Routes one callback value to one of four contact-detail actions, chosen by the kind fixed at
 * construction, and casts owner and payload to the types that kind needs. Kind 0 opens the
 * call-settings screen at its block-numbers page. Kind 1 starts a vCard share. Kind 2 turns a menu
 * choice into a contact shortcut built on the io scheduler, or into a phone or email shortcut,
 * asking the user to pick an entry when more than one fits. Any other kind attaches a LinkSpan to
 * a SpannableString.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import callbacks.CallbackHandler
import app.Logger2
import app.common.util.SharedUtils
import app.contactcard.CardItem
import app.contacts.ContactBackgroundTask
import app.dispatch.Schedulers as AppSchedulers
import app.dialpad.CallbackAdapter
import app.dialpad.dsds.ShortcutIntentBuilder
import app.entity.EntitySpan
import calls.CallModels
import app.search2.MenuDisplayMode
import app.support.Preconditions
import com.samsung.android.dialtacts.util.CscFeatureUtil
import contactdetail.presenter.ContactDetailPresenter
import java.util.function.Consumer
import shortcut.ShortcutModel

/**
 * owner, payload and the value given to accept have no fixed type, and each branch casts them, so
 * a pairing that does not match the kind throws ClassCastException when accept runs.
 */
class ContactActionConsumer(
    val owner: Any,
    val kind: Int,
    val payload: Any,
) : Consumer<Any> {
    override fun accept(obj: Any) {
        when (kind) {
            0 -> {
                val fragment = owner as ContactDetailFragment
                val intent = Intent("com.samsung.android.app.telephonyui.action.OPEN_CALL_SETTINGS")
                intent.putExtra("root_key", "BLOCK_NUMBERS")
                // The payload View is used as the anchor for the launch.
                fragment.launchIntent(intent, true, payload as View, 17)
            }
            1 -> {
                val mode = obj as MenuDisplayMode
                val actions = owner as ContactDetailActions
                val fragment = actions.host
                val context = payload as Context
                val details = fragment.presenter as ContactDetailPresenter
                val shareIntent = Intent("com.samsung.contacts.action.SHARE_CUSTOM_VCF")
                shareIntent.putExtra(
                    "LookupUri",
                    details.lookupUri.toString()
                )
                // contactData is asserted non-null, so this throws NullPointerException when the
                // presenter holds no contact data.
                shareIntent.putExtra("contactId", details.contactData!!.rawContactId)
                // Only MENU_AS_TEXT sets isShareText to true, and every other mode sends false.
                shareIntent.putExtra("isShareText", mode == MenuDisplayMode.MENU_AS_TEXT)
                context.startActivity(shareIntent)
            }
            2 -> {
                val bundle = obj as Bundle
                val actions = owner as ContactDetailActions
                // The Bundle carries a position that the payload list maps to an action code: 0
                // builds a contact shortcut and any other code a data shortcut. A position outside
                // the list throws.
                val selectionIndex = bundle.getInt("selected_index")
                val selectedCode = (payload as List<Int>)[selectionIndex]
                val fragment = actions.host
                if (selectedCode == 0) {
                    val details = fragment.presenter as ContactDetailPresenter
                    val lookupUri = details.lookupUri
                    if (lookupUri == null) {
                        Logger2.error(
                            "ContactDetailPresenter",
                            "createContactShortcut error : lookupUri is null"
                        )
                    } else {
                        val featureHelper = (details.view as ContactDetailFragment).featureHelper
                        val model = SharedUtils.createShortcutModel()
                        val registry = CallModels.createCallModel()
                        // The id is the decimal hash code of the lookup URI, so the same URI
                        // always gets the same id, and two URIs with equal hashes would share one.
                        val shortcutId = lookupUri.hashCode().toString()
                        // The builder is made once and cached in featureHelper.primary, and later
                        // calls reuse it. The model and registry created above are only used on
                        // that first call.
                        if (featureHelper.primary == null) {
                            featureHelper.primary = ShortcutIntentBuilder(
                                featureHelper.tertiary,
                                model,
                                registry,
                            )
                        }
                        val builder = featureHelper.primary as ShortcutIntentBuilder
                        val builderModel = builder.shortcutModel as ShortcutModel
                        // Build the shortcut in the background and hand the result to the shortcut handler
                        Single.fromCallable(
                            ContactBackgroundTask(
                                builderModel,
                                24,
                                lookupUri,
                            )
                        ).doOnError(
                            CallbackHandler(28),
                        ).subscribeOn(AppSchedulers.io()).observeOn(
                            AppSchedulers.io()
                        ).subscribe(
                            ConsumerSingleObserver(
                                CallbackAdapter(
                                    1,
                                    app.shortcut.ShortcutIntentBuilder(
                                        builder,
                                        shortcutId,
                                        0
                                    ) as (Any?) -> Any?,
                                ),
                                Preconditions.pool17,
                            )
                        )
                    }
                } else {
                    val details = fragment.presenter as ContactDetailPresenter
                    val menuHelper = details.cardGenerator
                    var infoData: ArrayList<CardItem> = ArrayList()
                    // Candidates are the profile's detailInfo, when both the profile and that item
                    // exist, followed by every view item whose title equals the phone or email
                    // MIME type string.
                    val profile = menuHelper.destroyAdapter
                    if (profile != null) {
                        val profileItem = profile.detailInfo
                        if (profileItem != null) {
                            infoData.add(profileItem)
                        }
                    }
                    val den = menuHelper.contactInfoList
                    if (den != null) {
                        val viewItems = den.viewItems
                        if (viewItems != null) {
                            val filtered = ArrayList<CardItem>()
                            for (item in viewItems as List<CardItem>) {
                                if (item.title == "vnd.android.cursor.item/phone_v2" || item.title == "vnd.android.cursor.item/email_v2") {
                                    filtered.add(item)
                                }
                            }
                            infoData.addAll(filtered)
                        }
                    }
                    // Items are matched to a primary entry through their timestamp field, which is
                    // compared with the id findPrimaryItemId returns for a MIME type.
                    val defPhoneId = details.findPrimaryItemId("vnd.android.cursor.item/phone_v2")
                    var filteredList: ArrayList<CardItem> = ArrayList()
                    // Narrow the candidates to the primary entry where one is set
                    if (selectedCode == 2 && !CscFeatureUtil.isOpStyleJPN()) {
                        val defEmailId =
                            details.findPrimaryItemId("vnd.android.cursor.item/email_v2")
                        // The list is narrowed only when exactly one of the two primaries exists.
                        // With both or neither set, every candidate stays: for example, two phones
                        // and one email give three entries and lead to the dialog below.
                        if (defPhoneId != null && defEmailId == null) {
                            for (item in infoData) {
                                if (item.timestamp == defPhoneId) {
                                    filteredList.add(item)
                                }
                            }
                            infoData = filteredList
                        } else if (defPhoneId == null && defEmailId != null) {
                            val nextList = ArrayList<CardItem>()
                            for (item in infoData) {
                                if (item.timestamp == defEmailId) {
                                    nextList.add(item)
                                }
                            }
                            infoData = nextList
                        }
                    } else if (defPhoneId != null) {
                        for (item in infoData) {
                            if (item.timestamp == defPhoneId) {
                                filteredList.add(item)
                            }
                        }
                        infoData = filteredList
                    } else {
                        for (item in infoData) {
                            if (item.title == "vnd.android.cursor.item/phone_v2") {
                                filteredList.add(item)
                            }
                        }
                        infoData = filteredList
                    }
                    // Exactly one remaining item is used directly with its timestamp. Zero or
                    // several items open the item dialog, whose DataSelectionConsumer carries the
                    // same code for the later pick.
                    if (infoData.size == 1) {
                        details.createPhoneShortcut(
                            selectedCode,
                            infoData[0].timestamp
                        )
                    } else {
                        val anchor = fragment.getAnchorView()
                        // communicationCard must be set by now, or this assertion throws.
                        val header = fragment.communicationCard!!.header
                        val consumer = DataSelectionConsumer(actions, selectedCode)
                        fragment.dialogDelegator.showItemsDialog(anchor, infoData, header, consumer)
                    }
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here, so the value must be an EntitySpan
                // and the payload a SpannableString.
                val span = obj as EntitySpan
                val view = owner as ContactInfoCardView
                Logger2.verbose("ContactInfoCardView", "basicEntity : " + span.value)
                val layout = LinkSpan(
                    view,
                    span,
                )
                val displayText = payload as SpannableString
                // The span is set on the payload text itself, from the entity's startOffset to its
                // endOffset, so the caller's SpannableString carries the link and nothing is
                // returned.
                displayText.setSpan(
                    layout,
                    span.startOffset,
                    span.endOffset,
                    33,
                )
            }
        }
    }
}
