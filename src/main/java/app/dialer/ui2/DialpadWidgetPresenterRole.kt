@file:JvmName("DialpadWidgetPresenterRole")

package app.dialer.ui2

import android.view.KeyEvent
import app.Logger2
import app.contact.update.Callee
import app.dialer.ActivityResultSubject
import com.samsung.android.dialer.R
import app.common.util.DataUsageUtils
import app.common.util.createForCode
import app.device2.DeviceCapabilityModel
import app.dialpad.model.DialpadModel
import app.dispatch.Schedulers
import app.haptic.HapticDataSource
import app.phone.AppServices
import app.reflect.DialerHelper
import appbar.AppBarHolder
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import core.PopupTracker
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.WeakHashMap

/*
 * The cover screen dialpad ("DialpadWidgetPresenter") as the ui2 input field, button, keypad and search steps call it.
 * CoverScreenDialpadActionActivity builds one appbar.AppBarHolder as that presenter (the merged holder keeps its
 * activity, model set, query, search list and SIM slot); the members below are its presenter role, written from the
 * callers (no new presenter class). The dialpad search list is core.PopupTracker, whose search state
 * DialpadSearchAction and ResultCollector already read; the quick search's names map onto it here.
 */

/**
 * What the presenter role keeps beyond the holder's fields: the last keyword searched and the key tone player.
 * appbar.AppBarHolder has no field for them, so they live here, one per presenter, until fields are added.
 */
private class CoverDialpadState(presenter: AppBarHolder) {
    var lastKeyword: String? = null

    /**
     * The key tone player ("DialpadWidgetToneGenerator", app.dialer.ActivityResultSubject as the tone callbacks
     * type it): [toneModel] the model set's DialpadToneModel, [disposables] the pending tone loads.
     */
    val toneGenerator = ActivityResultSubject((presenter.modelSet as AppServices).getAnalyticsLogger(), TONE_GENERATOR_KIND, CompositeDisposable())
}

/** The kind of the tone-player role of ActivityResultSubject (its other kinds are 2, 3, 7 and 18). */
private const val TONE_GENERATOR_KIND = 30

private val states = WeakHashMap<AppBarHolder, CoverDialpadState>()

private val AppBarHolder.state: CoverDialpadState
    get() = states.getOrPut(this) { CoverDialpadState(this) }

/** The key tone player of this dialpad. */
val AppBarHolder.dialToneGenerator: ActivityResultSubject
    get() = state.toneGenerator

/** The tone player's sound model (what the tone load plays on). */
val ActivityResultSubject.toneModel: Any?
    get() = first

/** The tone player's pending tone loads. */
val ActivityResultSubject.disposables: CompositeDisposable
    get() = second as CompositeDisposable

/**
 * A click on one of the dialpad's buttons:
 * - the call button calls the typed number on the toggle's SIM (none shown: the call model picks), the China layout's
 *   two call buttons on SIM 1 / SIM 2;
 * - the recents button goes back to the recents widget the dialpad was opened from (the dialpad closes);
 * - the delete buttons delete one character, as the key would.
 * An empty number places no call.
 */
fun AppBarHolder.onKeyClick(viewId: Int) {
    when (viewId) {
        R.id.dialpad_call_button -> placeCoverCall(if (simSlot == -1) null else simSlot)
        R.id.dialpad_call_button_sim_1 -> placeCoverCall(0)
        R.id.dialpad_call_button_sim_2 -> placeCoverCall(1)
        R.id.recents_toggle_button -> activity.finish()
        R.id.dialpad_delete_button, R.id.dialpad_widget_key_delete_button_china -> activity.sendKeyToEditText(KeyEvent.KEYCODE_DEL)
        else -> Logger2.debug("DialpadWidgetPresenter", "onKeyClick : $viewId")
    }
}

private fun AppBarHolder.placeCoverCall(slot: Int?) {
    val number = query
    if (number.isEmpty()) {
        Logger2.info("DialpadWidgetPresenter", "placeCall : empty number")
        return
    }
    (modelSet as AppServices).getCallModelUiManager().placeCallWithSlotId(Callee(number, null, null, null), slot, null)
}

/**
 * The SIM the cover dialpad calls out on, as the toggle shows it. [select] applies a slot as the contact lookup's
 * result does (ResultCollector mode 2): a real slot becomes the presenter's slot and the toggle is redrawn; -1
 * (nothing selected) changes nothing. [selectedIndex] is the list position the selection came from (-1: none).
 */
class DialpadSimSelector(private val presenter: AppBarHolder) {
    @JvmField
    var selectedIndex: Int = -1

    fun select(slot: Int) {
        if (slot != -1) {
            presenter.simSlot = slot
            presenter.activity.dialpadButtonViewManager.updateSimToggle()
        }
    }
}

/** The SIM selection of this dialpad (a view on the presenter's slot; it keeps no state of its own). */
fun AppBarHolder.getSimSelector(): DialpadSimSelector = DialpadSimSelector(this)

/** Whether the SIM toggle is in play: two SIMs are inserted. */
fun AppBarHolder.isDualSimEnabled(): Boolean = isMultiSim

/**
 * Shows the search rows in the cover dialpad's result list. [quick] is true for the first (quick) results and false
 * for the full search's; the list rebinds at once either way.
 */
fun AppBarHolder.submitResults(results: List<*>, quick: Boolean) {
    activity.dialpadSearchViewManager.e(results, quick)
}

/** The input field's name for [submitResults]. */
fun AppBarHolder.updateSearchResults(results: List<*>, quick: Boolean) = submitResults(results, quick)

/**
 * Key feedback on a key press: the vibration [feedbackIndex] (42, the keypad tap) plays when keypad vibration is on
 * and the device has a vibrator, as the main dialpad's long-press feedback does (dsds.DialpadLongClickListener).
 */
fun AppBarHolder.onScrolled(feedbackIndex: Int) {
    val deviceCapability = (modelSet as AppServices).getDeviceCapabilityModel() as DeviceCapabilityModel
    if (deviceCapability.isKeypadVibrateEnabled) {
        val haptic = deviceCapability.featureState as HapticDataSource
        if (haptic.hasVibrator.value as Boolean) {
            haptic.startVibration(feedbackIndex, false)
        }
    }
}

/**
 * A keypad key released without a long press: its digit (or star / pound) goes into the number field as one key
 * press (the activity's sendKeyToEditText). The key views are SearchResultIdTables.firstViewIds (0-9, star, pound);
 * any other id types nothing.
 */
fun AppBarHolder.onKeyReleased(viewId: Int) {
    val index = SearchResultIdTables.firstViewIds.indexOf(viewId)
    val keyCode = when {
        index in 0..9 -> KeyEvent.KEYCODE_0 + index
        index == 10 -> KeyEvent.KEYCODE_STAR
        index == 11 -> KeyEvent.KEYCODE_POUND
        else -> {
            Logger2.debug("DialpadWidgetPresenter", "onKeyReleased : not a key $viewId")
            return
        }
    }
    activity.sendKeyToEditText(keyCode)
}

/** The dialpad search as the cover screen reads it: one stream of search rows. */
class DialSearchModel(private val model: DialpadModel) {
    /**
     * The model's search; a source that gives its rows as one list per source is flattened, so every item is one
     * DialpadSearchData (what ResultCollector maps).
     */
    @Suppress("UNCHECKED_CAST")
    fun search(keyword: String?, ignoreBlockedFilter: Boolean): Flowable<DialpadSearchData> =
        (model.search(keyword, ignoreBlockedFilter) as Flowable<Any?>).concatMapIterable { rows ->
            if (rows is Iterable<*>) rows as Iterable<DialpadSearchData> else listOf(rows as DialpadSearchData)
        }
}

/** The dialpad search of the model set (its dialpad model). */
fun AppServices.getDialSearchModel(): DialSearchModel = DialSearchModel(getDialpadModel())

/**
 * The cover dialpad's search list (core.PopupTracker's search state), made on the first input: the model set, the
 * schedulers, the presenter whose list shows the rows, the row config for the operator style (as the main dialpad's
 * search builds it) and the three disposable sets the steps clear. The SIM selection is read through the presenter.
 */
@Suppress("UNUSED_PARAMETER")
fun DialpadWidgetSearchListImpl(modelSet: Any?, schedulers: Schedulers, simSelector: DialpadSimSelector, presenter: AppBarHolder): PopupTracker =
    PopupTracker(0).apply {
        this.modelSet = modelSet
        scheduler = schedulers
        appBar = presenter
        searchConfig = DataUsageUtils.createForCode(
            DialerHelper.getOpStyleCode(),
            presenter.activity,
            (modelSet as AppServices?)?.getDialpadModel()
        )
        compositeDisposable = CompositeDisposable()
        searchDisposables = CompositeDisposable()
        pendingDisposable = CompositeDisposable()
    }

/** The keyword being searched (the tracker's query). */
var PopupTracker.keyword: String?
    get() = query
    set(value) {
        query = value
    }

/**
 * The keyword of the last search started; null after an empty keyword, so the next keyword always searches.
 * Kept in the presenter's state (one search list per presenter).
 */
var PopupTracker.lastKeyword: String?
    get() = presenter.state.lastKeyword
    set(value) {
        presenter.state.lastKeyword = value
    }

/** The presenter whose list shows the rows. */
val PopupTracker.presenter: AppBarHolder
    get() = appBar as AppBarHolder

/** The SIM selection, through the presenter. */
val PopupTracker.simSelector: DialpadSimSelector
    get() = presenter.getSimSelector()

val PopupTracker.schedulers: Schedulers?
    get() = scheduler as Schedulers?

/** The contact lookup of a single hit (DialpadSearchAction phase 1). */
val PopupTracker.queryDisposables: CompositeDisposable
    get() = pendingDisposable as CompositeDisposable

/** The running full search. */
val PopupTracker.resultDisposables: CompositeDisposable
    get() = compositeDisposable as CompositeDisposable

/** app.dispatch.Schedulers' io scheduler, called on the instance the search list holds. */
fun Schedulers.io(): Scheduler = Schedulers.io()

/** app.dispatch.Schedulers' main-thread scheduler, called on the instance the search list holds. */
fun Schedulers.mainThread(): Scheduler = Schedulers.mainThread()
