/*
 * Keeps a PermissionSuccess state that starts with an empty list and exposes it read-only, while
 * the view model's creation starts a PermissionDescriptionsCollector that is handed this view
 * model.
 */
package com.samsung.android.dialer.main.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import contacts.permission.PermissionDescriptionsCollector
import contacts.permission.PermissionSuccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PermissionViewModel : ViewModel() {
    val state = MutableStateFlow(PermissionSuccess(emptyList()))
    val stateFlow = state.asStateFlow()

    /** The state the description collector publishes to (the same flow as [state]). */
    val permissions: MutableStateFlow<PermissionSuccess>
        get() = state

    init {
        // Runs in viewModelScope, so the collection is cancelled when the view model is cleared
        // rather than outliving it.
        viewModelScope.launch { PermissionDescriptionsCollector(this@PermissionViewModel).collect() }
    }
}
