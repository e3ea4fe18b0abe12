package signatures

/**
 * A signature made of a list of entries; SupportUtils.getEntryCount reads how many it holds.
 */
interface CallSignature {
    fun items(): List<Any?>
}
