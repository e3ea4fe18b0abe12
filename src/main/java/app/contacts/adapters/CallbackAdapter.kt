/*
 * Adapts one held object to RxJava's Consumer, Function and Predicate and to an activity result
 * callback, so a single class can be passed wherever any of them is expected. For the Rx
 * interfaces the held object is cast to a one-argument function and invoked; only apply looks at
 * tag. For activity results the held object is cast to a StorageFragment instead.
 */
package app.contacts.adapters

import account3.AccountInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.Logger2
import app.storage.StorageFragment
import dialer.contacts.ContactListDataSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
class CallbackAdapter(
    val tag: Int,
    val fragment: Any
) : Consumer<Any>, Function<Any, Any>, Predicate<Any>, ActivityResultCallback<ActivityResult> {

    override fun accept(t: Any) {
        // Every tag wraps a one-argument function.
        (fragment as (Any) -> Unit).invoke(t)
    }

    /**
     * Tag 6 treats the input as an error from a change listener: it logs the message and returns
     * false without calling the function.
     */
    override fun apply(t: Any): Any = when (tag) {
        6 -> {
            val error = t as Throwable
            Logger2.warn("ContactListDataSource", "listenChange - error:" + error.message)
            false
        }

        else -> (fragment as (Any) -> Any).invoke(t)
    }

    override fun test(t: Any): Boolean = (fragment as (Any) -> Boolean).invoke(t)

    override fun onActivityResult(result: ActivityResult) {
        val storageFragment = fragment as StorageFragment
        Logger2.info("StorageFragment", "onActivityResult = $result")
        // -1 is Activity.RESULT_OK; any other result skips straight to dismissing.
        if (result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                Logger2.info("StorageFragment", "data = $data")
                val accountHelper = storageFragment.viewModel.helper
                if (!(accountHelper.items as ArrayList<*>).isEmpty()) {
                    val accountInfo =
                        AccountInfo("custom_contacts_name", "custom_contacts_name", null)

                    accountHelper.setSelectedAccountAndLoad(accountInfo)
                }
            }
        }
        // Runs for every result, so the fragment closes whether or not an account was selected.
        storageFragment.dismissIfAdded()
    }
}
