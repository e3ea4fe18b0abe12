package fielddecode

/**
 * The text of one decoded field and the position where the next field starts. A digit left over
 * after the field's end is kept as remainingValue; hasRemaining tells whether there is one.
 */
class FieldResult private constructor(
    @JvmField val newPosition: Int,
    @JvmField val text: String,
    @JvmField val remainingValue: Int,
    @JvmField val hasRemaining: Boolean,
) {
    constructor(newPosition: Int, text: String) : this(newPosition, text, 0, false)

    constructor(text: String, newPosition: Int, remainingValue: Int) : this(newPosition, text, remainingValue, true)
}
