/*
 * Turns a type code into one SQL equality term for joinToString. The kind, fixed when the object
 * is built, picks whether the column prefix is logtype or type.
 */
package app.calllog

import app.common.util.HashUtils

/**
 * The constructor is private, so the seven companion instances are the only ones.
 */
class TypeClauseFormatter private constructor(private val kind: Int) : (Int) -> String {
    companion object {
        @JvmField val logtypeClause = TypeClauseFormatter(0)
        @JvmField val typeVoicemailClause = TypeClauseFormatter(1)
        @JvmField val logtypeClauseExtra = TypeClauseFormatter(2)
        @JvmField val typeClauseFirst = TypeClauseFormatter(3)
        @JvmField val typeClauseSecond = TypeClauseFormatter(4)
        @JvmField val typeClauseThird = TypeClauseFormatter(5)
        @JvmField val typeClauseFourth = TypeClauseFormatter(6)
    }

    /**
     * Kinds 0 and 2 use the "logtype = " prefix. Every other kind, including any value outside 0
     * to 6, uses "type = ".
     */
    override fun invoke(p1: Int): String =
        when (kind) {
            0 -> HashUtils.formatWithPrefix(p1, "logtype = ")
            1 -> HashUtils.formatWithPrefix(p1, "type = ")
            2 -> HashUtils.formatWithPrefix(p1, "logtype = ")
            3 -> HashUtils.formatWithPrefix(p1, "type = ")
            4 -> HashUtils.formatWithPrefix(p1, "type = ")
            5 -> HashUtils.formatWithPrefix(p1, "type = ")
            else -> HashUtils.formatWithPrefix(p1, "type = ")
        }
}
