/*
 * Keeps the call-log screen in step with SIM names and icons. The constructor subscribes to the
 * two name settings and the two icon settings, with each pair merged into one stream. Values are
 * routed through DispatchingFunction kinds 2 and 3 to onSimNameChanged and onSimIconChanged. A
 * change rebuilds the calls-to-show items and hands a copy to the fragment. A name change under a
 * single-SIM filter also replaces the search keyword. All subscriptions are kept in disposables.
 */
package calllog3
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.internal.functions.Functions

import app.Logger2
import app.dispatch.Schedulers as AppSchedulers
import app.rx.RxHelper as HelperUtils
import app.settings.SettingModel as SettingModelImpl
import app.sim2.SimModel

class SimChangeObserver(injectData: CallLogContext) {
    val injected: CallLogContext
    /** The "call logs to show" entries, rebuilt here when a SIM's name or icon changes. */
    val simLabelProvider: CallToShowStore
    val disposables: CompositeDisposable

    init {
        injected = injectData
        val model = injectData.modelSet
        simLabelProvider = CallToShowStore()
        disposables = CompositeDisposable()
        // merge emits values from both slots as they arrive, so a change on either SIM reaches
        // onSimNameChanged.
        val simNames = Flowable.merge((model.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_NAME_1"), (model.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_NAME_2"))
        val scheduledNames = HelperUtils.applySchedulers(injectData.scheduler, simNames)
        val nameChanged = DispatchingFunction(1, this, SimChangeObserver::class.java, "onSimNameChanged", "onSimNameChanged(Z)V", 0, 2)
        // With ON_ERROR_MISSING, a stream error goes to RxJava's global error handling as
        // OnErrorNotImplementedException.
        val onError = Functions.ON_ERROR_MISSING
        val onComplete = Functions.EMPTY_ACTION
        disposables.add(scheduledNames.subscribe(CallbackAdapter(9, nameChanged), onError, onComplete))
        // Icon updates, like names, go through applySchedulers with the injected scheduler.
        val simIcons = HelperUtils.applySchedulers(injectData.scheduler, Flowable.merge((model.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_1"), (model.getThemeProvider() as SettingModelImpl).loadByName("SIM_CARD_ICON_2")))
        val iconChanged = DispatchingFunction(1, this, SimChangeObserver::class.java, "onSimIconChanged", "onSimIconChanged(Z)V", 0, 3)
        disposables.add(simIcons.subscribe(CallbackAdapter(10, iconChanged), onError, onComplete))
    }

    fun onSimNameChanged(changed: Boolean) {
        Logger2.log("MenuCallsToShowImpl", "sim name changed : $changed")
        // A value of false is only logged.
        if (changed) {
            val context = injected
            // Filter ordinals 1 and 2 map to SIM slot indexes 0 and 1
            val targetSim = when (context.filterSimType.ordinal) {
                1 -> 0
                2 -> 1
                else -> -1
            }
            val view = context.view
            // Any filter ordinal other than 1 or 2 gives -1, and the keyword is then left alone.
            // For example, ordinal 2 gives slot 1, and that slot's new name becomes the search
            // keyword.
            if (targetSim == 0 || targetSim == 1) {
                view.setSearchKeyword((context.modelSet.getPagerStore() as SimModel).getSimName(targetSim))
                view.resetViews()
            }
            // The menu items are always rebuilt, whatever the current filter is; the open dialog
            // takes the new SIM labels and icons from them.
            simLabelProvider.load(context)
            // The fragment gets a copy, so later changes to items do not alter the list it holds.
            view.updateCallToShowItems(ArrayList(simLabelProvider.items))
        }
    }

    fun onSimIconChanged(changed: Boolean) {
        Logger2.log("MenuCallsToShowImpl", "sim icon changed : $changed")
        // Unlike a name change, an icon change never touches the search keyword.
        if (changed) {
            val context = injected
            simLabelProvider.load(context)
            context.view.updateCallToShowItems(ArrayList(simLabelProvider.items))
        }
    }
}
