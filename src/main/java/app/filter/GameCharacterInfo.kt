/*
 * Carries one game character's profile: the viewer's relations to it, which actions are allowed,
 * and optional chat and guild details.
 */
package app.filter

/**
 * characterName, profileCardUri and isOnline are nullable but have no default, so callers must
 * pass them; the other optional fields default to null, false or empty.
 */
data class GameCharacterInfo(
    val isStellaConnected: Boolean,
    val isBlockedUser: Boolean,
    val isFriended: Boolean,
    val sameGuild: Boolean,
    val characterName: String?,
    val profilePhotoUrl: String? = null,
    val profileCardUri: String?,
    val isOnline: Boolean?,
    val gameInfos: List<Any>,
    val canFriendAdd: Boolean,
    val canGuildInvite: Boolean,
    val canDm: Boolean,
    val canGuildChat: Boolean,
    val gameName: String? = null,
    val biImageUri: String? = null,
    val keyColor: String? = null,
    val isGuildMaster: Boolean = false,
    val chatId: String? = null,
    val chatGroupId: String? = null,
    val guildId: String? = null,
    val serverCode: String? = null,
    val myCharacterKey: String? = null,
    val guildTerm: String = ""
)
