/*
 * Holds a polynomial over a GaloisField as kind 15, with first as the field and second as the
 * coefficient array, highest degree first, stripped of leading zeros by the constructor.
 * Evaluation, scaling, addition and printing all read these two fields through casts, so they
 * expect that kind 15 state. Of them, only evaluate and toString check the kind. Addition is done
 * with XOR, and scaling and addition build their results as new TaggedHolder objects.
 */
package app.util5

import galois.GaloisField
import modulus.ModulusField

// The GaloisField polynomial of TaggedHolder (kind 15), moved here unchanged: only galois.GaloisField builds it and nothing in this program reaches GaloisField. This file stays out of the build.
internal class TaggedHolderGaloisKinds {
    /**
     * Set only by the constructor here, always to 15; evaluate throws and toString falls back to
     * the default text for any other value.
     */
    val kind: Int
    var first: Any? = null
    var second: Any? = null

    /**
     * Returns the polynomial's value at the field element given. The inputs 0 and 1 are answered
     * without any field multiplication.
     */
    fun evaluate(extensions: Int): Int {
        if (this.kind == 15) {
            val extensions2 = (this.second as IntArray)
            if (extensions == 0) {
                return coefficientAt(0)
            }
            if (extensions == 1) {
                var result = 0
                // In this field adding coefficients is XOR, so p(1) is the XOR of all of them.
                for (extension in extensions2) {
                    val defaultField = ModulusField.PDF417
                    result = result xor extension
                }
                return result
            } else {
                // Horner's rule, with XOR as the field's addition.
                var n = extensions2[0]
                for (extension in 1 until extensions2.size) {
                    n = (first as GaloisField).multiply(extensions, n) xor extensions2[extension]
                }
                return n
            }
        }
        throw IllegalStateException()
    }

    /**
     * Same as scaleByConstant, but over a GaloisField.
     */
    fun scaleByPower(power: Int): TaggedHolder {
        val coefficients = (this.second as IntArray)
        // Scaling by 0 returns the field's zero polynomial, and scaling by 1 returns this same
        // object rather than a copy.
        if (power == 0) {
            return (this.first as GaloisField).zero
        }
        if (power == 1) {
            return this
        }
        val bitArray = coefficients.size
        val bit2 = IntArray(bitArray)
        for (i in 0 until bitArray) {
            bit2[i] = (this.first as GaloisField).multiply(coefficients[i], power)
        }
        return TaggedHolder((this.first as GaloisField), bit2)
    }

    /**
     * Addition in a binary field. It aligns at the constant terms as add does, with XOR in place
     * of field addition.
     */
    fun xor(zoomingNone: TaggedHolder): TaggedHolder {
        var shorter: IntArray
        var bitArray = this.second as IntArray
        // Both operands must share one field, compared with equals; a mismatch throws
        // IllegalArgumentException.
        if (this.first as GaloisField != zoomingNone.first as GaloisField) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        // A zero operand returns the other operand object itself.
        if (this.isZero()) {
            return zoomingNone
        }
        if (zoomingNone.isZero()) {
            return this
        }
        // After this step bitArray is the longer array and shorter the other one; when sizes are
        // equal, this polynomial's array counts as shorter.
        if (bitArray.size > (zoomingNone.second as IntArray).size) {
            shorter = zoomingNone.second as IntArray
        } else {
            shorter = (this.second as IntArray)
            bitArray = (zoomingNone.second as IntArray)
        }
        val syncErrorOffset = shorter.size
        // z is the number of leading high-degree terms that only the longer polynomial has. For
        // example, [5, 3, 1] xor [2, 7] gives z = 1 and the result [5, 3 xor 2, 1 xor 7], that is
        // [5, 1, 6].
        val z = bitArray.size - syncErrorOffset
        val bit2 = IntArray(bitArray.size)
        System.arraycopy(bitArray, 0, bit2, 0, z)
        for (i in z until bitArray.size) {
            bit2[i] = shorter[i - z] xor bitArray[i]
        }
        return TaggedHolder((this.first as GaloisField), bit2)
    }

    override fun toString(): String {
        when (this.kind) {
            15 -> {
                val s: String
                if (isZero()) {
                    s = "0"
                } else {
                    val builder = StringBuilder(getDegree() * 8)
                    // Terms run from the highest degree down and zero coefficients are skipped.
                    // For example, [1, 3] prints as x + a^k, where k is logTable[3].
                    for (degree in getDegree() downTo 0) {
                        var coefficient = coefficientAt(degree)
                        if (coefficient != 0) {
                            if (coefficient < 0) {
                                if (degree == getDegree()) {
                                    builder.append("-")
                                } else {
                                    builder.append(" - ")
                                }
                                coefficient = -coefficient
                            } else if (builder.length > 0) {
                                builder.append(" + ")
                            }
                            // A coefficient of 1 is left out except on the constant term.
                            if (degree == 0 || coefficient != 1) {
                                val field = this.first as GaloisField
                                if (coefficient == 0) {
                                    throw IllegalArgumentException()
                                }
                                // The coefficient is printed as a power of the generator a, read
                                // from the field's log table, so power 0 prints as 1 and power 1
                                // as a.
                                val alphaPower = field.logTable[coefficient]
                                if (alphaPower == 0) {
                                    builder.append('1')
                                } else if (alphaPower == 1) {
                                    builder.append('a')
                                } else {
                                    builder.append("a^")
                                    builder.append(alphaPower)
                                }
                            }
                            if (degree != 0) {
                                if (degree == 1) {
                                    builder.append('x')
                                } else {
                                    builder.append("x^")
                                    builder.append(degree)
                                }
                            }
                        }
                    }
                    s = builder.toString()
                }
                return s
            }
        }
        return super.toString()
    }

    /**
     * Coefficients are stored highest degree first. Leading zeros are stripped, so the first entry
     * is non-zero unless the polynomial is zero, which is stored as the single entry 0. For
     * example, [0, 0, 3, 1] becomes [3, 1] and [0, 0] becomes [0]. An empty array is rejected.
     */
    constructor(other: GaloisField, extensions: IntArray) {
        this.kind = 15
        if (extensions.size == 0) {
            throw IllegalArgumentException()
        }
        this.first = other
        val dataSize = extensions.size
        // Index 0 is already known to be zero here, so the scan for the first non-zero coefficient
        // starts at 1.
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
            // The caller's array is stored as given, not copied, so later changes to it change
            // this polynomial.
            this.second = extensions
        }
    }

}
