/*
 * Pairs a repeat interval with a flex interval, both in milliseconds, as a value type. Equality,
 * hash and text form all use both fields.
 */
package app.renvilin

class PeriodicityInfo(repeatIntervalMillis: Long, flexIntervalMillis: Long) {

    val repeatIntervalMillis: Long

    val flexIntervalMillis: Long

    init {
        this.repeatIntervalMillis = repeatIntervalMillis
        this.flexIntervalMillis = flexIntervalMillis
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match: subclasses never compare equal.
        if (other == null || PeriodicityInfo::class.java != other.javaClass) return false
        val that = other as PeriodicityInfo
        return if (that.repeatIntervalMillis != repeatIntervalMillis || that.flexIntervalMillis != flexIntervalMillis) false else true
    }

    override fun hashCode(): Int {
        // Example: repeat 900000 and flex 300000 give 900000 * 31 + 300000 = 28200000, since a
        // Long this small hashes to itself.
        var result = repeatIntervalMillis.hashCode()
        result = result * 31 + flexIntervalMillis.hashCode()
        return result
    }

    override fun toString(): String {
        // Example output: PeriodicityInfo{repeatIntervalMillis=900000, flexIntervalMillis=300000}.
        val sb = StringBuilder()
        sb.append("PeriodicityInfo{repeatIntervalMillis=")
        sb.append(repeatIntervalMillis)
        sb.append(", flexIntervalMillis=")
        sb.append(flexIntervalMillis)
        sb.append('}')
        return sb.toString()
    }
}
