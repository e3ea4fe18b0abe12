package app.dialer.info

import io.reactivex.rxjava3.core.Single
import android.content.Intent
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.calldata.BaseCallLog
import app.Logger2
import app.calllog5.CallLogByIdTask
import app.phone.PhoneUtils
import app.text.DebugLog
import com.samsung.android.dialer.finder.viewmodel.LogsFindSearchViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * VIEW intents carry a call log id as their data string. SEARCH intents and every VIEW path end by
 * emitting CallLogJoiner.
 */
fun LogsFindSearchViewModel.resolveIntent(intent: Intent?) {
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
                        // With no data string there is no log to show, so only CallLogJoiner is
                        // emitted.
                        if (logId == null) {
                            viewModelScope.launch(Dispatchers.IO) {
                                eventChannel.emit(CallLogJoiner)
                            }
                        } else {
                            // Non-numeric data such as "abc" gives null here. Both
                            // BottomNavigationViewController and CallLogJoiner are then emitted
                            // from separately launched coroutines.
                            val id = logId.toLongOrNull()
                            if (id == null) {
                                viewModelScope.launch(Dispatchers.IO) {
                                    eventChannel.emit(BottomNavigationViewController)
                                }
                                viewModelScope.launch(Dispatchers.IO) {
                                    eventChannel.emit(CallLogJoiner)
                                }
                            } else {
                                // The result is cast to BaseCallLog, so any other result type
                                // throws ClassCastException.
                                var baseCallLog = Single.fromCallable(
                                    CallLogByIdTask(
                                        repository,
                                        id,
                                        0
                                    )
                                ).blockingGet() as BaseCallLog
                                // The contact is looked up only for a found log with a real
                                // number. For empty or special numbers, lookupUri stays as loaded.
                                if (!baseCallLog.isNotFound() && !PhoneUtils.isEmptyOrSpecialNumber(
                                        baseCallLog.number
                                    )
                                ) {
                                    val contactInfo = settings.getContactInfo(
                                        -1L,
                                        baseCallLog.number
                                    )
                                    // A lookup URI is built only when the contact has a positive
                                    // id and a non-empty lookup key.
                                    if (contactInfo != null && contactInfo.id > 0L && !TextUtils.isEmpty(
                                            contactInfo.lookupKey
                                        )
                                    ) {
                                        val uri = ContactsContract.Contacts.getLookupUri(
                                            contactInfo.id,
                                            contactInfo.lookupKey
                                        )
                                        baseCallLog.lookupUri = uri
                                    }
                                }
                                // Only a positive id publishes CompletedState. Otherwise the
                                // bottom navigation event is sent.
                                if (baseCallLog.id > 0L) {
                                    searchState.i(CompletedState(baseCallLog))
                                } else {
                                    viewModelScope.launch(Dispatchers.IO) {
                                        eventChannel.emit(BottomNavigationViewController)
                                    }
                                }
                                // CallLogJoiner is emitted whether or not the log was found.
                                viewModelScope.launch(Dispatchers.IO) {
                                    eventChannel.emit(CallLogJoiner)
                                }
                            }
                        }
                    }
                    Intent.ACTION_SEARCH -> {
                        viewModelScope.launch(Dispatchers.IO) {
                            eventChannel.emit(CallLogJoiner)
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
