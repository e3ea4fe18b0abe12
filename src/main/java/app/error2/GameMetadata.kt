/*
 * Holds a game's display metadata; only the guild term may be null.
 */
package app.error2

data class GameMetadata(
    val gameName: String,
    val biImageUri: String,
    val keyColor: String,
    val guildTerm: String?
)
