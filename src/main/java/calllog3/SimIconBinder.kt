package calllog3

import actions.ListActionHelperCommon
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Per-item work of the expanded call log row: the recorded media and number lists that load
 * after the row opens (they need the media permission), and the SIM icons of the action buttons.
 * Each kind of work keeps its own disposables, cleared when the view goes away.
 */
class SimIconBinder(@JvmField val injectData: CallLogContext, @JvmField val listActionHelper: ListActionHelperCommon) {
    /** Set while an item waits for a refresh after the permission came back. */
    @JvmField
    var pendingRefresh = false

    @JvmField
    val loadDisposables = CompositeDisposable()

    @JvmField
    val countDisposables = CompositeDisposable()

    @JvmField
    val observeDisposables = CompositeDisposable()

    /**
     * The expanded row's caller info, as the calllog10 twin requests it (CallLogItemActionsImpl.requestCallerInfo):
     * the numbers of the row's contact load on io; on the main thread they become the row's number
     * match and the row at the selected position shows its multi-number selection. No number, no load.
     */
    fun updateItemText(selectedPos: Int, data: app.dialer.types.ListActionData) {
        val number = data.phoneNumber
        if (number == null || number.isEmpty()) {
            return
        }
        val load = app.calllog7.loadMultiNumberItems(injectData.modelSet, data.actionData.contactId, number)
            .observeOn(app.dispatch.Schedulers.mainThread())
            .subscribe({ list ->
                @Suppress("UNCHECKED_CAST")
                data.matchResult = app.helper.StartActivityHelper(number, list as List<app.action.MultiNumberItem>)
                injectData.view.viewManager?.getItemLayout(selectedPos)?.let { layout ->
                    if (layout.isExpanded) layout.setMultiNumberSelectionVisibility(data)
                }
            }, { error -> app.Logger2.error("SimIconBinder", "requestCallerInfo : $error") })
        loadDisposables.add(load)
    }
}
