/*
 * Turns a ShortcutData holder into a pinned-shortcut request and passes the result to the helper's
 * createByShortcutInfo. Kind 0 builds a view-contact shortcut. It looks up the contact's phone
 * number, falls back to an e-mail address, and stores a hash id of the contact's phone data row in
 * the extras. Any other kind branches on the holder's shortcutAction. Three direct actions go to
 * createPhoneNumberEdgeShortcut, SENDTO builds an smsto message intent, and every other action
 * builds a tel intent from a roaming-converted number. Where a ShortcutInfo is built here, its id
 * is shortcutId, or else the resolver's hashCode as a decimal string.
 */
package app.shortcut
import com.samsung.android.dialer.R

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.PersistableBundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import app.rx.delayed.DelayedSource
import app.Logger2
import app.contactdata.ContactLookupCallable as CardListener
import app.contactdata.ContactQueryCallable as ContactEntity
import app.filter.ContactData2
import androidx.lifecycle.b1_2
import app.dialpad2.CallBundle
import app.dialpad2.CallModel
import app.regex.StringUtils as ConcatHelper
import logging.LogHelper
import app.dialpad.dsds.ShortcutIntentBuilder as ShortcutHelper
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.ShortcutData as ContactDataHolder
import com.samsung.android.dialtacts.util.CscFeatureUtil
import shortcut.ShortcutModel

/**
 * kind 0 builds a contact shortcut. Any other kind dispatches on holder.shortcutAction, and then
 * only when holder.phoneNumber is non-null.
 */
class ShortcutIntentBuilder(
    val helper: ShortcutHelper,
    val shortcutId: String?,
    val kind: Int
) : Function1<ContactDataHolder, Unit> {
    /**
     * Both flags are passed unchanged to each createByShortcutInfo call in this class.
     */
    val allowUpdate: Boolean = false
    val reportResult: Boolean = true

    /**
     * Returns nothing to the caller. A shortcut reaches the system only through
     * helper.createByShortcutInfo or createPhoneNumberEdgeShortcut, and some paths end without
     * calling either.
     */
    override operator fun invoke(holder: ContactDataHolder) {
        when (kind) {
            0 -> {
                val uri = holder.uri
                val display = holder.displayName
                val cachedBitmap = holder.photo
                val contactId = holder.contactId
                val lookupKey = holder.lookupKey
                // Both contact lookups below read their config from this model.
                val shortcutModel = helper.shortcutModel as ShortcutModel
                // The action is logged with type 0 before any lookup, so it is recorded even when
                // the contact has neither a number nor an e-mail address.
                ShortcutHelper.insertWidgetActionLog(0, "contact")

                // Empty strings mean "not found". If both lookups fail, the bundle stores empty
                // phoneNumber and mimeType, and the data-row query below searches for an empty
                // data1.
                var phoneNumber = ""
                var mimeType = ""
                try {
                    // Any failure here leaves phoneNumber empty, which sends control to the e-mail
                    // fallback below. mimeType stays empty until one of the two lookups
                    // succeeds.
                    phoneNumber = DelayedSource(CardListener(shortcutModel.config, contactId, 1), 0).fetch() as String
                    mimeType = "vnd.android.cursor.item/phone_v2"
                } catch (e: Exception) {
                    Logger2.warning("ShortcutIntentBuilder", "createContactShortcutIntent - contactId $contactId do not have a phoneNumber")
                }

                // Without a phone number the contact's e-mail address is used instead
                if (phoneNumber.isEmpty()) {
                    try {
                        // The e-mail address is stored in phoneNumber, so the bundle's
                        // "phoneNumber" key then holds an address.
                        // The query emits the contact's e-mail rows as one list; the first row's address is used.
                        val item = (DelayedSource(ContactEntity(shortcutModel.config, contactId, lookupKey, 0L, 3, false, false), 0).fetch() as List<*>).first() as ContactData2
                        // The first row's data value is taken as the address. An empty list makes
                        // first() throw, which lands in the catch below.
                        phoneNumber = item.data as String
                        mimeType = "vnd.android.cursor.item/email_v2"
                    } catch (e: Exception) {
                        Logger2.warning("ShortcutIntentBuilder", "createContactShortcutIntent - contactId $contactId do not have a email")
                    }
                }

                // The name and the number are logged only as hash codes, never in clear text.
                DebugLog.appendAndLog(StringBuilder("createContactShortcutIntent : uri : $uri display : ${display.toString().hashCode()} contactId : $contactId contact(phoneNumber or Email) : ${phoneNumber.hashCode()} shortcutId : "), shortcutId, "ShortcutIntentBuilder")

                val dialerHelper = helper.resolver as b1_2
                val bundle = PersistableBundle().apply {
                    putLong("_id", contactId)
                    // Action code 110 is the same code the phone branch maps to the "contact"
                    // shortcut type.
                    putInt("actionCode", 110)
                    putString("Uri", uri.toString())
                    putString("phoneNumber", phoneNumber)
                    putString("displayName", display)
                    putString("mimeType", mimeType)
                }

                // Looks up the phone data row of the contact; its uri gives the hash id
                val dataUri = ContactsContract.Data.CONTENT_URI
                val hashIdProvider = dialerHelper.b as ShortcutModel
                // The query accepts the number as stored or with separators stripped. For example,
                // "010-1234-5678" also matches a row holding "01012345678". Only phone_v2 rows
                // match, so after the e-mail fallback no row is found.
                val cursor = Logger2.getContext().contentResolver.query(
                    dataUri,
                    arrayOf("_id"),
                    "contact_id = ?  AND mimetype = ? AND (data1 = ? OR data1 = ?)",
                    arrayOf(contactId.toString(), "vnd.android.cursor.item/phone_v2", phoneNumber, PhoneNumberUtils.stripSeparators(phoneNumber)),
                    null
                )
                // Stays -1 when the cursor is null or empty. The hash id is then requested for the
                // data uri ending in "/-1".
                var dataId = -1L
                cursor?.use {
                    if (it.moveToFirst()) {
                        dataId = it.getLong(0)
                    }
                }
                LogHelper.appendAndLog(DebugLog.buildMessage(contactId, "getPhoneDataIdForContact contactId:", " ret:"), dataId, "PeldeVanWidgetDataSource")
                val hashId2 = hashIdProvider.getHashIdByUri(Uri.withAppendedPath(dataUri, dataId.toString()))
                bundle.putString("hashId", hashId2)

                val appContext = dialerHelper.a as Context
                // A null display name falls back to the R.string.unknown text, which both labels
                // use.
                val label = display ?: appContext.resources.getString(R.string.unknown)
                // String.format("%s", ...) of an Int gives its decimal form, so a hashCode of
                // 12345 yields the id "12345".
                val id = shortcutId ?: String.format("%s", dialerHelper.hashCode())
                Logger2.verbose("PinnedShortcuts", "builderForContactShortcut shortcutId : $id")

                val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT").apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    setPackage("com.samsung.android.app.contacts")
                    // Adds the query parameter skip_display_name_lookup=true to the contact uri.
                    data = uri.buildUpon().appendQueryParameter("skip_display_name_lookup", "true").build()
                    putExtra("android.provider.extra.MODE", 4)
                    // The EXCLUDE_MIMES extra is set explicitly to a null array.
                    putExtra("android.provider.extra.EXCLUDE_MIMES", null as Array<String?>?)
                    putExtra("is_easyfavoriteswidget", true)
                    putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.Contact")
                    putExtra("shortcut-type", "contact")
                }
                // The extras bundle is attached before build. lookupKey is added later through the
                // built shortcut's extras.
                val builder = ShortcutInfo.Builder(appContext, id).setIntent(intent).setDisabledMessage(dialerHelper.d as String).setExtras(bundle)

                builder.setLongLabel(label)
                builder.setShortLabel(label)
                // The icon resource argument is 0 here. The message branch passes ic_message, and
                // the phone branch passes ic_call or ic_videocall.
                b1_2.o(contactId, display, builder, cachedBitmap, 0, holder.primaryNameInitial)

                val shortcutInfo = builder.build()
                // The !! throws if the built shortcut returns null extras.
                shortcutInfo.extras!!.putString("lookupKey", lookupKey)
                helper.createByShortcutInfo(shortcutInfo, uri, shortcutId, allowUpdate, reportResult)
            }
            else -> {
                // The name is logged only as a hash. "" + null gives "null", so a missing name
                // still logs a value.
                DebugLog.logValue(("" + holder.displayName).hashCode(), "createContactShortcut phone = ", "ShortcutIntentBuilder")

                // A null phone number ends the call without building a shortcut or calling the
                // helper.
                if (holder.phoneNumber != null) {
                    when (holder.shortcutAction) {
                        "android.intent.action.SMS_DIRECT" -> {
                            val uri = holder.uri
                            val name = holder.displayName
                            val bitmap = holder.photo
                            val phone = holder.phoneNumber
                            val id = holder.id
                            // SMS_DIRECT is handed to the edge-shortcut helper as the SENDTO
                            // action.
                            ShortcutHelper.createPhoneNumberEdgeShortcut(helper, uri, name, bitmap, phone, "android.intent.action.SENDTO", id)
                        }
                        "android.intent.action.CALL_DIRECT" -> {
                            val uri = holder.uri
                            val name = holder.displayName
                            val bitmap = holder.photo
                            val phone = holder.phoneNumber
                            val id = holder.id
                            // CALL_DIRECT is handed over as CALL_PRIVILEGED.
                            ShortcutHelper.createPhoneNumberEdgeShortcut(helper, uri, name, bitmap, phone, "android.intent.action.CALL_PRIVILEGED", id)
                        }
                        "android.intent.action.SENDTO" -> {
                            val uri = holder.uri
                            val name = holder.displayName
                            val bitmap = holder.photo
                            val phone = holder.phoneNumber
                            val wType = holder.phoneType
                            val action = holder.shortcutAction
                            val id = holder.id
                            val account = holder.mimeType

                            Logger2.info("ShortcutIntentBuilder", "createMsgShortcutIntent : " + action + ", " + name.hashCode())
                            // The widget action is logged with the holder's phoneType and the
                            // label "message".
                            ShortcutHelper.insertWidgetActionLog(wType, "message")

                            val helper0 = helper.resolver as b1_2
                            val bundle = PersistableBundle().apply {
                                putLong("_id", id)
                                putString("shortcutAction", action)
                                putString("phoneNumber", phone)
                                putString("displayName", name)
                                putString("Uri", uri.toString())
                                // The hash id comes straight from the holder's uri. Kind 0 instead
                                // resolves the phone data row first.
                                putString("hashId", (helper0.b as ShortcutModel).getHashIdByUri(uri))
                                putString("mimeType", account)
                            }
                            // Uses the smsto scheme with the raw holder number as its
                            // scheme-specific part. Unlike the phone branch, no roaming conversion
                            // is applied.
                            val intent = Intent(action, Uri.fromParts("smsto", phone, null)).apply {
                                // Only CLEAR_TOP is set here. The contact intent also sets
                                // NEW_TASK and RESET_TASK_IF_NEEDED.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.DirectMessage")
                                putExtra("shortcut-type", "message")
                            }
                            val id2 = shortcutId ?: String.format("%s", helper0.hashCode())
                            Logger2.verbose("PinnedShortcuts", "builderForMsgShortcut shortcutId : $id2")

                            val builder = ShortcutInfo.Builder(helper0.a as Context, id2).setIntent(intent).setDisabledMessage(helper0.d as String).setExtras(bundle)
                            builder.setLongLabel(name)
                            builder.setShortLabel(name)
                            b1_2.o(id, name, builder, bitmap, R.drawable.ic_message, holder.primaryNameInitial)
                            val shortcutInfo = builder.build()
                            helper.createByShortcutInfo(shortcutInfo, uri, shortcutId, allowUpdate, reportResult)
                        }
                        "android.intent.action.EMAIL_DIRECT" -> {
                            val uri = holder.uri
                            val name = holder.displayName
                            val bitmap = holder.photo
                            val phone = holder.phoneNumber
                            val id = holder.id
                            // EMAIL_DIRECT passes the string "mailto" in the slot where the other
                            // direct actions pass an intent action.
                            ShortcutHelper.createPhoneNumberEdgeShortcut(helper, uri, name, bitmap, phone, "mailto", id)
                        }
                        else -> {
                            val uri = holder.uri
                            val name = holder.displayName
                            val bitmap = holder.photo
                            val phone = holder.phoneNumber
                            // The holder's actionCode selects the log label, the shortcut-type
                            // extra, the icon and the disabled message. 120 is call, 125 is video
                            // call, 110 is contact, and any other value is message.
                            val type = holder.actionCode
                            val action = holder.shortcutAction
                            val id = holder.id
                            val wType = holder.phoneType
                            val personality = name.hashCode()
                            Logger2.info("ShortcutIntentBuilder", ConcatHelper.appendWithInt(type, "createPhoneNumberShortcutIntent : ", action, ", ", " ").append(personality).toString())

                            // Requests reformatting of the number. Only the converted number goes
                            // into the bundle and the tel uri.
                            val actionCode = CallBundle().apply { reformatNumber = true }
                            val convertedPhone = (helper.roamingNumberCache as CallModel).convertToKorRoamingNumber(phone, actionCode)

                            // The original number is used only for this comparison, which logs
                            // when conversion changed the string.
                            if (convertedPhone != phone) {
                                Logger2.debug("ShortcutIntentBuilder", "convertToRoamingNumber true")
                            }

                            // This mapping repeats the shortcut-type mapping below. Change both
                            // together so the logged label and the extra stay in step.
                            ShortcutHelper.insertWidgetActionLog(wType, when (type) {
                                120 -> "call"
                                125 -> "video_call"
                                110 -> "contact"
                                else -> "message"
                            })

                            val helperAlphaChar = helper.resolver as b1_2
                            val bundle = PersistableBundle().apply {
                                putLong("_id", id)
                                putString("shortcutAction", action)
                                putInt("actionCode", type)
                                putString("phoneNumber", convertedPhone)
                                putString("displayName", name)
                                putString("Uri", uri.toString())
                                // Like the message branch, the hash id comes from the holder's uri
                                // itself.
                                putString("hashId", (helperAlphaChar.b as ShortcutModel).getHashIdByUri(uri))
                            }

                            val intent = Intent(action, Uri.fromParts("tel", convertedPhone, null)).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                // These extras are added only for ACTION_CALL or CALL_PRIVILEGED.
                                // Korean caller-ID search takes precedence, so the origin extra is
                                // set only when it is off and assist dialing is on.
                                if (Intent.ACTION_CALL == action || "android.intent.action.CALL_PRIVILEGED" == action) {
                                    if (CscFeatureUtil.getEnableCallerIDSearch4Korea()) {
                                        putExtra("call_from_sec", true)
                                    } else if (CscFeatureUtil.getEnableAssistDialing()) {
                                        putExtra("origin", "from_contact")
                                    }
                                    // Type 125 is the only type that gets the video state extra
                                    // and the DirectVideoCall package name. Every other call type
                                    // gets the PeldeVan name.
                                    if (type == 125) {
                                        putExtra("android.telecom.extra.START_CALL_WITH_VIDEO_STATE", 3)
                                        putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.DirectVideoCall")
                                    } else {
                                        putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.PeldeVan")
                                    }
                                }
                                putExtra("shortcut-type", when (type) {
                                    120 -> "call"
                                    125 -> "video_call"
                                    110 -> "contact"
                                    else -> "message"
                                })
                            }

                            val id2 = shortcutId ?: String.format("%s", helperAlphaChar.hashCode())
                            Logger2.verbose("PinnedShortcuts", "builderForPhoneNumberShortcut shortcutId : " + id2 + " actionCode : " + type)
                            // Only type 125 reads its disabled message through a Lazy. Every other
                            // type uses the same value as the contact and message branches.
                            val disabledMessage = if (type == 125) (helperAlphaChar.o_3 as Lazy<*>).value as String else helperAlphaChar.d as String
                            val builder = ShortcutInfo.Builder(helperAlphaChar.a as Context, id2).setIntent(intent).setDisabledMessage(disabledMessage).setExtras(bundle)
                            builder.setLongLabel(name)
                            builder.setShortLabel(name)
                            // Only type 120 gets ic_call. Every other type here, including 110 and
                            // message codes, gets ic_videocall.
                            b1_2.o(id, name, builder, bitmap, when (type) {
                                120 -> R.drawable.ic_call
                                else -> R.drawable.ic_videocall
                            }, holder.primaryNameInitial)
                            val shortcutInfo = builder.build()
                            // The shortcut is passed on only when the built ShortcutInfo reports
                            // disabledReason 0, meaning not disabled. Otherwise nothing is created
                            // or reported.
                            if (shortcutInfo.disabledReason == 0) {
                                helper.createByShortcutInfo(shortcutInfo, uri, shortcutId, allowUpdate, reportResult)
                            }
                        }
                    }
                }
            }
        }
    }
}
