/*
 * Turns JSON text into a list of linked game states in the same order as the array. The first
 * malformed entry rejects the whole input with IllegalArgumentException; nothing is skipped.
 */
package com.samsung.android.stella.sdk

import com.samsung.android.stella.sdk.model.StellaLinkedGameState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

internal object LinkedGameStatesParser {
    fun parse(json: String): List<StellaLinkedGameState> {
        val array = JsonParser.parseString(json) as? JsonArray
            ?: throw IllegalArgumentException("Expected linked game states array")
        // Holds the ids already accepted, so a repeated gameId fails because add returns false for
        // a duplicate.
        val seenGameIds = mutableSetOf<Long>()
        return array.map { entry ->
            val obj = entry as? JsonObject
                ?: throw IllegalArgumentException("Expected linked game state object")
            val gameIdValue = obj.get("gameId")
                ?.let { it as? JsonPrimitive }
                ?.takeIf { it.isNumber }
                ?: throw IllegalArgumentException("Invalid gameId")
            // longValueExact throws ArithmeticException for fractional or out-of-range numbers,
            // such as 12.5 or 2^63. Those cases surface as ArithmeticException, not
            // IllegalArgumentException.
            val gameId = gameIdValue.asBigDecimal.longValueExact()
            if (gameId <= 0L || !seenGameIds.add(gameId)) {
                throw IllegalArgumentException("Invalid or duplicate gameId")
            }
            val isActivationEnabled = obj.get("isActivationEnabled")
                ?.let { it as? JsonPrimitive }
                ?.takeIf { it.isBoolean }
                ?.asBoolean
                ?: throw IllegalArgumentException("Invalid isActivationEnabled")
            StellaLinkedGameState(gameId, isActivationEnabled)
        }
    }
}
