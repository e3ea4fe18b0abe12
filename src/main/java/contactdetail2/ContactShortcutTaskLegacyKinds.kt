/*
 * Runs the follow-up step of a contact detail or shortcut task, chosen by kind, with owner and
 * extra holding the objects that kind casts them to. Kinds 0 and 1 take a Boolean restore result:
 * kind 0 shows a message on success and then always calls its callback, while kind 1 shows an
 * eSIM-specific or general restore message and closes the detail fragment. Kind 4 takes a
 * ContactDataResult and builds and adds a pinned contact shortcut, looking up a phone number or,
 * failing that, an email, and the matching data row. Any other kind removes a pending runnable
 * from the owner's handler.
 */
package contactdetail2

import dialpad4.ActionRunnable
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.net.Uri
import android.os.PersistableBundle
import android.provider.ContactsContract
import android.telephony.PhoneNumberUtils
import androidx.lifecycle.b1_2
import com.samsung.android.dialer.R
import app.filter.ContactData2
import com.samsung.android.dialtacts.model.data.ContactDataResult
import app.contactinfo.ContactCardPresenter
import app.contactdata.ContactLookupCallable
import app.contactdata.ContactQueryCallable
import contactdetail.ContactDetailFragment
import app.actions.ContactDetailUiModel
import app.di.ContactDetailContract
import peldevan.PeldeVanRepository
import app.main.HandlerHolder
import app.text.DebugLog
import notice.MessageUtils
import app.widget.recent2.RecentCallsGlanceWidget
import app.widget.recent2.RecentCallsItemContent
import app.widget.recent2.WidgetItemsContent
import shortcut.ShortcutIntentBuilder
import app.common.DeviceSpec
import app.common.EsimUtil
import app.Logger2
import io.reactivex.rxjava3.core.Flowable

// Kinds of ContactShortcutTask that nothing constructs (0, 1 with its constructor, 4, the old default); moved
// unchanged.
internal class ContactShortcutTaskLegacyKinds(
    val kind: Int,
    val owner: Any?,
    val extra: Any?,
) {
    // 1: restoreDiscardedRawContact
    constructor(invite: String, phoneNumbers: ContactDetailContract, uiModel: ContactDetailUiModel) : this(
        1,
        phoneNumbers,
        invite,
    )

    /**
     * p1 must match the kind: a Boolean for 0 and 1, a ContactDataResult for 4, and it is ignored
     * otherwise. Every branch returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    fun invoke(p1: Any?): Any = when (kind) {
        0 -> {
            val phoneNumberUtil = owner as ContactDetailContract
            val callback = extra as ContactDetailAction
            val result = p1 as Boolean
            DebugLog.debugFlag(
                "restore profile: ",
                "ContactDetailPresenterDelegator",
                result,
            )
            // The message appears only when the restore succeeded.
            if (result) {
                MessageUtils.showMessage(phoneNumberUtil, R.string.old_profile_added, null, 6)
            }
            // The callback runs whether or not the restore succeeded.
            callback.invoke()
            Unit
        }

        1 -> {
            val invite = extra as String
            val phoneNumbers = owner as ContactDetailContract
            val result = p1 as Boolean
            DebugLog.debugFlagVerbose(
                "restoreDiscardedRawContact: ",
                "ContactDetailPresenterDelegator",
                result,
            )
            // On success the owner is also cast to ContactDetailFragment and finished, so for this
            // kind it must be both a ContactDetailContract and that fragment.
            if (result) {
                // Since && binds tighter than ||, the eSIM message is shown only when slot 0 is an
                // eSIM and invite equals the first type, or slot 1 is an eSIM and invite equals
                // the second. Both comparisons ignore case.
                if (
                    EsimUtil.isEsimSlot(0) &&
                    "vnd.sec.contact.sim".equals(invite, ignoreCase = true) ||
                    EsimUtil.isEsimSlot(1) &&
                    "vnd.sec.contact.sim2".equals(invite, ignoreCase = true)
                ) {
                    MessageUtils.showMessage(
                        phoneNumbers,
                        if (DeviceSpec.getInstance().isTablet) {
                            R.string.single_esim_contact_restore_popup_tablet
                        } else {
                            R.string.single_esim_contact_restore_popup
                        },
                        null,
                        6,
                    )
                } else {
                    // Every other account type, and eSIM types on a slot that is not an eSIM, get
                    // the general restored message.
                    MessageUtils.showMessage(phoneNumbers, R.string.contact_restored, null, 6)
                }
                (owner as ContactDetailFragment).finishFragment()
            }
            Unit
        }
        4 -> {
            val builder = owner as ShortcutIntentBuilder
            val shortcutId = extra as String
            val contactInfo = p1 as ContactDataResult
            val uri: Uri = contactInfo.getUri()
            val displayName: String? = contactInfo.getDisplayName()
            val photoUri = contactInfo.getPhotoBytes()
            val contactId: Long = contactInfo.getContactId()
            val lookupKey: String = contactInfo.getLookupKey()
            val nameInitial: String = contactInfo.getPrimaryNameInitial()
            val dataSource = builder.subject.contactDataSource
            ShortcutIntentBuilder.sendSaLog("contact")
            var mimeType = ""
            // blockingFirst runs the lookup on the calling thread and waits for its first value,
            // so this kind blocks until the contact queries finish.
            val phoneNumber: String = try {
                val number = Flowable.fromCallable(ContactLookupCallable(dataSource, contactId, 1)).blockingFirst() as String
                // mimeType is assigned only after the lookup returns, so a lookup that throws
                // leaves it empty.
                mimeType = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                number
            } catch (e: Exception) {
                Logger2.e(
                    "ShortcutIntentBuilder",
                    "createContactShortcutIntent - contactId $contactId do not have a phoneNumber",
                )
                ""
            }
            // The email query runs only when no phone number was found. If it also throws, the
            // contact stays the empty string and mimeType stays empty.
            val contact = if (phoneNumber.isEmpty()) {
                try {
                    val email: String = (Flowable.fromCallable(
                        ContactQueryCallable(dataSource, contactId, lookupKey, 0L, 3, false, false),
                    ).blockingFirst() as ContactData2).getData()
                    mimeType = ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    email
                } catch (e2: Exception) {
                    Logger2.e(
                        "ShortcutIntentBuilder",
                        "createContactShortcutIntent - contactId $contactId do not have a email",
                    )
                    phoneNumber
                }
            } else {
                phoneNumber
            }
            // The log carries hash codes rather than the name and contact. A null displayName is
            // hashed as the string "null".
            val displayNameHash = displayName.toString().hashCode()
            val contactHash = contact.hashCode()
            Logger2.i("ShortcutIntentBuilder", "createContactShortcutIntent : uri : $uri display : $displayNameHash contactId : $contactId contact(phoneNumber or Email) : $contactHash shortcutId : $shortcutId")
            val receiver = builder.shortcutFactory
            val receiverContext = receiver.a as Context
            val defaultQuickActionProvider = receiver.b as PeldeVanRepository
            // The extras carry the contact id, URI, chosen phone number or email, display name and
            // mime type. hashId is added after the data row query below.
            val bundle = PersistableBundle()
            bundle.putLong("_id", contactId)
            bundle.putInt("actionCode", 110)
            bundle.putString("Uri", uri.toString())
            bundle.putString("phoneNumber", contact)
            bundle.putString("displayName", displayName)
            bundle.putString("mimeType", mimeType)
            val emailUri = ContactsContract.Data.CONTENT_URI
            // dataId stays -1 when the query returns no cursor or no row. Only Phone rows whose
            // data1 equals the contact, either as given or with separators stripped (for example
            // "010-1234-5678" and "01012345678"), can match.
            var dataId = -1L
            Logger2.appContext().contentResolver.query(
                emailUri,
                arrayOf("_id"),
                "contact_id = ?  AND mimetype = ? AND (data1 = ? OR data1 = ?)",
                arrayOf(
                    contactId.toString(),
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    contact,
                    PhoneNumberUtils.stripSeparators(contact),
                ),
                null,
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    dataId = cursor.getLong(0)
                }
            }
            Logger2.i("PeldeVanWidgetDataSource", "getPhoneDataIdForContact contactId:$contactId ret:$dataId")
            // The hashId comes from the Data URI with dataId appended, for example ending in /-1
            // when no row matched.
            bundle.putString("hashId", defaultQuickActionProvider.getHashIdByDataUri(Uri.withAppendedPath(emailUri, dataId.toString())))
            // Both shortcut labels fall back to the missing_name string when the contact has no
            // display name.
            val displayNameString: String = displayName ?: receiverContext.getResources().getString(R.string.missing_name)
            Logger2.w("PinnedShortcuts", "builderForContactShortcut shortcutId : $shortcutId")
            // The intent's data is the contact URI with skip_display_name_lookup=true added, so
            // opening the shortcut views that contact in the contacts package.
            val intent = Intent("com.samsung.contacts.action.VIEW_CONTACT").apply {
                setFlags(337641472)
                setPackage("com.samsung.android.app.contacts")
                putExtra("is_easyfavoriteswidget", true)
                putExtra("Shortcut_PackageName", "com.samsung.android.app.contacts.widget.Contact")
                putExtra("shortcut-type", "contact")
                setData(uri.buildUpon().appendQueryParameter("skip_display_name_lookup", "true").build())
                putExtra("android.provider.extra.MODE", 4)
                putExtra("android.provider.extra.EXCLUDE_MIMES", null as Array<String>?)
            }
            val shortcutInfo = ShortcutInfo.Builder(receiverContext, shortcutId).setIntent(intent).setDisabledMessage(receiver.d as String).setExtras(bundle)
            shortcutInfo.setLongLabel(displayNameString)
            shortcutInfo.setShortLabel(displayNameString)
            b1_2.o(contactId, displayName, shortcutInfo, photoUri, 0, nameInitial)
            val info = shortcutInfo.build()
            info.getExtras()!!.putString("lookupKey", lookupKey)
            // The built shortcut is handed back to the builder together with the contact URI and
            // the shortcut id.
            builder.addShortcut(info, uri, shortcutId)
            Unit
        }
        else -> {
            (owner as HandlerHolder).handler.removeCallbacks(
                (extra as ActionRunnable),
            )
            // This branch removes only the extra ActionRunnable's pending posts on the owner's
            // handler, so it will not run later.
            Unit
        }
    }

}
