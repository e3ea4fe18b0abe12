package com.samsung.android.stella.sdk.push.parser

import android.content.Intent

import com.google.gson.reflect.TypeToken
import com.samsung.android.stella.sdk.StellaJsonParseException
import com.samsung.android.stella.sdk.model.push.ChatNoticeExtraData
import com.samsung.android.stella.sdk.model.push.ChatOnboardingMessageExtraData
import com.samsung.android.stella.sdk.model.push.DmExtraData
import com.samsung.android.stella.sdk.model.push.GuildChatExtraData
import com.samsung.android.stella.sdk.model.push.PushType
import com.samsung.android.stella.sdk.push.StellaPushUtil

/**
 * Push data parser for message data.
 */
internal object MessagePushParser {

    /**
     * Parse chat notice push data.
     *
     * @param json Push data JSON string
     * @return Result with ChatNoticeExtraData
     */
    fun parseChatNoticeData(
        json: String
    ): Result<ChatNoticeExtraData> =
        PushParseCore.parsePushData<ChatNoticeExtraData>(json, PushType.CHAT_NOTICE, object : TypeToken<ChatNoticeExtraData>() {}.type).mapCatching { requireNotNull(it.extraData) }

    /**
     * Parse this JSON string as chat notice push data.
     */
    fun String.toChatNoticeData(): Result<ChatNoticeExtraData> =
        parseChatNoticeData(this)

    /**
     * Extract and parse chat notice data directly from an Intent.
     *
     * Convenience method that combines [StellaPushUtil.getPushDataJson] and [parseChatNoticeData].
     *
     * @param intent The broadcast Intent containing push data
     * @return Result with ChatNoticeExtraData
     */
    fun parseChatNoticeData(
        intent: Intent
    ): Result<ChatNoticeExtraData> {
        // A blank or whitespace-only extra is treated the same as an absent one: the Result fails
        // with the missing-extra message and no parsing is attempted.
        val jsonString = StellaPushUtil.getPushDataJson(intent)
            ?: return Result.failure(
                StellaJsonParseException("Missing '${StellaPushUtil.EXTRA_PUSH_DATA}' extra")
            )

        // The string is already trimmed and non-empty, and the String argument selects the JSON
        // overload, so this does not recurse.
        return parseChatNoticeData(jsonString)
    }

    /**
     * Parse chat onboarding message push data.
     *
     * @param json Push data JSON string
     * @return Result with ChatOnboardingMessageExtraData
     */
    fun parseChatOnboardingMessageData(
        json: String
    ): Result<ChatOnboardingMessageExtraData> =
        PushParseCore.parsePushData<ChatOnboardingMessageExtraData>(json, PushType.CHAT_ONBOARDING_MESSAGE, object : TypeToken<ChatOnboardingMessageExtraData>() {}.type).mapCatching { requireNotNull(it.extraData) }

    /**
     * Parse this JSON string as chat onboarding message push data.
     */
    fun String.toChatOnboardingMessageData(): Result<ChatOnboardingMessageExtraData> =
        parseChatOnboardingMessageData(this)

    /**
     * Extract and parse chat onboarding message data directly from an Intent.
     *
     * Convenience method that combines [StellaPushUtil.getPushDataJson] and [parseChatOnboardingMessageData].
     *
     * @param intent The broadcast Intent containing push data
     * @return Result with ChatOnboardingMessageExtraData
     */
    fun parseChatOnboardingMessageData(
        intent: Intent
    ): Result<ChatOnboardingMessageExtraData> {
        // This guard matches the other Intent overloads, and its message names the EXTRA_PUSH_DATA
        // key, not the push type.
        val jsonString = StellaPushUtil.getPushDataJson(intent)
            ?: return Result.failure(
                StellaJsonParseException("Missing '${StellaPushUtil.EXTRA_PUSH_DATA}' extra")
            )

        // This delegates to the JSON overload, which passes PushType.CHAT_ONBOARDING_MESSAGE on to
        // the core parser.
        return parseChatOnboardingMessageData(jsonString)
    }

    /**
     * Parse DM push data.
     *
     * @param json Push data JSON string
     * @return Result with DmExtraData
     */
    fun parseDmData(
        json: String
    ): Result<DmExtraData> =
        PushParseCore.parsePushData<DmExtraData>(json, PushType.DM, object : TypeToken<DmExtraData>() {}.type).mapCatching { requireNotNull(it.extraData) }

    /**
     * Parse this JSON string as DM push data.
     */
    fun String.toDmData(): Result<DmExtraData> =
        parseDmData(this)

    /**
     * Extract and parse DM data directly from an Intent.
     *
     * Convenience method that combines [StellaPushUtil.getPushDataJson] and [parseDmData].
     *
     * @param intent The broadcast Intent containing push data
     * @return Result with DmExtraData
     */
    fun parseDmData(
        intent: Intent
    ): Result<DmExtraData> {
        // The failure is returned as a value, not thrown, so callers read it through the Result.
        val jsonString = StellaPushUtil.getPushDataJson(intent)
            ?: return Result.failure(
                StellaJsonParseException("Missing '${StellaPushUtil.EXTRA_PUSH_DATA}' extra")
            )

        // EXTRA_PUSH_TYPE is not read here, so only the type fixed by this overload, PushType.DM,
        // is passed on.
        return parseDmData(jsonString)
    }

    /**
     * Parse guild chat push data.
     *
     * @param json Push data JSON string
     * @return Result with GuildChatExtraData
     */
    fun parseGuildData(
        json: String
    ): Result<GuildChatExtraData> =
        PushParseCore.parsePushData<GuildChatExtraData>(json, PushType.GUILD, object : TypeToken<GuildChatExtraData>() {}.type).mapCatching { requireNotNull(it.extraData) }

    /**
     * Parse this JSON string as guild chat push data.
     */
    fun String.toGuildData(): Result<GuildChatExtraData> =
        parseGuildData(this)

    /**
     * Extract and parse guild chat data directly from an Intent.
     *
     * Convenience method that combines [StellaPushUtil.getPushDataJson] and [parseGuildData].
     *
     * @param intent The broadcast Intent containing push data
     * @return Result with GuildChatExtraData
     */
    fun parseGuildData(
        intent: Intent
    ): Result<GuildChatExtraData> {
        // An Intent with no EXTRA_PUSH_DATA, or one holding only whitespace, ends here as a failed
        // Result.
        val jsonString = StellaPushUtil.getPushDataJson(intent)
            ?: return Result.failure(
                StellaJsonParseException("Missing '${StellaPushUtil.EXTRA_PUSH_DATA}' extra")
            )

        // This resolves to the String overload, which passes PushType.GUILD and the
        // GuildChatExtraData type token.
        return parseGuildData(jsonString)
    }
}
