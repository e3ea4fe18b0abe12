package app.tag

data class TagItem(val tag: String, val number: String, val formatNumber: String?, val itemId: Long) {

    /** The tag row id under the name the tag manage screen reads. */
    val tagId: Long get() = itemId

    /**
     * Hashes the same four fields the generated equals compares, so equal items share a hash.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = result * 31 + tag.hashCode()
        result = result * 31 + number.hashCode()
        result = result * 31 + (formatNumber?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "TagItem(id=$itemId, tag=$tag, number=$number, formatNumber=$formatNumber)"
}
