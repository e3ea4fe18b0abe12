package dialpad4

import androidx.constraintlayout.widget.ConstraintLayout
import com.samsung.android.dialer.R

/*
 * The keypad's bottom-button container is laid out in the keypad's ConstraintLayout by weights:
 * DialpadButtonViewManager names ConstraintLayout.LayoutParams' percent sizes and anchors by what
 * they do. A weight is a share of the parent (0.45 = 45 %), which ConstraintLayout applies to a
 * 0 (match-constraint) dimension in percent mode. An anchor of R.id.parent means the parent itself.
 */

private fun anchorOf(id: Int): Int = if (id == R.id.parent) ConstraintLayout.LayoutParams.PARENT_ID else id

/** The container's height as a share of the parent's. */
var ConstraintLayout.LayoutParams.heightWeight: Float
    get() = matchConstraintPercentHeight
    set(value) {
        matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentHeight = value
    }

/** The container's width as a share of the parent's. */
var ConstraintLayout.LayoutParams.widthWeight: Float
    get() = matchConstraintPercentWidth
    set(value) {
        matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
        matchConstraintPercentWidth = value
    }

/** The view the container sits below (its top against that view's bottom). */
var ConstraintLayout.LayoutParams.topAnchorId: Int
    get() = topToBottom
    set(value) {
        topToBottom = anchorOf(value)
    }

/** The view the container sits beside (its start against that view's end). */
var ConstraintLayout.LayoutParams.sideAnchorId: Int
    get() = startToEnd
    set(value) {
        startToEnd = anchorOf(value)
    }

/** The view whose bottom edge the container's bottom edge is held to. */
var ConstraintLayout.LayoutParams.anchorId: Int
    get() = bottomToBottom
    set(value) {
        bottomToBottom = anchorOf(value)
    }
