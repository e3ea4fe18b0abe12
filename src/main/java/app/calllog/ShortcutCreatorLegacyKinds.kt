/*
 * Builds a pinned home-screen shortcut for a contact from a ShortcutData, or refreshes a call log
 * repository, depending on index. In the shortcut branch, receiver is the ShortcutIntentBuilder
 * whose widgetState supplies the context, URI hasher, settings and disabled messages, payload is
 * the shortcut id, and the argument is the ShortcutData. The shortcut action chooses the path: the
 * three direct actions go to createDirectShortcut, SENDTO builds a message shortcut here, and any
 * other action builds a tel: shortcut from a roaming-converted number. Each path returns Unit.
 */
package app.calllog

import android.content.Context
import android.net.Uri
import app.Logger2 as Logger
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.os.PersistableBundle
import androidx.lifecycle.b1_2
import app.FeatureCheck
import app.SaLogger
import app.hash.UriHasher
import app.number.NumberConverter
import app.number.RoamingOptions
import app.data.CallLogRepository
import app.settings.DialerSettings
import shortcut.ShortcutIntentBuilder
import com.samsung.android.dialer.R
import com.samsung.android.dialtacts.model.data.AccountFilter
import com.samsung.android.dialtacts.model.data.ShortcutData

// ShortcutCreator kind 1 (the account-filtered refresh) and its default kind (the contact shortcut of the
// widget picker, entered through the (flag, builder, shortcutId) constructor) are constructed by nothing here;
// app.shortcut.ShortcutIntentBuilder builds the running contact shortcut. Moved aside unchanged.
internal class ShortcutCreatorLegacyKinds(@JvmField val index: Int, @JvmField val receiver: Any?, @JvmField val payload: Any?, @JvmField val flag: Boolean) {

    /**
     * Fixes index at 4, so invoke always takes the else branch; flag decides only whether the
     * picker analytics event is sent.
     */
    constructor(flag: Boolean, builder: ShortcutIntentBuilder, shortcutId: String) : this(4, builder, shortcutId, flag)

    /**
     * The argument is read only in the shortcut branch, where it must be a ShortcutData or the
     * cast throws; the refresh branch ignores it.
     */
    fun invoke(t: Any?): Any {
        when (index) {
            1 -> {
                val filter = receiver as AccountFilter?
                val repository = payload as CallLogRepository
                // A non-null filter refreshes only when its accountType equals that exact string;
                // a null filter refreshes only when flag is true. A filter with any other account
                // type does nothing, whatever flag is.
                if (filter != null) {
                    if (filter.accountType == "com.osp.app.signin") {
                        repository.refresher.refresh()
                    }
                } else if (flag) {
                    repository.refresher.refresh()
                }
            }
            else -> {
                val contactUtils = receiver as ShortcutIntentBuilder
                val shortcutModel = contactUtils.widgetState
                val itemId = payload as String
                val shortcutData = t as ShortcutData
                // Only a hash of the display name reaches the log; the "" + prefix keeps a null
                // name from throwing and hashes the text "null" instead.
                Logger.debug("ShortcutIntentBuilder", "createContactShortcut phone = " + ("" + shortcutData.displayName).hashCode())
                if (flag) {
                    Logger.info("ShortcutIntentBuilder", "send SALogging from picker(Homescreen Widget)")
                    var toInt: Int
                    // Folds phoneType into a smaller bucket value sent with the event, for example
                    // 17 gives 1, 19 gives 3, 20 gives 7, and an unlisted type such as 0 gives -1.
                    when (shortcutData.phoneType) {
                        1 -> {
                            toInt = 2
                        }
                        2, 17 -> {
                            toInt = 1
                        }
                        3, 10, 12, 19 -> {
                            toInt = 3
                        }
                        4, 13 -> {
                            toInt = 4
                        }
                        5 -> {
                            toInt = 5
                        }
                        6, 18 -> {
                            toInt = 6
                        }
                        7, 11, 14, 15, 16, 20 -> {
                            toInt = 7
                        }
                        8 -> {
                            toInt = 8
                        }
                        9 -> {
                            toInt = 9
                        }
                        else -> {
                            toInt = -1
                        }
                    }

                    SaLogger.sendEvent("816", "8326", toInt.toString())
                }
                // With no phone number, no shortcut is built, and the call ends at the final
                // return Unit.
                if (shortcutData.phoneNumber != null) {
                    val actionCode = shortcutData.actionCode
                    // A null action, or one matching none of the four cases, falls through to the
                    // phone-number shortcut built below.
                    if (!(shortcutData.shortcutAction == null)) {
                        when (shortcutData.shortcutAction) {
                            "android.intent.action.EMAIL_DIRECT" -> {
                                // The direct cases hand the work to createDirectShortcut with a
                                // substituted action: "mailto" here, CALL_PRIVILEGED for
                                // CALL_DIRECT and SENDTO for SMS_DIRECT.
                                contactUtils.createDirectShortcut(shortcutData.uri, shortcutData.displayName, shortcutData.photo, shortcutData.phoneNumber, "mailto", shortcutData.id, shortcutData.primaryNameInitial)
                                return Unit
                            }
                            "android.intent.action.SENDTO" -> {
                                val uri: Uri = shortcutData.uri
                                val displayName: String = shortcutData.displayName
                                val photo = shortcutData.photo
                                val phoneNumber = shortcutData.phoneNumber
                                val action: String = shortcutData.shortcutAction
                                val id = shortcutData.id
                                val mimeType: String = shortcutData.mimeType
                                val nameInitial: String = shortcutData.primaryNameInitial
                                Logger.debug("ShortcutIntentBuilder", "createMsgShortcutIntent : " + action + ", " + displayName.hashCode())
                                ShortcutIntentBuilder.logShortcutType("message")
                                val bundle = PersistableBundle()
                                bundle.putLong("_id", id)
                                bundle.putString("shortcutAction", action)
                                bundle.putString("phoneNumber", phoneNumber)
                                bundle.putString("displayName", displayName)
                                bundle.putString("Uri", uri.toString())
                                // hashId is computed from the contact URI by the UriHasher held in
                                // widgetState.b, so it can be stored alongside the raw URI string.
                                bundle.putString("hashId", (shortcutModel.b as UriHasher).hash(uri))
                                bundle.putString("mimeType", mimeType)
                                // The message shortcut uses the stored number as-is; only the
                                // phone-number path runs it through the roaming conversion.
                                val smsUri = Uri.fromParts("smsto", phoneNumber, null)
                                val intent = Intent(action, smsUri)
                                intent.flags = 404750336
                                intent.putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.DirectMessage")
                                intent.putExtra("shortcut-type", "message")
                                Logger.trace("PinnedShortcuts", "builderForMsgShortcut shortcutId : $itemId")
                                // The payload string becomes the shortcut id, so a second request
                                // with the same id refers to the same pinned shortcut.
                                val builder = ShortcutInfo.Builder(shortcutModel.a as Context, itemId)
                                        .setIntent(intent).setDisabledMessage(shortcutModel.d as String).setExtras(bundle)
                                builder.setLongLabel(displayName)
                                builder.setShortLabel(displayName)
                                b1_2.o(id, displayName, builder, photo, R.drawable.icon_widget_message, nameInitial)
                                val info = builder.build()
                                contactUtils.requestPinShortcut(info, uri, itemId)
                                return Unit
                            }
                            "android.intent.action.CALL_DIRECT" -> {
                                // CALL_DIRECT is turned into a privileged call intent rather than
                                // a plain CALL.
                                contactUtils.createDirectShortcut(shortcutData.uri, shortcutData.displayName, shortcutData.photo, shortcutData.phoneNumber, "android.intent.action.CALL_PRIVILEGED", shortcutData.id, shortcutData.primaryNameInitial)
                                return Unit
                            }
                            "android.intent.action.SMS_DIRECT" -> {
                                contactUtils.createDirectShortcut(shortcutData.uri, shortcutData.displayName, shortcutData.photo, shortcutData.phoneNumber, "android.intent.action.SENDTO", shortcutData.id, shortcutData.primaryNameInitial)
                                return Unit
                            }
                        }
                    }
                    val uri: Uri = shortcutData.uri
                    val displayName: String = shortcutData.displayName
                    val photo = shortcutData.photo
                    val phoneNumber = shortcutData.phoneNumber
                    val action = shortcutData.shortcutAction
                    val id = shortcutData.id
                    val nameInitial: String = shortcutData.primaryNameInitial
                    val hashCode = displayName.hashCode()
                    Logger.debug("ShortcutIntentBuilder", "createPhoneNumberShortcutIntent : $action, $actionCode $hashCode")
                    val options = RoamingOptions()
                    options.forShortcut = true
                    // forShortcut is set before conversion; the converted number is what goes into
                    // the tel URI and the bundle, while the original is only compared to log
                    // whether conversion changed it.
                    val number = (contactUtils.numberConverter as NumberConverter).convert(phoneNumber, options)
                    if (number != phoneNumber) {
                        Logger.info("ShortcutIntentBuilder", "convertToRoamingNumber true")
                    }
                    val telUri = Uri.fromParts("tel", number, null)
                    // 110: contact, 120: voice call, 125: video call, anything else: message
                    val shortcutType = when (actionCode) {
                        110 -> "contact"
                        120 -> "call"
                        125 -> "video_call"
                        else -> "message"
                    }
                    ShortcutIntentBuilder.logShortcutType(shortcutType)
                    val bundle = PersistableBundle()
                    bundle.putLong("_id", id)
                    bundle.putString("shortcutAction", action)
                    bundle.putInt("actionCode", actionCode)
                    bundle.putString("phoneNumber", number)
                    bundle.putString("displayName", displayName)
                    bundle.putString("Uri", uri.toString())
                    bundle.putString("hashId", (shortcutModel.b as UriHasher).hash(uri))
                    // The setting is read through a Lazy held in widgetState.c, so the settings
                    // object is created on first use.
                    val originEnabled = ((shortcutModel.c as Lazy<*>).value as DialerSettings).isFromContactOriginEnabled()
                    val intent = Intent(action, telUri)
                    intent.flags = 404750336
                    // Call extras are added only for CALL or CALL_PRIVILEGED; when sec-call is
                    // supported, call_from_sec is set and the origin extra is skipped even if
                    // enabled.
                    if ("android.intent.action.CALL" == action || "android.intent.action.CALL_PRIVILEGED" == action) {
                        if (FeatureCheck.supportsSecCall()) {
                            intent.putExtra("call_from_sec", true)
                        } else if (originEnabled) {
                            intent.putExtra("origin", "from_contact")
                        }
                        if (actionCode == 125) {
                            // The video state passed is 3, and the package-name extra differs
                            // between video and voice calls.
                            intent.putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", 3)
                            intent.putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.DirectVideoCall")
                        } else {
                            intent.putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.PeldeVan")
                        }
                    }
                    // shortcut-type is set for every action, including non-call ones that get no
                    // call extras.
                    intent.putExtra("shortcut-type", shortcutType)
                    Logger.trace("PinnedShortcuts", "builderForPhoneNumberShortcut shortcutId : $itemId actionCode : $actionCode")
                    // Only actionCode 125 takes the lazily created message from o_3; every other
                    // code shares widgetState.d.
                    val disabledMessage = if (actionCode == 125) (shortcutModel.o_3 as Lazy<*>).value as String else shortcutModel.d as String
                    val builder = ShortcutInfo.Builder(shortcutModel.a as Context, itemId).setIntent(intent)
                            .setDisabledMessage(disabledMessage).setExtras(bundle)
                    builder.setLongLabel(displayName)
                    builder.setShortLabel(displayName)
                    // The call icon is used only for actionCode 120; every other code, 110 and the
                    // message fallback included, gets the video icon.
                    b1_2.o(id, displayName, builder, photo,
                            if (actionCode == 120) R.drawable.icon_widget_call else R.drawable.icon_widget_video, nameInitial)
                    val info = builder.build()
                    // disabledReason 0 means the built shortcut is not disabled; otherwise no pin
                    // is requested and the method just returns Unit.
                    if (info.disabledReason == 0) {
                        contactUtils.requestPinShortcut(info, uri, itemId)
                    }
                }
            }
        }
        // The refresh branch and the phone-number path both end here; the direct and SENDTO cases
        // return earlier.
        return Unit
    }
}
