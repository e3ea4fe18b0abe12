package app.calllog.detail

import android.net.Uri
import app.calllog.DispatchCallable
import calllog3.FunctionAdapter
import com.samsung.android.dialer.R
import dispatch.DispatchCallback
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource as CallableSingle

// Statements of CallLogViewItemBuilder's fenmeVan voice attachment: a file-name lookup of the attachment
// whose answer went to dispatch.DispatchCallback kind 29 (a class that exists under no name) and was not written into
// the item; the observer was disposed at once. Moved here unchanged; this file stays out of the build.
internal class CallLogViewItemBuilderLegacyMembers(val builder: CallLogViewItemBuilder) {
    fun lookUpVoiceFileName(voiceUri: String) {
        with(builder) {
                                    val single = CallableSingle(
                                        DispatchCallable(
                                            modelSet.mediaStoreModel,
                                            Uri.parse(voiceUri), context.getResources().getString(R.string.unknown),
                                            15
                                        ), 1
                                    )
                                    val observer = ConsumerSingleObserver(
                                        FunctionAdapter(13, DispatchCallback(29, this)),
                                        Functions.ON_ERROR_MISSING
                                    )
                                    // Unlike the recording lookups in buildHistoryRecord, this
                                    // lookup is subscribed rather than awaited with blockingGet.
                                    // Its result goes to DispatchCallback together with this
                                    // builder and is not written into the item before it is
                                    // returned.
                                    single.subscribe(observer)
                                    // The source runs on subscribe (no scheduler), so the lookup has
                                    // finished here; the observer is disposed at once, as the twin
                                    // builder (calllog.viewitem.CallLogItemBuilder) does.
                                    DisposableHelper.dispose(observer)
        }
    }
}
