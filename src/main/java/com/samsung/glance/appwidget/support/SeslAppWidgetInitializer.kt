/*
 * Startup initializer with no dependencies whose create only constructs a WidgetRegistry and
 * discards it.
 */
package com.samsung.glance.appwidget.support

import android.content.Context
import startup.AppWidgetInitializer
import app.compose2.WidgetRegistry

class SeslAppWidgetInitializer : AppWidgetInitializer<Unit> {
    override fun dependencies(): List<Class<out AppWidgetInitializer<*>>> = emptyList()

    override fun create(context: Context) {
        WidgetRegistry()
    }
}
