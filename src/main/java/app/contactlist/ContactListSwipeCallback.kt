/*
 * Drives swipe actions on contact list rows through RecyclerView's ItemTouchHelper.
 * getMovementFlags decides which horizontal directions a row may be swiped in. At the start of a
 * swipe, onSelectedChanged asks the presenter whether the row may act, loads that contact's swipe
 * data and records the row in the shared ContactRowState. onChildDraw hands drawing to the row
 * state's animator, onSwiped reports the fired action to the presenter, and clearView resets the
 * row. The swiping flag set in onSelectedChanged gates both onChildDraw and onSwiped, and
 * swipeOffset carries the last drawn dX into onSwiped.
 */
package app.contactlist

import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import androidx.work.multiprocess.i
import app.common.LockTaskUtil
import app.Logger2
import app.accessibility.TaskRunnable
import app.contactdata.ContactPhotoUriCallable
import app.contactlist2.ContactListSwipeActionPresenterHelper
import app.contacts.callbacks.SwipeActionFiredData
import app.contacts.sync.CmcSetting
import app.calls.ui.ContactListAdapter
import app.belvero.WorkRunnable
import app.telephony.TelephonyModel
import com.samsung.android.dialtacts.common.contactslist.view.ContactRecyclerView
import app.text.DebugLog

import androidx.recyclerview.widget.ItemTouchHelper
import rowview.ContactViewHolder
import io.reactivex.rxjava3.core.Single
class ContactListSwipeCallback(
    private val animatorHelper: ContactRowState,
    private val presenter: ContactListSwipeActionPresenterHelper,
    private val adapterHelper: ContactListAdapter,
    private val dispatcher: i,
    private val recyclerView: ContactRecyclerView
) : ItemTouchHelper.Callback() {

    /**
     * Keeps its previous value whenever onChildDraw skips drawing, for example while the row state
     * is highlighted.
     */
    private var swipeOffset = 0.0f
    /**
     * True only from an allowed swipe start until the end of onSwiped; it stays false for rows the
     * presenter refuses.
     */
    private var swiping = false

    @Override
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        Logger2.debug("ContactListSwipeAction", "clearView")
        val view = (viewHolder as ContactViewHolder).rootView
        if (view != null) {
            Logger2.debug("ContactListSwipeAction", "mSeslSwipeListAnimator.clearSwipeAnimation")
            val rowState = animatorHelper
            // A missing animator throws UninitializedPropertyAccessException. With one, the view's
            // swipe drawing is cleared and its alpha restored to fully opaque before the base
            // class resets the view.
            val animator = rowState.item ?: throw UninitializedPropertyAccessException("seslSwipeListAnimator")
            animator.clearSwipeAnimation(view)
            view.setAlpha(1.0f)
            rowState.selected = true
        }
        super.clearView(recyclerView, viewHolder)
    }

    @Override
    override fun getAnimationDuration(
        recyclerView: RecyclerView,
        animationType: Int,
        dX: Float,
        dY: Float
    ): Long {
        // Throws when the row state has no animator, before any duration is chosen. Type 4 is
        // ItemTouchHelper's swipe-cancel animation, which gets 250 ms; every other type, including
        // a successful swipe, gets 100 ms.
        if (animatorHelper.item == null) {
            throw UninitializedPropertyAccessException("seslSwipeListAnimator")
        }
        return if (animationType == 4) {
            250L
        } else 100L
    }

    @Override
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val type = viewHolder.viewType
        // Rows of view types 265 and 266 get no drag or swipe flags, so they cannot move at all.
        if (type == 265 || type == 266) {
            return ItemTouchHelper.Callback.makeMovementFlags(0, 0)
        }
        val serviceLocator = presenter.getUiModel().serviceLocator
        val helper = serviceLocator.simBinder as TelephonyModel
        val voiceCapable = helper.isVoiceCapable()
        // the call swipe is also offered on a secondary device with CMC enabled
        val callSwipe = if (voiceCapable) {
            true
        } else {
            val cmcSetting = presenter.getUiModel().serviceLocator
            (cmcSetting.sharedPrefs as CmcSetting).isCmcEnabled() &&
                (cmcSetting.sharedPrefs as CmcSetting).isSecondaryDevice()
        }
        val helper2 = presenter.getUiModel().serviceLocator
        val telephonyHelper2 = helper2.simBinder as TelephonyModel
        val multiSim = telephonyHelper2.isMultiSim()
        val messageSwipe = multiSim && Logger2.isMessagingSupported()
        val rowState = animatorHelper
        // Swipe flags are ItemTouchHelper's START (16) and END (32). In left-to-right layouts the
        // call swipe takes 32 and the message swipe 16, and right-to-left swaps them. Example:
        // left-to-right, voice capable and multi-SIM with messaging gives 32 + 16 = 48, both
        // directions; with only the message swipe it is 16.
        var direction = 0
        if (callSwipe) {
            direction = if (rowState.isRtl) 16 else 32
        }
        if (messageSwipe) {
            direction += if (!rowState.isRtl) 16 else 32
        }
        // The first argument holds the drag flags and the second the swipe flags computed above; a
        // direction of 0 leaves the row unswipeable.
        return ItemTouchHelper.Callback.makeMovementFlags(1, direction)
    }

    @Override
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    @Override
    override fun isLongPressDragEnabled(): Boolean {
        Logger2.debug("ContactListSwipeAction", "isLongPressDragEnabled")
        return false
    }

    @Override
    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Drawing is skipped unless a swipe was allowed to start, and also while the row state is
        // highlighted, as onSwiped sets it. super is not called, so the animator's drawing
        // replaces ItemTouchHelper's default translation of the view.
        if (swiping) {
            val rowState = animatorHelper
            if (!rowState.highlighted) {
                swipeOffset = dX
                val view = (viewHolder as ContactViewHolder).rootView
                if (view != null) {
                    val animator =
                        rowState.item ?: throw UninitializedPropertyAccessException("seslSwipeListAnimator")
                    animator.drawSwipe(
                            c,
                            view,
                            dX,
                            isCurrentlyActive
                        )
                }
            }
        }
    }

    @Override
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        Logger2.debug("ContactListSwipeAction", "onMove")
        // Rows are swiped, never moved.
        return false
    }

    @Override
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The data manager must be set; a null throws here on every state change, including idle.
        val helper = presenter.mContactListDataManager!!
        DebugLog.logWithValue("onSelectedChanged : ", actionState, "ContactListSwipeAction")
        val disallowIntercept: Boolean
        // Only state 1, ItemTouchHelper's swipe state, with a row does any work; the idle state
        // after a swipe changes nothing here. Positions are adapter positions less the header
        // rows, e.g. adapter position 5 with 2 headers is item 3.
        if (actionState == 1 && viewHolder != null) {
            val adapterPosition = viewHolder.getAdapterPosition() - adapterHelper.getHeaderCount()
            // A refused row ends the gesture here. swiping is cleared so onChildDraw and onSwiped
            // ignore it, and requestDisallowInterceptTouchEvent gets the result of the
            // expanded-item and allowed checks.
            if (!presenter.isSwipeActionAllowed(adapterPosition)) {
                disallowIntercept = if (!helper.isExpandedItem(helper.getItem(adapterPosition))) {
                    !presenter.isSwipeActionAllowed(adapterPosition)
                } else {
                    true
                }
                recyclerView.requestDisallowInterceptTouchEvent(disallowIntercept)
                swiping = false
            } else {
                Logger2.debug(
                    "ContactListPresenter.ContactListSwipeActionPresenterHelper",
                    "onSwipeActionStarted : $adapterPosition"
                )
                val contact = helper.getBaseContact(adapterPosition)
                val contactId: Long
                val lookupKey: String?
                val displayName: String?
                val phoneticPhotoUri: String?
                val rawContactId: Long
                // A null contact skips loading, but the swipe still starts below.
                if (contact != null) {
                    // Raw contact id and swipe type are reset before each load; rawContactId below
                    // is read back from the presenter after this reset.
                    presenter.mRawContactId = 0L
                    presenter.mSwipeType = 0
                    contactId = contact.contactId
                    lookupKey = contact.getLookupKey()
                    displayName = contact.displayName
                    // The photo uri is resolved only for contacts with a phonetic name, and
                    // blockingGet waits on the calling thread for the callable. The fallback
                    // Uri.EMPTY is compared by identity and turned into null.
                    if (contact.phoneticName != null) {
                        val dataSource = presenter.getUiModel().serviceLocator.lifecycleHolder
                        val photoIdCallable = ContactPhotoUriCallable(
                            dataSource,
                            contact.photoId
                        )
                        val photoUri = Single.fromCallable(photoIdCallable)
                            .withDefault(Uri.EMPTY)
                            .blockingGet() as Uri
                        phoneticPhotoUri = if (photoUri !== Uri.EMPTY) {
                            photoUri.toString()
                        } else {
                            null
                        }
                    } else {
                        phoneticPhotoUri = null
                    }
                    rawContactId = presenter.mRawContactId
                    Logger2.debug(
                            "ContactListPresenter.ContactListSwipeActionPresenterHelper",
                            "onSwipeActionStarted"
                    )
                    // Without a valid id or lookup key no data is loaded. The dispatcher then gets
                    // null values with the call icon for the contact's preferred SIM and the
                    // message icon for a null argument.
                    if (contactId < 0 || lookupKey == null) {
                        Logger2.warn(
                            "ContactListPresenter.ContactListSwipeActionPresenterHelper",
                            "getSwipeActionData : $displayName , $contactId , $lookupKey"
                        )
                        dispatcher.j(
                            null,
                            null,
                            presenter.getSwipeActionIcon(presenter.getPreferredSimForContact(contactId)),
                            presenter.getSwipeMessageIcon(null)
                        )
                    } else {
                        // Earlier swipe data is cleared before loading. The WorkRunnable carries
                        // the dispatcher and this contact's ids, name and photo uri into the load.
                        presenter.clearSwipeData()
                        presenter.loadSwipeActionDataFromSource(
                            contactId, lookupKey, rawContactId, WorkRunnable(
                                presenter,
                                dispatcher,
                                contactId,
                                rawContactId,
                                displayName,
                                phoneticPhotoUri,
                                1
                            )
                        )
                    }

                }
                swiping = true
                val rowState = animatorHelper
                // Only one row keeps a swipe state. If a row was selected before, its animation is
                // cleared and its translation and alpha are reset before this row becomes the
                // recorded itemView.
                if (rowState.selected) {
                    val previousView = rowState.itemView
                    if (previousView != null) {
                        val animator = rowState.item
                            ?: throw UninitializedPropertyAccessException("seslSwipeListAnimator")
                        animator.clearSwipeAnimation(previousView)
                        rowState.itemView!!.setTranslationX(0.0f)
                        rowState.itemView!!.setAlpha(1.0f)
                    }
                }
                rowState.itemView = (viewHolder as ContactViewHolder).rootView
                rowState.selected = true
            }
        }
    }

    @Override
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Only a swipe that onSelectedChanged allowed is acted on; swiping is cleared at the end
        // either way.
        if (swiping) {
            Logger2.debug("ContactListSwipeAction", "onSwiped")
            // A positive last offset gives 0, otherwise 1: dX 120 gives 0, while dX -120 or 0
            // gives 1.
            val itemPosition = if (swipeOffset > 0.0f) 0 else 1
            val swipeActionFiredData = SwipeActionFiredData(
                viewHolder.getAdapterPosition() - adapterHelper.getHeaderCount(),
                itemPosition,
                0,
                0,
                null,
                0,
                -1
            )
            val swipeActionAllowed = presenter.onSwipeActionFired3(swipeActionFiredData)
            val rowState = animatorHelper
            // When onSwipeActionFired3 returns false and lock task mode is not 2, the row is
            // highlighted, which stops onChildDraw from drawing. TaskRunnable 26 is then posted
            // with the row state to run 1 s later.
            if (!swipeActionAllowed && LockTaskUtil.getLockTaskMode() != 2) {
                rowState.highlighted = true
                Handler().postDelayed(TaskRunnable(26, rowState), 1000L)
            }
            val view = (viewHolder as ContactViewHolder).rootView
            if (view != null) {
                Logger2.debug("ContactListSwipeAction", "mSeslSwipeListAnimator.onSwiped")
                val animator =
                    rowState.item ?: throw UninitializedPropertyAccessException("seslSwipeListAnimator")
                // After the animator finishes the swipe, selected is cleared, so the next swipe
                // start does not reset this row.
                animator.onSwiped(view)
                rowState.selected = false
            }
        }
        swiping = false
    }

}
