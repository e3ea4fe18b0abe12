package app.contacts.list

import dialer.FenmeVanConfig
import app.fenmevan.source.FenmeVanDataSource
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelFactory
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface

// ModelSupplier's non-zero mode (the call plus model over a FenmeVan data source, config and state listener): only mode 0
// is constructed (DialerHelper.createAccountTypeDecorator, CoreModels.createContactListFilterModel). Moved aside
// unchanged; out of the build.
internal class ModelSupplierLegacyKinds(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val mode: Int
) {
    fun get(): Any? {
        when (mode) {
            else -> {
                val config = second as FenmeVanConfig
                val listener = third as FenmeVanModelInterface.FenmeVanStateChangedListener
                return FenmeVanModelFactory.createModel(first as FenmeVanDataSource, config, listener)
            }
        }
    }
}
