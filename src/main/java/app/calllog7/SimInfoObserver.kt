package app.calllog7

import android.content.Context
import app.calllog.history2.CallLogCallback
import app.calllog4.CallToShowData
import app.dispatch.Schedulers as AppSchedulers
import app.phone.AppServices
import app.settings.SettingModel
import app.sim2.SimModel
import calllog4.SimSlot
import com.samsung.android.dialer.R
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions

/**
 * The "call logs to show" side of one call log list (log tag MenuCallsToShowImpl), the calllog7
 * twin of calllog3.SimChangeObserver: it follows the names and icons of both SIMs and, when one
 * changes, CallLogCallback 27 (name) or 28 (icon) refreshes the filter text and the SIM entries of
 * the dialog. ServiceFactory kind 1; the controller disposes [disposable] when it ends.
 */
class SimInfoObserver(@JvmField val dataStore: CallLogScope) {
    /** Builds the SIM entries of the dialog from the list's context and model set. */
    @JvmField
    val simInfo = CallToShowSimItems(dataStore.context, dataStore.modelSet)

    @JvmField
    val disposable = CompositeDisposable()

    init {
        val settings = dataStore.modelSet.getSettingModel() as SettingModel
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        // Either slot's name reaches the name callback; icons come the same way.
        val simNames = Flowable.merge(settings.loadByName("SIM_CARD_NAME_1"), settings.loadByName("SIM_CARD_NAME_2"))
            .subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
        val nameChanged = CallLogCallback(1, this, SimInfoObserver::class.java, "onSimNameChanged", "onSimNameChanged(Z)V", 0, 27)
        disposable.add(simNames.subscribe(CallbackAdapter(27, nameChanged), onError, onComplete))
        val simIcons = Flowable.merge(settings.loadByName("SIM_CARD_ICON_1"), settings.loadByName("SIM_CARD_ICON_2"))
            .subscribeOn(AppSchedulers.io()).observeOn(AppSchedulers.mainThread())
        val iconChanged = CallLogCallback(1, this, SimInfoObserver::class.java, "onSimIconChanged", "onSimIconChanged(Z)V", 0, 28)
        disposable.add(simIcons.subscribe(CallbackAdapter(28, iconChanged), onError, onComplete))
    }
}

/**
 * The SIM entries (category 1) of the "call logs to show" dialog: "All calls" and one entry per SIM
 * slot with its name and icon. They are listed when two SIMs are inserted, or when this device is a
 * CMC secondary device with several primary devices; otherwise the list is empty.
 */
class CallToShowSimItems(@JvmField val context: Context, @JvmField val secondary: AppServices) {

    fun buildSimItems(selected: SimSlot, hasMultipleDevices: Boolean): ArrayList<CallToShowData> {
        val items = ArrayList<CallToShowData>()
        val simModel = secondary.getSimModel() as SimModel
        if (simModel.isMultiSimInserted() || hasMultipleDevices) {
            for (slot in SimSlot.byValue) {
                val label = if (slot == SimSlot.ALL) {
                    context.getString(R.string.all_calls)
                } else {
                    simModel.getSimName(slot.slotIndex)
                }
                val icon = if (slot == SimSlot.ALL) -1 else simModel.getSimIconResId(slot.slotIndex)
                items.add(CallToShowData(1, slot.ordinal, label, slot == selected, icon))
            }
        }
        return items
    }
}
