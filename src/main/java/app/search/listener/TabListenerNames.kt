package app.search.listener

import app.common.StatisticLogger

/** The search screen's name for sending a plain statistics event: StatisticLogger.sendLog. */
fun StatisticLogger.insertLog(screenId: String?, eventId: String?) = sendLog(screenId, eventId)

/** The tab strip's touch hook under the listener's name: TabButton.handleTouch (ripple on touch). */
fun com.samsung.android.dialer.tab.view.TabButton.onButtonTouch(view: android.view.View, event: android.view.MotionEvent) =
    handleTouch(view, event)

/** The call-duration tab's touch hook: the same TabButton.handleTouch. */
fun com.samsung.android.dialer.tab.view.CallDurationTabButton.onDurationButtonTouch(
    view: android.view.View,
    event: android.view.MotionEvent
) = handleTouch(view, event)
