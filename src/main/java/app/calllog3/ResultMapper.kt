/*
 * Implements many unrelated one-argument functions in a single class, with the integer chosen at
 * construction deciding which branch invoke runs. Kinds 0–6 turn an Int into SQL equality text for
 * CallLogQueries. Kinds 7–13 read a cursor column or map Stella JSON responses. Kinds 19–28 log,
 * test a view or format strings, and many return Unit. The input type each kind expects is
 * enforced only by casts, so a mismatched value throws ClassCastException.
 */
package app.calllog3

import android.database.Cursor
import android.view.View
import android.widget.Button
import com.samsung.android.sdk.routines.v3.data.parameter.ParameterFactory
import com.samsung.android.stella.sdk.StellaApiException
import com.samsung.android.stella.sdk.StellaJsonParser
import app.filter.GameCharacterInfo
import app.calllog4.RecordData
import app.error2.ExceptionWrapper
import app.Logger2
import app.SaLogger
import contact.DeleteContactsContext
import app.text.DebugLog
import logging.LogFormatter
import java.io.File

/** Applies one of several value transformations, selected by [index]. */
class ResultMapper(private val index: Int) : Function1<Any?, Any?> {

    constructor(deleteContactsContext: DeleteContactsContext, index: Int) : this(index) {}

    override fun invoke(value: Any?): Any? {
        return when (index) {
            // Kinds 0 through 4 give the same "type = N" text; kinds 5 and 6 give "logtype = N".
            0 -> "type = ${value as Int}"
            1 -> "type = ${value as Int}"
            2 -> "type = ${value as Int}"
            3 -> "type = ${value as Int}"
            4 -> "type = ${value as Int}"
            5 -> "logtype = ${value as Int}"
            6 -> "logtype = ${value as Int}"
            7 -> {
                val cursor = value as Cursor
                // This reads column 0, so the cursor's projection must put a long-valued column
                // first.
                cursor.getLong(0)
            }

            8 -> {
                val data = value as String

                // The JSON carries no relationship or action data, so every permission and
                // relationship flag is false and isOnline is null. A null guildMaster counts as
                // false, and null gameInfos becomes an empty list.
                StellaJsonParser.parseMyCharacterDetails(data).map { detail ->
                    GameCharacterInfo(
                        characterName = detail.characterName,
                        profilePhotoUrl = detail.characterImageUrl,
                        // The JSON details carry no profile card; it comes with the remote profile.
                        profileCardUri = null,
                        isStellaConnected = detail.stellaConnected,
                        isOnline = null,
                        gameInfos = detail.gameInfos ?: emptyList(),

                        canFriendAdd = false,
                        canDm = false,
                        canGuildChat = false,
                        canGuildInvite = false,

                        isBlockedUser = false,
                        isFriended = false,
                        sameGuild = false,
                        isGuildMaster = detail.guildMaster == true,

                        serverCode = detail.serverCode,
                        chatId = detail.chatId,
                        chatGroupId = detail.chatGroupId,
                        guildId = detail.guildId
                    )
                }
            }

            9 -> {
                val data = value as String

                StellaJsonParser.parseContactEntryDetails(data).map { detail ->
                    GameCharacterInfo(
                        characterName = detail.toCharacter.characterName,
                        profilePhotoUrl = detail.toCharacter.characterImageUrl,
                        // The JSON details carry no profile card; it comes with the remote profile.
                        profileCardUri = null,
                        isStellaConnected = detail.toCharacter.stellaConnected,
                        isOnline = when (detail.toCharacter.inGameStatus) {
                            "OFFLINE" -> false
                            "ONLINE" -> true
                            else -> null
                        },
                        gameInfos = detail.toCharacter.gameInfos ?: emptyList(),

                        canFriendAdd = detail.availableActions.canFriendAdd,
                        canDm = detail.availableActions.canDm,
                        canGuildChat = detail.availableActions.canGuildChat,
                        canGuildInvite = detail.availableActions.canGuildInvite,

                        isBlockedUser = detail.relationship.blockedByMe,
                        isFriended = detail.relationship.friended,
                        sameGuild = detail.relationship.sameGuild,
                        isGuildMaster = detail.relationship.sameGuildMaster,

                        chatId = detail.toCharacter.chatId,
                        chatGroupId = detail.toCharacter.chatGroupId,
                        guildId = detail.toCharacter.guildId,
                        serverCode = detail.toCharacter.serverCode
                    )
                }
            }

            11 -> {
                val data = value as String
                // The parsed payload is discarded; only success is turned into true.
                StellaJsonParser.parseFollowResponse(data).map { true }
            }

            12 -> {
                val data = value as String
                // Only the guild id is kept from the parsed guild info.
                StellaJsonParser.parseGuildInfo(data).map { guildInfo -> guildInfo.guildId }
            }

            13 -> {
                val data = value as String
                StellaJsonParser.parseFollowResponse(data).map { true }
            }

            19 -> {
                Logger2.error("CallLogSwipeHelper", (value as Throwable).message)
                Unit
            }

            20 -> {
                DebugLog.logValue("setSuperPrimary : ", "CoverScreenBelveRoPresenter", value as Boolean)
                Unit
            }

            21 -> {
                // This is an unchecked cast; the map's contents are not checked here.
                SaLogger.sendDimenLog("104", "3620", value as Map<String?, String?>)
                Unit
            }

            // This returns false for both INVISIBLE and GONE.
            22 -> (value as Button).visibility == View.VISIBLE

            23 -> {
                ":" + value as String;
            }

            24 -> {
                val recordData = value as RecordData;
                // Kind 23 prefixes each extra with ":". For example, path "/a" with extras ["x",
                // "y"] gives "/a:x:y", and no extras give just the path.
                recordData.path + recordData.extras.joinToString("") { ResultMapper(23).invoke(it) as CharSequence }
            }

            25 -> {
                val result = value as Int
                Logger2.info("GalsaLioResultReceiver", "deleted call logs : $result")
                Unit
            }

            26 -> {
                val e = value as Throwable
                LogFormatter.logError("deleteCallHistory error : ", e.message, "GalsaLioResultReceiver")
                Unit
            }

            27 -> {
                Logger2.warn("DialpadPresenter", "setIsGroupCallLog problem.")
                Unit
            }

            28 -> {
                val e = value as Throwable
                LogFormatter.logError("onError : ", e.message, "AssistantMenuPresenter")
                Unit
            }

            // Kinds 10, 14-18 and the old else branch are constructed by nothing here: ResultMapperUnconstructedKinds.kt.
            else -> throw IllegalArgumentException("ResultMapper: unknown index $index")
        }
    }
}
