/*
 * Decides whether the dialpad shows the carrier-matching banner for the typed number, and stores
 * the preferred SIM slot. checkFenmeVan asks the model whether the feature is enabled for the
 * mapped slot, then hides the banner for short numbers. For longer numbers it runs
 * FenmeVanCraneCallable off the main thread and delivers the flags to FenmeVanResultHandler on the
 * main looper. disposables holds the single pending query, and each new check clears it so an
 * older result cannot overwrite a newer one.
 */
package app.dialpad3
import io.reactivex.rxjava3.disposables.CompositeDisposable

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import dialpad3.DialpadImplCommon as BasePresenter
import app.callmessage.SwitchCallable
import app.common.StatisticLogger
import app.text.DebugLog
import app.dialpad5.DialpadFragment
import app.ims.ImsUiManager
import app.lambda.IndexedInitializer
import contactdetail.presenter.FunctionConsumer
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.internal.functions.Functions
import app.rx.RxHelper
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver
import rxsource.DeferredSource
import dialpad3.DialpadPresenterInjectData as DialpadBinding
import com.samsung.android.dialtacts.model.ims.fenmevan.FenmeVanModelInterface

class FenmeVanPresenter(type: Int, injectData: DialpadBinding) : BasePresenter() {
    val injectData: DialpadBinding = injectData

    val disposables = CompositeDisposable()

    /**
     * Call Plus model, an empty string or a lazy flag, depending on the constructor type
     */
    var fenmeVanModel: Any = when (type) {
        1 -> ""
        2 -> lazy(IndexedInitializer(10, this))
        else -> (injectData.modelSet.getImsUiManager() as ImsUiManager).imsModel.getFenmeVanModel()
    }

    fun selectSimSlot(i: Int) {
        StatisticLogger.insertDetailLog("113", "1306", "b")
        val g = injectData
        // An index of 0 or above is stored as the preferred SIM, while a negative index stores
        // null. The input popup is dismissed in both cases.
        if (i > -1) {
            g.modelSet.getDialerPreferences().put(i)
        } else {
            g.modelSet.getDialerPreferences().put(null)
        }
        val fragment = g.fragment as DialpadFragment
        fragment.dismissInputPopup()
    }

    fun checkFenmeVan(currentNumber: String, i: Int, i1: Int) {
        DebugLog.logAppend(StringBuilder("checkFenmeVan : ").append(i).append(", accountHandle : "), i1, "DialpadFenmeVanImpl")
        val h = disposables
        h.clear()
        // Only account handles 0 and 1 map to a slot. Any other value becomes -1, so 2 maps to -1.
        val slotIndex = when (i1) { 0 -> 0 1 -> 1 else -> -1 }
        val enableCrane = (fenmeVanModel as FenmeVanModelInterface).isEnableCrane(slotIndex)
        val g = injectData
        if (enableCrane) {
            // Empty numbers and numbers under four characters hide the banner without querying.
            // For example, "123" stops here while "1234" goes on.
            if (TextUtils.isEmpty(currentNumber) || currentNumber.length < 4) {
                val fragment = g.fragment as DialpadFragment
                fragment.showCarrierMatchingBanner(false, false)
                return
            }
            h.clear()
            // The callable receives the raw i first and the mapped slotIndex second, and queries
            // the model with both for this number.
            val d1 = FenmeVanCraneCallable(this, currentNumber, i, slotIndex)
            val c = DeferredSource(d1, 2)
            val p = RxHelper.withScheduler(g.helper, c)
            val f = g.helper
            // Posting each delivery to a main-looper Handler makes the result handlers run on the
            // main thread, where they update the fragment.
            val p1 = p.observeOn(Schedulers.from(Executor { Handler(Looper.getMainLooper()).post(it) }))
            val e = FenmeVanResultHandler(this, 0)
            val r = FunctionConsumer(22, e)
            val e1 = FenmeVanResultHandler(this, 1)
            val r1 = FunctionConsumer(23, e1)
            val d2 = ConsumerSingleObserver(r, r1)
            p1.subscribe(d2)
            // Kept in disposables so the next call's clear() disposes it, which stops a stale
            // result from reaching the banner.
            h.add(d2)
        } else {
            val fragment = g.fragment as DialpadFragment
            fragment.showCarrierMatchingBanner(false, false)
        }
    }

    companion object {
        var initialized = false
    }
}
