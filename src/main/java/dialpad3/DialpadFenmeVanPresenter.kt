/*
 * Decides whether the dialpad's FenmeVan option is on for a number and SIM. checkFenmeVan cancels
 * any earlier check and asks the model whether the feature is enabled for the slot. For numbers of
 * at least four characters it runs CraneStatusCallable on the provider's scheduler. The result or
 * error then reaches DialpadFenmeVanCallback on the main thread through consumer adapter types 4
 * and 5. In every other case the view gets false for both flags.
 */
package dialpad3

import android.text.TextUtils
import app.ims.ImsUiManager
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import rxsource.DeferredSource as CallableSingleValue
import observer.CallbackObserver
import app.factory3.CommonUtils

class DialpadFenmeVanPresenter(val injectData: DialpadPresenterInjectData) : DialpadImplCommon() {
    val disposables = CompositeDisposable()
    val fenmeVanModel: FenmeVanModelInterface = injectData.modelSet.getImsUiManager().imsManagerDependency.fenmeVanModel

    fun checkFenmeVan(phoneNumber: String?, simSelectKey: Int, simSlot: Int) {
        val tag = "DialpadFenmeVanImpl"
        DebugLog.logPair(simSelectKey, simSlot, "checkFenmeVan : ", ", accountHandle : ", tag)
        disposables.clear()
        // Slots other than 0 and 1 reach the model as -1. For example, simSlot 3 gives -1.
        val simSlotKey = if (simSlot == 0) 0 else if (simSlot == 1) 1 else -1
        val enableFenmeVan = fenmeVanModel.isEnableCrane(simSlotKey)
        val injectData = injectData
        if (enableFenmeVan) {
            // For example, "123" turns the option off, while "1234" starts a status check.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber!!.length >= 4) {
                val disposables = disposables
                disposables.clear()
                val craneStatusCallable = CallableSingleValue(CraneStatusCallable(this, phoneNumber, simSelectKey, simSlotKey), 1)
                val main = CommonUtils.subscribeOnScheduler(injectData.schedulerProvider, craneStatusCallable)
                val ob = main.observeOn(app.dispatch.Schedulers.mainThread())
                val onSuccessCallback = DialpadFenmeVanCallback(this, 0)
                val successConsumer = DialpadConsumerAdapter(4, onSuccessCallback)
                val onErrorCallback = DialpadFenmeVanCallback(this, 1)
                val errorConsumer = DialpadConsumerAdapter(5, onErrorCallback)
                val observer = CallbackObserver(6, successConsumer, errorConsumer)
                ob.subscribe(observer)
                // Kept so that the next checkFenmeVan call disposes this check if it is still
                // running.
                disposables.add(observer)
            } else {
                injectData.view.updateFenmeVan(false, false)
            }
        } else {
            injectData.view.updateFenmeVan(false, false)
        }
    }
}
