package calllog.ui

import android.view.MenuItem
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.model.data.DialpadSearchData
import app.dialpad.model.DialpadModel
import app.calllog6.CallLogFragment
import io.reactivex.rxjava3.core.FlowableOnSubscribe
import app.action.ListActionData
import app.listener2.ValueListener
import app.roaming.RoamingAutoDialerModel
import androidx.appcompat.widget.Toolbar
import io.reactivex.rxjava3.core.Emitter
import kotlin.jvm.internal.Ref

/**
 * The role depends on what target and item hold. Each override casts both to its own types, so a
 * mismatched pair throws ClassCastException.
 */
class SearchMenuHandler(
    val target: Any,
    val item: Any,
) : ValueListener, Toolbar.OnMenuItemClickListener, FlowableOnSubscribe<Any>, io.reactivex.rxjava3.core.ObservableOnSubscribe<Any> {

    override fun onValue(simSlotId: Int) {
        val frag = target as CallLogFragment
        val action = item as ListActionData
        val lh = frag.presenter!!.callLogAction.callLogPresenter
        lh.placeCallWithSim(simSlotId, action)
    }

    private fun h(emitter: Emitter<Any>) {
        val model = target as DialpadModel
        val phone = item as String
        // Only an emergency number with roaming status 4 emits one result of type 4320. Every
        // other input completes with no items.
        if (DialpadModel.EMERGENCY_NUMBERS.contains(phone) &&
            (model.numberPolicy as RoamingAutoDialerModel).checkRoamingStatus() == 4
        ) {
            val d = DialpadSearchData()
            d.searchType = 4320
            d.number = phone
            emitter.c(d)
        }
        emitter.onComplete()
    }

    /** The emergency web result as a Flowable source (target DialpadModel, item the typed number). */
    override fun subscribe(emitter: io.reactivex.rxjava3.core.FlowableEmitter<Any>) = h(emitter)

    /** The same source for DialpadModel.search's Observable merge. */
    override fun subscribe(emitter: io.reactivex.rxjava3.core.ObservableEmitter<Any>) = h(emitter)

    override fun onMenuItemClick(most: MenuItem): Boolean {
        val search = target as Ref.BooleanRef
        val activity = item as BelveRoActivity
        // The flag is set before the menu item is handled. Returning true consumes the click.
        search.element = true
        activity.dialpadDelegate.searchHandler.handleMenuItem(most)
        return true
    }
}

/** The one result is emitted as the next item. */
private fun Emitter<Any>.c(value: Any) = onNext(value)

/** The dialpad model's roaming auto-dialer (the app.roaming model ServiceSupplier 26 builds). */
private val DialpadModel.numberPolicy: Any?
    get() = nationalCodeStateHolder

/** The roaming status (4 = roaming abroad), as app.roaming.RoamingAutoDialerModel.isRadActive reads it. */
private fun RoamingAutoDialerModel.checkRoamingStatus(): Int = getRoamingStatus()

/** The search screen's menu handler (its dialpad delegate's searchHandler) takes the chosen item. */
private fun app.dialer.ui3.MenuItemSelectListener.handleMenuItem(item: MenuItem): Boolean = onMenuItemSelected(item)
