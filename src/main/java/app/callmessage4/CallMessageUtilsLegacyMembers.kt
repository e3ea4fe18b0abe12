/*
 * Holds three groups of helpers. Abstract hooks compare-and-set a SynchronizedFuture's listener
 * head, state and waiter tail, and set a waiter node's previous link and owner thread.
 * createAnimator builds a ValueAnimator from a callback's values and attaches update and lifecycle
 * listeners. runWithSnapshot runs a block with an extra read observer, either by patching the
 * thread's own observing snapshot or by making a new snapshot current for the call.
 * setSnapshotObserver either resets a reused snapshot's observer or restores the previous snapshot
 * and disposes the new one.
 */
package app.callmessage4

import futures.ListenerNode
import futures.SynchronizedFuture
import futures.WaiterNode
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import app.animation2.AnimationUpdateDispatcher
import app.calllog.animation.CallLogExpandListener
import snapshot.ObservingMutableSnapshot
import snapshot.ObservingSnapshot
import snapshot.Snapshots
import snapshot.StateSnapshot
import snapshot.WritableSnapshot
import threads.ThreadIds

// Members of CallMessageUtils that nothing calls: the inlined future hooks (SynchronizedFuture / ListenerNode / WaiterNode),
// the animator builder and the inlined snapshot helpers; their types exist under no name. They stand here, out of the build.
internal abstract class CallMessageUtilsLegacyMembers {
    abstract fun compareAndSetNext(
        instance: SynchronizedFuture,
        expect: ListenerNode?,
        newValue: ListenerNode?,
    ): Boolean

    abstract fun compareAndSetState(instance: SynchronizedFuture, expect: Any, newValue: Any): Boolean

    abstract fun compareAndSetLast(
        instance: SynchronizedFuture,
        expect: WaiterNode?,
        newValue: WaiterNode?,
    ): Boolean

    abstract fun setPrev(node: WaiterNode, newValue: WaiterNode?)

    abstract fun setOwner(node: WaiterNode, newOwner: Thread?)

    companion object {
        @JvmStatic
        fun createAnimator(
            type: GroupListCallback,
            listener: ValueAnimator.AnimatorUpdateListener?,
            runnable: Runnable?,
            runnable2: Runnable?,
            runnable3: Runnable?,
            i: Int,
        ): ValueAnimator {
            // bit 0x10 of the mask drops the second runnable
            var optionalRunnable = if ((i and 16) != 0) null else runnable2
            // The animation runs from the callback's startValue to its endValue, and its duration
            // and interpolator come from the same object.
            val mAnimation = ValueAnimator.ofFloat(
                type.startValue,
                type.endValue
            )
            // The handler is bound to the main looper whichever thread builds the animator.
            val handler = Handler(Looper.getMainLooper())
            mAnimation.duration = type.duration
            mAnimation.interpolator = type.interpolator
            // Each frame goes to an AnimationUpdateDispatcher of kind 2, which holds listener and
            // the first runnable.
            mAnimation.addUpdateListener(
                AnimationUpdateDispatcher(2, listener, runnable)
            )
            // Lifecycle events go to a CallLogExpandListener of kind 2 with the main-looper
            // handler, the second runnable (if it was kept) and the third. For example, a mask of
            // 0x11 has bit 0x10 set, so runnable2 is not passed.
            mAnimation.addListener(
                CallLogExpandListener(
                    handler,
                    optionalRunnable,
                    runnable3,
                    2
                )
            )
            return mAnimation
        }


        @JvmStatic
        fun runWithSnapshot(block: () -> Any?, readObserver: ((Any) -> Unit)?): Any? {
            // With no observer there is nothing to record, so the block runs in whatever snapshot
            // is current.
            if (readObserver == null) {
                return block.invoke()
            }
            val current = Snapshots.current.get() as StateSnapshot?
            // reuse the current observing snapshot when it belongs to this thread
            if (current is ObservingMutableSnapshot && current.threadId == ThreadIds.currentThreadId()) {
                // The old observers are saved so the finally block puts them back even when the
                // block throws, and the merged observer sees reads only during this call.
                val previousRead = current.readObserver
                val previousWrite = current.writeObserver
                try {
                    current.readObserver = Snapshots.mergeObservers(readObserver, previousRead, true)
                    current.writeObserver = previousWrite
                    return block.invoke()
                } finally {
                    current.readObserver = previousRead
                    current.writeObserver = previousWrite
                }
            }
            val snapshot: StateSnapshot
            // A current snapshot that is not writable gets a nested snapshot carrying the
            // observer. Otherwise, including when no snapshot is current, a new observing snapshot
            // wraps the current writable one, or null.
            if (current != null && current !is WritableSnapshot) {
                if (readObserver == null) {
                    return block.invoke()
                }
                snapshot = current.takeNestedSnapshot(readObserver)
            } else {
                snapshot = ObservingMutableSnapshot(current as? WritableSnapshot, readObserver, null, true, false)
            }
            try {
                // The previous snapshot is restored before dispose, so a disposed snapshot is
                // never left current.
                val previous = snapshot.makeCurrent()
                try {
                    return block.invoke()
                } finally {
                    StateSnapshot.restoreCurrent(previous)
                }
            } finally {
                // dispose runs even when makeCurrent or the block throws.
                snapshot.dispose()
            }
        }

        @JvmStatic
        fun setSnapshotObserver(previous: StateSnapshot?, snapshot: StateSnapshot, readObserver: ((Any) -> Unit)?) {
            // When the same snapshot is still current, it was reused rather than created, so only
            // its read observer is reset. A reused snapshot of neither observing kind is rejected.
            if (previous === snapshot) {
                if (previous is ObservingMutableSnapshot) {
                    previous.readObserver = readObserver
                } else if (previous !is ObservingSnapshot) {
                    throw IllegalStateException(
                        ("Non-transparent snapshot was reused: " + previous).toString()
                    )
                } else {
                    previous.readObserver = readObserver
                }
                return
            }
            // Otherwise the caller's snapshot becomes current again before the new one is
            // disposed, the same order runWithSnapshot keeps.
            StateSnapshot.restoreCurrent(previous)
            snapshot.dispose()
        }
    }
}
