package app.carddata

import android.net.Uri
import app.common.ContactDetailPagerFlags
import app.ux.UXFeature

// Moved from ContactDetailMenuDataGenerator's share-item build: a hook on the pager's UX feature that
// is handed the shared vCard URI; ContactDetailPagerFlags and UXFeature exist nowhere and nothing in this tree says
// what the hook does with the URI. Out of the build.
internal class ContactDetailMenuDataGeneratorLegacyMembers {
    fun run(vCardUri: Uri?) {
        (ContactDetailPagerFlags.uxFeature as UXFeature).onVcfUriReady(vCardUri)
    }
}
