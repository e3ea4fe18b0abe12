/*
 * A Lazy supplier whose type decides what get() produces. Type 0 gives the SharedPreferences for a
 * PreferenceWrapper, 1 returns FenmeVanWithSimModel.loadValue, and any other value lists the sync
 * adapter services found through PackageManager, mapped and filtered. wrapper must be the class
 * its type expects or the cast throws ClassCastException, and nothing is cached between get()
 * calls.
 */
package app.contacts.prefs

import android.content.Intent
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import app.Logger2
import app.common.PackageManagerUtil
import accounttype.model.AccountTypeLoader
import app.search.result.ClickListener
import app.sync.SyncAdapterTypeMapper
import app.util.misc.Lazy
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanWithSimModel
import java.util.stream.Collectors

class ProviderSupplier(
    val type: Int,
    val wrapper: Any) : Lazy {

    override fun get(): Any? {
        when (type) {
            0 -> {
                val fileName = (wrapper as PreferenceWrapper).name
                // A null name uses the app's default preferences file; otherwise the named file is
                // opened with mode 0, which is MODE_PRIVATE.
                return if (fileName == null)
                    PreferenceManager.getDefaultSharedPreferences(Logger2.getContext())
                else Logger2.getContext().getSharedPreferences(fileName, 0)
            }
            1 -> {
                return FenmeVanWithSimModel.loadValue(wrapper as FenmeVanWithSimModel)
            }
            else -> {
                val typeMapper = (wrapper as AccountTypeLoader).typeMapper
                return PackageManagerUtil.getPackageManager()
                    .queryIntentServices(
                        Intent("android.content.SyncAdapter"),
                        PackageManager.GET_META_DATA
                    )
                    .stream()
                    .map(SyncAdapterTypeMapper(typeMapper, 1))
                    .filter(ClickListener(11))
                    .collect(Collectors.toList())
            }
        }
    }
}
