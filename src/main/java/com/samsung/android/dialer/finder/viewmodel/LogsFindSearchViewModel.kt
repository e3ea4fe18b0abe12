/*
 * Holds a search state that starts at NullDialerItemInfo.INSTANCE and an event stream, each
 * exposed read-only, next to the two models passed in.
 */
package com.samsung.android.dialer.finder.viewmodel

import androidx.lifecycle.ViewModel
import app.calllog5.CallHistoryModel
import app.dialer.info.NullDialerItemInfo
import app.profile2.PhoneLookupModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class LogsFindSearchViewModel(
    val repository: CallHistoryModel,
    val settings: PhoneLookupModel
) : ViewModel() {
    val searchState = MutableStateFlow<app.dialer.info.LogState>(NullDialerItemInfo.INSTANCE)
    val searchStateFlow = searchState.asStateFlow()
    /**
     * With no replay and no buffer, emit suspends until the current subscribers take the value,
     * and a value emitted while none is subscribed is dropped.
     */
    val eventChannel = MutableSharedFlow<Any>(0, 0, BufferOverflow.SUSPEND)
    val eventFlow = eventChannel.asSharedFlow()
}
