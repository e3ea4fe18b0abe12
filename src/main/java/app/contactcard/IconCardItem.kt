/*
 * A CardItem with three more icon slots and an enable flag that defaults to true. Unlike CardItem,
 * contentsInfo must be passed, while each icon slot defaults to a fresh SuggestionInfo.
 */
package app.contactcard

import app.storage.StorageAccountHelper

class IconCardItem(title: String?,
                   timestamp: Long,
                   contentsInfo: StorageAccountHelper,
                   primaryIconInfo: SuggestionInfo = SuggestionInfo(),
                   val alternateIconInfo: SuggestionInfo = SuggestionInfo(),
                   val thirdIconInfo: SuggestionInfo = SuggestionInfo(),
                   val fourthIconInfo: SuggestionInfo = SuggestionInfo(),
                   val isIconEnabled: Boolean = true
) : CardItem(title, timestamp, contentsInfo, primaryIconInfo)
