/*
 * Builds contact detail streams for a lookup URI by merging a direct read of the contact with a
 * change stream whose events are flat-mapped through a URI function. The holder reaches the
 * model's dependencies and its createContactObservable through forwarding members, so both loaders
 * share the model's debounced change stream.
 */
package app.actions

import android.net.Uri
import app.data.ContactUriCallable
import app.di.ContactDetailContract
import app.flows.ContactCursor
import app.callbacks.CallbackFunction
import io.reactivex.rxjava3.core.Observable

// ContactDetailUiModel.loadContact / loadContactData: called by nothing in the tree. They built the
// ConditionalUriFunction / ProfileUriFunction kinds; they stand here unchanged (as members of a holder that carries
// the model's reach), out of the build.
internal class ContactDetailUiModelLegacy(private val model: ContactDetailUiModel) {
    private val dependencies get() = model.dependencies
    private fun createContactObservable(action: Runnable?, isSizeFixed: Boolean, isAlert: Boolean) =
        model.createContactObservable(action, isSizeFixed, isAlert)
    private val self get() = model

    fun loadContact(view: ContactDetailContract, lookupUri: Uri, isSizeFixed: Boolean, isAlert: Boolean, action: Runnable?): Observable<*> {
        val contactSource = dependencies.compositeDisposable.queryContact(isAlert, lookupUri)
        // The change stream is always built in alert mode here (true), whatever isAlert is;
        // isAlert only reaches the query and ProfileUriFunction.
        val contactObservable = createContactObservable(action, isSizeFixed, true)
        val uriFunction = ProfileUriFunction(view, self, lookupUri, isAlert)
        // merge emits from both sources as they arrive, so the direct result and the per-change
        // results interleave in one stream with no fixed order.
        return Observable.merge(contactSource, contactObservable
                .flatMap(CallbackFunction(18, uriFunction)))
    }

    fun loadContactData(view: ContactDetailContract, lookupUri: Uri, isSizeFixed: Boolean, action: Runnable?): Observable<*> {
        // A fixed size hands off to loadContact with isAlert forced true, so the rest of this
        // method runs only when isSizeFixed is false.
        if (isSizeFixed) return loadContact(view, lookupUri, isSizeFixed = true, isAlert = true, action)
        val cursorObservable = ContactCursor(ContactUriCallable(dependencies.compositeDisposable, lookupUri, 0))
        // With isSizeFixed true and isAlert false, createContactObservable takes its combined
        // branch and watches ContactsUris.profileUri rather than the contacts table.
        val contactObservable: Observable<*> = createContactObservable(action, true, false)
                .flatMap(CallbackFunction(17, ConditionalUriFunction(view, self, lookupUri, 0)))
        return Observable.merge(cursorObservable, contactObservable)
    }

}
