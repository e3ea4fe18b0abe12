/*
 * Turns an optional JSON string of medical details into an AddedMedicalInfo using Gson, with a
 * String adapter that reads JSON nulls as empty strings. Empty or null input and malformed JSON
 * both leave addedMedicalInfo null, and malformed JSON is also logged. hasMedicalInfo and toString
 * read only that parsed result.
 */
package com.samsung.android.dialtacts.model.data

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import app.Logger2 as Logger

class EmergencyMedicalData(jsonForMedicalData: String?) {

    companion object {
        private const val TAG = "EmergencyMedicalData"
    }

    /**
     * This is declared above addedMedicalInfo so the delegate already exists when that initializer
     * calls it during construction.
     */
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(String::class.java, StringTypeAdapter()).create()
    }

    val addedMedicalInfo = if (!TextUtils.isEmpty(jsonForMedicalData)) {
        try {
            gson.fromJson(jsonForMedicalData, AddedMedicalInfo::class.java)
        } catch (e: JsonSyntaxException) {
            Logger.log(TAG, "invalid json syntax: $jsonForMedicalData")
            null
        }
    } else {
        null
    }

    /**
     * Only height, weight and birth date count; units and lunarDateMode do not, and empty strings
     * (including JSON nulls) count as absent. For example, {"heightUnit":"cm"} gives false.
     */
    fun hasMedicalInfo(): Boolean = addedMedicalInfo?.let {
        !TextUtils.isEmpty(it.heightInCm) || !TextUtils.isEmpty(it.weightInKg) || !TextUtils.isEmpty(it.dateOfBirth)
    } ?: false

    /**
     * When parsing produced no object, this returns the JSON text null.
     */
    override fun toString(): String {
        return gson.toJson(addedMedicalInfo)
    }


    /*
    A class that defines additional medical information
     */
    data class AddedMedicalInfo(
        var heightInCm: String? = null,
        var weightInKg: String? = null,
        var heightUnit: String? = null,
        var weightUnit: String? = null,
        var dateOfBirth: String? = null,
        var lunarDateMode: String? = null
    )

    // Reads a JSON null as an empty string.
    class StringTypeAdapter : TypeAdapter<String>() {

        /**
         * A null value is written as JSON null, so written nulls read back as empty strings.
         */
        override fun write(out: JsonWriter, value: String?) {
            out.value(value)
        }

        override fun read(`in`: JsonReader): String {
            return if (`in`.peek() == JsonToken.NULL) {
                `in`.nextNull()
                ""
            } else {
                `in`.nextString()
            }
        }
    }

}
