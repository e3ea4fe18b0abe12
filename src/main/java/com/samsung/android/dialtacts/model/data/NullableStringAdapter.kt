/*
 * Gson adapter that reads a JSON null string as an empty string, so fields parsed through it never
 * receive null.
 */
package com.samsung.android.dialtacts.model.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Gson TypeAdapter for strings that reads a JSON null as an empty string.
 */
class NullableStringAdapter constructor() : TypeAdapter<String?>() {

    /**
     * Any token other than null goes to nextString, which also accepts numbers and returns them as
     * text.
     */
    override fun read(`in`: JsonReader): String {
        return if (`in`.peek() == JsonToken.NULL) {
            `in`.nextNull()
            ""
        } else {
            `in`.nextString()
        }
    }

    @Throws(IOException::class)
    override fun write(
        out: JsonWriter,
        string: String?
    ) {
        // Nulls are written as JSON null, so a null becomes an empty string after a write and a
        // read.
        out.value(string)
    }
}
