/*
 * Pushes each value of the permission view model's state flow into a FoldStateCollector bound to
 * the activity, suspending until collection ends or is cancelled.
 */
package app.dialer.main

import app.flow.FoldStateCollector
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import com.samsung.android.dialer.main.view.PermissionActivity

internal class PermissionStateCollector(private val activity: PermissionActivity) {

    suspend fun collect() {
        val viewModel = activity.viewModelLazy.value as PermissionViewModel

        val state = viewModel.state
        state.flow.collect(FoldStateCollector(2, activity))
    }
}
