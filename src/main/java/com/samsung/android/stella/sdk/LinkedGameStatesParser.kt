package com.samsung.android.stella.sdk

import com.samsung.android.stella.sdk.model.StellaLinkedGameState
import json.p_2
import json.v_2
import json.x_2
import app.calllog.util.c_2

internal object LinkedGameStatesParser {
    fun parse(json: String): List<StellaLinkedGameState> {
        // The top-level JSON value must be an array; anything else fails the whole parse.
        val array = c_2.R(json) as? p_2
            ?: throw IllegalArgumentException("Expected linked game states array")
        val seenGameIds = mutableSetOf<Long>()
        return array.map { entry ->
            val obj = entry as? v_2
                ?: throw IllegalArgumentException("Expected linked game state object")
            val gameIdValue = obj.v("gameId")
                ?.let { it as? x_2 }
                ?.takeIf { it.a is Number }
                ?: throw IllegalArgumentException("Invalid gameId")
            val gameId = gameIdValue.e().longValueExact()
            // Zero, negative or repeated ids reject the whole list rather than skipping the entry;
            // add returns false on a repeat.
            if (gameId <= 0L || !seenGameIds.add(gameId)) {
                throw IllegalArgumentException("Invalid or duplicate gameId")
            }
            val isActivationEnabled = obj.v("isActivationEnabled")
                ?.let { it as? x_2 }
                ?.takeIf { it.a is Boolean }
                ?.f()
                ?: throw IllegalArgumentException("Invalid isActivationEnabled")
            StellaLinkedGameState(gameId, isActivationEnabled)
        }
    }
}
