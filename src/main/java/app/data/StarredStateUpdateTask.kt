/*
 * A Callable that either reloads contact detail or sets a contact's starred flag, depending on the
 * constructor used. Kind 0 passes the stored URI and starred value to
 * CallLogRepository.loadContactDetail. Kind 1 reads the contact id from the URI's last path
 * segment. For ids in one of the three enterprise ranges, it rebuilds the URI as a
 * profile-prefixed lookup URI before updating the starred column. It then notifies listeners of
 * the id. When starring, it also unstars the contact's SIM raw contacts, and it returns the update
 * count.
 */
package app.data

import android.content.ContentValues
import android.net.Uri
import android.provider.ContactsContract
import java.util.concurrent.Callable
import app.device.KnoxInfoProvider
import ui.compare.ContactDetailDataSource
import app.common.DataSourceHolder
import app.Logger2 as Logger
import app.MultiUserHelper
import app.calllog.history2.ViewUtils

/**
 * kind is 1 for the (contactUri, model, starred) order and 0 for (model, contactUri, starred), so
 * the argument order alone selects the behaviour.
 */
class StarredStateUpdateTask private constructor(
    private val kind: Int,
    private val model: CallLogRepository,
    private val contactUri: Uri?,
    private val starred: Boolean
) : Callable<Any?> {

    constructor(contactUri: Uri?, model: CallLogRepository, starred: Boolean) :
        this(1, model, contactUri, starred)

    constructor(model: CallLogRepository, contactUri: Uri?, starred: Boolean) :
        this(0, model, contactUri, starred)

    override fun call(): Any? {
        when (kind) {
            0 -> return CallLogRepository.loadContactDetail(model, contactUri, false, null, starred, 500)
            else -> {
                if (contactUri == null) {
                    return 0
                } else {
                    var uri: Uri = contactUri
                    val contactId: String? = uri.lastPathSegment

                    if (contactId != null) {
                        // toLong() throws NumberFormatException when the last path segment is not
                        // numeric.
                        val id = contactId.toLong()

                        if ((DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeOne(id)
                            || (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeTwo(id)
                            || (DataSourceHolder.primarySource as KnoxInfoProvider).isKnoxRangeThree(id)
                        ) {
                            Logger.info(TAG, "It is enterprise contact : $uri")
                            val profileId = MultiUserHelper.getProfileStatus(id)
                            // The lookup key comes from the segment before the id. A URI with a
                            // single path segment gives index -1 here and throws.
                            val encodedLookUp = uri.pathSegments[uri.pathSegments.size - 2]
                            if (encodedLookUp != null) {
                                // Enterprise ids carry a range offset; the lookup URI gets the profile id as authority prefix.
                                val knoxDataSource = DataSourceHolder.primarySource as KnoxInfoProvider
                                // Each range has its own offset. For example, if 1000000123 is in
                                // the first range it maps to 123. The second and third ranges
                                // subtract 1500000000 and 1700000000.
                                val lookupContactId = when {
                                    knoxDataSource.isKnoxRangeOne(id) -> {
                                        id - 1000000000L
                                    }

                                    knoxDataSource.isKnoxRangeTwo(id) -> {
                                        id - 1500000000L
                                    }

                                    knoxDataSource.isKnoxRangeThree(id) -> {
                                        id - 1700000000L
                                    }

                                    else -> id
                                }
                                // Every "c-" substring is removed from the lookup key before the
                                // personal lookup URI is built.
                                val personalUri = ContactsContract.Contacts.getLookupUri(
                                    lookupContactId,
                                    encodedLookUp.replace("c-", "")
                                )
                                val knoxUri = personalUri.buildUpon().encodedAuthority(
                                    "$profileId@" + personalUri.encodedAuthority
                                ).build()
                                uri = knoxUri
                            }
                        }

                        ViewUtils.logUri(uri, "updateStarredState contactUri : ", TAG)

                        val dataSource = model.contactDetailDataSource as ContactDetailDataSource
                        Logger.info("ContactDetailDataSource", "updateStarredState : $uri, enabled : $starred")
                        val values = ContentValues(1)
                        values.put("starred", starred)
                        // The update has no selection and uses the URI, rewritten or not, so it
                        // affects whatever rows that URI names.
                        val updateCount: Int = dataSource.contentResolver.update(uri, values, null, null)

                        // Listeners get the original id, even when the URI was rewritten and even
                        // when no row changed.
                        model.updateNotifier.notifyUpdated(listOf(id))

                        // SIM raw contacts are unstarred one by one only when starring. The count
                        // from the main update remains the return value.
                        if (starred) {
                            val simRows = model.rawContactSource.getSimRawContactIds(id)
                            if (simRows.size > 0) {
                                Logger.info(TAG, "need to update starred states of sim raw contacts to false : $simRows")
                                for (rawId in simRows) {
                                    model.rawContactSource.unstar(rawId.toLong())
                                }
                            }
                        }

                        return updateCount
                    }
                }
            }
        }
        // Reached only when the URI has no last path segment.
        return 0
    }

    companion object {
        private const val TAG = "ContactDetailModel"
    }
}
