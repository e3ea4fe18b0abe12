package streamsource

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer

/**
 * The error hook of a broadcast-backed change stream (ViewModelAdapter.observeContactChanges'
 * preferred-message-SIM stream): RxJava's doOnError under the name the stream's builder uses. The
 * hook (app.contacts.list.ErrorForwardingFunction) logs the failure and hands it on to the stream's
 * relay.
 */
fun <T : Any> CancelHookStream(source: Observable<T>, onError: Consumer<in Throwable>): Observable<T> =
    source.doOnError(onError)
