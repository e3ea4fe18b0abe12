/*
 * Data class of a game profile's names, relation flags and image/color strings; the nullable
 * Boolean flags can also be null.
 */
package app.card

data class CommunicationCardGameData(
        val gameName: String?,
        val characterName: String?,
        val isStellaConnected: Boolean?,
        val isBlockedUser: Boolean?,
        val isFriend: Boolean,
        val isInSameGuild: Boolean,
        val isGuildMaster: Boolean,
        val biImageUrl: String?,
        val keyColor: String?,
        val guildTerm: String
)
