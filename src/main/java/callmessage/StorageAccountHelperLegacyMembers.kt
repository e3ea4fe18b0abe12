/*
 * Casts the fields it copies from a StorageAccountHelper to the roles used here.
 * `requestCapability` asks the IMS capability manager about one number. `rcsCheckDoOnSuccess`
 * reports success and then either starts another timed check or ends the loop. The fields are
 * copied once, at construction, but `isCheckingCanceled` reads the helper on every access.
 */
package callmessage

import capability.CapabilityManagerImpl
import com.samsung.android.dialtacts.common.contactslist.view.ContactListView
import ims.ImsServiceHolder
import listview.ListController
import predicates.ListPredicate
import rcs.CapabilityRequester
import rcscheck.RcsCheckConfig
import threads.SchedulerPool
import singles.PendingResult
import singles.ResultOperation
import app.dispatch.Schedulers as SchedulerProvider
import java.util.Optional
import java.util.concurrent.TimeUnit
import java.util.function.Consumer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.Logger2

// The RCS-capability and RCS-check roles of StorageAccountHelper: no StorageAccountHelper is constructed for
// them here (only the template screen and the storage popup build one), so these members wait out of the build.
internal class StorageAccountHelperLegacyMembers(val helper: StorageAccountHelper) {
    var model: Any? = helper.model
    var items: Any? = helper.items
    var selectedAccount: Any? = helper.selectedAccount
    var component: Any? = helper.component
    var textView: Any? = helper.textView
    var context: Any? = helper.context
    val isCheckingCanceled: Boolean get() = helper.isCheckingCanceled

    fun requestCapability(number: String) {
        val requester = model as CapabilityRequester
        ((requester.serviceProvider.getImsService() as ImsServiceHolder).imsManager.getCapabilityManager() as CapabilityManagerImpl)
                .requestCapability(4, -1, 6L, number)
    }

    fun rcsCheckDoOnSuccess(count: Int?, consumer: Consumer<Boolean>) {
        val disposables = selectedAccount as CompositeDisposable
        // The consumer gets true first, on both the retry path and the ending path.
        consumer.accept(true)
        val limit = (textView as RcsCheckConfig).getMaxCount()
        Logger2.verbose("ContactListPresenter.RcsCheckHelper",
                " rcsCheckDoOnSuccess : " + count + " :: " + limit + " mIsATTCheckingLogicCanceled : " + isCheckingCanceled)
        // `count!!` throws on null. For example, with a limit of 5, counts 0 to 4 start another
        // check, while 5 or -1 end the loop.
        if (!isCheckingCanceled && count!! != -1 && count < limit) {
            val pending = items as PendingResult
            component as SchedulerProvider
            // The pending check runs on the background scheduler and fails with a timeout after 3
            // seconds.
            val timed = pending.runOn(SchedulerProvider.background()).timeout(3L, TimeUnit.SECONDS, SchedulerPool.timer)
            val callback = androidx.work.multiprocess.i(19, this, consumer)
            // Adding the started operation to the set lets the final `clear` dispose it.
            disposables.add(ResultOperation(timed, callback, 2).start())
            return
        }
        items = null
        val holder = (context as ContactListView).listHolder!!
        Optional.ofNullable(holder.controller as ListController?).filter(ListPredicate(0))
                .ifPresent(com.samsung.android.scloud.lib.setting.a_2(12))
        // Clearing disposes every operation still held in the set and keeps the set usable.
        disposables.clear()
    }
}
