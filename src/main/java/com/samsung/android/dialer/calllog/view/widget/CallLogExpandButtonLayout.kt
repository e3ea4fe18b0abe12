/*
 * Lays out a row of up to five action buttons for a call log entry, each button view paired with a
 * Space, and spreads them across the width with LinearLayout weights. setCallLogExpandIcon binds
 * the entries of a ListActionData to the first slots, hides the unused ones and then runs
 * updateButtonWeights. onSizeChanged reruns that weight pass whenever the width changes.
 * buttonCount is the state the two share: the binding step sets it and the weight pass reads it.
 * Sizes, weights and the view lists are lazy properties filled through ExpandButtonResolver.
 */
package com.samsung.android.dialer.calllog.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import app.callduration.ExpandButtonResolver
import app.calls.PhoneUtils
import app.dialer.types.ListActionData
import app.ui2.IconShape
import app.ui2.TintedIconBinder

import java.util.ArrayList

class CallLogExpandButtonLayout(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * Each of these is resolved once, on first read, through its ExpandButtonResolver index, and
     * the result is kept for every later read.
     */
    val iconSize: Int by lazy(ExpandButtonResolver(this, 0))
    private val paddingHorizontal: Int by lazy(ExpandButtonResolver(this, 5))
    private val paddingHorizontalTwoIcons: Int by lazy(ExpandButtonResolver(this, 6))
    val weight0: Int by lazy(ExpandButtonResolver(this, 7))
    private val weight4: Int by lazy(ExpandButtonResolver(this, 8))
    private val weight5: Int by lazy(ExpandButtonResolver(this, 9))
    val defaultWeight: Int by lazy(ExpandButtonResolver(this, 10))
    private val sideWeightFourIcons: Int by lazy(ExpandButtonResolver(this, 11))
    private val sideWeightFiveIcons: Int by lazy(ExpandButtonResolver(this, 1))
    val buttonLayout: List<View> by lazy(ExpandButtonResolver(this, 2))
    private val buttonImageViews: List<ImageView> by lazy(ExpandButtonResolver(this, 3))
    val buttonSpace: List<Space> by lazy(ExpandButtonResolver(this, 4))
    /**
     * Set from the entry count by setCallLogExpandIcon. While it is 0, updateButtonWeights sets
     * only the container padding and touches no child.
     */
    var buttonCount: Int = 0

    private fun setExpandIconContainerPaddingHorizontal(paddingHorizontal: Int) {
        setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
    }

    /**
     * Up to three buttons get equal defaultWeight, zero-weight spaces and side padding on the
     * container. Four or five drop the padding and give the end buttons side weights. With more
     * than five, nothing changes. Example: a count of 4 gives buttons 0 and 3 sideWeightFourIcons
     * and weight4 on their spaces, while buttons 1 and 2 get defaultWeight and weight0.
     */
    fun updateButtonWeights() {
        if (this.buttonCount < 4) {
            setExpandIconContainerPaddingHorizontal(
                if (this.buttonCount == 2) this.paddingHorizontalTwoIcons else this.paddingHorizontal
            )
            // buttonLayout and buttonSpace must hold at least buttonCount entries, or the indexing
            // throws.
            for (i in 0 until this.buttonCount) {
                setLayoutWeight(this.buttonLayout[i], this.defaultWeight)
                setLayoutWeight(this.buttonSpace[i], this.weight0)
            }
        } else if (this.buttonCount <= 5) {
            setExpandIconContainerPaddingHorizontal(0)
            for (i in 0 until this.buttonCount) {
                // The first and last buttons take the side weights when four or five icons are shown
                if (i == 0 || this.buttonCount == i + 1) {
                    setLayoutWeight(
                        this.buttonLayout[i],
                        if (this.buttonCount == 4) this.sideWeightFourIcons else this.sideWeightFiveIcons
                    )
                    setLayoutWeight(
                        this.buttonSpace[i],
                        if (this.buttonCount == 4) this.weight4 else this.weight5
                    )
                } else {
                    setLayoutWeight(this.buttonLayout[i], this.defaultWeight)
                    setLayoutWeight(this.buttonSpace[i], this.weight0)
                }
            }
            // Once, after the next layout: the listener removes itself and asks for one more pass
            // with the weights set above.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    removeOnLayoutChangeListener(this)
                    requestLayout()
                }
            })
        }
    }

    /**
     * Every button gets the same two listeners, hidden ones too. Each button's tag carries its
     * action type, set in setCallLogExpandIcon.
     */
    fun setButtonListeners(
        clickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener
    ) {
        for (view in this.buttonLayout) {
            view.setOnClickListener(clickListener)
            view.setOnLongClickListener(longClickListener)
        }
    }

    /**
     * Only a width change reruns the weight pass. A change in height alone keeps the current
     * weights.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (oldw != w) {
            updateButtonWeights()
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun setCallLogExpandIcon(listActionData: ListActionData) {
        // Works on a copy of sortedEntries.value, and buttonCount is taken from the size of that
        // copy.
        val tintedIcons = ArrayList(listActionData.sortedEntries.value)
        this.buttonCount = tintedIcons.size
        // Walks five slots. Slots below buttonCount are shown and bound, and the rest are set
        // GONE.
        for (i in 0..4) {
            if (i < this.buttonCount) {
                this.buttonLayout[i].visibility = VISIBLE
                val expandData = tintedIcons[i]
                val actionDescription = expandData.description
                val actionNumberType = expandData.tag
                val expandButton = this.buttonImageViews[i]
                TintedIconBinder.setTintedIcon(
                    context,
                    expandButton,
                    expandData.contactRef,
                    IconShape.CIRCLE
                )
                val isActionEnable = expandData.isSelectable
                // The enabled state follows isSelectable, so unselectable actions do not react to
                // input.
                expandButton.isEnabled = isActionEnable
                // These action types keep their own alpha
                if (actionNumberType != 32 && actionNumberType != 19 && actionNumberType != 84 && actionNumberType != 83) {
                    // Disabled buttons are drawn at 0.4 alpha and enabled ones at full alpha.
                    val alpha: Float = if (isActionEnable) 1.0f else 0.4f
                    expandButton.alpha = alpha
                }
                this.buttonLayout[i].tooltipText = actionDescription
                this.buttonLayout[i].contentDescription = actionDescription
                // The button's word under its icon.
                this.buttonLayout[i].findViewById<TextView>(android.R.id.text1)?.text = actionDescription
                // The icon itself takes no focus. The tooltip, description and tag sit on the
                // button layout instead.
                this.buttonImageViews[i].isFocusable = false
                // Holds the entry's action type, so a listener can read which action a button
                // stands for.
                this.buttonLayout[i].tag = actionNumberType
                PhoneUtils.setupAccessibility(context, this.buttonLayout[i])
            } else {
                this.buttonLayout[i].visibility = GONE
            }
        }
        updateButtonWeights()
    }

    companion object {
        /**
         * The view's layoutParams must be LinearLayout.LayoutParams, or the cast throws
         * ClassCastException. Assigning the params back makes the view request a new layout.
         */
        fun setLayoutWeight(view: View, weight: Int) {
            val layoutParams = view.layoutParams as LinearLayout.LayoutParams
            layoutParams.weight = weight.toFloat()
            view.layoutParams = layoutParams
        }
    }
}

/** The ExpandButtonResolver lookups hand back an untyped value; each lazy property takes it as its declared type. */
private fun <T> lazy(provider: ExpandButtonResolver): Lazy<T> =
    kotlin.lazy { @Suppress("UNCHECKED_CAST") (provider.invoke() as T) }
