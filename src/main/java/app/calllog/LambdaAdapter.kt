/*
 * Routes RxJava Consumer and Function calls to one of several callback objects, chosen by the
 * integer kind fixed at construction. accept discards the callback's result, while apply casts it
 * to the type that kind expects. The same target also serves the b and c overrides. The target
 * must match the type the current kind or method casts to, or the call throws ClassCastException.
 */
package app.calllog

import android.os.IInterface
import android.os.RemoteException
import androidx.core.widget.NestedScrollView
import androidx.core.widget.h0_2
import androidx.core.widget.j0_2
import androidx.work.multiprocess.IListenableWorkerImpl
import androidx.work.multiprocess.`RemoteExecuteKt$execute$3$1`
import androidx.work.multiprocess.RemoteListenableDelegatingWorker
import androidx.work.multiprocess.f_2
import app.actions.ConditionalUriFunction
import app.actions.ProfileOperationFunction
import app.actions.ProfileUriFunction
import app.actions.TimedLoadFunction
import app.calllog4.CallLogGroup
import app.calllog.FeedbackResultHandler as QueryParamMapper
import app.dialer.dispatch.DispatchFunction
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.Flow
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * The accept and apply tables share kind values but map them differently. For example, kind 7 maps
 * query params in apply but falls to DispatchFunction in accept.
 */
class LambdaAdapter(
    val kind: Int,
    val target: Any?
) : Function<Any, Any>, Consumer<Any>, h0_2, j0_2, f_2 {
    /**
     * Kinds with no branch here (0, 7, 17, 18, 20 to 27, 29 and up) all fall to DispatchFunction.
     * Kinds 3 to 6, 9 to 13 and 15 all go through the same PresenterCallback cast.
     */
    override fun accept(value: Any) {
        when (kind) {
            1 -> {
                (target as SearchLoadCallbacks).invoke(value)
            }

            2 -> {
                (target as SearchResultHandler).invoke(value)
            }

            3 -> {
                (target as PresenterCallback).invoke(value)
            }

            4 -> {
                (target as PresenterCallback).invoke(value)
            }

            5 -> {
                (target as PresenterCallback).invoke(value)
            }

            6 -> {
                (target as PresenterCallback).invoke(value)
            }

            8 -> {
                (target as CallLogFunctions).invoke(value)
            }

            9 -> {
                (target as PresenterCallback).invoke(value)
            }

            10 -> {
                (target as PresenterCallback).invoke(value)
            }

            11 -> {
                (target as PresenterCallback).invoke(value)
            }

            12 -> {
                (target as PresenterCallback).invoke(value)
            }

            13 -> {
                (target as PresenterCallback).invoke(value)
            }

            14 -> {
                (target as CallLogFunctions).invoke(value)
            }

            15 -> {
                (target as PresenterCallback).invoke(value)
            }

            16 -> {
                (target as SwitchingCallback).invoke(value)
            }

            19 -> {
                (target as SwitchingCallback).invoke(value)
            }

            28 -> {
                (target as ProfileUriFunction).invoke(value)
            }

            else -> {
                (target as DispatchFunction).invoke(value)
            }
        }
    }

    /**
     * Each branch casts the callback's result, so an unexpected result type fails here rather than
     * reaching the Rx chain. Kinds 17, 22, 23 and the default also need a Boolean input.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            0 -> {
                val d_ = target as SwitchFunction
                d_.invoke(value) as CallLogGroup
            }

            7 -> {
                val f0_ = target as QueryParamMapper
                f0_.invoke(value) as Map<*, *>
            }

            // Kinds 17 and 23 behave identically.
            17 -> {
                val a_ = target as ConditionalUriFunction
                a_.invoke(value as Boolean) as Flow<*>
            }

            18 -> {
                val d_ = target as ProfileUriFunction
                d_.invoke(value) as Flow<*>
            }

            20 -> {
                val c_ = target as ProfileOperationFunction
                c_.invoke(value) as Maybe<*>
            }

            21 -> {
                val c_ = target as ProfileOperationFunction
                c_.invoke(value) as Single<*>
            }

            22 -> {
                val f_ = target as TimedLoadFunction
                f_.invoke(value as Boolean) as Flow<*>
            }

            23 -> {
                val a_ = target as ConditionalUriFunction
                a_.invoke(value as Boolean) as Flow<*>
            }

            else -> {
                val f_ = target as TimedLoadFunction
                f_.invoke(value as Boolean) as Flow<*>
            }
        }
    }

    /**
     * This ignores kind and works only when target is a NestedScrollView.
     */
    override fun b(): Boolean {
        return NestedScrollView.d(target as NestedScrollView)
    }

    /**
     * This ignores kind and needs target to be a RemoteListenableDelegatingWorker and ii to be an
     * IListenableWorkerImpl. Both values are read from the worker before the remote interrupt
     * call, whose RemoteException is passed to the caller.
     */
    @Throws(RemoteException::class)
    override fun c(ii: IInterface, o: `RemoteExecuteKt$execute$3$1`) {
        val b = target as RemoteListenableDelegatingWorker
        val impl = ii as IListenableWorkerImpl
        val s = b.f.a.toString()
        val count = b.c.get()
        val bytes = f70.a_2.G(a8.d_2(s,count))
        impl.interrupt(bytes, o)
    }
}
