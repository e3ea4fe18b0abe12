/*
 * Holds one target object chosen by the constructor, and each role method casts that target to the
 * type it needs. An instance therefore serves only the role whose type its target has; calling any
 * other role method throws ClassCastException. The roles are unrelated: an annotation visitor that
 * raises a shared boolean flag, a value-store getter and a parcel call to a remote service. The
 * rest are a regex split iterator, a lock-guarded cache of compiled patterns, a hand-over of
 * queued actions to a delegate, and move, add and remove animations for RecyclerView holders.
 * performAction, findFocus and createNodeInfo return false or null and never read target.
 */
package app.util.misc

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.accessibility2.NodeInfoWrapper
import app.accessibility2.NodeProviderWrapper
import app.cache2.LruCache2
import app.delegate.LifecycleDelegate
import app.delegate.PendingAction
import app.dialog.DialogBuilder
import app.dialog.HolderBounds
import app.ims.factory.RcsStartUpHelper
import app.lifecycle.DeferredDelegateHolder
import app.parental.ParcelHelper
import app.parental.ParentalControlsCallback
import app.parental.ParentalControlsClient
import app.parental.ParentalControlsService
import app.parentalmodel.ParentalControlsRequest
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import app.regex.MatcherAdapter
import app.remote.RemoteTaskCall
import app.selection2.HolderAnimator
import app.selection2.StoreOwner
import app.selection2.ValueStore
import app.tasks.TaskResultSource
import app.text.TextSplitter
import java.util.HashSet
import java.util.LinkedList
import java.util.regex.Pattern

// The constructors and roles of DelegatingHandler that nothing in this tree constructs or calls (moved unchanged).
internal class DelegatingHandlerUnconstructedKinds : SplitStrategy, StoreOwner, RemoteTaskCall, KotlinJvmBinaryClass.AnnotationVisitor {

    /**
     * Set exactly once by whichever constructor runs, and never reassigned afterwards.
     */
    val target: Any

    constructor(context: Context, listener: SimpleOnGestureListener) {
        // With a null Handler the GestureDetector makes its own handler on the calling thread, so
        // this constructor needs a thread that has a Looper.
        target = GestureDetector(context, listener, null as Handler?)
    }

    constructor(kind: Int) {
        // Kinds 12, 7 and 10 each get their own target; any other value, for example 0 or 3, gives
        // an RcsStartUpHelper, the only target getStore accepts.
        target = when (kind) {
            12 -> NodeProviderWrapper(this)
            7 -> DialogBuilder().apply {
                mode = 100
                // Inside apply both this and target resolve to the DialogBuilder, so the cache is
                // stored on the builder itself, which is where patternFor reads it while holding
                // the builder's lock.
                target = LruCache2(this, 134)
            }
            10 -> HashSet<Any>()
            else -> RcsStartUpHelper()
        }
    }


    override fun visitAnnotation(classId: ClassId, source: SourceElement): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
        // Marks the shared flag when the expected annotation is found.
        if (classId == JvmAbi.INSTANCE.REPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION) {
            (target as kotlin.jvm.internal.Ref.BooleanRef).element = true
        }
        // Returning null gives the reader no argument visitor, so the annotation's arguments are
        // skipped; only its class id matters here.
        return null
    }

    /**
     * Throws ClassCastException unless the instance came from the kind constructor with a kind
     * other than 12, 7 or 10.
     */
    override fun getStore(): ValueStore {
        return target as RcsStartUpHelper
    }

    /**
     * Fills one Parcel in a fixed order (interface token, then a 1, then the request's own fields,
     * then the callback binder) and hands it to service.transact. The callback is built around
     * taskSource, and accept itself returns nothing.
     */
    override fun accept(client: Any?, resultSource: Any?) {
        val gmsClient = client as ParentalControlsClient
        val taskSource = resultSource as TaskResultSource
        val request = target as ParentalControlsRequest
        val service = gmsClient.q() as ParentalControlsService
        val callback = ParentalControlsCallback(taskSource)
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken("com.google.android.gms.kids.internal.IParentalControlsService")
        val classLoader = ParcelHelper.classLoader
        // The 1 ahead of the request marks a non-null parcelable, as generated Binder stubs expect
        // before its fields.
        parcel.writeInt(1)
        request.writeToParcel(parcel, 0)
        parcel.writeStrongBinder(callback)
        service.transact(parcel, 6)
    }

    override fun splitIterator(splitter: TextSplitter, sequence: CharSequence): Iterator<*> {
        val pattern = target as JavaPatternSource
        // A fresh matcher is made on every call over the whole sequence, so each returned iterator
        // holds its own matching state.
        val matcher = MatcherAdapter(pattern.pattern.matcher(sequence))
        return MatchSplittingIterator(splitter, sequence, matcher)
    }

    /**
     * Looks the regex up under the DialogBuilder's lock, compiles outside the lock on a miss, then
     * stores the result under the same lock. Two threads that miss together may both compile and
     * both put; each returns its own Pattern, and the later put stays cached. An invalid regex
     * throws PatternSyntaxException and nothing is cached. Example: the first call with "a+b"
     * compiles and stores it, and the next call returns the stored Pattern.
     */
    fun patternFor(regex: String): Pattern {
        var pattern: Pattern?
        synchronized(target as DialogBuilder) {
            pattern = (target.target as LruCache2).get(regex) as Pattern?
        }
        if (pattern == null) {
            pattern = Pattern.compile(regex)
            synchronized(target) {
                (target.target as LruCache2).put(regex, pattern)
            }
        }
        // Cannot fail, since pattern comes either from the cache or from compile.
        return pattern!!
    }

    // Hands the delegate over and runs the actions queued before it was available.
    fun onDelegateReady(delegate: LifecycleDelegate) {
        val holder = target as DeferredDelegateHolder
        // The delegate is set before the queued actions run in list order, and the list is cleared
        // only after all of them ran. If an action throws, later actions are skipped and both the
        // list and savedState stay as they were.
        holder.delegate = delegate
        val iterator = (holder.pendingActions as LinkedList<*>).iterator()
        while (iterator.hasNext()) {
            (iterator.next() as PendingAction).execute()
        }
        (holder.pendingActions as LinkedList<*>).clear()
        holder.savedState = null
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        // Always reports the action as not handled, whatever the view id or arguments.
        return false
    }

    /**
     * Marks the holder non-recyclable before the animator gets it; u0 runs only when the animator
     * returns true.
     */
    fun onHolderAppeared(holder: RecyclerView.ViewHolder, preInfo: HolderBounds?, postInfo: HolderBounds) {
        target as RecyclerView
        holder.setRecyclable(false)
        val animator = target.b0 as HolderAnimator
        val animated: Boolean
        // With pre-layout bounds, a changed left or top animates a move and unchanged bounds
        // animate an add; without them it is always an add. Example: pre (0, 0) and post (0, 120)
        // moves, while pre and post both (0, 120) adds.
        if (preInfo != null) {
            val oldLeft = preInfo.left
            val newLeft = postInfo.left
            animated = if (oldLeft != newLeft || preInfo.top != postInfo.top) {
                animator.animateMove(holder, oldLeft, preInfo.top, newLeft, postInfo.top)
            } else {
                animator.animateAdd(holder)
            }
        } else {
            animated = animator.animateAdd(holder)
        }
        if (animated) {
            target.u0()
        }
    }

    /**
     * Passes the holder to o.l and then to l, marks it non-recyclable, then picks a remove or a
     * move animation; u0 runs only when the animator returns true.
     */
    fun onHolderDisappeared(holder: RecyclerView.ViewHolder, preInfo: HolderBounds, postInfo: HolderBounds?) {
        target as RecyclerView
        target.o.l(holder)
        target.l(holder)
        holder.setRecyclable(false)
        val animator = target.b0 as HolderAnimator
        val oldLeft = preInfo.left
        val oldTop = preInfo.top
        val view: View = holder.itemView
        // Without post-layout bounds the view's current position stands in for the new one. For
        // example, pre (0, 100) with the view still at (0, 100) is a remove, while post (0, 300)
        // is a move unless the holder was removed.
        val newLeft = postInfo?.left ?: view.left
        val newTop = postInfo?.top ?: view.top
        val animated = if (holder.isRemoved() || (oldLeft == newLeft && oldTop == newTop)) {
            animator.animateRemove(holder)
        } else {
            // The view is placed at the new position with its current size before the move starts
            // from the old one; a 200 by 50 view going to (0, 300) is laid out at (0, 300, 200,
            // 350).
            view.layout(newLeft, newTop, view.width + newLeft, view.height + newTop)
            animator.animateMove(holder, oldLeft, oldTop, newLeft, newTop)
        }
        if (animated) {
            target.u0()
        }
    }

    /**
     * Nothing is left to finish, because the flag is already set while each annotation is visited.
     */
    override fun visitEnd() {}

    fun findFocus(focus: Int): NodeInfoWrapper? {
        // Always null, whatever focus type is asked for.
        return null
    }

    fun createNodeInfo(virtualViewId: Int): NodeInfoWrapper? {
        // Always null for every virtual view id.
        return null
    }

}
