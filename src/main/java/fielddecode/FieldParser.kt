/*
 * Turns a run of GS1 digits into "(AI)value" text by matching its leading digits against four
 * length tables, built once and never changed. parseFields picks the AI and its DataLength.
 * process cuts out the value, formats it and calls parseFields again on what follows, so the
 * string is used up field by field. Any step that finds no known AI or too few digits throws
 * NotFoundException, which fails the whole parse.
 */
package fielddecode

import com.google.zxing.NotFoundException

/**
 * Splits the digits of a GS1 general-purpose field into application identifiers, each written as
 * "(AI)value". An AI has a fixed-length value or a value of up to a maximum length.
 */
object FieldParser {
    /**
     * When variable is true, length is the longest the value may be; otherwise it is the exact
     * length.
     */
    private class DataLength(val variable: Boolean, val length: Int)

    private fun fixed(length: Int) = DataLength(false, length)

    private fun variable(length: Int) = DataLength(true, length)

    private val TWO_DIGIT: Map<String, DataLength> = HashMap<String, DataLength>().apply {
        put("00", fixed(18)); put("01", fixed(14)); put("02", fixed(14))
        put("10", variable(20)); put("11", fixed(6)); put("12", fixed(6)); put("13", fixed(6))
        put("15", fixed(6)); put("17", fixed(6)); put("20", fixed(2)); put("21", variable(20))
        put("22", variable(29)); put("30", variable(8)); put("37", variable(8))
        for (ai in 90..99) put(ai.toString(), variable(30))
    }

    private val THREE_DIGIT: Map<String, DataLength> = HashMap<String, DataLength>().apply {
        put("240", variable(30)); put("241", variable(30)); put("242", variable(6))
        put("250", variable(30)); put("251", variable(30)); put("253", variable(17))
        put("254", variable(20)); put("400", variable(30)); put("401", variable(30))
        put("402", fixed(17)); put("403", variable(30))
        for (ai in 410..415) put(ai.toString(), fixed(13))
        put("420", variable(20)); put("421", variable(15)); put("422", fixed(3))
        put("423", variable(15)); put("424", fixed(3)); put("425", fixed(3)); put("426", fixed(3))
    }

    /**
     * These keys are three digits, but parseFields passes an AI size of 4, so the fourth digit
     * goes inside the parentheses: "3102001234" gives "(3102)001234".
     */
    private val THREE_DIGIT_PLUS_DIGIT: Map<String, DataLength> = HashMap<String, DataLength>().apply {
        for (ai in (310..316) + (320..336) + (340..357) + (360..369)) put(ai.toString(), fixed(6))
        put("390", variable(15)); put("391", variable(18)); put("392", variable(15))
        put("393", variable(18)); put("703", variable(30)); put("723", variable(30))
    }

    private val FOUR_DIGIT: Map<String, DataLength> = HashMap<String, DataLength>().apply {
        put("7001", fixed(13)); put("7002", variable(30)); put("7003", fixed(10))
        put("8001", fixed(14)); put("8002", variable(20)); put("8003", variable(30))
        put("8004", variable(30)); put("8005", fixed(6)); put("8006", fixed(18))
        put("8007", variable(30)); put("8008", variable(12)); put("8018", fixed(18))
        put("8020", variable(25)); put("8100", fixed(6)); put("8101", fixed(10))
        put("8102", fixed(2)); put("8110", variable(70)); put("8200", variable(70))
    }

    /** Returns null for empty input; throws NotFoundException when no known AI starts it. */
    @JvmStatic
    @Throws(NotFoundException::class)
    fun parseFields(rawInformation: String): String? {
        if (rawInformation.isEmpty()) {
            return null
        }
        // A single digit cannot start any AI.
        if (rawInformation.length < 2) {
            throw NotFoundException.getNotFoundInstance()
        }
        // The two-digit table is tried first, so its match wins over any longer key with the same
        // prefix.
        TWO_DIGIT[rawInformation.substring(0, 2)]?.let { return process(2, it, rawInformation) }
        if (rawInformation.length < 3) {
            throw NotFoundException.getNotFoundInstance()
        }
        val firstThree = rawInformation.substring(0, 3)
        THREE_DIGIT[firstThree]?.let { return process(3, it, rawInformation) }
        // The next two lookups both need a four-character AI.
        if (rawInformation.length < 4) {
            throw NotFoundException.getNotFoundInstance()
        }
        THREE_DIGIT_PLUS_DIGIT[firstThree]?.let { return process(4, it, rawInformation) }
        FOUR_DIGIT[rawInformation.substring(0, 4)]?.let { return process(4, it, rawInformation) }
        throw NotFoundException.getNotFoundInstance()
    }

    @Throws(NotFoundException::class)
    private fun process(aiSize: Int, dataLength: DataLength, rawInformation: String): String {
        // A variable value runs to its maximum or to the end of the text, whichever comes first:
        // "10ABC" gives end = min(5, 2 + 20) = 5, so the value is "ABC".
        val end = if (dataLength.variable) {
            minOf(rawInformation.length, aiSize + dataLength.length)
        } else {
            // A fixed value must be complete, or the parse fails.
            if (rawInformation.length < aiSize + dataLength.length) {
                throw NotFoundException.getNotFoundInstance()
            }
            aiSize + dataLength.length
        }
        val result = "(" + rawInformation.substring(0, aiSize) + ")" + rawInformation.substring(aiSize, end)
        // parseFields returns null for an empty remainder, so the last field stands alone.
        // "0112345678901234" followed by "10AB" gives "(01)12345678901234(10)AB".
        val rest = parseFields(rawInformation.substring(end))
        return if (rest == null) result else result + rest
    }
}
