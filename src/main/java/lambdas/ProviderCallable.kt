package lambdas

import android.net.Uri
import android.provider.ContactsContract
import app.Logger2
import app.callscreening.ProfileSADataSource
import cp.ProfileCpModel
import java.util.concurrent.Callable
import profile.cache.ProfileCacheDataSource

/**
 * R8 merged the profile model's provider reads into this class; [kind] picks the read and
 * [target] is the side of the profile model it reads (ContactListUiModel's profile suggestion
 * runs them through Maybe.fromCallable, so a null result completes empty).
 * - kind 11: the Contacts Provider side (ProfileCpModel): the lookup URI of the provider's
 *   profile contact ("Me"), or null when the provider holds no profile contact.
 * - kind 13: the Samsung account side (ProfileSADataSource): the URI of the local cache the
 *   account profile is copied into, the URI its photo and data rows are read under.
 */
class ProviderCallable(val kind: Int, val target: Any?) : Callable<Any?> {

    override fun call(): Any? {
        return when (kind) {
            11 -> {
                val dataSource = (target as ProfileCpModel).dataSource
                val contact = dataSource.profileContact
                if (contact == null || contact.lookupKey == null) {
                    Logger2.debug("ProfileModel-CP", "getProfileUri : no profile contact")
                    null
                } else {
                    ContactsContract.Contacts.getLookupUri(contact.contactId, contact.lookupKey)
                }
            }
            13 -> {
                val cache = (target as ProfileSADataSource).cacheDataSource as ProfileCacheDataSource
                cache.profileUri
            }
            else -> throw IllegalArgumentException("ProviderCallable: kind $kind is not written")
        }
    }
}
