/*
 * Gives RecentCallsWidgetProvider's behaviour its own component name, unchanged.
 */
package com.samsung.android.dialer.widget.recents.widgetprovider

import com.samsung.android.dialer.widget.glance.RecentCallsWidgetProvider

class RecentCallLogSmallWidgetProvider : RecentCallsWidgetProvider()
