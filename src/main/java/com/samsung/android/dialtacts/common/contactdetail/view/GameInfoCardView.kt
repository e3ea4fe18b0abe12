/*
 * Fills a card with a contact's online status and gaming details. Its header and game-list text
 * views come from GameInfoViewProvider-backed lazy properties. bindData sets both headers and the
 * status label from forced-English strings and hides the status row when the status is unknown. It
 * then joins the non-blank game entries into one line, hiding the gaming header and text when none
 * remain.
 */
package com.samsung.android.dialtacts.common.contactdetail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.ui2.DialerUiUtils
import contactdetail.GameInfoViewProvider
import com.samsung.android.dialer.R
import app.card.GameInfoCardData
import app.Logger2

class GameInfoCardView(private val context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {
    companion object {
        const val VISIBLE = 0
    }

    private val gamingInfoHeaderLazy =
        lazy(GameInfoViewProvider(this, 1))
    private val gamingInfoHeader
        get() = gamingInfoHeaderLazy.value as TextView

    private val onlineStatusHeaderLazy =
        lazy(GameInfoViewProvider(this, 2))
    private val onlineStatusHeader
        get() = onlineStatusHeaderLazy.value as TextView

    private val gameInfosLazy =
        lazy(GameInfoViewProvider(this, 0))
    private val gameInfos
        get() = gameInfosLazy.value as TextView

    fun bindData(
        cardData: GameInfoCardData
    ) {
        Logger2.debug("GameInfoCardView", "bindData")

        val onlineStatusText = DialerUiUtils.getStringForceEnglish(context, R.string.online_status)
        onlineStatusHeader.text = onlineStatusText
        gamingInfoHeader.text = DialerUiUtils.getStringForceEnglish(context, R.string.gaming_info)

        findViewById<LinearLayout>(R.id.online_status_layout)!!.let {
            it.contentDescription = onlineStatusText
            val isOnline = cardData.isOnline
            // A null status hides the row, yet the label text, background and state description
            // below are still assigned.
            it.visibility = if (isOnline != null) VISIBLE else GONE
            val onlineStatus = it.findViewById<TextView>(R.id.online_status)!!
            onlineStatus.text = when (isOnline) {
                true -> DialerUiUtils.getStringForceEnglish(onlineStatus.context, R.string.online)
                false -> DialerUiUtils.getStringForceEnglish(onlineStatus.context, R.string.offline)
                null -> null
            }
            // An unknown status falls back to the offline background
            val resId: Int = when (isOnline) {
                true -> R.drawable.contact_detail_game_info_online_status_background
                else -> R.drawable.contact_detail_game_info_offline_status_background
            }
            onlineStatus.background = onlineStatus.context.getDrawable(resId)
            // The row's state description mirrors the label, so it becomes null when the status is
            // null.
            it.stateDescription = onlineStatus.text
        }

        cardData.gameInfos
            .filter { !(it as String).isBlank() }.let {
                Logger2.debug("GameInfoCardView", "gameInfoValues: $it")
                gameInfos.text = it.joinToString(" | ")
                when (it.isEmpty()) {
                    true -> {
                        gamingInfoHeader.visibility = GONE
                        gameInfos.visibility = GONE
                    }
                    false -> {
                        gamingInfoHeader.visibility = VISIBLE
                        gameInfos.visibility = VISIBLE
                    }
                }
            }
    }
}
