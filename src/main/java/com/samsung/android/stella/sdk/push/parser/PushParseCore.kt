/*
 * Turns a push payload JSON string into a StellaPushData whose extraData is read as a type chosen
 * by the caller. parsePushData parses the root and finds the data object with extractDataObject.
 * It then checks pushType against the expected value, decodes extraData (an object or a JSON
 * string) and checks the keys that push type requires. Last, it deserializes extraData with a Gson
 * that also accepts numbers and booleans written as strings. Any failure comes back as a failed
 * Result holding a StellaJsonParseException.
 */
package com.samsung.android.stella.sdk.push.parser

import com.samsung.android.stella.sdk.StellaJsonParseException
import com.samsung.android.stella.sdk.StellaJsonParser
import com.samsung.android.stella.sdk.model.push.CalendarEventExtraData
import com.samsung.android.stella.sdk.model.push.PushExtraData
import com.samsung.android.stella.sdk.model.push.PushType
import com.samsung.android.stella.sdk.model.push.StellaPushData

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException

import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

/**
 * Builds its two Gson instances once: lenientGson holds the tolerant Long and Boolean adapters,
 * and gson adds the calendar adapter on top of it.
 */
internal object PushParseCore {
    /**
     * Reads a Long from a JSON number or from a numeric string, and writes a null Long as JSON
     * null.
     */
    class LenientLongAdapter :
        JsonSerializer<Long?>,
        JsonDeserializer<Long?> {
        override fun serialize(
            src: Long?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?,
        ): JsonElement = src?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): Long? {
            // An absent value or JSON null gives null rather than an error, which suits nullable
            // Long fields.
            if (json == null || json is JsonNull) return null
            if (json.isJsonPrimitive && json.asJsonPrimitive.isNumber) return json.asLong

            if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
                // Surrounding spaces are trimmed, so " 42 " gives 42; an empty or all-space string
                // gives null, while "4x" throws.
                val raw = json.asString.trim()
                if (raw.isEmpty()) return null
                return raw.toLongOrNull()
                    ?: throw JsonParseException("Non-numeric Long string: $raw")
            }

            // Arrays, objects and boolean primitives reach this point and are rejected.
            throw JsonParseException("Unsupported Long JSON: $json")
        }
    }

    /**
     * Unlike the Long adapter, null is an error here because the result type is a non-null
     * Boolean.
     */
    class LenientBooleanAdapter : JsonDeserializer<Boolean> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): Boolean {
            if (json == null || json is JsonNull) throw JsonParseException("Boolean value is null")
            if (json.isJsonPrimitive && json.asJsonPrimitive.isBoolean) return json.asBoolean

            if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
                // Case and spaces are ignored, so " TRUE " gives true, while "1" or "yes" is
                // rejected.
                return when (json.asString.trim().lowercase()) {
                    "true" -> true
                    "false" -> false
                    else -> throw JsonParseException("Non-boolean string: ${json.asString}")
                }
            }

            throw JsonParseException("Unsupported Boolean JSON: $json")
        }
    }

    /**
     * The delegate is expected to be lenientGson, which does not hold this adapter, so the
     * fromJson call below cannot come back into this method.
     */
    class CalendarEventExtraDataAdapter(
        private val delegate: Gson,
    ) : JsonDeserializer<CalendarEventExtraData> {
        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?,
        ): CalendarEventExtraData {
            // A JsonParseException thrown here is caught in parsePushData and rewrapped as an
            // invalid extraData format error.
            val obj = json as? JsonObject ?: throw JsonParseException("Calendar event extraData must be an object")
            // An inner "extraData" value is used only when it is an object (the nested form);
            // otherwise the outer object holds the fields (the flattened form).
            val nested = obj.getAsJsonObjectOrNull("extraData") ?: obj
            // gameProfileId may be missing; default it to an empty string.
            val tolerantNested =
                nested.deepCopy().apply {
                    // The value is read from the inner object first, then from the outer object,
                    // which is the same object in the flattened form. A numeric value becomes its
                    // text, so 5 gives "5". A missing, null or non-primitive value gives "".
                    val gpid =
                        (nested.get("gameProfileId") as? JsonPrimitive)
                            ?: (obj.get("gameProfileId") as? JsonPrimitive)
                    addProperty("gameProfileId", gpid?.asString ?: "")
                }
            // Fields are read from the deep copy, so the caller's JSON tree is left unchanged, and
            // Long and Boolean fields still pass through the lenient adapters.
            return delegate.fromJson(tolerantNested, CalendarEventExtraData::class.java)
        }
    }

    /**
     * Both the boxed and the primitive Long and Boolean classes are registered, because Kotlin
     * maps a non-null field to the primitive class and a nullable one to the boxed class.
     */
    private val lenientGson: Gson =
        StellaJsonParser.gson
            .newBuilder()
            .registerTypeAdapter(Long::class.javaObjectType, LenientLongAdapter())
            .registerTypeAdapter(Long::class.java, LenientLongAdapter())
            .registerTypeAdapter(Boolean::class.javaObjectType, LenientBooleanAdapter())
            .registerTypeAdapter(Boolean::class.java, LenientBooleanAdapter())
            .create()

    /**
     * Used for every extraData type in parsePushData; only CalendarEventExtraData gets the extra
     * unwrapping step.
     */
    private val gson: Gson =
        lenientGson
            .newBuilder()
            .registerTypeAdapter(
                CalendarEventExtraData::class.java,
                CalendarEventExtraDataAdapter(lenientGson),
            ).create()

    /**
     * The anonymous TypeToken subclass keeps T's full generic type, so a parameterized type can be
     * passed as extraType.
     */
    internal inline fun <reified T> typeToken(): Type = object : TypeToken<T>() {}.type

    /**
     * A key stored with JSON null returns JsonNull here, not an error, so callers must still check
     * what kind of value they got.
     */
    private fun requireElement(
        obj: JsonObject,
        key: String,
    ): JsonElement = obj.get(key) ?: throw StellaJsonParseException("Missing '$key' field")

    /**
     * Returns null both when the key is missing and when its value is not an object, so callers
     * can fall back rather than fail.
     */
    private fun JsonObject.getAsJsonObjectOrNull(key: String): JsonObject? {
        val element = get(key) ?: return null
        return if (element.isJsonObject) element.asJsonObject else null
    }

    /**
     * A missing key, JSON null or a blank string gives null, and an object or array throws; a
     * number comes back as its text.
     */
    private fun optionalString(
        obj: JsonObject,
        key: String,
    ): String? {
        val element = obj.get(key) ?: return null
        if (element.isJsonNull) return null
        if (!element.isJsonPrimitive) throw StellaJsonParseException("'$key' must be a primitive")
        return element.asString.trim().takeIf { it.isNotEmpty() }
    }

    /**
     * A missing key, a blank string or JSON null throws, since JsonNull is not a primitive; a
     * number comes back as its text, so 7 gives "7".
     */
    private fun requireString(
        obj: JsonObject,
        key: String,
    ): String {
        val element = requireElement(obj, key)
        if (!element.isJsonPrimitive) throw StellaJsonParseException("'$key' must be a primitive")
        return element.asString.trim().ifEmpty { throw StellaJsonParseException("Blank '$key' field") }
    }

    /**
     * A number becomes decimal text through asLong, so 123 gives "123"; a boolean is neither
     * number nor string and falls to the error branch.
     */
    private fun requirePushSendAt(obj: JsonObject): String {
        val element = requireElement(obj, "pushSendAt")
        return when {
            element.isJsonPrimitive && element.asJsonPrimitive.isNumber -> element.asLong.toString()
            element.isJsonPrimitive && element.asJsonPrimitive.isString -> {
                element.asString
                    .trim()
                    .ifEmpty {
                        throw StellaJsonParseException("Blank 'pushSendAt' field")
                    }
            }

            else -> throw StellaJsonParseException("'pushSendAt' must be a primitive")
        }
    }

    /**
     * When extraData is a string, it is parsed as JSON. The result can be any JSON kind, and
     * validateExtraData later rejects anything that is not an object.
     */
    private fun requireDecodedExtraData(obj: JsonObject): JsonElement {
        val element = requireElement(obj, "extraData")
        if (element.isJsonObject) return element

        if (!element.isJsonPrimitive || !element.asJsonPrimitive.isString) {
            throw StellaJsonParseException("extraData must be an object or JSON string")
        }

        return try {
            JsonParser.parseString(element.asString)
        } catch (e: Exception) {
            // Any parser failure is rethrown with its message and its cause kept.
            throw StellaJsonParseException("Invalid extraData JSON string: ${e.message}", e)
        }
    }

    /**
     * The safe call gives null for a missing key and true for JSON null; only false, a present
     * non-null value, passes.
     */
    private fun requireKey(
        extra: JsonObject,
        key: String,
    ) {
        if (extra.get(key)?.isJsonNull != false) {
            throw StellaJsonParseException("Missing '$key' field")
        }
    }

    /**
     * Keys are checked in order and the first missing one throws, so the message names only that
     * key.
     */
    private fun requireKeys(
        extra: JsonObject,
        vararg keys: String,
    ) {
        for (k in keys) requireKey(extra, k)
    }

    /**
     * Fails when the key is absent or JSON null, by the same != false test as requireKey.
     */
    private fun requirePresentKey(
        extra: JsonObject,
        key: String,
    ) {
        if (extra.get(key)?.isJsonNull != false) {
            throw StellaJsonParseException("Missing '$key' field")
        }
    }

    private fun requirePresentKeys(
        extra: JsonObject,
        vararg keys: String,
    ) {
        for (k in keys) requirePresentKey(extra, k)
    }

    /**
     * Validates the required fields only for the PushType that will be parsed,
     * so that fields from unrelated push types are not required.
     */
    private fun validateExtraData(
        pushType: PushType,
        extraElement: JsonElement,
    ) {
        // CALENDAR_EVENT can be in "flattened" form:
        // { "pushType": "...", "pushSendAt": "...", ..., "extraData": { ... } }
        // or nested form:
        // { "pushType": "...", ..., "extraData": { "extraData": { "gameCode": ..., ... } } }
        val extra =
            extraElement as? JsonObject
                ?: throw StellaJsonParseException("extraData must be an object")

        // Only presence and non-null are checked here; value types are left to Gson and the
        // adapters.
        when (pushType) {
            // DM needs both sender fields (from*) and receiver fields (to*).
            PushType.DM -> {
                requireKeys(
                    extra,
                    "chatSendAt",
                    "fromChatGroupId",
                    "fromCharacterKey",
                    "fromServerCode",
                    "message",
                    "msgId",
                    "roomId",
                    "toChatGroupId",
                    "toCharacterKey",
                    "toServerCode",
                )
            }

            // GUILD needs guildId in place of the receiver fields that DM requires.
            PushType.GUILD -> {
                requireKeys(
                    extra,
                    "chatSendAt",
                    "fromChatGroupId",
                    "fromCharacterKey",
                    "fromServerCode",
                    "guildId",
                    "message",
                    "msgId",
                    "roomId",
                )
            }

            // Mandatory fields depend on action; allDay is not required for DELETE.
            PushType.CALENDAR_EVENT -> {
                // Picks the object the same way as CalendarEventExtraDataAdapter, so checks run on
                // the object that will later be deserialized.
                val nested = extra.getAsJsonObjectOrNull("extraData")
                val target = nested ?: extra
                requireKeys(target, "gameCode", "action", "calendarEventId")
                // The action is normalised, so " delete " becomes "DELETE"; an action that is not
                // a primitive becomes null.
                val action =
                    target
                        .get("action")
                        ?.takeIf { it.isJsonPrimitive }
                        ?.asString
                        ?.trim()
                        ?.uppercase()
                // A null or any non-DELETE action, such as "CREATE", still requires allDay.
                if (action != "DELETE") {
                    requirePresentKeys(target, "allDay")
                }
            }

            PushType.CHAT_NOTICE -> {
                requireKeys(extra, "gameId", "title", "content")
            }

            // messages must be an object whose every value is an object; an empty object passes.
            PushType.CHAT_ONBOARDING_MESSAGE -> {
                requireKeys(extra, "messages")
                val messages = extra.get("messages")
                if (messages !is JsonObject) throw StellaJsonParseException("messages must be an object")
                messages.entrySet().forEach { (_, v) ->
                    if (v !is JsonObject) throw StellaJsonParseException("Each messages value must be an object")
                }
            }
        }

        // needsChatSync is optional but must not be null when present.
        if (pushType == PushType.DM || pushType == PushType.GUILD) {
            // An absent needsChatSync passes, and only an explicit JSON null is rejected.
            val element = extra.get("needsChatSync")
            if (element != null && element.isJsonNull) {
                throw StellaJsonParseException("needsChatSync must not be null")
            }
        }
    }

    /**
     * Parses push data JSON, checking that its pushType matches [expectedPushType]
     * and reading extraData as [extraType].
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : PushExtraData> parsePushData(
        json: String,
        expectedPushType: PushType,
        extraType: Type,
    ): Result<StellaPushData<T>> =
        runCatching {
            // A blank input throws IllegalArgumentException, which recoverCatching then wraps as a
            // StellaJsonParseException.
            if (json.isBlank()) throw IllegalArgumentException("JSON string cannot be blank")

            val root =
                try {
                    // asJsonObject throws IllegalStateException for a root that is not an object,
                    // such as an array, which is why both exceptions are caught.
                    JsonParser.parseString(json).asJsonObject
                } catch (e: JsonSyntaxException) {
                    throw StellaJsonParseException("Invalid JSON format: ${e.message}", e)
                } catch (e: IllegalStateException) {
                    throw StellaJsonParseException("Invalid JSON format: ${e.message}", e)
                }

            val dataObj = extractDataObject(root)

            // The match is exact and case-sensitive, so "dm" is rejected even when DM is an entry.
            val pushType = parsePushType(requireString(dataObj, "pushType"))
            if (pushType != expectedPushType) {
                throw StellaJsonParseException("Expected pushType '${expectedPushType.name}' but was '${pushType.name}'")
            }

            val extraElement =
                requireDecodedExtraData(dataObj)
            // Checking keys before deserialization means a missing field gives a message naming
            // the key rather than a Gson error.
            validateExtraData(pushType = pushType, extraElement = extraElement)
            val extra: T =
                try {
                    // Gson returns null for JSON null input, which is reported as its own error.
                    gson.fromJson(extraElement, TypeToken.get(extraType)) as T?
                        ?: throw StellaJsonParseException("Parsed extraData is null")
                } catch (e: StellaJsonParseException) {
                    // Errors that are already StellaJsonParseException are rethrown unchanged so
                    // their messages are kept; all others are wrapped below.
                    throw e
                } catch (e: Exception) {
                    throw StellaJsonParseException("Invalid extraData format: ${e.message}", e)
                }

            // pushSendAt and gameId are read only after extraData, so an extraData error is
            // reported before a missing gameId.
            StellaPushData(
                pushType = pushType,
                pushSendAt = requirePushSendAt(dataObj),
                gameId = requireString(dataObj, "gameId"),
                requestId = optionalString(dataObj, "smp-requestID"),
                notificationMode = optionalString(dataObj, "notificationMode"),
                title = optionalString(dataObj, "title"),
                body = optionalString(dataObj, "body"),
                scheduledAt = optionalString(dataObj, "scheduledAt"),
                extraData = extra,
            )
        }.recoverCatching { throwable ->
            when (throwable) {
                is StellaJsonParseException -> throw throwable
                else -> throw StellaJsonParseException("Failed to parse push data: ${throwable.message}", throwable)
            }
        }

    /**
     * Looks first for a top-level "data" object, then fcm.message.data, then uses the root itself
     * when it has pushType or extraData; so {"fcm":{"message":{"data":{...}}}} gives the innermost
     * object.
     */
    private fun extractDataObject(root: JsonObject): JsonObject {
        root.getAsJsonObjectOrNull("data")?.let { return it }
        root
            .getAsJsonObjectOrNull("fcm")
            ?.getAsJsonObjectOrNull("message")
            ?.getAsJsonObjectOrNull("data")
            ?.let { return it }
        if (root.has("pushType") || root.has("extraData")) return root
        throw StellaJsonParseException("Missing push data object")
    }

    /**
     * Matches against enum names only; a blank value never gets here because requireString throws
     * first.
     */
    private fun parsePushType(value: String): PushType =
        PushType.entries.firstOrNull { it.name == value }
            ?: throw StellaJsonParseException("Unsupported pushType: $value")
}
