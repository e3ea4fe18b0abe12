package animation

import com.google.android.material.appbar.AppBarLayout
import com.samsung.android.dialtacts.model.data.ContactInfo

/**
 * What the contacts screen tells its list: the app bar moved, a contact's info loaded, the share
 * chooser closed, and h0 when the detail container exists (a QR scan result held back until then
 * is handled).
 */
interface ContactListCallback : AppBarLayout.OnOffsetChangedListener {
    fun onContactInfoLoaded(info: ContactInfo?)

    fun onChooserDismissed()

    fun h0()
}
