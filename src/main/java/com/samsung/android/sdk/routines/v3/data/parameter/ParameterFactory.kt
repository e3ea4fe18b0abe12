/*
 * Builds Parameter objects from three inputs: a raw wrapper JSON holding a type name and its JSON
 * contents, a schema-style JSON value paired with a ParameterType, and a BigDecimal.
 * fromJsonString parses the wrapper into a RawParameter, and fromRawParameter then picks a Gson
 * decode per type; ENUM gets its own tree walk through collectEnums.
 * fromSchemaCompatibleJsonString parses with kotlinx.serialization. For many types it reshapes the
 * value into the older layout and wraps it with its type through fromTypedElement. That wrapper
 * goes back through fromJsonString, while numbers, enums, date-times, times of day and some lists
 * are built directly. Gson types are imported under aliases because both JSON libraries are used
 * side by side, and both public string entry points log failures and return null instead of
 * throwing.
 */
package com.samsung.android.sdk.routines.v3.data.parameter

import com.google.gson.JsonArray as GsonJsonArray
import com.google.gson.JsonObject as GsonJsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.samsung.android.sdk.routines.v3.data.parameter.type.AlarmListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.AlarmParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.AudioFileListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.AudioFileParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.BooleanListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.BooleanParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.DateTime
import com.samsung.android.sdk.routines.v3.data.parameter.type.DateTimeParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EnumListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EnumerationParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EventListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.EventParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.FileListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.FileParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ImageListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ImageParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.LocationParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.MatchType
import com.samsung.android.sdk.routines.v3.data.parameter.type.NoteListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NoteParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NumberListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.NumberParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ObjectParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.Parameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.ParameterType
import com.samsung.android.sdk.routines.v3.data.parameter.type.RawParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.SchemaTimeOfDay
import com.samsung.android.sdk.routines.v3.data.parameter.type.StringListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.StringParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.TaskListParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.TaskParameter
import com.samsung.android.sdk.routines.v3.data.parameter.type.TimeOfDayParameter
import com.samsung.android.sdk.routines.v3.internal.GsonWrapper
import com.samsung.android.sdk.routines.v3.internal.Log
import java.lang.reflect.Type
import java.math.BigDecimal
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * A factory class for creating [Parameter]s.
 * **/
object ParameterFactory {
    /**
     * Log tag for every error logged by this object.
     */
    private val TAG: String = "ParameterFactory"

    /**
     * Converts a [BigDecimal] value into a [NumberParameter].
     *
     * The literal converters are tried in order and the first result whose number equals [value]
     * is used. If none matches, the [BigDecimal] itself is wrapped.
     *
     * @param value A [BigDecimal] value to create a [NumberParameter] from it.
     *
     * @return [NumberParameter] contains [value]
     * **/
    fun fromBigDecimal(value: BigDecimal): NumberParameter {
        // BigDecimal.toString may use exponent notation, for example "1E+3". The integer
        // converters reject that form, but the float and double converters accept it.
        val jsonString = value.toString()
        // use the first converter whose result keeps the exact value.
        val parameter = converters.firstNotNullOfOrNull {
            val parameter = it(jsonString)
            // compareTo ignores scale, so only the numeric value must match. A converter whose
            // parameter reports a null number is skipped like a failed parse.
            if (parameter != null && parameter.number?.compareTo(value) == 0)
                parameter
            else
                null
        } ?: NumberParameter(value)
        // Example: 5 gives "5", and the long converter yields a matching NumberParameter. A value
        // that no converter reproduces exactly, such as one with more digits than a double holds,
        // falls back to wrapping the BigDecimal and keeps full precision.
        return parameter
    }

    /**
     * Order matters because firstNotNullOfOrNull stops at the first match: integer forms are tried
     * before floating forms, and long before int. This list is initialised when the object is, so
     * it is ready before any call to fromBigDecimal.
     */
    private val converters: List<(String) -> NumberParameter?> = listOf(
        ParameterFactory::fromLongLiteral,
        ParameterFactory::fromIntLiteral,
        ParameterFactory::fromFloatLiteral,
        ParameterFactory::fromDoubleLiteral
    )

    /**
     * Each converter returns null when the text does not parse as its type, which sends
     * fromBigDecimal on to the next converter.
     */
    private fun fromIntLiteral(string: String): NumberParameter? =
        string.toIntOrNull()?.let { NumberParameter(it) }

    private fun fromLongLiteral(string: String): NumberParameter? =
        string.toLongOrNull()?.let { NumberParameter(it) }

    /**
     * An out-of-range literal such as "1E+39" parses to Infinity rather than null. The finite
     * check drops it so the double converter, or the BigDecimal fallback, gets the value instead.
     */
    private fun fromFloatLiteral(string: String): NumberParameter? =
        string.toFloatOrNull()
            ?.takeIf { it.isFinite() }
            ?.let { NumberParameter(it) }

    /**
     * Same finite check as for float: "1E+400" becomes Infinity for a double and is rejected here.
     */
    private fun fromDoubleLiteral(string: String): NumberParameter? =
        string.toDoubleOrNull()
            ?.takeIf { it.isFinite() }
            ?.let { NumberParameter(it) }

    /**
     * Creates a new [Parameter] from the given [RawParameter].
     *
     * @param rawParameter raw parameter object.
     *
     * @return a new [Parameter] parsed from a raw parameter json string.
     */
    fun fromRawParameter(rawParameter: RawParameter): Parameter? {
        // jsonContents may be null and is handed to the decoders as it is.
        val type = rawParameter.type
        val jsonContents = rawParameter.jsonContents
        // Without a type there is no way to pick a class to decode into, so the result is null.
        if (type == null) {
            Log.e(TAG, "toParameter: type is null. parsing might be failed.")
            return null
        }
        // The when is exhaustive over ParameterType, so each new enum constant needs a branch here
        // and in matchingType.
        val result: Parameter? = when(val parameterType = ParameterType.fromValue(type)) {
            ParameterType.BOOLEAN -> {
                // GsonWrapper decodes straight into the concrete class, and its null result is
                // returned unchanged.
                GsonWrapper.fromJson<BooleanParameter?>(jsonContents, BooleanParameter::class.java)
            }
            ParameterType.STRING -> {
                GsonWrapper.fromJson<StringParameter?>(jsonContents, StringParameter::class.java)
            }
            ParameterType.NUMBER -> {
                GsonWrapper.fromJson<NumberParameter?>(jsonContents, NumberParameter::class.java)
            }
            ParameterType.ENUM -> {
                // ENUM accepts two shapes. If "value" is a JSON object, the contents are a
                // serialized EnumerationParameter. Otherwise they are treated as an identifier
                // tree, either a "values" array of nodes or a single node with "identifier".
                if (jsonContents != null) {
                    // runCatching covers both malformed JSON and a root that is not an object,
                    // where asJsonObject throws. Either case yields null.
                    runCatching { JsonParser.parseString(jsonContents).asJsonObject }.getOrNull()?.let { jsonElementObject ->
                        when(jsonElementObject["value"]?.takeIf { it is GsonJsonObject }) {
                            // "value" is absent or not an object, so identifiers are gathered from
                            // the tree shape instead.
                            null -> {
                                // Example: {"values":[{"identifier":"a"},{"identifier":"b"}]}
                                // gives the nodes a and b. Entries of "values" that are not
                                // objects are dropped at the mapNotNull.
                                val enumValues: List<GsonJsonObject> = when(
                                    val values =
                                        jsonElementObject["values"]?.takeIf { it is GsonJsonArray }?.asJsonArray
                                ) {
                                    // With no "values" array, the root itself is one node, but
                                    // only if it has an "identifier" key; otherwise there are no
                                    // nodes and the result is null.
                                    null -> if (jsonElementObject.has("identifier")) {
                                        listOf(jsonElementObject)
                                    } else {
                                        emptyList()
                                    }
                                    else -> {
                                        values.mapNotNull { it as? GsonJsonObject }
                                    }
                                }
                                // Identifiers are concatenated in node order, each node
                                // contributing its collectEnums output in that method's order.
                                val enumList = enumValues.flatMap {
                                    val enumList = mutableListOf<String>()
                                    collectEnums(it).toCollection(enumList)
                                }
                                if (enumList.isNotEmpty()) {
                                    val enumParameters = enumList.map { EnumerationParameter(EnumerationParameter.Enum(it)) }
                                    // One identifier yields a single EnumerationParameter and
                                    // several yield an EnumListParameter. With the example above,
                                    // a and b give a two-item EnumListParameter.
                                    when (enumParameters.size) {
                                        1 -> enumParameters.single()
                                        else -> EnumListParameter(enumParameters)
                                    }
                                } else {
                                    null
                                }
                            }
                            else -> {
                                // A decoded parameter is discarded, giving null, unless isValid()
                                // returns true.
                                GsonWrapper.fromJson<EnumerationParameter?>(jsonContents, EnumerationParameter::class.java)?.takeIf {
                                    it.isValid()
                                }
                            }
                        }
                    }
                } else {
                    null
                }
            }
            // The remaining single types decode directly with Gson into their class.
            ParameterType.IMAGE -> GsonWrapper.fromJson<ImageParameter?>(jsonContents, ImageParameter::class.java)
            ParameterType.FILE -> GsonWrapper.fromJson<FileParameter?>(jsonContents, FileParameter::class.java)
            ParameterType.AUDIO_FILE -> GsonWrapper.fromJson<AudioFileParameter?>(jsonContents, AudioFileParameter::class.java)
            ParameterType.LOCATION -> GsonWrapper.fromJson<LocationParameter?>(jsonContents, LocationParameter::class.java)
            ParameterType.NOTE -> GsonWrapper.fromJson<NoteParameter?>(jsonContents, NoteParameter::class.java)
            // OBJECT is the one single type decoded by ObjectParameter.fromJson rather than
            // GsonWrapper. Null contents are passed as an empty string.
            ParameterType.OBJECT -> ObjectParameter.fromJson(jsonContents ?: "")
            ParameterType.TASK -> GsonWrapper.fromJson<TaskParameter?>(jsonContents, TaskParameter::class.java)
            ParameterType.EVENT -> GsonWrapper.fromJson<EventParameter?>(jsonContents, EventParameter::class.java)
            ParameterType.ALARM -> GsonWrapper.fromJson<AlarmParameter?>(jsonContents, AlarmParameter::class.java)
            ParameterType.DATE_TIME -> {
                GsonWrapper.fromJson<DateTimeParameter?>(jsonContents, DateTimeParameter::class.java)
            }
            ParameterType.TIME_OF_DAY -> {
                // TIME_OF_DAY decodes into the nested Impl class, the same class matchingType and
                // toLegacyTimeOfDay use.
                GsonWrapper.fromJson<TimeOfDayParameter.Impl?>(jsonContents, TimeOfDayParameter.Impl::class.java)
            }
            ParameterType.LIST_NUMBER -> {
                // List types decode the whole contents into the list parameter class. The items
                // are read by Gson, not by this object.
                GsonWrapper.fromJson<NumberListParameter?>(jsonContents, NumberListParameter::class.java)
            }
            ParameterType.LIST_BOOLEAN -> {
                GsonWrapper.fromJson<BooleanListParameter?>(jsonContents, BooleanListParameter::class.java)
            }
            ParameterType.LIST_STRING -> {
                GsonWrapper.fromJson<StringListParameter?>(jsonContents, StringListParameter::class.java)
            }
            ParameterType.LIST_ENUM -> {
                GsonWrapper.fromJson<EnumListParameter?>(jsonContents, EnumListParameter::class.java)
            }
            ParameterType.LIST_FILE -> {
                GsonWrapper.fromJson<FileListParameter?>(jsonContents, FileListParameter::class.java)
            }
            ParameterType.LIST_AUDIO_FILE -> {
                GsonWrapper.fromJson<AudioFileListParameter?>(jsonContents, AudioFileListParameter::class.java)
            }
            ParameterType.LIST_IMAGE -> {
                GsonWrapper.fromJson<ImageListParameter?>(jsonContents, ImageListParameter::class.java)
            }
            ParameterType.LIST_NOTE -> {
                GsonWrapper.fromJson<NoteListParameter?>(jsonContents, NoteListParameter::class.java)
            }
            ParameterType.LIST_TASK -> {
                GsonWrapper.fromJson<TaskListParameter?>(jsonContents, TaskListParameter::class.java)
            }
            ParameterType.LIST_EVENT -> {
                GsonWrapper.fromJson<EventListParameter?>(jsonContents, EventListParameter::class.java)
            }
            ParameterType.LIST_ALARM -> {
                GsonWrapper.fromJson<AlarmListParameter?>(jsonContents, AlarmListParameter::class.java)
            }
            ParameterType.LIST_OBJECT -> {
                GsonWrapper.fromJson<ObjectListParameter?>(jsonContents, ObjectListParameter::class.java)
            }
            ParameterType.ANY -> {
                // ANY has no concrete class to decode into, so it is logged and reported as null.
                Log.e(TAG, "fromJsonString: not supported type=$parameterType")
                null
            }
        }
        return result
    }

    private fun fromTypedElement(
        type: ParameterType,
        element: JsonElement
    ): Parameter? {
        // Wraps the element in the raw layout {"type": ..., "jsonContents": "<element as JSON
        // text>"}, so the contents are JSON text stored inside a JSON string. The schema path can
        // then reuse the raw path unchanged.
        val rawParameter =
            buildJsonObject {
                put("type", type.value)
                put("jsonContents", element.toString())
            }
        val parameterJson = rawParameter.toString()
        // Decoding failures inside fromJsonString are logged there and come back as null, not as
        // exceptions.
        return fromJsonString(parameterJson)
    }

    private fun normalizeDatedRecord(
        element: JsonElement,
        timeKeys: Set<String>,
        requiresAttendeeIds: Boolean
    ): JsonObject {
        // A non-object record throws IllegalStateException. fromSchemaCompatibleJsonString catches
        // it and returns null.
        val dated = element as? JsonObject
            ?: error("Dated record must be an object")
        return buildJsonObject {
            // Missing title, and missing attendeeIds when required, get empty defaults before the
            // copy. Keys already present are kept from the input instead.
            if (!dated.contains("title")) {
                put("title", "")
            }
            if (requiresAttendeeIds && !dated.contains("attendeeIds")) {
                put("attendeeIds", JsonArray(emptyList()))
            }
            // Every key is copied. Only string values under one of timeKeys are rewritten; a time
            // value that is already an object or a number passes through unchanged.
            for ((key, value) in dated) {
                put(key, if (key in timeKeys && value is JsonPrimitive && value.isString) {
                    // The string is parsed by DateTimeParameter, and its DateTime is serialized
                    // with Gson to get the object form.
                    val parameter = DateTimeParameter(value.content)
                    val dateTime: DateTime = parameter.dateTime
                    // A null Gson result throws IllegalArgumentException, which the caller's
                    // runCatching turns into a logged null.
                    val dateTimeJson = requireNotNull(GsonWrapper.toJson(dateTime))
                    // The Gson text is re-parsed into a kotlinx element so it can be put into the
                    // kotlinx builder.
                    Json.parseToJsonElement(dateTimeJson)
                } else {
                    value
                })
            }
        }
    }

    private fun normalizeAlarm(element: JsonElement): JsonObject {
        // As with dated records, a non-object alarm throws, and the caller turns that into null.
        val alarm = element as? JsonObject
            ?: error("ALARM must be an object")
        val timeOfDay = alarm["timeOfDay"]
        // timeOfDay may be missing, in which case a default Impl() is converted to the object
        // form. It may be an object, which is kept as given, or a string, which is parsed with
        // SchemaTimeOfDay.
        val legacyTimeOfDay = when (timeOfDay) {
            null -> toLegacyTimeOfDay(TimeOfDayParameter.Impl())
            is JsonObject -> timeOfDay
            else -> {
                // An array fails this check. JsonNull is a JsonPrimitive in kotlinx, so null,
                // numbers and booleans pass here and fail the isString requirement below.
                check(timeOfDay is JsonPrimitive) {
                    "ALARM timeOfDay must be a full-time string or a legacy object"
                }
                require(timeOfDay.isString) {
                    "ALARM timeOfDay must be a full-time string or a legacy object"
                }
                val parameter = SchemaTimeOfDay.parse(timeOfDay.content)
                toLegacyTimeOfDay(parameter)
            }
        }
        return buildJsonObject {
            // A missing label defaults to an empty string, while an existing one is copied by the
            // loop.
            if (!alarm.contains("label")) {
                put("label", "")
            }
            for ((key, value) in alarm) {
                put(key, value)
            }
            // This put comes after the loop, so the normalized timeOfDay replaces the value copied
            // from the input.
            put("timeOfDay", legacyTimeOfDay)
        }
    }

    // Legacy object form of a time of day: hours, minutes, seconds and nanos as numbers.
    private fun toLegacyTimeOfDay(timeOfDay: TimeOfDayParameter.Impl): JsonObject =
        buildJsonObject {
            // Each field of Impl goes into a JSON number under the same name.
            put("hours", timeOfDay.hours)
            put("minutes", timeOfDay.minutes)
            put("seconds", timeOfDay.seconds)
            put("nanos", timeOfDay.nanos)
        }

    private fun decodeNumber(element: JsonElement): NumberParameter {
        // Arrays and objects throw IllegalStateException here.
        val primitive = element as? JsonPrimitive
            ?: error("Number value is not a JSON primitive")
        // JsonNull is itself a JsonPrimitive whose content is the text "null", so it must be
        // rejected explicitly before BigDecimal sees it.
        if (primitive is JsonNull) {
            throw IllegalArgumentException("Number value is JSON null")
        }
        // Both numeric and string primitives are accepted, because content is the raw text: 3 and
        // "3" both give BigDecimal 3 and then a long NumberParameter. Text such as true makes
        // BigDecimal throw NumberFormatException.
        return fromBigDecimal(BigDecimal(primitive.content))
    }

    /**
     * Creates a new [Parameter] from a type-specific canonical schema JSON value.
     */
    fun fromSchemaCompatibleJsonString(
        type: ParameterType,
        jsonString: String
    ): Parameter? {
        // The return inside getOrElse leaves the whole function, since getOrElse is inline.
        // Malformed input is logged and gives null.
        val element = runCatching { Json.parseToJsonElement(jsonString) }.getOrElse {
            Log.e(TAG, "fromSchemaCompatibleJsonString: malformed JSON input.", it)
            return null
        }
        // A top-level JSON null gives null for every type, without logging.
        if (element is JsonNull) return null
        // Every branch runs inside runCatching. Wrong-kind accessors such as jsonPrimitive or
        // jsonArray, and the error, check and require calls in the helpers, all end up as one
        // logged null.
        return runCatching {
            when (type) {
                // BOOLEAN and STRING wrap the bare value as {"value": element} before the raw
                // decode. For example, true becomes {"value":true}.
                ParameterType.BOOLEAN ->
                    fromTypedElement(type, buildJsonObject { put("value", element) })
                ParameterType.NUMBER ->
                    decodeNumber(element)
                ParameterType.STRING ->
                    fromTypedElement(type, buildJsonObject { put("value", element) })
                // ENUM takes the primitive's text, so the number 2 becomes the identifier "2". An
                // object or array throws and gives null.
                ParameterType.ENUM ->
                    EnumerationParameter(
                        EnumerationParameter.Enum(element.jsonPrimitive.content)
                    )
                // These types are forwarded to the raw decode with no reshaping.
                ParameterType.IMAGE,
                ParameterType.FILE,
                ParameterType.AUDIO_FILE,
                ParameterType.LOCATION,
                ParameterType.NOTE,
                ParameterType.OBJECT -> fromTypedElement(type, element)
                // TASK converts its "dateTime" string and needs no attendeeIds.
                ParameterType.TASK ->
                    fromTypedElement(
                        type,
                        normalizeDatedRecord(
                            element = element,
                            timeKeys = setOf("dateTime"),
                            requiresAttendeeIds = false,
                        ),
                    )
                // EVENT converts "startDate" and "endDate" and gets an empty attendeeIds array
                // when that key is missing.
                ParameterType.EVENT ->
                    fromTypedElement(
                        type,
                        normalizeDatedRecord(
                            element = element,
                            timeKeys = setOf("startDate", "endDate"),
                            requiresAttendeeIds = true,
                        ),
                    )
                ParameterType.ALARM ->
                    fromTypedElement(type, normalizeAlarm(element))
                // DATE_TIME and TIME_OF_DAY are built directly from the primitive's text, with no
                // Gson round trip.
                ParameterType.DATE_TIME ->
                    DateTimeParameter(element.jsonPrimitive.content)
                ParameterType.TIME_OF_DAY ->
                    SchemaTimeOfDay.parse(element.jsonPrimitive.content)
                // Each item goes through decodeNumber, so a single non-numeric or null item fails
                // the whole list.
                ParameterType.LIST_NUMBER ->
                    NumberListParameter(
                        element.jsonArray.map {
                            decodeNumber(it)
                        }
                    )
                // Each item is wrapped as {"value": item} under "parameters". For example,
                // [true,false] becomes {"parameters":[{"value":true},{"value":false}]}.
                ParameterType.LIST_BOOLEAN,
                ParameterType.LIST_STRING ->
                    fromTypedElement(
                        type,
                        buildJsonObject {
                            put(
                                "parameters",
                                JsonArray(
                                    element.jsonArray.map {
                                        buildJsonObject { put("value", it) }
                                    }
                                ),
                            )
                        },
                    )
                // Each item must be a primitive whose text becomes the identifier; an array or
                // object item fails the list.
                ParameterType.LIST_ENUM ->
                    EnumListParameter(
                        element.jsonArray.map {
                            EnumerationParameter(
                                EnumerationParameter.Enum(it.jsonPrimitive.content)
                            )
                        }
                    )
                // Items are placed unchanged under "parameters".
                ParameterType.LIST_FILE,
                ParameterType.LIST_AUDIO_FILE,
                ParameterType.LIST_IMAGE,
                ParameterType.LIST_NOTE ->
                    fromTypedElement(
                        type,
                        buildJsonObject { put("parameters", JsonArray(element.jsonArray)) },
                    )
                // Each task is normalized like a single TASK, and one bad item, such as a
                // non-object, fails the whole list.
                ParameterType.LIST_TASK ->
                    fromTypedElement(
                        type,
                        buildJsonObject {
                            put(
                                "parameters",
                                JsonArray(
                                    element.jsonArray.map {
                                        normalizeDatedRecord(
                                            element = it,
                                            timeKeys = setOf("dateTime"),
                                            requiresAttendeeIds = false,
                                        )
                                    }
                                ),
                            )
                        },
                    )
                // Each event is normalized like a single EVENT, with the same two time keys and
                // the attendeeIds default.
                ParameterType.LIST_EVENT ->
                    fromTypedElement(
                        type,
                        buildJsonObject {
                            put(
                                "parameters",
                                JsonArray(
                                    element.jsonArray.map {
                                        normalizeDatedRecord(
                                            element = it,
                                            timeKeys = setOf("startDate", "endDate"),
                                            requiresAttendeeIds = true,
                                        )
                                    }
                                ),
                            )
                        },
                    )
                // Each alarm goes through normalizeAlarm, and any item that throws fails the whole
                // list.
                ParameterType.LIST_ALARM ->
                    fromTypedElement(
                        type,
                        buildJsonObject {
                            put(
                                "parameters",
                                JsonArray(element.jsonArray.map(::normalizeAlarm)),
                            )
                        },
                    )
                // Each item is re-serialized to text and decoded by ObjectParameter.fromJson. A
                // null result throws with the message below, so the whole list becomes null.
                ParameterType.LIST_OBJECT ->
                    ObjectListParameter(
                        element.jsonArray.map {
                            requireNotNull(ObjectParameter.fromJson(it.toString())) {
                                "SDK failed to decode JSON value as $type"
                            }
                        }
                    )
                // ANY returns null without logging, unlike the other failure paths in this method.
                ParameterType.ANY -> null
            }
        }.getOrElse {
            Log.e(TAG, "fromSchemaCompatibleJsonString: failed to decode $type.", it)
            null
        }
    }

    /**
     * Creates a new [Parameter] from a raw parameter json string, an object holding a `type`
     * and its `jsonContents`.
     *
     * @param jsonString raw parameter json string.
     *
     * @return a new [Parameter] parsed from a raw parameter json string, or null if it can't be parsed.
     */
    fun fromJsonString(jsonString: String): Parameter? {
        //check if jsonString is empty.
        if (jsonString.isEmpty()) {
            // Empty input is logged and rejected before any parsing is attempted.
            Log.e(TAG, "fromJsonString: jsonString is empty.")
            return null
        }

        // On a parse failure the full input text is written to the log.
        val rawParameter = RawParameter.fromJsonString(jsonString) ?: run {
            Log.e(TAG, "fromJsonString: failed to parse as RawParameter. jsonString=$jsonString")
            return null
        }

        // Exceptions from fromRawParameter, such as Gson decode errors or collectEnums failures,
        // are logged with the raw parameter and input, then turned into null.
        return runCatching {
            fromRawParameter(rawParameter)
        }.onFailure {
            Log.e(TAG, "fromJsonString: ${it.message}, rawParameter=$rawParameter, jsonString=$jsonString")
        }.getOrNull()
    }

    /**
     * Returns the Gson Type of List<X>, where X is the class fromRawParameter decodes for the same
     * type. The anonymous TypeToken subclasses keep the generic argument at runtime. OBJECT and
     * ANY give null, and only ANY is logged.
     */
    fun matchingType(type: ParameterType): Type? = when (type) {
        ParameterType.NUMBER -> object : TypeToken<List<NumberParameter>>() {}.type
        ParameterType.BOOLEAN -> object : TypeToken<List<BooleanParameter>>() {}.type
        ParameterType.STRING -> object : TypeToken<List<StringParameter>>() {}.type
        ParameterType.ENUM -> object : TypeToken<List<EnumerationParameter>>() {}.type
        ParameterType.IMAGE -> object : TypeToken<List<ImageParameter>>() {}.type
        ParameterType.FILE -> object : TypeToken<List<FileParameter>>() {}.type
        ParameterType.AUDIO_FILE -> object : TypeToken<List<AudioFileParameter>>() {}.type
        ParameterType.LOCATION -> object : TypeToken<List<LocationParameter>>() {}.type
        ParameterType.NOTE -> object : TypeToken<List<NoteParameter>>() {}.type
        ParameterType.OBJECT -> null
        ParameterType.TASK -> object : TypeToken<List<TaskParameter>>() {}.type
        ParameterType.EVENT -> object : TypeToken<List<EventParameter>>() {}.type
        ParameterType.ALARM -> object : TypeToken<List<AlarmParameter>>() {}.type
        ParameterType.DATE_TIME -> object : TypeToken<List<DateTimeParameter>>() {}.type
        ParameterType.TIME_OF_DAY -> object : TypeToken<List<TimeOfDayParameter.Impl>>() {}.type
        ParameterType.LIST_NUMBER -> object : TypeToken<List<NumberListParameter>>() {}.type
        ParameterType.LIST_BOOLEAN -> object : TypeToken<List<BooleanListParameter>>() {}.type
        ParameterType.LIST_STRING -> object : TypeToken<List<StringListParameter>>() {}.type
        ParameterType.LIST_ENUM -> object : TypeToken<List<EnumListParameter>>() {}.type
        ParameterType.LIST_FILE -> object : TypeToken<List<FileListParameter>>() {}.type
        ParameterType.LIST_AUDIO_FILE -> object : TypeToken<List<AudioFileListParameter>>() {}.type
        ParameterType.LIST_IMAGE -> object : TypeToken<List<ImageListParameter>>() {}.type
        ParameterType.LIST_NOTE -> object : TypeToken<List<NoteListParameter>>() {}.type
        ParameterType.LIST_TASK -> object : TypeToken<List<TaskListParameter>>() {}.type
        ParameterType.LIST_EVENT -> object : TypeToken<List<EventListParameter>>() {}.type
        ParameterType.LIST_ALARM -> object : TypeToken<List<AlarmListParameter>>() {}.type
        ParameterType.LIST_OBJECT -> object : TypeToken<List<ObjectListParameter>>() {}.type
        ParameterType.ANY -> {
            Log.e(TAG, "matchingType: not supported type=$type")
            null
        }
    }

    fun toJsonString(parameter: Parameter): String {
        // Serialization is left entirely to the parameter itself.
        return parameter.toJsonString()
    }

    /**
     * Depth-first walk over "child" arrays. Non-object children are skipped. An identifier that
     * Gson can't read as a string throws out of fromRawParameter, where fromJsonString's
     * runCatching turns it into null.
     */
    private fun collectEnums(element: GsonJsonObject): List<String> {
        // A node without "identifier" contributes nothing, and its children are not visited.
        val identifier = element["identifier"]?.asString ?: return emptyList()
        val children = element["child"]
            ?.takeIf { it is GsonJsonArray }
            ?.asJsonArray
            ?.mapNotNull { it as? GsonJsonObject }
            ?.flatMap { collectEnums(it) }
            ?: emptyList()
        // A node with no usable children is a leaf and yields its own identifier. Otherwise it
        // yields its children's identifiers, with its own added last only if MatchType.from
        // recognizes it. Example:
        // {"identifier":"p","child":[{"identifier":"a"},{"identifier":"b"}]} gives [a, b], or [a,
        // b, p] when MatchType.from("p") is non-null.
        return when {
            children.isEmpty() -> listOf(identifier)
            MatchType.from(identifier) != null -> children + listOf(identifier)
            else -> children
        }
    }
}
