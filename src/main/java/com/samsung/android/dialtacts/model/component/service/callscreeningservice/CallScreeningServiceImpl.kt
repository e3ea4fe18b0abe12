/*
 * Screens incoming calls by looking up the caller's number on the io scheduler and replying from
 * the success or error consumer. Both fields are created lazily: one holds the lookup model, the
 * other a CompositeDisposable. Each screening call first clears the composite, cancelling any
 * lookup still running for an earlier call, and then adds its own observer. Calls with no handle
 * or no scheme-specific part get an immediate default response.
 */
package com.samsung.android.dialtacts.model.component.service.callscreeningservice
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

import android.telecom.Call
import android.telecom.CallScreeningService
import app.Logger2
import app.calllog.SwitchingCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.dispatch.Schedulers
import app.dialer.functions.SwitchFunction
import contactsearch.SearchEventListener
import app.screening.CallScreeningModel
import app.contactphoto2.LazyValueSupplier
import contactdetail2.ContactTaskCallable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Single
import app.common.util.DataUsageUtils

class CallScreeningServiceImpl : CallScreeningService() {
    @JvmField
    val numberLookup: Lazy<Any?> = DataUsageUtils.createLazy(LazyValueSupplier(2))

    @JvmField
    val disposables: Lazy<Any?> = DataUsageUtils.createLazy(LazyValueSupplier(3))

    override fun onScreenCall(callDetails: Call.Details) {
        (disposables.value as CompositeDisposable).clear()
        val handle = callDetails.handle
        // Example: "tel:12345" gives "12345".
        val number = handle?.schemeSpecificPart
        if (number != null) {
            val model = numberLookup.value as CallScreeningModel
            val lookupCallable = ContactTaskCallable(3, model, number)
            val lookupSingle: Single<Any> = Single.fromCallable(lookupCallable)
            val scheduled = lookupSingle.subscribeOn(Schedulers.io())
            val callback = SwitchingCallback(13, this, callDetails)
            val onSuccess = SearchEventListener(14, callback)
            val errorListener = SwitchFunction(8)
            val onError = SearchEventListener(15, errorListener)
            // ConsumerSingleObserver is also a Disposable, which lets it be added to the composite
            // and cancelled by the next clear.
            val observer = ConsumerSingleObserver(onSuccess, onError)
            scheduled.subscribe(observer)
            (disposables.value as CompositeDisposable).add(observer)
            return
        }
        // A Builder with no options set answers the call without any screening action.
        respondToCall(callDetails, CallScreeningService.CallResponse.Builder().build())
        Logger2.warning("CallScreeningServiceImpl", "no callNumber")
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
