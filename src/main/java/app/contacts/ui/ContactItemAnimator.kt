package app.contacts.ui

import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.animation.PathInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.contactphoto.ContactItemHolder
import app.contactphoto.HeaderItemHolder
import kotlin.Function1
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo

/**
 * Keeps two queues beside the base ones. pendingChanges entries go straight to dispatchAnimationFinished() or dispatchRemoveFinished() with no
 * animation. pendingHolderChanges entries are animated in runPendingAnimations(). Every animator still playing stays
 * in runningAnimators. isRunning() counts all three, so the animator reports running while any of them is
 * non-empty.
 */
class ContactItemAnimator : DefaultItemAnimator() {
    companion object {
        @JvmField
        val INTERPOLATOR = PathInterpolator(0.4f, 0.6f, 0.0f, 1.0f)
    }

    val pendingChanges = ArrayList<PendingFinish>()
    val pendingHolderChanges = ArrayList<PendingHaze>()
    /**
     * Links a ContactItemHolder to the HeaderItemHolder directly above it. It is recorded in recordPreLayoutInformation(),
     * taken by animateRemove(), and cleared in endAnimation(), endAnimations() and runPendingAnimations().
     */
    val previousHolders = LinkedHashMap<RecyclerView.ViewHolder, RecyclerView.ViewHolder>()

    val runningAnimators = LinkedHashMap<RecyclerView.ViewHolder, ValueAnimator>()

    /**
     * endAnimation(holder) first drops any queued or running work for this holder, so one holder never sits
     * in two queues. View type 266 contact items start hidden (haze alpha 0) and at z -1, beneath
     * siblings at z 0, and wait for runPendingAnimations() to animate them in.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val itemView = holder.itemView
        endAnimation(holder)
        if (holder.itemViewType == 266 && holder is ContactItemHolder) {
            itemView.setHazeAlpha(0.0f)
            itemView.z = -1.0f
            val pendingHaze = PendingHaze(holder, true, null)
            pendingHolderChanges.add(pendingHaze)
            return true
        } else {
            val pendingFinish = PendingFinish(holder, ChangeType.ADD)
            pendingChanges.add(pendingFinish)
            return true
        }
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        x: Int,
        y: Int,
        x2: Int,
        y2: Int
    ): Boolean {
        // A pair where both holders have view type 265 or 266 goes to the base handling, as does a
        // change that reuses one holder. Any other pair is queued as CHANGE_OLD plus CHANGE_NEW
        // and is not animated.
        val viewType = oldHolder.itemViewType
        if (viewType == 265 || viewType == 266) {
            val viewType2 = newHolder.itemViewType
            if (viewType2 == 265 || viewType2 == 266)
                return super.animateChange(oldHolder, newHolder, x, y, x2, y2)
        }
        if (oldHolder === newHolder) {
            return super.animateChange(oldHolder, newHolder, x, y, x2, y2)
        }
        endAnimation(oldHolder)
        val pendingFinish0 = PendingFinish(
            oldHolder,
            ChangeType.CHANGE_OLD
        )
        pendingChanges.add(pendingFinish0)
        endAnimation(newHolder)
        val pendingFinish = PendingFinish(
            newHolder,
            ChangeType.CHANGE_NEW
        )
        pendingChanges.add(pendingFinish)
        return true
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // A ContactItemHolder is handled as an add, offset by the difference in c so it starts
        // from where it was. Example: pre c 300 and post c 200 give translationY 100.
        if (viewHolder is ContactItemHolder) {
            animateAdd(viewHolder)
            if (preInfo != null) {
                viewHolder.itemView.translationY = (preInfo.top - postLayoutInfo.top).toFloat()
            }
            return true
        }
        return super.animateAppearance(viewHolder, preInfo, postLayoutInfo)
    }

    /**
     * Matching entries are first removed into a separate list and only then dispatched. Calls into
     * dispatchAnimationFinished() or dispatchRemoveFinished() therefore never run while the queue is being iterated. Each dispatched view gets
     * haze alpha 1 and translationY 0, so a cut-short animation does not leave it hidden or
     * shifted.
     */
    fun dispatchPendingAdditions(predicate: Function1<Any?, Any?>) {
        if (pendingHolderChanges.isEmpty()) return

        val changesToDispatch = ArrayList<PendingHaze>()
        val iterator = pendingHolderChanges.iterator()
        while (iterator.hasNext()) {
            val change = iterator.next()
            if (predicate.invoke(change) as Boolean) {
                iterator.remove()
                changesToDispatch.add(change)
            }
        }

        for (haze in changesToDispatch) {
            val holder = haze.holder
            val itemView = holder.itemView
            itemView.setHazeAlpha(1.0f)
            itemView.translationY = 0.0f
            if (haze.isAdd) {
                dispatchAnimationFinished(holder)
            } else {
                dispatchRemoveFinished(holder)
            }
        }
    }

    /**
     * Uses the same two-phase removal as dispatchPendingAdditions. ADD and both CHANGE halves end
     * through dispatchAnimationFinished(), and REMOVE through dispatchRemoveFinished().
     */
    fun dispatchPendingChanges(predicate: Function1<Any?, Any?>) {
        if (pendingChanges.isEmpty()) return

        val changesToDispatch = ArrayList<PendingFinish>()
        val iterator = pendingChanges.iterator()
        while (iterator.hasNext()) {
            val change = iterator.next()
            if (predicate.invoke(change) as Boolean) {
                iterator.remove()
                changesToDispatch.add(change)
            }
        }

        for (change in changesToDispatch) {
            val type = change.type
            val holder = change.holder

            when (type) {
                ChangeType.ADD, ChangeType.CHANGE_OLD, ChangeType.CHANGE_NEW -> dispatchAnimationFinished(
                    holder
                )
                ChangeType.REMOVE -> dispatchRemoveFinished(holder)
            }
        }
    }

    /**
     * Ends everything outstanding for one holder before the base end: its header link, both
     * queues, and its running animator.
     */
    /** An add that ended on its own: the base add bookkeeping, then the finished callback. */
    fun finishAdd(holder: RecyclerView.ViewHolder) {
        dispatchAddFinished(holder)
    }

    fun finishRemove(holder: RecyclerView.ViewHolder) {
        dispatchRemoveFinished(holder)
    }

    fun finishAnimations() {
        dispatchAnimationsFinished()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        previousHolders.remove(item)
        dispatchPendingChanges(IdMatchPredicate(item, 0))
        dispatchPendingAdditions(IdMatchPredicate(item, 1))
        runningAnimators[item]?.cancel()
        super.endAnimation(item)
    }

    override fun endAnimations() {
        previousHolders.clear()
        dispatchPendingChanges(ContactCallbacks(1))
        dispatchPendingAdditions(ContactCallbacks(2))
        // Cancels over a copy so runningAnimators can change during cancel() without breaking the
        // loop.
        for (animator in ArrayList(runningAnimators.values)) {
            animator.cancel()
        }
        super.endAnimations()
    }

    override fun isRunning(): Boolean {
        return super.isRunning() || pendingChanges.isNotEmpty() || pendingHolderChanges.isNotEmpty() || runningAnimators.isNotEmpty()
    }

    /**
     * For a ContactItemHolder, replaces any earlier link with the HeaderItemHolder at the position
     * just above, when there is one. Positions of 0 or below have nothing above and record no
     * link.
     */
    override fun recordPreLayoutInformation(
        state: RecyclerView.State,
        viewHolder: RecyclerView.ViewHolder,
        changeFlags: Int,
        payloads: List<Any>
    ): ItemHolderInfo {
        viewHolder?.let {
            if (it is ContactItemHolder) {
                previousHolders.remove(it)
                val itemView = it.itemView
                val rv = itemView.parent as? RecyclerView
                var headerHolder: RecyclerView.ViewHolder? = null
                val position = it.layoutPosition
                if (position > 0) {
                    headerHolder = rv?.findViewHolderForLayoutPosition(position - 1)
                    if (headerHolder is HeaderItemHolder) {
                        previousHolders[it] = headerHolder
                    }
                }
            }
        }
        val info = ItemHolderInfo()
        info.setFrom(viewHolder)
        return info
    }

    /**
     * The haze queue is copied and cleared before any animator starts, so entries queued while
     * starting wait for a later run.
     */
    override fun runPendingAnimations() {
        previousHolders.clear()
        dispatchPendingChanges(ContactCallbacks(0))
        val pendingHolderChanges = pendingHolderChanges
        if (pendingHolderChanges.isNotEmpty()) {
            val pendingChanges = ArrayList(pendingHolderChanges)
            pendingHolderChanges.clear()
            for (pendingChange in pendingChanges) {
                val holder = pendingChange.holder
                val isAdd = pendingChange.isAdd

                val view = holder.itemView
                val height = view.height
                val originalClipBounds: Rect? = view.clipBounds

                // An added item starts from the translationY of the HeaderItemHolder above it,
                // when that is found, otherwise from its own. It is 0 only when the item is not an
                // add.
                var referenceTranslationY = 0f
                if (isAdd) {
                    val rv = view.parent as? RecyclerView
                    var headerHolder: RecyclerView.ViewHolder? = null
                    val groupPosition = holder.absoluteAdapterPosition
                    if (groupPosition > 0) {
                        if (rv != null) {
                            headerHolder = rv.findViewHolderForAdapterPosition(groupPosition - 1)
                        }
                    }
                    if (headerHolder is HeaderItemHolder) {
                        val headerView = headerHolder.itemView
                        referenceTranslationY = (headerView?.translationY ?: view.translationY)
                    } else {
                        referenceTranslationY = view.translationY
                    }
                }

                if (isAdd) {
                    view.translationY = referenceTranslationY
                }

                // A removed item slides by the negated translationY of its recorded header.
                // Example: a header at 50 gives -50, and no header gives 0.
                var precedingCardTranslationY = 0f
                if (!isAdd) {
                    val card = pendingChange.precedingCard
                    precedingCardTranslationY = card?.itemView?.translationY ?: 0f
                    precedingCardTranslationY = -precedingCardTranslationY
                }

                // Adds run 0 to 1 and removals run 1 to 0, both over 400 ms.
                val animator = if (isAdd) {
                    ValueAnimator.ofFloat(0.0f, 1.0f)
                } else {
                    ValueAnimator.ofFloat(1.0f, 0.0f)
                }

                animator.duration = 400L
                animator.addListener(
                    SwipeAnimationListener(
                        isAdd,
                        this,
                        holder,
                        view,
                        height,
                        originalClipBounds
                    )
                )
                animator.addUpdateListener(
                    SlideAnimationListener(
                        view,
                        referenceTranslationY,
                        precedingCardTranslationY,
                        isAdd,
                        height
                    )
                )

                // Registered before start() so isRunning() already counts it while it plays.
                runningAnimators[holder] = animator
                animator.start()
            }
        }
        super.runPendingAnimations()
        // If nothing here or in the base is still running, dispatchAnimationsFinished() is called at once rather than
        // waiting on an animator.
        if (!isRunning()) {
            dispatchAnimationsFinished()
        }
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // The header link must be taken before endAnimation(holder), which removes it from previousHolders.
        val previousHolder = previousHolders.remove(holder)
        endAnimation(holder)
        if (holder.itemViewType == 266 && holder is ContactItemHolder) {
            holder.itemView.z = -1.0f
            val pendingHaze = PendingHaze(holder, false, previousHolder)
            pendingHolderChanges.add(pendingHaze)
        } else {
            val pendingFinish = PendingFinish(holder, ChangeType.REMOVE)
            pendingChanges.add(pendingFinish)
        }
        return true
    }

}
