package modulus

import app.dialer.ViewModelAdapter

/**
 * Arithmetic in the prime field GF(modulus), with exponent and logarithm tables built from
 * generator. PDF417 uses GF(929) with generator 3. Polynomials over the field are
 * ViewModelAdapter instances of kind 8; zero and one are the field's shared constants.
 */
class ModulusField(@JvmField val modulus: Int, generator: Int) {
    private val expTable = IntArray(modulus)
    private val logTable = IntArray(modulus)

    init {
        var x = 1
        for (i in 0 until modulus) {
            expTable[i] = x
            x = (x * generator) % modulus
        }
        for (i in 0 until modulus - 1) {
            logTable[expTable[i]] = i
        }
    }

    @JvmField
    val zero: ViewModelAdapter = ViewModelAdapter(this, intArrayOf(0))

    @JvmField
    val one: ViewModelAdapter = ViewModelAdapter(this, intArrayOf(1))

    fun add(a: Int, b: Int): Int = (a + b) % modulus

    fun subtract(a: Int, b: Int): Int = (modulus + a - b) % modulus

    fun exp(a: Int): Int = expTable[a]

    fun log(a: Int): Int {
        if (a == 0) throw IllegalArgumentException()
        return logTable[a]
    }

    fun inverse(a: Int): Int {
        if (a == 0) throw ArithmeticException()
        return expTable[modulus - logTable[a] - 1]
    }

    fun multiply(a: Int, b: Int): Int {
        if (a == 0 || b == 0) return 0
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)]
    }

    companion object {
        @JvmField
        val PDF417 = ModulusField(929, 3)
    }
}
