package dialer.callmessage.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import app.calllog4.CallToShowData
import app.ims.model.ImsSimSelectionData

/**
 * The typed reads of saved states and dialog arguments that API 33 and above offer in place of the
 * deprecated getParcelable(String) and getParcelableArrayList(String). Each reads the key its
 * writer puts; a missing key gives null.
 */
object BundleParcelReader {
    @JvmStatic
    fun getCallToShowList(bundle: Bundle): List<CallToShowData>? =
        bundle.getParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", CallToShowData::class.java)

    @JvmStatic
    fun readCallList(bundle: Bundle): List<Parcelable>? =
        bundle.getParcelableArrayList("KEY_CALL_TO_SHOW_ARRAYS", Parcelable::class.java)

    @JvmStatic
    fun getParcelableIntent(bundle: Bundle): Intent? =
        bundle.getParcelable("contact_detail_intent", Intent::class.java)

    @JvmStatic
    fun readParcelable(bundle: Bundle): Intent? =
        bundle.getParcelable("KEY_CALL_HISTORY_INTENT", Intent::class.java)

    @JvmStatic
    fun getSimSelectionItems(bundle: Bundle): List<ImsSimSelectionData>? =
        bundle.getParcelableArrayList("sim_selection_dialog_item", ImsSimSelectionData::class.java)

    /** The multi-number dialog's rows, of the item type its caller expects. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : Parcelable> readNumbers(bundle: Bundle): List<T>? =
        bundle.getParcelableArrayList("KEY_MULTI_NUMBER_LIST", Parcelable::class.java) as List<T>?

    /** A disabled app is still found, as MATCH_DISABLED_COMPONENTS does below API 33. */
    @JvmStatic
    fun applicationInfoFlags(): PackageManager.ApplicationInfoFlags =
        PackageManager.ApplicationInfoFlags.of(PackageManager.MATCH_DISABLED_COMPONENTS.toLong())
}
