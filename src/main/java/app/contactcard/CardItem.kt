/*
 * Base card entry; each instance gets fresh helper objects when the defaults are used.
 */
package app.contactcard

import app.storage.StorageAccountHelper

open class CardItem(
    val title: String?,
    val timestamp: Long,
    val contentsInfo: StorageAccountHelper = StorageAccountHelper(),
    val primaryIconInfo: SuggestionInfo = SuggestionInfo()
)
