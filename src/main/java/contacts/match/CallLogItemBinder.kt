/*
 * Acts as a zero-argument function that yields one of several values chosen by index, so an
 * instance can be passed straight to lazy. PhoneTypeMapper uses index 0 to build its label map on
 * first access.
 */
package contacts.match

import android.provider.ContactsContract
import app.Logger2
import com.samsung.android.dialer.R

/**
 * Values computed on demand; [index] selects which one is produced.
 */
internal class CallLogItemBinder(@JvmField val index: Int) : () -> Any? {
    /**
     * Any index other than 0 and 12 returns the video call string resource id.
     */
    override operator fun invoke(): Any? =
        when (index) {
            // Maps ContactsContract phone types to label string resources; types absent here, such
            // as car or ISDN, fall back in PhoneTypeMapper to the platform label.
            0 -> hashMapOf(
                ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK to R.string.phone_type_label_callback,
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK to R.string.phone_type_label_work_fax,
                ContactsContract.CommonDataKinds.Phone.TYPE_WORK to R.string.phone_type_label_work,
                ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME to R.string.phone_type_label_home_fax,
                ContactsContract.CommonDataKinds.Phone.TYPE_HOME to R.string.phone_type_label_home,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE to R.string.phone_type_label_mobile,
                ContactsContract.CommonDataKinds.Phone.TYPE_PAGER to R.string.phone_type_label_pager,
                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER to R.string.phone_type_label_other,
                ContactsContract.CommonDataKinds.Phone.TYPE_MAIN to R.string.phone_type_label_main,
            )

            // Indices 1-11 and 13-28 are constructed by nothing here: moved aside.
            12 -> Logger2.isPackageInstalled("com.srph.emergency321")
            else -> R.string.third_party_video_call
        }
}
