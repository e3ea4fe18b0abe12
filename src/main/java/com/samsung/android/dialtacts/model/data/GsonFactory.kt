/*
 * Supplies freshly built Gson instances through a no-argument function object, with two shared
 * presets for the two adapter setups.
 */
package com.samsung.android.dialtacts.model.data

import adapter.GsonTypeAdapter
import com.google.gson.GsonBuilder
import kotlin.jvm.internal.Lambda

// Variant 0 builds a Gson with a String adapter only; any other variant also adapts int.
class GsonFactory(private val variant: Int) : Lambda<Any>(0), Function0<Any> {
    companion object {
        @JvmField
        val TYPED_GSON = GsonFactory(1)

        @JvmField
        val SIMPLE_GSON = GsonFactory(0)
    }

    /**
     * Each call builds a new Gson from a new GsonBuilder, so repeated calls on TYPED_GSON or
     * SIMPLE_GSON do not return one shared Gson instance.
     */
    override fun invoke(): Any = when (variant) {
        0 -> GsonBuilder().registerTypeAdapter(
            String::class.java,
            GsonTypeAdapter(1)
        ).create()

        else -> GsonBuilder().registerTypeAdapter(
            String::class.java,
            GsonTypeAdapter(4)
        )
            .registerTypeAdapter(Int::class.java, GsonTypeAdapter(3))
            .create()
    }
}
