package com.samsung.android.sdk.routines.v3.data.parameter.type

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): the kinds of
// parameter, each with the name it has in JSON.
enum class ParameterType(val value: String) {
    BOOLEAN("boolean"),
    STRING("string"),
    NUMBER("number"),
    ENUM("enum"),
    IMAGE("image"),
    FILE("file"),
    AUDIO_FILE("audio_file"),
    LOCATION("location"),
    NOTE("note"),
    OBJECT("object"),
    TASK("task"),
    EVENT("event"),
    ALARM("alarm"),
    DATE_TIME("date_time"),
    TIME_OF_DAY("time_of_day"),
    LIST_NUMBER("list_number"),
    LIST_BOOLEAN("list_boolean"),
    LIST_STRING("list_string"),
    LIST_ENUM("list_enum"),
    LIST_FILE("list_file"),
    LIST_AUDIO_FILE("list_audio_file"),
    LIST_IMAGE("list_image"),
    LIST_NOTE("list_note"),
    LIST_TASK("list_task"),
    LIST_EVENT("list_event"),
    LIST_ALARM("list_alarm"),
    LIST_OBJECT("list_object"),
    ANY("any");

    companion object {
        /** The type named value; an unknown name is ANY. */
        @JvmStatic
        fun fromValue(value: String): ParameterType =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) || it.name == value } ?: ANY
    }
}
