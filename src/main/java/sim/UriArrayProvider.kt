package sim

import android.net.Uri
import kotlin.Function0 as Supplier2
import provider.uris.IccAdnUris

/**
 * Index 0 is the fixed first-slot URI and index 1 is built for slot 1. Both kinds dereference
 * helper, so it must not be null.
 */
class UriArrayProvider(val helper: VelvoLiaServiceModel?, val kind: Int) :
    Supplier2<Array<Uri?>?> {
    override fun invoke(): Array<Uri?>? {
        return when (kind) {
            0 -> {
                val emailsUri: Array<Uri?> = arrayOfNulls<Uri>(2)
                emailsUri[0] = IccAdnUris.RAW_CONTACT_ADN_EMAILS_URI
                emailsUri[1] = helper!!.buildSlotUri(1, IccAdnUris.RAW_CONTACT_ADN2_EMAILS_URI)
                emailsUri
            }
            else -> {
                val adnUri: Array<Uri?> = arrayOfNulls<Uri>(2)
                adnUri[0] = IccAdnUris.RAW_CONTACT_ADN_URI
                adnUri[1] = helper!!.buildSlotUri(1, IccAdnUris.RAW_CONTACT_ADN2_URI)
                adnUri
            }
        }
    }
}
