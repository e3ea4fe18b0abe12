/*
 * Runs one of many small callbacks, chosen by kind, on a single argument. Each branch casts
 * captured and obj to the types its kind expects, then acts on them. Predicate kinds return a
 * boxed Boolean, measuring kinds return a Float or a String, and side-effect kinds return Unit.
 * Any kind the when does not list falls through to the shared branch after it.
 */
package app.callbacks

import io.reactivex.rxjava3.disposables.Disposable
import android.app.PendingIntent
import android.database.ContentObserver
import android.net.Uri
import android.text.TextPaint
import android.util.Log
import android.view.Choreographer
import app.async.SwitchLambda as AsyncSwitchLambda
import app.calllog.ui.CallMessageHolder
import app.fenvotia.FenvoTiaDataLoader
import app.fenvotia.BelveRoRecyclerViewPresenterHelper
import app.common.EsimUtil
import accounttype.model.AccountTypeModel
import app.contacts.datasource.SessionHolder
import app.contacts.detail.ContactDetail
import app.contacts.detail.ContactRecord
import app.dialer.main.ListScrollBinder
import app.settings.SettingModel as SettingModelImpl
import app.tagmanage.DrasaNorPresenter
import com.samsung.android.dialtacts.common.profilecard.widget.NameView
import contacts.delta.RawContactDelta
import contacts.merge.RawContactMerger
import app.Logger2
import app.calllog4.CallLogViewItem
import app.fenvotia.BelveRoSelectionHelper
import app.fenvotia.BelveRoSweepActionHelper
import com.samsung.android.dialtacts.model.data.SweepActionData

// The kinds of SwitchLambda that nothing in this program constructs (0-3, 6, 7, 12-19, 21-23, 27, 28) and the shared branch after
// the when (it serves only those), moved here unchanged; this file stays out of the build.
// Kinds 8 and 9: constructed only by the older app.fenvotia BelveRo family, which leaves reach.
internal class SwitchLambdaUnpostedKinds(val kind: Int, val captured: Any?) {
    /**
     * captured and obj must match the kind: a wrong pair throws ClassCastException. Kinds 8, 12,
     * 13, 14 and 21's neighbours that use !! also throw on a null obj.
     */
    fun invoke(obj: Any?): Any? {
        when (kind) {
            8 -> {
                obj as CallLogViewItem?
                captured as BelveRoSelectionHelper
                // Kind 8 is a selection predicate. It is true when the helper's selected ids
                // contain the id of the first call in the item's group.
                return captured.selectedIds.contains(
                    obj!!.callLogGroup.firstCallLog.callLogId
                )
            }

            9 -> {
                obj as SweepActionData?
                captured as BelveRoSweepActionHelper
                // Kind 9 hands the sweep data, which may be null, to the helper.
                captured.handleSweepAction(obj)
                return Unit
            }

            // Kind 0 ignores the throwable. captured is resumed with a successful Unit whether obj
            // is null or not.
            0 -> {
                obj as Throwable?
                captured as Ai.g_2<Unit>
                captured.resumeWith(Result.success(Unit))
                return Unit
            }

            1 -> {
                obj as Throwable?
                captured as Choreographer.FrameCallback
                // Kind 1 ignores the throwable and removes the captured frame callback.
                D.D_2.n.removeFrameCallback(captured)
                return Unit
            }

            2 -> {
                obj as Throwable?
                val cancellationException =
                    Ai.C_2.a("Recomposer effect job completed", obj)
                captured as D.k0_2
                // Kind 2 does both branches under the lock on captured.j, so only one of them runs
                // at a time. With a non-null k, the state is set to ShuttingDown, k receives the
                // exception, v is cleared, and a kind-2 AsyncSwitchLambda is registered on k.
                // Otherwise the exception is stored in l and the state goes straight to ShutDown.
                synchronized(captured.j) {
                    var disposable = captured.k
                    if (disposable != null) {
                        captured.x.i(D.e0_2.ShuttingDown)
                        disposable.b(cancellationException)
                        captured.v = null
                        disposable.m(AsyncSwitchLambda(captured, 2, obj))
                    } else {
                        captured.l = cancellationException
                        captured.x.i(D.e0_2.ShutDown)
                    }
                    Unit
                }
                return Unit
            }

            3 -> {
                captured as D.z_2
                // Kind 3 requires a non-null obj, which it passes to captured.u.
                captured.u(obj!!)
                return Unit
            }

            6 -> {
                obj as Throwable?
                captured as FenvoTiaDataLoader
                // Kind 6 only logs. A null throwable logs a null message.
                Logger2.error("BelveRoPresenter.FenvoTiaDataLoaderHelper", obj?.message)
                return Unit
            }

            7 -> {
                obj as Throwable?
                captured as BelveRoRecyclerViewPresenterHelper
                Logger2.warn(
                    "BelveRoPresenter.BelveRoRecyclerViewPresenterHelper",
                    "onLoadError(), thr : " + obj
                )
                // Kind 7 logs the throwable and passes it, possibly null, to the presenter's
                // onLoadError.
                captured.presenter.onLoadError(obj)
                return Unit
            }

            12 -> {
                obj as ContactRecord?
                captured as ContactDetail
                // Kind 12 compares rawContactId values. For example, detail 5 against record 5
                // gives true, and 5 against 6 gives false.
                return java.lang.Boolean.valueOf(captured.rawContactId == obj!!.rawContactId)
            }

            13 -> {
                obj as RawContactDelta?
                val accountName = obj!!.accountType
                val dataSet = obj.dataSet
                captured as RawContactMerger
                // A SIM account counts as alive only while airplane mode is off, and every other
                // account counts as alive.
                val isRCSAlive =
                    if (Logger2.isSimAccountType(accountName)) (captured.resolver as SettingModelImpl).isAirplaneModeOn().not()
                    else true
                // The result is true when the account is not alive, or its type is not editable,
                // or its SIM slot is an eSIM slot. For example, a SIM account in airplane mode
                // gives true whatever its type allows. An editable non-SIM account on a non-eSIM
                // slot gives false.
                return java.lang.Boolean.valueOf(
                    !(isRCSAlive && (captured.store as AccountTypeModel).getAccountTypeByTypeAndSet(
                        accountName,
                        dataSet
                    ).isEditable()) || EsimUtil.isEsimSlot(
                        Logger2.getSimSlotIndex(
                            obj.accountType
                        ).toInt()
                    )
                )
            }

            14 -> {
                obj as TextPaint?
                captured as NameView
                // Kind 14 returns the width of the name view's text as measured with the given
                // paint.
                return java.lang.Float.valueOf(obj!!.measureText(captured.text.toString()))
            }

            15 -> {
                obj as Disposable?
                Logger2.info("ContactListFilterModel", "registerContentObserver")
                // Kind 15 registers the captured observer for the account URI. Passing true also
                // notifies it for descendant URIs. The Disposable argument is not used.
                Logger2.getAppContext().contentResolver.registerContentObserver(
                    Uri.parse("content://com.samsung.android.contacts.accountfilterprovider/account"),
                    true, captured as ContentObserver
                )
                return Unit
            }

            16 -> {
                // Kind 16 reports a non-null throwable to captured.f, wrapped in J0.j_2. Either
                // way, the entry keyed by captured's absolute file path is then removed from the
                // shared map under the class lock.
                val throwable = obj as Throwable?
                if (throwable != null) {
                    (captured as J0.H_2<Any?>).f.i(J0.j_2(throwable))
                }
                val dataStore = captured as J0.H_2<Any?>
                synchronized(J0.H_2.j) {
                    J0.H_2.i.remove(dataStore.c().absolutePath)
                    Unit
                }
                return Unit
            }

            17 -> {
                obj as Throwable?
                captured as Ji.h
                // Kind 17 ignores the throwable and calls captured.b.
                captured.b()
                return Unit
            }

            18 -> {
                val sparseBitSet = obj as K.k_2?
                captured as Function1<K.k_2, K.c_2>
                // Kind 18 applies captured to the required non-null obj. Under the lock K.m_2.b it
                // replaces K.m_2.c with c.h(value.b), then returns the applied value.
                val value = captured.invoke(sparseBitSet!!)
                synchronized(K.m_2.b) {
                    K.m_2.c = K.m_2.c.h(value.b)
                    Unit
                }
                return value
            }

            19 -> {
                obj as String?
                captured as CallMessageHolder
                val scrollBinder =
                    captured.scrollBinder as ListScrollBinder?
                if (scrollBinder != null) {
                    Logger2.warn("AssistantMenuManager", "onActionAssistantMenu : " + obj!!)
                    for (listener in scrollBinder.toolbarListeners) {
                        listener.onTitleChanged(obj)
                    }
                }
                return Unit
            }

            21 -> {
                obj as SessionHolder?
                captured as Array<SessionHolder?>
                // Kind 21 writes obj into slot 0 of the captured array, so the caller can read the
                // value after the callback returns.
                captured[0] = obj
                return Unit
            }

            22 -> {
                obj as Boolean?
                captured as DrasaNorPresenter
                // Kind 22 ignores the Boolean. It resets step to 0 before asking for tag items
                // with 15.
                captured.step = 0
                captured.generateTagItems(15)
                return Unit
            }

            23 -> {
                captured as Tg.a_2<*>
                // Kind 23 prints an element identical to captured as fixed text instead of calling
                // its toString. This keeps an object that contains itself from recursing without
                // end.
                return if (obj === captured) "(this Collection)" else obj.toString()
            }

            27 -> {
                obj as U2.a_2?
                val pendingIntent = captured as PendingIntent?
                if ("androidAppfunctionsReturnValue" != "androidAppfunctionsReturnValue") {
                    throw IllegalArgumentException("PendingIntent property is only allowed as return value.")
                }
                val params = U2.b_2.c
                // Kind 27 stores the PendingIntent in obj.b under
                // "property/androidAppfunctionsReturnValue". Both obj and the intent must be
                // non-null.
                obj!!.b.putParcelable("property/" + "androidAppfunctionsReturnValue", pendingIntent!!)
                return Unit
            }

            28 -> {
                obj as Throwable?
                val str = "Resetting frame rate to baseline at " + (captured as Z0.j_2).n + "hz"
                Log.d("InteractiveFrameClock", str)
                captured as Z0.j_2
                // Kind 28 logs the baseline rate n. Under the lock on captured.s it copies n into
                // t_2 and clears v, so both change together.
                synchronized(captured.s) {
                    captured.t_2 = captured.n;
                    captured.v = null
                }
                return Unit
            }
        }
        // This branch serves every kind the when does not list: 4, 5, 10, 11, 20, 24 to 26, and
        // any value below 0 or above 28. Each of them casts obj as Throwable and calls
        // captured.b(null).
        obj as Throwable?
        captured as Ai.c0_2
        captured.b(null)
        return Unit
    }
}
