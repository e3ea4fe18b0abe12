package app.dialpad3

import app.callmessage.SwitchCallable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.functions.Functions
import app.contacts10.ContactsSource

// FenmeVanPresenter's subscribeFenmeVan, moved aside unchanged: nothing calls it, and it is the only
// builder of SwitchCallable kind 3. Kept out of the build.
fun FenmeVanPresenter.subscribeFenmeVan() {
    // Returns early unless the lazy flag is true. The first access runs its initializer.
    if (!(fenmeVanModel as Lazy<Boolean>).value) return
    val g = injectData
    val a = g.modelSet.getVoicemailStore()
    val a1 = SwitchCallable(3, a)
    val c = Maybe.fromCallable(a1)
    val f = g.helper
    val c1 = c.subscribeOn(f.getDefaultScheduler())
    val c3 = c1.observeOn(f.getIoScheduler())
    val s1 = ContactsSource(this, 2)
    val p = PopupDismissListener(s1,5)
    val s2 = ContactsSource(this, 3)
    val b = c3.subscribe(p, PopupDismissListener(s2,6), Functions.EMPTY_ACTION)
    disposables.add(b)
}
