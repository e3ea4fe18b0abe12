/*
 * Converts server JSON text into the SDK's model objects and back, through a shared Gson instance
 * that every method except the pretty printer uses. The generic inline helpers take the target
 * type from a reified parameter. The named parse functions each fix one concrete model type and
 * follow the same steps: reject blank input, deserialize, treat a null outcome as failure, and map
 * each kind of exception to a StellaJsonParseException inside a Result. Two of them first read the
 * text into a mutable JSON tree and fill in missing fields with defaults before binding. No field
 * is ever reassigned, so the methods can be called in any order.
 */
package com.samsung.android.stella.sdk

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.samsung.android.stella.sdk.model.StellaLastActivity
import com.samsung.android.stella.sdk.model.server.StellaAccountSessionStatus
import com.samsung.android.stella.sdk.model.server.StellaCharacter
import com.samsung.android.stella.sdk.model.server.StellaChatLogsResponse
import com.samsung.android.stella.sdk.model.server.StellaContactEntries
import com.samsung.android.stella.sdk.model.server.StellaContactEntryChanges
import com.samsung.android.stella.sdk.model.server.StellaContactEntryDetails
import com.samsung.android.stella.sdk.model.server.StellaDmChatLogsResponse
import com.samsung.android.stella.sdk.model.server.StellaDmSendResponse
import com.samsung.android.stella.sdk.model.server.StellaFollowResponse
import com.samsung.android.stella.sdk.model.server.StellaGameCatalog
import com.samsung.android.stella.sdk.model.server.StellaGameFriend
import com.samsung.android.stella.sdk.model.server.StellaGameProfileBasic
import com.samsung.android.stella.sdk.model.server.StellaGuildChatLogsResponse
import com.samsung.android.stella.sdk.model.server.StellaGuildChatSendResponse
import com.samsung.android.stella.sdk.model.server.StellaGuildInfo
import com.samsung.android.stella.sdk.model.server.StellaGuildPushSetting
import com.samsung.android.stella.sdk.model.server.StellaLinkedGames
import com.samsung.android.stella.sdk.model.server.StellaMissionStatus
import com.samsung.android.stella.sdk.model.server.StellaMyCharacterDetail
import com.samsung.android.stella.sdk.model.server.StellaMyGameProfile
import com.samsung.android.stella.sdk.model.server.StellaWebviewTokens

/**
 * Singleton that holds the Gson instance and the list of default keys. parseOrNull and
 * parseListOrEmpty build on parse and parseList rather than calling Gson directly.
 */
object StellaJsonParser {
    /**
     * Marked PublishedApi because public inline functions such as parse are copied into the
     * caller's code, and there they may only reference public or PublishedApi members. It uses
     * Gson defaults, so toJson escapes HTML characters and omits null fields.
     */
    @PublishedApi
    internal val gson = Gson()

    /**
     * Keys that parseMyGameProfile sets to an empty string when the server omits them or sends
     * JSON null. Keys not in this list are bound exactly as received.
     */
    private val MY_GAME_PROFILE_STRING_DEFAULTS = listOf(
        "characterKey",
        "serverCode",
        "serverName",
        "characterImageUrl",
        "characterThumbnailImageUrl",
        "characterName",
        "chatId",
        "chatGroupId"
    )

    /**
     * Parses JSON string to object of type [T].
     *
     * Example: `StellaJsonParser.parse<StellaCharacter>(jsonString)`
     *
     * @return Result.success(object) on success, Result.failure(StellaJsonParseException) on failure
     */
    inline fun <reified T> parse(json: String): Result<T> {
        return try {
            // Blank or whitespace-only input throws IllegalArgumentException here, before Gson
            // runs. The handler below turns it into a failure whose message reads "Invalid input:
            // JSON string cannot be blank".
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            // Because T is reified, this anonymous TypeToken subclass records the full target
            // type, type arguments included. So parse<List<StellaCharacter>> binds real
            // StellaCharacter elements instead of generic maps.
            val type = object : TypeToken<T>() {}.type
            // Declared nullable because Gson returns null for the literal text null. The elvis
            // chain turns that into a failure instead of a success that wraps null.
            val result: T? = gson.fromJson(json, type)
            result
                ?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${T::class.simpleName}"))
        } catch (e: JsonParseException) {
            // JsonSyntaxException and JsonIOException both extend JsonParseException, so malformed
            // text lands here and keeps the type-specific message rather than the generic one at
            // the end.
            Result.failure(StellaJsonParseException("Invalid JSON format for ${T::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            // Reached from the blank-input check above. Any IllegalArgumentException raised inside
            // Gson would also be reported here, with the same prefix.
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            // Passes a StellaJsonParseException through unchanged, so the Exception branch below
            // does not wrap it a second time.
            Result.failure(e)
        } catch (e: Exception) {
            // Catch-all for anything else, such as IllegalStateException, so parse returns a
            // failure instead of throwing. Errors are not Exceptions, so they still propagate.
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${T::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Converts a [JsonElement] to object of type [T].
     *
     * @return Result.success(object) on success, Result.failure(StellaJsonParseException) on failure
     */
    inline fun <reified T> fromJsonElement(elem: JsonElement): Result<T> {
        // Same null check and error mapping as parse, but it starts from an already parsed tree.
        // There is no blank check and no IllegalArgumentException branch, so such an exception
        // gets the "Failed to parse JSON to" prefix.
        return try {
            val type = object : TypeToken<T>() {}.type
            // A JsonNull element reads as null here and therefore becomes the "Parsed result is
            // null" failure.
            val result: T? = gson.fromJson(elem, type)
            result
                ?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${T::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${T::class.simpleName}: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${T::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Parses JSON string to list of type [T].
     *
     * Example: `StellaJsonParser.parseList<StellaCharacter>(jsonString)`
     *
     * @return Result.success(list) on success, empty list for `[]`, Result.failure(StellaJsonParseException) on failure
     */
    inline fun <reified T> parseList(json: String): Result<List<T>> {
        // List counterpart of parse. The top-level JSON must be an array: "[]" succeeds with an
        // empty list, while a top-level object is a type mismatch that Gson reports as
        // JsonSyntaxException, giving the invalid-format message.
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<List<T>>() {}.type
            // Null only for the literal null, which becomes a failure below. The entries
            // themselves are not checked, so a null entry in the array stays in the list.
            val list: List<T>? = gson.fromJson(json, type)
            list
                ?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed list is null for type List<${T::class.simpleName}>"))
        } catch (e: JsonParseException) {
            // The message names the list with its element type, for example "Invalid JSON format
            // for List<StellaCharacter>".
            Result.failure(StellaJsonParseException("Invalid JSON format for List<${T::class.simpleName}>: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to List<${T::class.simpleName}>: ${e.message}", e))
        }
    }

    /**
     * Parses JSON string to [StellaGameProfileBasic] list.
     * Injects missing [StellaGameProfileBasic.isActivationEnabled] and [StellaGameProfileBasic.linkedAtMillis]
     * before Gson deserialization.
     */
    fun parseGameProfileBasicList(json: String): Result<List<StellaGameProfileBasic>> {
        // Unlike parseList, this first reads the text into a JsonArray so that missing fields can
        // be added before binding. The array is built fresh from json on each call, so editing it
        // in place changes no caller data.
        return try {
            // This message differs from the generic parsers: blank input fails as "Invalid input:
            // Failed requirement.".
            require(json.isNotBlank()) { "Failed requirement." }
            // The elvis return exits the whole function, not just the try, when the input is the
            // literal null. asJsonArray throws IllegalStateException when the top level is an
            // object or a primitive, and the final catch reports that as a generic failure.
            val arr =
                (gson.fromJson(json, JsonElement::class.java)
                    ?: return Result.failure(StellaJsonParseException("Parsed list is null for type List<StellaGameProfileBasic>")))
                    .asJsonArray

            // Every element must be a JSON object. A null, number or string entry makes
            // asJsonObject throw, which fails the whole list rather than skipping that one entry.
            for (elem in arr) {
                val obj = elem.asJsonObject
                // has() is true for a key sent as explicit null, so such a value stays null and is
                // not replaced. parseMyGameProfile differs here: it also fills JSON null.
                val hasIsActivationEnabled = obj.has("isActivationEnabled")
                val hasLinkedAtMillis = obj.has("linkedAtMillis")

                // A missing isActivationEnabled binds as true. For example, {"id":5} becomes
                // {"id":5,"isActivationEnabled":true,"linkedAtMillis":0} after both steps.
                if (!hasIsActivationEnabled) {
                    // adds the default isActivationEnabled value
                    obj.addProperty("isActivationEnabled", true)
                }

                // A missing linkedAtMillis is written as the long 0. A value that is present,
                // including 0 itself, is never touched.
                if (!hasLinkedAtMillis) {
                    // adds linkedAtMillis with the value 0
                    obj.addProperty("linkedAtMillis", 0L)
                }
            }

            // Binding from the edited tree rather than the original string is what lets Gson see
            // the injected defaults.
            val type = object : TypeToken<List<StellaGameProfileBasic>>() {}.type
            val list: List<StellaGameProfileBasic>? = gson.fromJson(arr, type)
            list
                ?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed list is null for type List<StellaGameProfileBasic>"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for List<StellaGameProfileBasic>: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            // Also catches the IllegalStateException from asJsonArray or asJsonObject. For
            // example, a top-level object gives "Failed to parse JSON to
            // List<StellaGameProfileBasic>: …".
            Result.failure(StellaJsonParseException("Failed to parse JSON to List<StellaGameProfileBasic>: ${e.message}", e))
        }
    }

    /**
     * Parses JSON string to object of type [T], returning null on failure.
     *
     * Example: `StellaJsonParser.parseOrNull<StellaCharacter>(jsonString)`
     *
     * @return Parsed object or null if parsing fails
     */
    inline fun <reified T> parseOrNull(json: String): T? {
        // Drops the failure cause. Every parse failure, blank input included, becomes null, so the
        // caller cannot tell bad input apart from a JSON null.
        return parse<T>(json).getOrNull()
    }

    /**
     * Parses JSON string to list of type [T].
     *
     * Example: `StellaJsonParser.parseListOrEmpty<StellaCharacter>(jsonString)`
     *
     * @return Empty list for blank input or `[]`, otherwise the parsed list
     * @throws StellaJsonParseException if parsing fails
     */
    inline fun <reified T> parseListOrEmpty(json: String): List<T> {
        // Returns early for blank text and for a bare "[]" after trimming. "[ ]" with inner spaces
        // does not match here, but parseList still returns an empty list for it. Non-blank text
        // such as "null" goes on and fails.
        if (json.isBlank() || json.trim() == "[]") return emptyList()
        // getOrThrow rethrows the stored StellaJsonParseException, so this function throws where
        // the other parsers return a failure.
        return parseList<T>(json).getOrThrow()
    }

    /**
     * Non-generic form of parse, fixed to StellaAccountSessionStatus. Blank input, the literal
     * null, malformed text and any other exception each become a failure; nothing is thrown to the
     * caller.
     */
    fun parseAccountSessionStatus(json: String): Result<StellaAccountSessionStatus> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            // This type has no type arguments, so the TypeToken gives the same Type as
            // StellaAccountSessionStatus::class.java, and either would bind the same way.
            val type = object : TypeToken<StellaAccountSessionStatus>() {}.type
            val result: StellaAccountSessionStatus? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaAccountSessionStatus::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaAccountSessionStatus::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaAccountSessionStatus::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Same steps as parseAccountSessionStatus, bound to StellaCharacter. parse<StellaCharacter>
     * gives the same outcomes and messages, because its T::class.simpleName is also
     * StellaCharacter.
     */
    fun parseCharacter(json: String): Result<StellaCharacter> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaCharacter>() {}.type
            val result: StellaCharacter? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaCharacter::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaCharacter::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaCharacter::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Reads one StellaChatLogsResponse. Malformed text fails with "Invalid JSON format for
     * StellaChatLogsResponse" followed by Gson's message, which includes line, column and path.
     */
    fun parseChatLogs(json: String): Result<StellaChatLogsResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaChatLogsResponse>() {}.type
            val result: StellaChatLogsResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaChatLogsResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaChatLogsResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaChatLogsResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Empty text is refused before Gson runs, while "{}" passes the blank check and reaches Gson
     * for binding into StellaContactEntries.
     */
    fun parseContactEntries(json: String): Result<StellaContactEntries> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaContactEntries>() {}.type
            val result: StellaContactEntries? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaContactEntries::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaContactEntries::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaContactEntries::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Whitespace-only bodies count as blank for isNotBlank, so they fail as invalid input and
     * never reach Gson.
     */
    fun parseContactEntryChanges(json: String): Result<StellaContactEntryChanges> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaContactEntryChanges>() {}.type
            val result: StellaContactEntryChanges? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaContactEntryChanges::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaContactEntryChanges::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaContactEntryChanges::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * A non-null StellaContactEntryDetails is returned as Gson built it; no field inside it is
     * checked or filled.
     */
    fun parseContactEntryDetails(json: String): Result<StellaContactEntryDetails> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaContactEntryDetails>() {}.type
            val result: StellaContactEntryDetails? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaContactEntryDetails::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaContactEntryDetails::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaContactEntryDetails::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * The message prefix tells the kind of failure: "Invalid input" for blank text, "Invalid JSON
     * format for StellaDmChatLogsResponse" for Gson parse errors, "Parsed result is null" for the
     * literal null, and "Failed to parse JSON to" for anything else.
     */
    fun parseDmChatLogs(json: String): Result<StellaDmChatLogsResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaDmChatLogsResponse>() {}.type
            val result: StellaDmChatLogsResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaDmChatLogsResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaDmChatLogsResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaDmChatLogsResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Each failure keeps the original exception as its cause. Only the null case builds a
     * StellaJsonParseException with no cause.
     */
    fun parseDmSendResponse(json: String): Result<StellaDmSendResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaDmSendResponse>() {}.type
            val result: StellaDmSendResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaDmSendResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaDmSendResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaDmSendResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Unlike parseMyGameProfile, nothing is injected first, so a field absent from the response
     * gets no default here.
     */
    fun parseFollowResponse(json: String): Result<StellaFollowResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaFollowResponse>() {}.type
            val result: StellaFollowResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaFollowResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaFollowResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaFollowResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * No type adapters are registered on the shared Gson, so how the fields are mapped comes from
     * StellaGameCatalog itself.
     */
    fun parseGameCatalog(json: String): Result<StellaGameCatalog> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaGameCatalog>() {}.type
            val result: StellaGameCatalog? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaGameCatalog::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaGameCatalog::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaGameCatalog::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Same rules as parseList<StellaGameFriend>: the top level must be an array, "[]" gives an
     * empty success, and entries are not null-checked.
     */
    fun parseGameFriendList(json: String): Result<List<StellaGameFriend>> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<List<StellaGameFriend>>() {}.type
            val list: List<StellaGameFriend>? = gson.fromJson(json, type)
            list?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed list is null for type List<${StellaGameFriend::class.simpleName}>"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for List<${StellaGameFriend::class.simpleName}>: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to List<${StellaGameFriend::class.simpleName}>: ${e.message}", e))
        }
    }

    /**
     * Reads the text into a JsonObject, fills in defaults, then binds that tree. For example,
     * {"characterName":null,"serverCode":"K1"} gets characterName set to "", keeps serverCode as
     * "K1", and gains the other six listed keys as "" and gameProfileId as 0.
     */
    fun parseMyGameProfile(json: String): Result<StellaMyGameProfile> {
        return try {
            // As in parseGameProfileBasicList, blank input fails as "Invalid input: Failed
            // requirement.".
            require(json.isNotBlank()) { "Failed requirement." }
            // The elvis return leaves the function for the literal null. asJsonObject throws
            // IllegalStateException for a top-level array or primitive, which ends in the final
            // catch with the generic message.
            val obj =
                (gson.fromJson(json, JsonElement::class.java)
                    ?: return Result.failure(StellaJsonParseException("Parsed result is null for type StellaMyGameProfile")))
                    .asJsonObject

            // addProperty replaces an existing member, so a JSON null is overwritten. A value of
            // another kind, such as a number, is kept and passed to Gson as is.
            for (key in MY_GAME_PROFILE_STRING_DEFAULTS) {
                // has() short-circuits absent keys. For a key that is present with a null value,
                // get returns a JsonNull element, which isJsonNull detects.
                val shouldFill = !obj.has(key) || obj.get(key)?.isJsonNull == true
                if (shouldFill) {
                    obj.addProperty(key, "")
                }
            }
            // gameProfileId uses the same missing-or-null test, but its default is the number 0
            // rather than an empty string.
            val needGameProfileIdFallback = !obj.has("gameProfileId") || obj.get("gameProfileId")?.isJsonNull == true
            if (needGameProfileIdFallback) {
                // adds gameProfileId with the value 0
                obj.addProperty("gameProfileId", 0L)
            }

            // The Class form is enough because StellaMyGameProfile has no type arguments. Reading
            // from obj is what lets Gson see the filled defaults.
            val result: StellaMyGameProfile? = gson.fromJson(obj, StellaMyGameProfile::class.java)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type StellaMyGameProfile"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for StellaMyGameProfile: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            // Also catches the IllegalStateException from asJsonObject. For example, input []
            // fails with a message starting "Failed to parse JSON to StellaMyGameProfile:".
            Result.failure(StellaJsonParseException("Failed to parse JSON to StellaMyGameProfile: ${e.message}", e))
        }
    }

    /**
     * Single-object parser for StellaGuildChatLogsResponse with the same four failure branches as
     * parse. Because it is not inline and has no reified type, it can also be called from Java.
     */
    fun parseGuildChatLogs(json: String): Result<StellaGuildChatLogsResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaGuildChatLogsResponse>() {}.type
            val result: StellaGuildChatLogsResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaGuildChatLogsResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaGuildChatLogsResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaGuildChatLogsResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Once the blank check passes, only Gson decides success, and a non-null result is returned
     * with no further checks on its fields.
     */
    fun parseGuildChatSendResponse(json: String): Result<StellaGuildChatSendResponse> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaGuildChatSendResponse>() {}.type
            val result: StellaGuildChatSendResponse? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaGuildChatSendResponse::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaGuildChatSendResponse::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaGuildChatSendResponse::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * The specific catch branches must stay above the Exception catch-all, which would otherwise
     * take those exceptions and give them the generic message.
     */
    fun parseGuildInfo(json: String): Result<StellaGuildInfo> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaGuildInfo>() {}.type
            val result: StellaGuildInfo? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaGuildInfo::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaGuildInfo::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaGuildInfo::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * The JSON is not edited before binding, so a field absent from the push setting response gets
     * no default.
     */
    fun parseGuildPushSetting(json: String): Result<StellaGuildPushSetting> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaGuildPushSetting>() {}.type
            val result: StellaGuildPushSetting? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaGuildPushSetting::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaGuildPushSetting::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaGuildPushSetting::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Expects a JSON array and returns List<StellaLastActivity>. A top-level object fails as
     * invalid format, and "[]" gives an empty list.
     */
    fun parseLastActivity(json: String): Result<List<StellaLastActivity>> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<List<StellaLastActivity>>() {}.type
            val list: List<StellaLastActivity>? = gson.fromJson(json, type)
            list?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed list is null for type List<${StellaLastActivity::class.simpleName}>"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for List<${StellaLastActivity::class.simpleName}>: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to List<${StellaLastActivity::class.simpleName}>: ${e.message}", e))
        }
    }

    /**
     * No fields are filled in before binding, so StellaLinkedGames gets exactly what the response
     * holds.
     */
    fun parseLinkedGames(json: String): Result<StellaLinkedGames> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaLinkedGames>() {}.type
            val result: StellaLinkedGames? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaLinkedGames::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaLinkedGames::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaLinkedGames::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * The text "null" is not blank, so it passes the check and then fails as "Parsed result is
     * null for type StellaMissionStatus".
     */
    fun parseMissionStatus(json: String): Result<StellaMissionStatus> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaMissionStatus>() {}.type
            val result: StellaMissionStatus? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaMissionStatus::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaMissionStatus::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaMissionStatus::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Failure messages use StellaMyCharacterDetail::class.simpleName, so they name the class
     * rather than this function.
     */
    fun parseMyCharacterDetails(json: String): Result<StellaMyCharacterDetail> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaMyCharacterDetail>() {}.type
            val result: StellaMyCharacterDetail? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaMyCharacterDetail::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaMyCharacterDetail::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaMyCharacterDetail::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Gson's exception message, including line, column and JSON path, is appended to the failure
     * message, and the original exception is kept as the cause.
     */
    fun parseWebviewTokens(json: String): Result<StellaWebviewTokens> {
        return try {
            require(json.isNotBlank()) { "JSON string cannot be blank" }
            val type = object : TypeToken<StellaWebviewTokens>() {}.type
            val result: StellaWebviewTokens? = gson.fromJson(json, type)
            result?.let { Result.success(it) }
                ?: Result.failure(StellaJsonParseException("Parsed result is null for type ${StellaWebviewTokens::class.simpleName}"))
        } catch (e: JsonParseException) {
            Result.failure(StellaJsonParseException("Invalid JSON format for ${StellaWebviewTokens::class.simpleName}: ${e.message}", e))
        } catch (e: IllegalArgumentException) {
            Result.failure(StellaJsonParseException("Invalid input: ${e.message}", e))
        } catch (e: StellaJsonParseException) {
            Result.failure(e)
        } catch (e: Exception) {
            Result.failure(StellaJsonParseException("Failed to parse JSON to ${StellaWebviewTokens::class.simpleName}: ${e.message}", e))
        }
    }

    /**
     * Converts any object to JSON string.
     */
    fun toJson(obj: Any): String = gson.toJson(obj)

    /**
     * Converts any object to pretty-printed JSON.
     */
    fun toJsonPretty(obj: Any): String = GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create().toJson(obj)
}
