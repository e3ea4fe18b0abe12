/*
 * Gson adapter that turns a JSON null into 0 when reading integers and writes integers back
 * unchanged.
 */
package com.samsung.android.dialtacts.model.data

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * Gson TypeAdapter for integers that reads a JSON null as 0.
 */
class IntegerTypeAdapter constructor() : TypeAdapter<Int?>() {

    override fun read(`in`: JsonReader): Int {
        return if (`in`.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it before the next value is
            // read.
            `in`.nextNull()
            0
        } else {
            `in`.nextInt()
        }
    }

    @Throws(IOException::class)
    override fun write(
        out: JsonWriter,
        integer: Int?
    ) {
        // A null value is written as JSON null, so a null written and then read back through this
        // adapter becomes 0.
        out.value(integer)
    }
}
