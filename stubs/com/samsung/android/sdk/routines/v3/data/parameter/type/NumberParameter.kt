package com.samsung.android.sdk.routines.v3.data.parameter.type

import androidx.annotation.Keep
import java.math.BigDecimal

// Stands in for the vendor Routines SDK (com.samsung.android.sdk.routines.v3): a number, kept
// exactly as a BigDecimal whichever kind it was made from.
@Keep
data class NumberParameter(val number: BigDecimal?) : Parameter {
    constructor(value: Int) : this(BigDecimal(value))
    constructor(value: Long) : this(BigDecimal(value))
    constructor(value: Float) : this(BigDecimal(value.toString()))
    constructor(value: Double) : this(BigDecimal(value.toString()))

    override val type: ParameterType
        get() = ParameterType.NUMBER

    override fun isValid(): Boolean = number != null

    fun toInt(): Int? = number?.toInt()

    fun toLong(): Long? = number?.toLong()

    fun toDouble(): Double? = number?.toDouble()
}
