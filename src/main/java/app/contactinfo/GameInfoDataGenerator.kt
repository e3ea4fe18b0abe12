/*
 * Builds game card data from the contact's first game_info item and the supplied character info.
 * It returns null, so no card is produced, when there is no game_info item or no character info.
 * Company id, game id and character key come from the data item; name, online state, game infos
 * and image URI come from contactInfo.
 */
package app.contactinfo

import android.content.Context
import app.Logger2
import app.contact.data.DataItem
import app.contact.data.MiscDataItem as GameInfoDataItem
import app.card.GameInfoCardData
import app.dispatch.Schedulers
import app.filter.GameCharacterInfo
import logging.LogFormatter

internal class GameInfoDataGenerator(context: Context, private val dataItemsMap: HashMap<String, List<DataItem>>, private val contactInfo: GameCharacterInfo?, private val isExpanded: Boolean,  schedulerProvider: Schedulers) :
    ContactCardPresenter(context, schedulerProvider) {

    override fun getLogTag(): String = TAG

    override fun generateViewItem(): Any? {
        Logger2.info(TAG, "generateViewItem")

        val dataItemList = dataItemsMap["vnd.android.cursor.item/game_info"]
        if (dataItemList.isNullOrEmpty()) {
            return null
        }

        if (contactInfo == null) {
            return null
        }
        // Only the first item is used, and the cast requires it to be a MiscDataItem, imported
        // here as GameInfoDataItem.
        val miscDataItem = dataItemList.get(0) as GameInfoDataItem
        val companyId = miscDataItem.getExtraLong()
        val gameId = miscDataItem.getExtraLongTwo()
        val characterKey = miscDataItem.getLabel()
        val gameName = contactInfo.gameName
        val gameOnline = contactInfo.isOnline
        // Online state is passed only for an expanded card; a collapsed card gets null.
        val isOnline = if (isExpanded) gameOnline else null
        val gameInfos = contactInfo.gameInfos
        val biImageUri = contactInfo.biImageUri
        return GameInfoCardData(
            companyId,
            gameId,
            characterKey,
            gameName,
            isOnline,
            gameInfos,
            biImageUri
        )
    }

    override fun onError(e: Throwable) {
        LogFormatter.logConcat("onError : ", Logger2.describe(e), TAG)
    }

    companion object {
        private const val TAG = "GameInfoDataGenerator"
    }

}
