package app.calllog

import app.action.ListActionData
import android.animation.ValueAnimator
import animation.AnimationController
import animation.AnimationSpec
import animation.AnimationTarget
import app.calllog7.CallLogItemActionsImpl
import app.calllog7.CallLogPickerImpl
import collection.ObjectIntTable
import kotlin.Unit
import counter.LevelHolder
import app.text.DebugLog
import app.dialer.ui3.DialerListView
import kotlin.Function1 as ValueCallback
import app.calllog4.CallLogViewItem
import app.Logger2
import number.Painter
import snapshot.TrackedState
import app.dispatch2.LazyDerivedValue

/**
 * Shared callback whose behaviour is selected by [type]; [first], [second], [third]
 * and [index] carry the values captured for that variant.
 */
class CallLogResultHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val index: Int,
    @JvmField val type: Int
) : ValueCallback<Any?, Any?> {

    /**
     * Places number third and item second, so the stored order matches the primary constructor and
     * the casts in invoke.
     */
    constructor(first: Any?, item: ListActionData?, index: Int, number: String?, type: Int) :
        this(first, item, number, index, type)

    override fun invoke(obj: Any?): Any? {
        when (type) {
            0 -> {
                val handler = first as AppFunctionHandler
                val item = second as ListActionData
                val number = third as String?
                val list = obj as List<*>
                val holder = Painter(number, list)
                DebugLog.debugFlag(
                    "onSuccessGetPhoneNumberItemList : ",
                    "BelveRoPresenter.FenvoTiaEventListener",
                    holder.isValid()
                )
                item.phoneNumberHolder = holder
                // The holder is stored even when invalid, but the row is redrawn only for a valid
                // one.
                if (holder.isValid()) {
                    (handler.view as DialerListView).refreshItem(index, item)
                }
                return Unit
            }
            1 -> {
                val lazyDerivedValue = first as LazyDerivedValue?
                val counter = second as LevelHolder?
                val table = third as ObjectIntTable?
                if (obj === lazyDerivedValue) {
                    throw IllegalStateException("A derived state calculation cannot read itself")
                }
                if (obj is TrackedState) {
                    // Records the smallest nesting level at which each tracked state was read, for
                    // example counter level 5 minus index 2 gives 3; an existing entry of 1 is
                    // kept.
                    val level = counter!!.level - index
                    val found = table!!.findIndex(obj)
                    // A missing entry compares as Int.MAX_VALUE, so the first read always stores
                    // level.
                    val min = Math.min(level, if (found >= 0) table.values[found] else Int.MAX_VALUE)
                    var slot = table.findInsertIndex(obj)
                    if (slot < 0) {
                        // A negative result encodes the insert position as its bitwise inverse,
                        // for example -3 becomes slot 2.
                        slot = slot.inv()
                    }
                    table.keys[slot] = obj
                    table.values[slot] = min
                }
                return Unit
            }
            2 -> {
                val controller = first as AnimationController
                val target = second as AnimationTarget?
                val spec = third as AnimationSpec?
                val valueAnimator = obj as ValueAnimator
                val running = controller.runningAnimators
                // The finished animator is dropped before the new ones are added, so the running
                // list holds only live animators.
                running.remove(valueAnimator)
                val created = AnimationController.createAnimators(target, spec, index, controller, true)
                for (animator in created) {
                    (animator as ValueAnimator).start()
                }
                running.addAll(created)
            }
            3 -> {
                val callLogItemActionsImpl = first as CallLogItemActionsImpl
                val item = second as ListActionData
                val number = third as String?
                val list = obj as List<*>
                val holder = Painter(number, list)
                DebugLog.infoFlag("onSuccessGetPhoneNumberItemList : ", "CallLogExpandImpl", holder.isValid())
                item.phoneNumberHolder = holder
                callLogItemActionsImpl.injectData.view.onItemActionPerformed(index, item)
            }
            else -> {
                val picker = first as CallLogPickerImpl
                val item = second as CallLogViewItem?
                val number = third as String?
                val capability = obj as Int
                val scope = picker.injectData
                Logger2.log("CallLogPickerImpl", "$number capability: $capability")
                // Phase 2 accepts only capability 1; otherwise 6 or 7 qualify.
                if (if (picker.isAttRcsPhase2()) capability == 1 else capability == 6 || capability == 7) {
                    item!!.rcsIndex = scope.rcsState.currentIndex()
                    scope.view.updateCallLogItem(item, index)
                }
                return Unit
            }
        }
        return Unit
    }
}
