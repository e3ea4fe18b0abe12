package app.delegate

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.tracking.TaggedHandler

/**
 * Holds three collaborators for one role chosen by kind; each caller casts them back to the types
 * its role stored.
 *
 * Contact detail cards: primary = ContactDetailFragment, secondary = ContactDetailPresenter,
 * tertiary = event logger. Dialpad dialogs: primary = DialpadFragment, secondary = fragment
 * manager, tertiary = DialpadPresenter. Call message templates: primary = fragment (the view),
 * secondary = host activity (the delegate), tertiary = CallMessageStore. Cloud sync: primary =
 * dispatch helper, secondary = Context, tertiary = provider Uri.
 */
class DelegatingHolder(
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?,
    @JvmField var tertiary: Any?,
    @JvmField val kind: Int
) {
    companion object {
        const val logTag = "SamsungCloudRpcModel"
    }

    constructor(primary: Any?, secondary: Any?, tertiary: Any?) : this(primary, secondary, tertiary, 0)

    /** The view of the template screen is the primary collaborator. */
    val view: Any?
        get() = primary

    /** The host activity of the template screen is the secondary collaborator. */
    val delegate: Any?
        get() = secondary

    /** Shows the e-mail picker of the contact detail fragment held in primary. */
    fun showEmailPicker(list: ArrayList<*>, isPrimary: Boolean, view: View) {
        TaggedHandler(kind, primary).showEmailPicker(list, isPrimary, view)
    }

    /** The intent a dialog returned is started from the fragment held in primary. */
    fun handleResult(intent: Intent?) {
        if (intent != null) {
            (primary as Fragment).startActivity(intent)
        }
    }
}
