package app.dialer.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.flow.FlowBuilder
import com.samsung.android.dialer.main.view.PermissionActivity
import com.samsung.android.dialer.main.viewmodel.PermissionViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// The view model's state as the screen reads it: the read-only view of the same flow.
private val <T> MutableStateFlow<T>.source: StateFlow<T>
    get() = asStateFlow()

// Collects the permission state of the activity's view model; the collection never completes.
private suspend fun collectPermissionState(activity: PermissionActivity) {
    activity.viewModelDelegate.value
        .state
        .source
        .collect(FlowBuilder(3, activity))
}

suspend fun observePermissionState(activity: PermissionActivity) {
    // Collection starts each time the activity reaches STARTED and is cancelled when it drops
    // below. This call suspends until the lifecycle is destroyed.
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) { collectPermissionState(activity) }
}
