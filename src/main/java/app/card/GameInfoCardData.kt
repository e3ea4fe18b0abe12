/*
 * Data class holding game identifiers, a character key, nullable name/online status and images.
 */
package app.card

data class GameInfoCardData(
        val companyId: Long,
        val gameId: Long,
        val characterKey: String,
        val gameName: String?,
        val isOnline: Boolean?,
        val gameInfos: List<Any>,
        val biImageUri: String?
)
