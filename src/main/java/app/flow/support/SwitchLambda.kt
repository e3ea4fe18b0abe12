/*
 * Merges a loaded game metadata and character name into a captured contact, choosing the branch by
 * integer kind; only kind 2 is handled and any other kind throws.
 */
package app.flow.support

import app.error2.GameMetadata
import app.filter.ContactData2
import app.filter.GameCharacterInfo

class SwitchLambda(val caseIndex: Int, val captured: Any?) : Function2<Any?, Any?, Any?> {

    /** Kind 2: merges the loaded game metadata and character name into [contact] (ContactDetailLoader). */
    constructor(contact: ContactData2, @Suppress("UNUSED_PARAMETER") model: Any?) : this(2, contact)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (caseIndex) {
            2 -> {
                // Throws a null-pointer exception if nothing was captured, and the casts below
                // throw unless p1 is a GameMetadata and p2 a String.
                val info = (captured as ContactData2?)!!
                val metadata = p1 as GameMetadata
                val characterName = p2 as String
                val r1 = info.characterName
                val a2 = emptyList<Any>()
                val a3 = metadata.gameName
                // Null or empty strings become null, so a gameName of "" leaves that field unset;
                // the image URI, key colour and character name follow the same rule.
                val s1 = if (!a3.isNullOrEmpty()) a3 else null
                val b1 = metadata.biImageUri
                val s2 = if (!b1.isNullOrEmpty()) b1 else null
                val c1 = metadata.keyColor
                val s3 = if (!c1.isNullOrEmpty()) c1 else null
                val d1 = metadata.guildTerm
                val s4 = if (characterName.isNotEmpty()) characterName else null
                val gameInfo = GameCharacterInfo(false, false, false, false, r1, null, null, null, a2, false, false, false, false,
                    s1, s2, s3, false, null, null, null, null, s4, d1 ?: "")
                val isGuild = info.isGuildMember
                // Returns a new ContactData2 built from the old contact's requested URI and the
                // old contact, then sets its game info and guild flag.
                return ContactData2(info.requestedUri, info).apply {
                    this.gameInfo = gameInfo
                    this.isGuildMember = isGuild
                }
            }
            // Kinds 0, 1, 3-9 and the old else kind are constructed by nothing here: SwitchLambdaLegacyKinds.kt.
            else -> throw IllegalArgumentException("SwitchLambda: unknown kind $caseIndex")
        }
    }
}
