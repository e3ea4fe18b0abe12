/*
 * Immutable record of the values tied to one fired swipe action, with an optional directory.
 */
package app.contacts.callbacks

import com.samsung.android.dialtacts.model.data.DirectoryData

data class SwipeActionFiredData(val position: Int, val swipeAction: Int, val simCardId: Int, val partitionType: Int, val directory: DirectoryData?, val switchCallLogType: Int, val logType: Int)
