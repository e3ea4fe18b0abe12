@file:JvmName("SemViewCompatKt")

package com.samsung.android.sem

import android.app.Dialog
import android.view.SemBlurInfo
import android.view.View
import android.view.WindowManager
import android.widget.TextView

// Stands in for the vendor framework's own members of android.view.View, TextView,
// WindowManager.LayoutParams and android.app.Dialog (semSetRoundedCorners, semSetHoverPopupType,
// semSetButtonShapeEnabled, semRequestAccessibilityFocus, semSetAnchor, ...), done with the
// platform's API.
// Kotlin calls them as members (view.semSetRoundedCorners(15)), Java as
// SemViewCompat.semSetRoundedCorners(view, 15). The work is done by the Java class SemViewCompat
// (SemViewCompat.java); these extension functions call it. The hover popup, button shape and
// accessibility focus calls take a missing (null) view as nothing to do.

/** Corner bits of semSetRoundedCorners: top left, top right, bottom left, bottom right. */
const val ROUNDED_CORNER_TOP_LEFT = SemViewCompat.ROUNDED_CORNER_TOP_LEFT
const val ROUNDED_CORNER_TOP_RIGHT = SemViewCompat.ROUNDED_CORNER_TOP_RIGHT
const val ROUNDED_CORNER_BOTTOM_LEFT = SemViewCompat.ROUNDED_CORNER_BOTTOM_LEFT
const val ROUNDED_CORNER_BOTTOM_RIGHT = SemViewCompat.ROUNDED_CORNER_BOTTOM_RIGHT
const val ROUNDED_CORNER_ALL = SemViewCompat.ROUNDED_CORNER_ALL

/** Hover popup types of semSetHoverPopupType: none, and a tooltip of the content description. */
const val HOVER_POPUP_TYPE_NONE = SemViewCompat.HOVER_POPUP_TYPE_NONE
const val HOVER_POPUP_TYPE_TOOLTIP = SemViewCompat.HOVER_POPUP_TYPE_TOOLTIP

/** Anchor types of Dialog.semSetAnchor: beside the anchor view (above or below), or below a toolbar. */
const val ANCHOR_TYPE_DEFAULT = SemViewCompat.ANCHOR_TYPE_DEFAULT
const val ANCHOR_TYPE_TOOLBAR = SemViewCompat.ANCHOR_TYPE_TOOLBAR

fun View.semSetRoundedCorners(corners: Int) = SemViewCompat.semSetRoundedCorners(this, corners)

fun View.semSetRoundedCorners(corners: Int, insets: android.util.Pair<Int, Int>?) = SemViewCompat.semSetRoundedCorners(this, corners, insets)

fun View.semSetRoundedCornerColor(corners: Int, color: Int) = SemViewCompat.semSetRoundedCornerColor(this, corners, color)

fun View?.semSetHoverPopupType(type: Int) = SemViewCompat.semSetHoverPopupType(this, type)

fun View?.semSetButtonShapeEnabled(enabled: Boolean) = SemViewCompat.semSetButtonShapeEnabled(this, enabled)

fun View?.semSetButtonShapeEnabled(enabled: Boolean, color: Int) = SemViewCompat.semSetButtonShapeEnabled(this, enabled, color)

fun View?.semRequestAccessibilityFocus(): Boolean = SemViewCompat.semRequestAccessibilityFocus(this)

fun View.semSetBlurInfo(info: SemBlurInfo?) = SemViewCompat.semSetBlurInfo(this, info)

fun View.semSetHoverScrollMode(enabled: Boolean) = SemViewCompat.semSetHoverScrollMode(this, enabled)

fun TextView.semHideCursorControllers() = SemViewCompat.semHideCursorControllers(this)

fun TextView.semSetActionModeMenuItemEnabled(item: Int, enabled: Boolean) = SemViewCompat.semSetActionModeMenuItemEnabled(this, item, enabled)

fun WindowManager.LayoutParams.semAddPrivateFlags(flags: Int) = SemViewCompat.semAddPrivateFlags(this, flags)

fun WindowManager.LayoutParams.semAddExtensionFlags(flags: Int) = SemViewCompat.semAddExtensionFlags(this, flags)

fun WindowManager.LayoutParams.semClearExtensionFlags(flags: Int) = SemViewCompat.semClearExtensionFlags(this, flags)

fun Dialog.semSetAnchor(anchor: View?, type: Int = ANCHOR_TYPE_DEFAULT) = SemViewCompat.semSetAnchor(this, anchor, type)

fun Dialog.semSetAnchor(x: Int, y: Int) = SemViewCompat.semSetAnchor(this, x, y)
