/*
 * Holds a polynomial over a ModulusField as coefficients ordered from the highest degree down; the
 * constructor strips leading zeros, so index 0 is the leading term and zero is the array {0}.
 * Subtraction negates the other operand and delegates to add, which aligns both arrays at their
 * constant term; multiply convolves them, and scaling multiplies each coefficient by one value.
 * Binary operations first require both operands to hold an equal field.
 */
package app.util5

import modulus.ModulusField

// The ModulusField polynomial of TaggedHolder (kind 26), moved here unchanged: it repeats ViewModelAdapter kind 8, the fuller copy that
// ModulusField builds its zero and one with, and nothing in this program constructs it. This file stays out of the build.
internal class TaggedHolderModulusPoly {
    val kind: Int
    var first: Any? = null
    var second: Any? = null

    /**
     * Relies on the constructor's zero stripping, which leaves {0} as the only array starting with
     * 0.
     */
    fun isZero(): Boolean = (second as IntArray)[0] == 0

    /**
     * Example: [0, 0, 3, 1] copies the tail [3, 1]; [0, 0] becomes [0]; a single element or a
     * non-zero first entry is stored as passed.
     */
    constructor(other: ModulusField, extensions: IntArray) {
        this.kind = 26
        if (extensions.size == 0) {
            throw IllegalArgumentException()
        }
        this.first = other
        val dataSize = extensions.size
        var newStart = 1
        if (dataSize > 1 && extensions[0] == 0) {
            while (newStart < dataSize && extensions[newStart] == 0) {
                newStart++
            }
            if (newStart == dataSize) {
                this.second = intArrayOf(0)
            } else {
                val newCoefficients = IntArray(dataSize - newStart)
                System.arraycopy(extensions, newStart, newCoefficients, 0, newCoefficients.size)
                this.second = newCoefficients
            }
        } else {
            this.second = extensions
        }
    }

    fun subtract(zoomingNone: TaggedHolder): TaggedHolder {
        if (this.first as ModulusField != zoomingNone.first as ModulusField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        if (zoomingNone.isZero()) {
            return this
        }
        val ModulusGF: ModulusField = (zoomingNone.first as ModulusField)
        val toIntArray = zoomingNone.second as IntArray
        val numCoefficients = toIntArray.size
        val negativeCoefficients = IntArray(numCoefficients)
        for (i in 0 until numCoefficients) {
            // Negates with (929 - c) % 929: c = 5 gives 924, and c = 0 gives 0 rather than 929.
            negativeCoefficients[i] = (929 - toIntArray[i]) % 929
        }
        return add(TaggedHolder(ModulusGF, negativeCoefficients))
    }

    fun add(zoomingNone: TaggedHolder): TaggedHolder {
        var shorter: IntArray
        var bitArray = this.second as IntArray
        if (this.first as ModulusField != zoomingNone.first as ModulusField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        // A zero side returns the other operand itself, not a copy.
        if (this.isZero()) {
            return zoomingNone
        }
        if (zoomingNone.isZero()) {
            return this
        }
        if (bitArray.size > (zoomingNone.second as IntArray).size) {
            shorter = zoomingNone.second as IntArray
        } else {
            shorter = (this.second as IntArray)
            bitArray = (zoomingNone.second as IntArray)
        }
        val syncErrorOffset = shorter.size
        // z counts the high-order terms that only the longer array has; they are copied unchanged.
        // Example: [a, b, c, d] and [e, f] give z = 2 and [a, b, c+e, d+f].
        val z = bitArray.size - syncErrorOffset
        val bit2 = IntArray(bitArray.size)
        System.arraycopy(bitArray, 0, bit2, 0, z)
        for (i in z until bitArray.size) {
            bit2[i] = (this.first as ModulusField).add(shorter[i - z], bitArray[i])
        }
        // The constructor strips any leading terms that cancelled to zero.
        return TaggedHolder((this.first as ModulusField), bit2)
    }

    fun multiply(zoomingNone: TaggedHolder): TaggedHolder {
        if (this.first as ModulusField != zoomingNone.first as ModulusField) {
            throw IllegalArgumentException("ModulusPolys do not have same ModulusGF field")
        }
        if (isZero() || zoomingNone.isZero()) {
            return (this.first as ModulusField).zero
        }
        val ownCoefficients = (this.second as IntArray)
        val aLength = ownCoefficients.size
        val bitArray = zoomingNone.second as IntArray
        val bLength = bitArray.size
        // Each pair i, j adds its product into position i + j, so [1, 2] times [1, 3] gives [1, 3
        // + 2, 6] under the field's operations.
        val product = IntArray((aLength + bLength) - 1)
        for (i in 0 until aLength) {
            val aCoeff = ownCoefficients.get(i)
            for (j in 0 until bLength) {
                product[i + j] = (first as ModulusField).add(product[i + j], (first as ModulusField).multiply(aCoeff, bitArray[j]))
            }
        }
        return TaggedHolder((first as ModulusField), product)
    }

    fun scaleByConstant(power: Int): TaggedHolder {
        val coefficients = (this.second as IntArray)
        // A factor of 0 returns the field's zero, and 1 returns this instance unchanged.
        if (power == 0) {
            return (this.first as ModulusField).zero
        }
        if (power == 1) {
            return this
        }
        val bitArray = coefficients.size
        val bit2 = IntArray(bitArray)
        for (i in 0 until bitArray) {
            bit2[i] = (this.first as ModulusField).multiply(coefficients[i], power)
        }
        return TaggedHolder((this.first as ModulusField), bit2)
    }

}
