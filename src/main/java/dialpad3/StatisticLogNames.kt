package dialpad3

import app.common.StatisticLogger

/** The keypad's name for sending a statistics event with a detail: StatisticLogger.sendLogWithDetail. */
fun StatisticLogger.insertDetailLog(screenId: String?, eventId: String?, detail: String?) =
    sendLogWithDetail(screenId, eventId, detail)
