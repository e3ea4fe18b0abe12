/*
 * A CardItem that requires an explicit primaryIconInfo and adds mutable start, end and lastUpdated
 * times, which stay zero until set.
 */
package app.contactcard

import app.storage.StorageAccountHelper

class TimedCardItem(title: String?,
                    timestamp: Long,
                    contentsInfo: StorageAccountHelper,
                    primaryIconInfo: SuggestionInfo) : CardItem(title, timestamp,
    contentsInfo, primaryIconInfo
) {

    var startTime: Long = 0
    var endTime: Long = 0
    var lastUpdated: Long = 0
}
