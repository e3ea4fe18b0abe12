/*
 * Abstract base for a width-by-height grid of byte luminance values, read through getMatrix and
 * getRow, with c left to subclasses. Rotation is unsupported by default, and
 * rotateCounterClockwise throws. toString depends on a: 0 draws the grid as text and 2 gives the
 * simple class name. The flags constructor always sets a to 2.
 */
package luminance

import app.contacts.account.AccountUtils
import dispatch.Content
import dispatch.Options
import dispatch.RenderTarget
import matrix.MatrixSize
import photo.ContactPhotoListener
import state.StateHolder

abstract class LuminanceSource(val width: Int, val height: Int, var a: Int, unused: Byte) {
    // Bits 0 and 1 of flags select a zero width or height instead of the given one
    constructor(width: Int, height: Int, flags: Int) : this(if ((flags and 1) != 0) 0 else width, if ((flags and 2) != 0) 0 else height, 2, 0.toByte())

    open fun d(source: AccountUtils): Content? = null

    abstract fun getMatrix(): ByteArray
    abstract fun getRow(y: Int, row: ByteArray): ByteArray

    open fun isRotateSupported(): Boolean = false

    open fun rotateCounterClockwise(): LuminanceSource {
        throw UnsupportedOperationException("This luminance source does not support rotation by 90 degrees.")
    }

    override fun toString(): String = when (a) {
        0 -> {
            // The row buffer is reused, since each getRow call receives the array returned last
            // time; the builder reserves one extra cell per row for the newline.
            var row = ByteArray(width)
            val result = StringBuilder((width + 1) * height)
            for (y in 0 until height) {
                row = getRow(y, row)
                for (x in 0 until width) {
                    // Masking reads the signed byte as 0..255. Example: byte -56 becomes 200 and
                    // prints a space, while 100 prints '+'.
                    val luminance = (row[x].toInt()) and 0xFF
                    val c = when {
                        luminance < 64 -> '#'
                        luminance < 128 -> '+'
                        luminance < 192 -> '.'
                        else -> ' '
                    }
                    result.append(c)
                }
                result.append('\n')
            }
            result.toString()
        }
        2 -> this::class.simpleName ?: ""
        else -> super.toString()
    }

    companion object {
        /**
         * Puts width plus height in the first MatrixSize argument, e.g. 640 by 480 gives 1120.
         */
        fun a(source: LuminanceSource): MatrixSize =
            MatrixSize(source.width + source.height, 1, 1, 0.toByte())

        fun b(): MatrixSize =
            MatrixSize(0, 1, 1, 0.toByte())
    }

    abstract fun c(
        operation: AccountUtils,
        row: RenderTarget,
        len: Options,
        rowNumber: ContactPhotoListener,
        setState: StateHolder,
    )
}
