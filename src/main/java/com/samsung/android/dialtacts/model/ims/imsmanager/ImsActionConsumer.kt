/*
 * Adapts one object to many callback interfaces, so an instance built from a kind code and a
 * target can be handed to RxJava, the routines SDK, activity-result, accessibility, navigation and
 * data-sync callers. Each callback casts the target to the type it needs and forwards the call.
 * Only accept and apply also branch on kind; every other callback ignores it. The caller must pair
 * each kind and target with the callback that will actually fire, or the cast throws
 * ClassCastException. Kind and target are set once in init and no other state is kept.
 */
package com.samsung.android.dialtacts.model.ims.imsmanager

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.Logger2
import app.calllog.SwitchFunction
import app.calllog.SwitchingCallback
import app.calllog.picker.CallLogPickerFragment
import app.calllog3.ResultMapper
import app.callhistory.util.ActionFunction
import app.dialer.AnchoredDialogFragment
import app.dialer.dispatch.ErrorHandler
import app.dialer.belvero.BottomBarController
import app.ims.ui.ImsUiStateCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.util5.TaggedHolder
import com.samsung.android.dialer.R
import com.samsung.android.sdk.mobileservice.social.datasync.ResultCallback
import com.samsung.android.sdk.routines.v3.interfaces.ResponseCallback
import com.samsung.android.sdk.routines.v3.interfaces.RoutineActionHandler
import contact.MiviLorAction
import dialer.listener.FloatingDialpadManager
import app.intent.error.IntentException
import dialer.presenter.ResultCode as ResultCodeHolder
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import ui.navigation.NavigationStyle
import androidx.core.view.accessibility.AccessibilityViewCommand

// Dispatches each callback to the wrapped target selected by kind.
class ImsActionConsumer(kind: Int, target: Any?) : Consumer<Any>, ResponseCallback, ResultCallback, ActivityResultCallback<ActivityResult?>, AccessibilityViewCommand, Function<Any, Any>, NavigationStyle {

    /**
     * Selects the branch in accept and apply; for example kind 12 matches no listed case in accept
     * and falls to the ResultMapper branch.
     */
    val kind: Int
    /**
     * Nullable, but every cast below is to a non-null type, so a null target makes any callback
     * throw.
     */
    val target: Any?

    override fun onResult(result: TaggedHolder) {
        // Only the first element of the holder is read; a code of 1 completes the subject, and any
        // other code fails it.
        val emitter = target as CompletableSubject
        val deleteResult = result.first as ResultCodeHolder
        if (deleteResult.code == 1) {
            emitter.onComplete()
        } else {
            // Example: code 0 with message "busy" fails the subject with "can't delete
            // ProfileCard: 0 - busy".
            emitter.onError(IntentException(0, null, "can't delete ProfileCard: ${deleteResult.code} - ${deleteResult.message}"))
        }
    }

    /**
     * Kinds 20, 23 and 26 all call a SwitchFunction, and 27 and 28 an ActionFunction. Any kind not
     * listed, such as 10 to 14, 21 or 25, goes to the else branch and must carry a ResultMapper.
     */
    override fun accept(param: Any) {
        when (kind) {
            26 -> (target as SwitchFunction).invoke(param)
            27, 28 -> (target as ActionFunction).invoke(param)
            20 -> (target as SwitchFunction).invoke(param)
            23 -> (target as SwitchFunction).invoke(param)
            24 -> (target as ResultMapper).invoke(param)
            // Kinds 0 to 4 go to static helpers of the SIM1 manager and kinds 5 to 9 to the SIM2
            // manager; each helper gets the target together with the event.
            2 -> ImsSim1Manager.acceptWifiStateEvent(target as SwitchingCallback, param)
            3 -> ImsSim1Manager.acceptNetworkStateEvent(target as ErrorHandler, param)
            4 -> ImsSim1Manager.acceptNetworkEvent(target as ImsSim1BooleanFunction, param)
            0 -> ImsSim1Manager.acceptServiceStateEvent(target as ImsSim1BooleanFunction, param)
            1 -> ImsSim1Manager.acceptDataConnectionEvent(target as ImsSim1BooleanFunction, param)
            5 -> ImsSim2Manager.invokeSetNetworkEventListener(target as ImsSim2BooleanFunction, param)
            6 -> ImsSim2Manager.invokeRegisterNetworkReceiver(target as SwitchingCallback, param)
            7 -> ImsSim2Manager.invokeNetworkReceiverEvent(target as ErrorHandler, param)
            8 -> ImsSim2Manager.invokeSetNetworkEventDispatch(target as ImsSim2BooleanFunction, param)
            9 -> ImsSim2Manager.invokeSetNetworkEventSim(target as ImsSim2BooleanFunction, param)
            // All five UI-state kinds share one callback type, so the kind itself is not passed
            // on.
            15, 16, 17, 18, 19 -> (target as ImsUiStateCallback).invoke(param)
            else -> (target as ResultMapper).invoke(param)
        }
    }

    /**
     * Kind 21 expects a ResultMapper, and every other kind a MiviLorAction. The returned value
     * must be a Single or the cast fails.
     */
    override fun apply(param: Any): Any {
        return when (kind) {
            21 -> (target as ResultMapper).invoke(param) as Single<*>
            else -> (target as MiviLorAction).invoke(param) as Single<*>
        }
    }

    /**
     * Acts only on RESULT_OK (-1) with non-null data. A missing "query" extra becomes an empty
     * string. The text is applied only while the picker's search view exists and is visible;
     * otherwise the result is dropped.
     */
    override fun onActivityResult(result: ActivityResult?) {
        val fragment = target as CallLogPickerFragment
        if (result != null && result.resultCode == -1) {
            val data = result.data
            if (data != null) {
                Logger2.info("CallLogPickerFragment", "voice search result")
                val query = data.getStringExtra("query") ?: ""
                val searchView = fragment.callLogPickerViewManager.searchView
                if (searchView != null && searchView.visibility == View.VISIBLE) {
                    searchView.setSearchText(query)
                    return
                }
            }
        }
    }

    /**
     * The parameter is cast to String, so a null or non-String response throws before reaching the
     * wrapped callback.
     */
    override fun setResponse(param: Any?) {
        (target as ResponseCallback).setResponse(param as String)
    }

    /**
     * Delete passes the item's view, the bottom navigation and the hidden flag to the listener;
     * share passes the view and the hidden flag. Other item ids are only logged. It always returns
     * false.
     */
    override fun onItemClick(item: MenuItem): Boolean {
        val controller = target as BottomBarController
        val listener = controller.listener
        val itemId = item.itemId
        Logger2.info("BelveRoActionMode", "doBottomItemClicked " + item.title)
        if (itemId != R.id.menu_delete) {
            if (itemId == R.id.menu_share_via) {
                listener.performShareAction(controller.findViewInBottomBar(itemId), controller.isBottomNavigationHidden())
            }
        } else {
            val view = controller.findViewInBottomBar(itemId)
            val count = controller.isBottomNavigationHidden()
            listener.performDeleteAction(view, controller.bottomNavigation, count)
        }
        Logger2.info("BelveRoActionMode", "onClickBottomNavigation " + item.title)
        return false
    }

    /**
     * The accessibility command succeeds only when the dialpad manager reports that it dismissed
     * something.
     */
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return (target as FloatingDialpadManager).dismissIfVisible()
    }

    /**
     * The key is not used; the bundle goes to the fragment's result listener, and the !! throws if
     * that listener is null.
     */
    fun deliverResult(key: String, bundle: Bundle) {
        val consumer = (target as AnchoredDialogFragment).resultListener
        consumer!!.accept(bundle)
    }

    init {
        this.kind = kind
        this.target = target
    }
}
