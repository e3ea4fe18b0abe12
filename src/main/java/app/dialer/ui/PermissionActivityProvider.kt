/*
 * Lazily supplies one of three PermissionActivity objects chosen by index. 0 gives the default
 * ViewModel factory, 1 the component manager, and any other index the default creation extras.
 */
package app.dialer.ui

import com.samsung.android.dialer.main.view.PermissionActivity

class PermissionActivityProvider(
    private val activity: PermissionActivity,
    private val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> this.activity.defaultViewModelProviderFactory
            1 -> this.activity.componentManager()
            else -> this.activity.defaultViewModelCreationExtras
        }
}
