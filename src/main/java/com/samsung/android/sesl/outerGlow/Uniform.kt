package com.samsung.android.sesl.outerGlow

import androidx.annotation.Keep

/**
 * Represents a shader uniform.
 *
 * @property name The name of the uniform.
 * @property type The type of the uniform.
 * @property value The value of the uniform.
 * @property isCustom Whether this is a custom uniform.
 * @property minValue The minimum value for this uniform.
 * @property maxValue The maximum value for this uniform.
 * @property defaultValue The default value for this uniform.
 * @property comment An optional comment for this uniform.
 */
@Keep
data class Uniform(
    val name: String,
    val type: String,
    val value: Any,
    val isCustom: Boolean?,
    val minValue: Float?,
    val maxValue: Float?,
    val defaultValue: Any?,
    val comment: String? = null
)
