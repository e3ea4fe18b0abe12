/*
 * Shows one chip per selected contact in a chip strip and keeps the selection across view state
 * save and restore. addChip styles a chip from a SelectionInfo and adds it to the chip group taken
 * from the superclass in init, so init must finish first. onSaveInstanceState writes the selection
 * list, the pending queue and the batch flag into a SelectionWindowSavedState.
 * onRestoreInstanceState merges the queue into the list and rebuilds chips for at most the last
 * 200 entries, recording each rebuilt key in displayedIds, which nextUnDisplayedItem reads. The
 * subscription made in init is disposed on detach.
 */
package com.samsung.android.dialtacts.common.contactslist.view.selection

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import app.Logger2
import callback.CallbackAdapter
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.SeslChipGroup
import com.samsung.android.dialer.R
import contactdetail.ClickActionListener
import contactdetail.ShapeOutlineProvider
import app.contacts.ui.SelectionInfo
import app.clicks.DispatchingClickListener
import contactselection.SelectionColorProvider
import app.callback.SelectionListener
import selection.SelectionWindowSavedState
import layout.LayoutDirectionProvider
import rcs.RcsIndicatorResources
import request.ContactRequest
import app.ui2.ScreenUtils
import za.c0_2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.rxjava3.subjects.MaybeSubject

class SelectionWindow2(context: Context, attrs: AttributeSet) : c0_2(context, attrs) {
    /**
     * Only onRestoreInstanceState replaces this list. Until then it can be null, and it is written
     * back as chipList on save.
     */
    var selectionArrayList: ArrayList<SelectionInfo>? = null
        private set
    /**
     * Pending selections. On restore they are merged into selectionArrayList and the list is then
     * cleared, so they are not merged a second time.
     */
    var addSelectionInfosQueue: ArrayList<SelectionInfo>? = null
    /**
     * Saved and restored as hasPendingSelection.
     */
    private var batchMode = false
    /**
     * Reset to 0 at the start of each restore and incremented once per rebuilt chip, so the
     * restore log reports that run only.
     */
    private var restoredChipCount = 0
    private val chipGroup: SeslChipGroup
    /**
     * In addChip only the value 1 picks the chat bubble icon. Any other value, including the
     * initial one, keeps the default icon and uses the indicator tint.
     */
    var rcsIconType = -9
    var request: ContactRequest? = null
    /**
     * Key strings of chips rebuilt on restore, kept in insertion order. The set holds a duplicate
     * key only once and is cleared before each rebuild.
     */
    private val displayedIds = LinkedHashSet<String>()

    /**
     * Holds the observer made in init and is cleared in onDetachedFromWindow.
     */
    private val disposables = CompositeDisposable()

    /**
     * These color lists are built on first use, which is the first addChip call, and are then
     * shared by every chip.
     */
    private val chipBackgroundColorList: ColorStateList by lazy(SelectionColorProvider(this, context, 0))
    private val rcsIndicatorColorList: ColorStateList by lazy(RcsIndicatorResources(context, 10))
    private val rcsChatIconColorList: ColorStateList by lazy(SelectionColorProvider(this, context, 1))
    private val regularTextColorList: ColorStateList by lazy(SelectionColorProvider(this, context, 2))
    private val rcsTextColorList: ColorStateList by lazy(SelectionColorProvider(this, context, 3))

    /**
     * Computed once and applied as the text direction of each chip.
     */
    private val currentLayoutDirection: Int by lazy(LayoutDirectionProvider(24))

    // Last selection whose chip is not displayed yet
    private val nextUnDisplayedItem: SelectionInfo?
        get() = selectionArrayList?.lastOrNull { !displayedIds.contains(it.keyString) }

    init {
        ShapeOutlineProvider(1)
        chipGroup = getChipGroup()
        // Fails with NullPointerException if no main-thread scheduler is available.
        val scheduler = AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null")
        val observer = MaybeCallbackObserver<Any?>(CallbackAdapter(26, app.dispatch2.b0_2(1, this)), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION)
        MaybeSubject.create<Any?>().observeOn(scheduler).subscribe(observer)
        // Adding the observer here lets onDetachedFromWindow dispose it.
        disposables.add(observer)
        Logger2.info("SelectionWindow", "SelectionWindow")
        ScreenUtils.dpToPx(30.0f, context)
        ScreenUtils.dpToPx(4.0f, context)
        // Android's value 1 is OVER_SCROLL_IF_CONTENT_SCROLLS.
        setOverScrollMode(1)
        setOnExpansionButtonClickedListener(CallbackAdapter(27, this))
    }

    fun setListener(lstner: SelectionListener) {
    }

    /**
     * Builds one chip, styles it, and adds it to chipGroup. When isBatchMode is true, chipGroup.u,
     * v and w are changed only around the addView call.
     */
    fun addChip(info: SelectionInfo, isBatchMode: Boolean) {
        val name = info.displayName
        val textColorId = info.textColorId
        Logger2.info(
            "SelectionWindow",
            "addChip name: " + name + ", rcs: " + info.isRcsData + ", " + "isBatchMode: " + isBatchMode
        )
        val chip = za.i(getContext(), 0)
        chip.let {
            it.setChipBackgroundColor(chipBackgroundColorList)
            it.setChipIconVisible(info.isRcsData)
            // The chat bubble case also sets the icon resource, start padding and icon size. The
            // other case changes only the icon tint.
            if (info.isRcsData) {
                if (this.rcsIconType == 1) {
                    it.setChipIconResource(R.drawable.ic_rcs_chat_bubble)
                    it.setChipStartPaddingResource(R.dimen.selected_item_people_picker_rcs_chat_margin_start)
                    it.setChipIconSizeResource(R.dimen.selected_item_rcs_chat_icon_size)
                    it.chipIconTint = rcsChatIconColorList
                } else {
                    it.chipIconTint = rcsIndicatorColorList
                }
            }
            it.text = info.displayName
            it.setTextDirection(currentLayoutDirection)
        }

        // The text color is set on the chip drawable's text appearance, then redrawn
        if (textColorId == -1) {
            val chipDrawable = chip.chipDrawable as ChipDrawable
            val textColorList = if (info.isRcsData) {
                rcsTextColorList
            } else {
                regularTextColorList
            }
            val textAppearance = chipDrawable.textAppearance
            // With no text appearance, the color is not applied and the drawable is not redrawn.
            if (textAppearance != null) {
                textAppearance.k = textColorList
                chipDrawable.invalidateSelf()
            }
        } else {
            val chipDrawable = chip.chipDrawable as ChipDrawable
            val textColorList = ColorStateList.valueOf(
                chip.getResources().getColor(textColorId, chip.getContext().getTheme())
            )
            val textAppearance = chipDrawable.textAppearance
            if (textAppearance != null) {
                textAppearance.k = textColorList
                chipDrawable.invalidateSelf()
            }
        }
        val id = info.keyString
        val displayName = info.displayName
        // The tag format is "keyString;displayName". A null name leaves a trailing separator: key
        // a1 with no name gives "a1;".
        chip.tag = id + ";" + (displayName ?: "")
        chip.setOnClickListener(DispatchingClickListener(0, this))
        // Fixed items get no close icon, so they cannot be removed from the chip. Other items get
        // a close listener and a description made of the remove label plus the name.
        if (!info.isFixed) {
            chip.closeIconContentDescription =
                chip.getResources().getString(R.string.description_remove_button) + " " + info.displayName
            chip.setOnCloseIconClickListener(ClickActionListener(this))
            chip.setCloseIconVisible(true)
        } else {
            chip.setCloseIconVisible(false)
        }
        if (isBatchMode) {
            val original = chipGroup.u
            // u is forced true and v and w false for the add. The finally block restores u even if
            // addView throws, and when u ends up false it sets v and w to true.
            chipGroup.u = true
            chipGroup.v = false
            chipGroup.w = false
            try {
                chipGroup.addView(chip)
            } finally {
                chipGroup.u = original
                if (!chipGroup.u) {
                    chipGroup.v = true
                    chipGroup.w = true
                }
            }
            // The early return keeps the chip from being added a second time below.
            return
        }
        chipGroup.addView(chip)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the held observer and leaves the container reusable if the view is
        // attached again.
        disposables.clear()
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        if (parcelable is SelectionWindowSavedState) {
            super.onRestoreInstanceState(parcelable.getSuperState())
            // Either list can be absent, in which case the log shows null.
            val integer = parcelable.chipList?.size
            val integer1 = parcelable.selectedList?.size
            val s =
                "onRestoreInstanceState saved selectionInfos: " + integer + ", saved addSelectionInfosQueue: " + integer1
            Logger2.debug("SelectionWindow", s)
            selectionArrayList = parcelable.chipList
            addSelectionInfosQueue = parcelable.selectedList
            batchMode = parcelable.hasPendingSelection

            // Restore chips from selections
            if (selectionArrayList == null) {
                // A null list becomes empty so the queue merge below has a target.
                selectionArrayList = ArrayList()
            }

            addSelectionInfosQueue?.forEach {
                // Membership is checked with equals, so a queued item already in the list is
                // skipped and the queue order is kept.
                if (!selectionArrayList!!.contains(it)) {
                    selectionArrayList!!.add(it)
                }
            }
            addSelectionInfosQueue?.clear()

            // An empty list leaves the existing chips untouched.
            val totalRestored = selectionArrayList?.takeIf { it.isNotEmpty() }
            if (totalRestored != null) {
                // Chip 복원 및 중복 방지
                chipGroup.removeAllViews()
                restoredChipCount = 0
                displayedIds.clear()

                // Only the newest 200 selections get chips. With 250 entries, beginIndex is 50 and
                // indices 50 to 249 are rebuilt. With 120 entries, all are rebuilt from index 0.
                val totalSize = totalRestored.size
                val beginIndex = (totalSize - 200).coerceAtLeast(0)
                for (i in beginIndex until totalSize) {
                    val info = totalRestored[i]

                    // Batch mode is used for every restored chip.
                    addChip(info, true)
                    displayedIds.add(info.keyString)
                    restoredChipCount++
                }

                Logger2.info(
                    "SelectionWindow",
                    "restoreChipsFromSelections: restored $restoredChipCount chips from $totalSize total selections"
                )
            }

            // Returning here skips the fallback super call, because the super state was already
            // restored above.
            return
        }
        // Any other parcel, including null, goes to the superclass unchanged.
        Logger2.debug("SelectionWindow", "onRestoreInstanceState unknown parcel:$parcelable")
        super.onRestoreInstanceState(parcelable)
    }

    override fun onSaveInstanceState(): Parcelable {
        val onSaveInstanceState = super.onSaveInstanceState()
        val savedState = SelectionWindowSavedState(onSaveInstanceState)
        val size = selectionArrayList?.size
        val size2 = addSelectionInfosQueue?.size
        val s =
            "onSaveInstanceState selectionArrayList: " + size + ", addSelectionInfosQueue: " + size2
        Logger2.debug("SelectionWindow", s)
        // These are the live list references held by the view, together with the current batch
        // flag.
        savedState.chipList = selectionArrayList
        savedState.selectedList = addSelectionInfosQueue
        savedState.hasPendingSelection = batchMode
        return savedState
    }

    fun setIsCoverScreen(coverScreen: Boolean) {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
