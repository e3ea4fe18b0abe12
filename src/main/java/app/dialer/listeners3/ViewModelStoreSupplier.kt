package app.dialer.listeners3

import androidx.lifecycle.ViewModelStoreOwner as f0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory as j_2
import androidx.lifecycle.viewmodel.CreationExtras.Empty as EmptyExtras

/**
 * The lazy value is read on each invoke, so it is resolved on the first call and not at
 * construction.
 */
class ViewModelStoreSupplier(private val viewModelProvider: Lazy<*>, private val viewModelType: Int) : () -> Any? {

    /**
     * Type 0 returns w() of the provider. Any other type returns r() when the provider is also a
     * j_2, and EmptyExtras otherwise.
     */
    override fun invoke(): Any? {
        if (viewModelType == 0) {
            val provider = (viewModelProvider.value as f0_2)
            return provider.viewModelStore
        } else {
            val provider = (viewModelProvider.value as f0_2)
            val savedStateProvider = provider as? j_2
            if (savedStateProvider != null) {
                return savedStateProvider.defaultViewModelCreationExtras
            } else {
                return EmptyExtras
            }
        }
    }
}
