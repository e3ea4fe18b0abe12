/*
 * Collects permission state only while the activity is started, creating a fresh collector each
 * time it returns to that state.
 */
package app.dialer.main

import androidx.lifecycle.repeatOnLifecycle
import com.samsung.android.dialer.main.view.PermissionActivity

internal class PermissionLifecycleCollector(private val activity: PermissionActivity) {

    suspend fun collect() {
        val owner = activity

        owner.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.STARTED) {
            PermissionStateCollector(owner).collect()
        }
    }
}
