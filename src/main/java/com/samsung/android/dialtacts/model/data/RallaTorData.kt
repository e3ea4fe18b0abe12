/*
 * Wraps parsed smart-call details about a caller in a single RallaTorInfo, which is null when
 * there is no data or the JSON was invalid. The constructors parse either a JSON string or a
 * JsonObject with a lazily created Gson. The getters turn missing values into an empty string or
 * 0, so callers need no null checks. Equality, hashing and toString all depend on info alone.
 */
package com.samsung.android.dialtacts.model.data

import android.text.TextUtils
import app.Logger2
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

/**
 * Smart call information parsed from JSON.
 */
class RallaTorData {
    /**
     * The Gson is created on first use, once per instance. Property initializers run before the
     * bodies of the secondary constructors, so the constructors can already use it.
     */
    val gson: Lazy<Gson> = lazy { Gson() }
    val info: RallaTorInfo?

    fun getCallerName(): String = info?.callerDisplayName ?: ""

    fun getProviderName(): String = info?.contentProviderName ?: ""

    fun getPhotoUrl(): String = info?.photoImageUrl ?: ""

    fun getSpamCategory(): String = info?.spamCategoryDisplayName ?: ""

    /**
     * Any exception yields 0, including the one that !! throws when info is null.
     */
    fun getSpamReputation(): Int {
        return try {
            info!!.spamReputationLevel.toInt()
        } catch (e: Exception) {
            0
        }
    }

    /** The spam reputation level, the level the scam detection tips classify a call by. */
    fun getLevel(): Int = getSpamReputation()

    /**
     * Two instances are equal when their infos are equal, including when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (other is RallaTorData) {
            return info == other.info
        }
        return false
    }

    fun hasInfo(): Boolean {
        return info != null
    }

    fun hasDisplayInfo(): Boolean {
        return !TextUtils.isEmpty(info?.callerDisplayName) ||
            !TextUtils.isEmpty(info?.spamCategoryDisplayName)
    }

    /**
     * Only a verificationStatus of exactly 1 counts as verified.
     */
    fun isVerified(): Boolean {
        return info != null && info.verificationStatus == 1
    }

    override fun hashCode(): Int {
        return info?.hashCode() ?: 0
    }

    /**
     * Serializes info back to JSON, or returns an empty string when info is null.
     */
    override fun toString(): String {
        return if (hasInfo()) {
            gson.value.toJson(info)
        } else ""
    }

    constructor() {
        info = null
    }

    constructor(s: String?) {
        var parsed: RallaTorInfo? = null
        // A null or empty string skips parsing and leaves info null; malformed JSON is logged and
        // also leaves info null.
        if (!TextUtils.isEmpty(s)) {
            try {
                parsed = gson.value.fromJson(
                    s,
                    RallaTorInfo::class.java
                )
            } catch (e: JsonSyntaxException) {
                Logger2.w(
                    "RallaTorData",
                    "invalid json syntax: $s"
                )
                parsed = null
            }
        }
        info = parsed
    }

    constructor(json: JsonObject) {
        // Has the same outcome as the string constructor but parses an already built JsonObject;
        // syntax errors are logged and give a null info.
        info = try {
            gson.value.fromJson(
                json,
                TypeToken.get(
                    RallaTorInfo::class.java
                )
            )
        } catch (e: JsonSyntaxException) {
            Logger2.w(
                "RallaTorData",
                "invalid json syntax: $json"
            )
            null
        }
    }
}
