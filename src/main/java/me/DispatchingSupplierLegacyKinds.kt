/*
 * Returns one object per dispatch kind, chosen by caseIndex: the call log backup client, a
 * decorated restore model, a fresh continuity state, an event stream, a flow of CMC setting
 * changes, or a serial descriptor for kotlin.Unit. Kind 0 returns a shared instance, and every
 * other kind builds its result anew. Kind 12 has side effects: it attaches five listeners to the
 * CMC setting manager, all writing into one channel that the returned flow reads. Any other kind
 * gives null.
 */
package me

import android.util.Log
import decorator.Decorator
import cmc.CmcConnection as CmcSettingManager
import com.samsung.android.dialer.backup.CallLogBNRClientImpl
import query.ContactQuery
import state.ContinuityState
import reactive.EventSource
import operators.ChainedObservable
import app.kids.ResultMapper
import io.reactivex.rxjava3.internal.functions.Functions
import channels.BufferChannel
import app.holder.ContextHolder
import app.holder.CmcDataSource as ContinuityDataSource
import app.holder.DispatcherHolder
import app.holder.ExecutorHolder
import app.holder.SchedulerHolder
import app.holder.ScopeHolder
import flows.BufferedFlow
import app.calllog.StartupTaskRunnable
import descriptors.Descriptor
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.DescriptorKind
import app.calllog.backup.CallLogRestoreModel

// DispatchingSupplier kinds 0, 2, 7, 10, 12 and 20, moved unchanged: nothing in this tree constructs these kinds;
// this file stays out of the build.
internal class DispatchingSupplierLegacyKinds(val caseIndex: Int) {
    /**
     * No state is kept between calls; caseIndex alone picks the branch, and an unknown kind
     * returns null rather than throwing.
     */
    fun invoke(): Any? {
        when (caseIndex) {
            0 -> return CallLogBNRClientImpl.getInstance()
            // The decorated query of kind 9 must be a CallLogRestoreModel, or the cast throws
            // ClassCastException.
            2 -> return Decorator.decorate(ContactQuery(9)) as CallLogRestoreModel
            7 -> return ContinuityState()
            10 -> {
                // The event source is read through its holder's value; the cast fails if that
                // holds another type.
                val source = ContinuityDataSource.eventSource.value as EventSource
                val stream = source.observe(3)
                val mapper = ResultMapper(17)
                // Items of stream kind 3 pass through the adapter of kind 26 wrapping ResultMapper
                // kind 17, with RxJava's stock error consumer and empty action as the remaining
                // arguments.
                val adapter = CallbackAdapter(26, mapper)
                return ChainedObservable(stream, adapter, Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION)
            }
            12 -> {
                // Registers the CMC change listeners, each feeding the same channel.
                val channel = BufferChannel()
                val manager = ContinuityDataSource.settingManager.value as CmcSettingManager
                val deviceInfoListener = ScopeHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcDeviceInfoChangedListener")
                // With no context the manager is left untouched for this listener: the error is
                // logged, the listener is not added and no observer is registered. The same guard
                // repeats for each listener type below.
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    // The listener list is created on first use, so listeners already on the
                    // manager are kept and this one is appended.
                    if (manager.deviceInfoListeners == null) {
                        manager.deviceInfoListeners = ArrayList()
                    }
                    manager.deviceInfoListeners.add(deviceInfoListener)
                    manager.registerObserver(7)
                }
                val activationListener = DispatcherHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.activationListeners == null) {
                        manager.activationListeners = ArrayList()
                    }
                    manager.activationListeners.add(activationListener)
                    manager.registerObserver(1)
                }
                val callActivationListener = ContextHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcCallActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.callActivationListeners == null) {
                        manager.callActivationListeners = ArrayList()
                    }
                    manager.callActivationListeners.add(callActivationListener)
                    manager.registerObserver(3)
                }
                val messageActivationListener = ExecutorHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcMessageActivationInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.messageActivationListeners == null) {
                        manager.messageActivationListeners = ArrayList()
                    }
                    manager.messageActivationListeners.add(messageActivationListener)
                    manager.registerObserver(2)
                }
                val lineInfoListener = SchedulerHolder(channel)
                Log.d("CmcSettingManager", "registerListener : CmcLineInfoChangedListener")
                if (manager.context == null) {
                    Log.e("CmcSettingManager", "context is null")
                } else {
                    if (manager.lineInfoListeners == null) {
                        manager.lineInfoListeners = ArrayList()
                    }
                    manager.lineInfoListeners.add(lineInfoListener)
                    manager.registerObserver(6)
                }
                // Returned after all five registration attempts, wrapping the shared channel with
                // StartupTaskRunnable kind 23 and 0 as its last argument.
                return BufferedFlow(channel, StartupTaskRunnable(23), 0)
            }
            20 -> {
                val kind = DescriptorKind.OBJECT
                val typeParameters = emptyArray<Descriptor>()
                // The name is a fixed non-blank literal and the kind is OBJECT, so neither this
                // check nor the CLASS check below throws here.
                if ("kotlin.Unit".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind == DescriptorKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = DescriptorBuilder("kotlin.Unit")
                // The descriptor has no type parameters; its element count comes from the
                // builder's names, and the builder itself is passed along.
                return DescriptorImpl("kotlin.Unit", kind, builder.elementNames.size, typeParameters.toList(), builder)
            }
            else -> return null
        }
    }
}
