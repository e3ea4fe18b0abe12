/*
 * Runs one of two contact-detail jobs as a Callable, with the constructor used deciding which.
 * Kind 0 writes numberOrEmail into the contact's preferred video call account column, but only
 * when the feature flag is on, and returns whether exactly one row changed. Kind 1 looks up the
 * contact by id and number or email and returns a ContactData. Contacts whose id falls outside all
 * three enterprise ranges are loaded through DispatchCallable. Contacts inside a range are built
 * straight from the lookup row, with the SIM account cached and photo bytes attached.
 */
package app.data

import android.content.ContentValues
import android.provider.ContactsContract
import app.filter.ContactData2 as ContactData
import features.FeatureFlags as FeatureConfig
import java.util.concurrent.Callable
import app.device.KnoxInfoProvider
import photo.PhotoDataSource
import app.calllog.DispatchCallable
import app.common.DataSourceHolder
import app.Logger2 as Logger
import app.calllog.history2.ViewUtils
import io.reactivex.rxjava3.core.Observable

/**
 * The constructor sets kind: 0 for the (contactId, model, numberOrEmail) order and 1 for
 * (numberOrEmail, contactId, model). call() treats every kind other than 0 as the lookup branch.
 */
class ContactDetailCallable private constructor(
    private val kind: Int,
    private val contactId: Long,
    private val model: CallLogRepository,
    private val numberOrEmail: String?
) : Callable<Any?> {

    constructor(contactId: Long, model: CallLogRepository, numberOrEmail: String?) :
        this(0, contactId, model, numberOrEmail)

    constructor(numberOrEmail: String?, contactId: Long, model: CallLogRepository) :
        this(1, contactId, model, numberOrEmail)

    override fun call(): Any? {
        return when (kind) {
            0 -> {
                // The selection matches this contact only when it has a phone number. A contact
                // with no numbers matches no row, so the result is false.
                val selectionContact = "_id=$contactId AND has_phone_number=1"
                FeatureConfig.load()
                val isSuperPrimarySet = if (FeatureConfig.current.preferredVideoCallEnabled) {
                    val contentValues = ContentValues().apply {
                        put(
                            "sec_preferred_video_call_account_name",
                            numberOrEmail
                        )
                    }
                    val cnt = model.contentResolverHolder.resolver.update(
                        ContactsContract.Contacts.CONTENT_URI,
                        contentValues,
                        selectionContact,
                        null
                    )

                    // This is true only when exactly one row was updated. Zero matched rows, or
                    // more than one, gives false.
                    1 == cnt
                } else {
                    false
                }

                isSuperPrimarySet
            }
            else -> {
                Logger.info(TAG, "getContactDetailWithNumberOrEmail : $numberOrEmail, $contactId")
                val info = model.contactDataSource.findByNumberOrEmail(contactId, numberOrEmail)
                val contactData: ContactData
                // A missing lookup row does not fail the call. An empty ContactData made from null
                // is returned instead.
                if (info == null) {
                    Logger.error(TAG, "getContactDetailWithNumberOrEmail data is null")
                    contactData = ContactData.create(null)
                } else {
                    val id = info.id
                    // Ids outside all three ranges get the full DispatchCallable load. Ids inside
                    // any range skip it and use only the fields of the lookup row.
                    if (!(DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeOne(id)
                        && !(DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(id)
                        && !(DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeThree(id)
                    ) {
                        contactData = DispatchCallable(model, info.uri, null, 7).call() as ContactData
                    } else {
                        ViewUtils.logUri(info.uri, "enterprise contact : ", TAG)
                        val uri = info.uri
                        val simAccount = info.simAccount
                        // Fields come straight from the lookup row. The passed contactId and
                        // info.id are both stored, and the other positions take fixed null, 0, -1L
                        // or false values.
                        contactData = ContactData(
                            null, 1, null, uri, uri, contactId, info.displayName, info.id, -1L, null, 0,
                            info.photoId, info.photoUri, info.number, info.email, null, info.starred, null,
                            info.pinned, false, null, simAccount, null, -1L, null
                        )
                        // The cache is keyed by contact URI, so the SIM account is stored only
                        // when the row has a URI.
                        if (uri != null) {
                            model.simAccountCache.put(uri, simAccount)
                        }
                        val photoUri = info.photoUri
                        if (photoUri != null) {
                            // Photo bytes are read eagerly here. They are attached only when the
                            // load returns non-null; otherwise cachedPhotoBytes keeps its default.
                            val bytes = model.photoDataSource.loadPhotoBytes(photoUri)
                            if (bytes != null) {
                                contactData.cachedPhotoBytes = bytes
                            }
                        }
                    }
                }
                contactData
            }
        }
    }

    companion object {
        private const val TAG = "ContactDetailModel"
    }
}
