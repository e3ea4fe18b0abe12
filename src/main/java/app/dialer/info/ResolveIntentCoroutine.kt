package app.dialer.info

import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import calllog.SearchErrorEvent
import calllog.SearchIntentEvent
import calllog.SearchSuccessEvent
import app.Logger2
import app.phone.PhoneUtils
import app.text.DebugLog
import calllog.SharedEventViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * VIEW intents carry a call log id as their data string. SEARCH intents and every VIEW path end by
 * emitting SearchSuccessEvent; a log that can't be opened also emits SearchErrorEvent (the
 * "log not found" toast), a found one is published as SearchIntentEvent.
 */
fun SharedEventViewModel.resolveIntent(intent: Intent?) {
        if (intent == null || intent.action == null) {
            Logger2.info("LogsFindSearchViewModel", "intent or action is null")
        } else {
            val action = intent.action
            DebugLog.logValue("internalResolveIntent: action : ", action, "LogsFindSearchViewModel")
            if (action != null) {
                when (action) {
                    Intent.ACTION_VIEW -> {
                        val logId = intent.dataString
                        DebugLog.logValue("logIdText : ", logId, "LogsFindSearchViewModel")
                        // With no data string there is no log to show, so only SearchSuccessEvent is
                        // emitted.
                        if (logId == null) {
                            viewModelScope.launch(Dispatchers.IO) {
                                sharedFlow.emit(SearchSuccessEvent)
                            }
                        } else {
                            // Non-numeric data such as "abc" gives null here. Both
                            // SearchErrorEvent and SearchSuccessEvent are then emitted
                            // from separately launched coroutines.
                            val id = logId.toLongOrNull()
                            if (id == null) {
                                viewModelScope.launch(Dispatchers.IO) {
                                    sharedFlow.emit(SearchErrorEvent)
                                }
                                viewModelScope.launch(Dispatchers.IO) {
                                    sharedFlow.emit(SearchSuccessEvent)
                                }
                            } else {
                                // A log that is not found comes back as a NOT_FOUND entry.
                                var baseCallLog = useCase.getCallLogWithId(id)
                                // The contact is looked up only for a found log with a real
                                // number. For empty or special numbers, lookupUri stays as loaded.
                                if (!baseCallLog.isNotFound() && !PhoneUtils.isEmptyOrSpecialNumber(
                                        baseCallLog.number
                                    )
                                ) {
                                    val contactInfo = settings.getPhoneLookupData(
                                        -1L,
                                        baseCallLog.number
                                    )
                                    // A lookup URI is built only when the contact has a positive
                                    // id and a non-empty lookup key.
                                    if (contactInfo != null && contactInfo.contactId > 0L && !TextUtils.isEmpty(
                                            contactInfo.lookupKey
                                        )
                                    ) {
                                        val uri = ContactsContract.Contacts.getLookupUri(
                                            contactInfo.contactId,
                                            contactInfo.lookupKey
                                        )
                                        baseCallLog.cachedLookupUri = uri
                                    }
                                }
                                // Only a positive id publishes SearchIntentEvent. Otherwise the
                                // bottom navigation event is sent.
                                if (baseCallLog.callLogId > 0L) {
                                    stateFlow.value = SearchIntentEvent(baseCallLog)
                                } else {
                                    viewModelScope.launch(Dispatchers.IO) {
                                        sharedFlow.emit(SearchErrorEvent)
                                    }
                                }
                                // SearchSuccessEvent is emitted whether or not the log was found.
                                viewModelScope.launch(Dispatchers.IO) {
                                    sharedFlow.emit(SearchSuccessEvent)
                                }
                            }
                        }
                    }
                    Intent.ACTION_SEARCH -> {
                        viewModelScope.launch(Dispatchers.IO) {
                            sharedFlow.emit(SearchSuccessEvent)
                        }
                    }
                    else -> {
                        // Other actions change no state and are only logged.
                        Logger2.info("LogsFindSearchViewModel", "other action")
                    }
                }
            }
        }
    }
