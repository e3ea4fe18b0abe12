/*
 * Immutable holder for one card's display values, such as text, item lists, icon contents, flags,
 * counters, image Uri or thumbnail bytes, and optional game data; it only stores constructor
 * arguments.
 */
package app.card

import android.net.Uri

class CardMessage constructor(
        val header: String,
        val items: ArrayList<Any>?,
        val isPrimary: Boolean,
        val subItems: ArrayList<Any>?,
        val primaryInfo: IconContentsData?,
        secondaryInfo: IconContentsData?,
        val isHidden: Boolean,
        val count: Int,
        val index: Int,
        val total: Int,
        val label: String?,
        val isLocked: Boolean,
        val isEnabled: Boolean,
        val imageUri: Uri?,

        val isVisible: Boolean,
        val isSelected: Boolean,
        val thumbnail: ByteArray?,
        val timestamp: Long,
        val isMuted: Boolean,
        val isPinned: Boolean,
        val title: String?,
        val isReady: Boolean,
        val isDone: Boolean,
        val extraData: CommunicationCardGameData?
) {
    /**
     * Accepts an IconContentsData but exposes it as ContentsData, so callers must cast to reach
     * the extra icon slots; primaryInfo keeps the narrower type.
     */
    val secondaryInfo: ContentsData? = secondaryInfo
}
