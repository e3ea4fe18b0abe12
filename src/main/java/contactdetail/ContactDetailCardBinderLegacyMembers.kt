package contactdetail

import android.content.Intent
import android.view.View
import com.samsung.android.dialer.R

// ContactDetailCardBinder's cardState field and its openRelationship helper are set, read or called by nothing here; they stand here, out of the build.
internal class ContactDetailCardBinderLegacyMembers {
    var cardState: CallLogType? = null

    companion object {
        // Opens the relationship entry attached to the clicked view; an intent without an
        // action is resolved through the contact info card's item at the tagged position.
        @JvmStatic
        fun openRelationship(binder: ContactDetailCardBinder, view: View) {
            val router = binder.router
            val saLogManager = binder.saLogManager
            // The view must carry a String tag; it selects which relationship action and log event
            // apply.
            val tag = view.tag as String
            var intent = view.getTag(R.integer.tag_view_intent) as Intent?
            if (intent != null) {
                val position = view.getTag(R.integer.tag_view_position) as Int?
                if (intent.action == null && position != null) {
                    val infoAdapter = binder.contactInfoCard?.infoAdapter
                    intent = if (infoAdapter != null) {
                        infoAdapter.items!![position].entry.intent
                    } else {
                        null
                    }
                    if (intent == null) {
                        return
                    }
                }
                // Focus is cleared before either launch; tags other than the two below launch
                // nothing.
                view.clearFocus()
                if (tag == "showRelationshipMimeType") {
                    saLogManager.logEvent("5590")
                    router.launchIntentWithOptions(intent, true, view, 4)
                    return
                }
                if (tag == "addRelationshipMimeType") {
                    saLogManager.logEvent("5591")
                    router.launchIntentWithOptions(intent, true, view, 5)
                }
            }
        }
    }
}
