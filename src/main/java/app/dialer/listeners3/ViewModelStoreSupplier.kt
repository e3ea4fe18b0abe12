package app.dialer.listeners3

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The lazy value is read on each invoke, so it is resolved on the first call and not at
 * construction.
 */
class ViewModelStoreSupplier(private val viewModelProvider: Lazy<*>, private val viewModelType: Int) : () -> Any? {

    /**
     * Type 0 returns w() of the provider. Any other type returns r() when the provider is also a
     * HasDefaultViewModelProviderFactory, and CreationExtras.Empty otherwise.
     */
    override fun invoke(): Any? {
        if (viewModelType == 0) {
            val provider = (viewModelProvider.value as ViewModelStoreOwner)
            return provider.viewModelStore
        } else {
            val provider = (viewModelProvider.value as ViewModelStoreOwner)
            val savedStateProvider = provider as? HasDefaultViewModelProviderFactory
            if (savedStateProvider != null) {
                return savedStateProvider.defaultViewModelCreationExtras
            } else {
                return CreationExtras.Empty
            }
        }
    }
}
