package com.google.android.material.oneui.responsivepane

import java.util.WeakHashMap

/*
 * Stands in for the vendor Material fork's ResponsivePaneLayout.setPaneConfig(state, config): the layout keeps
 * one configuration per pane state (wb.a_2 CLOSED / OPENED) and shows the pane (its first child) with the
 * configuration of the state it is in: that state's width and shadow elevation. Written as an extension on the
 * stand-in layout, the configurations kept beside it.
 */
private val paneConfigs = WeakHashMap<ResponsivePaneLayout, MutableMap<wb.a_2, wb.b_2>>()

fun ResponsivePaneLayout.setPaneConfig(state: wb.a_2, config: wb.b_2) {
    val configs = paneConfigs.getOrPut(this) { HashMap() }
    configs[state] = config
    applyPaneConfig()
}

/** Applies the configuration of the pane's current state (open or closed) to the pane view, if one is set. */
fun ResponsivePaneLayout.applyPaneConfig() {
    val state = if (j()) wb.a_2.OPENED else wb.a_2.CLOSED
    val config = paneConfigs[this]?.get(state) ?: return
    if (childCount == 0) return
    val pane = getChildAt(0)
    pane.elevation = config.elevation
    val params = pane.layoutParams
    if (params != null && params.width != config.widthPx) {
        params.width = config.widthPx
        pane.layoutParams = params
    }
}
