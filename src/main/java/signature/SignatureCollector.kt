package signature

/** Collects function enhancements keyed by "internalName.name(descriptor)return". */
class SignatureCollector {
    @JvmField
    val signatures: LinkedHashMap<String, Any?> = LinkedHashMap()
}
