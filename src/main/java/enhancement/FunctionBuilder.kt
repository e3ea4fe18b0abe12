package enhancement

/**
 * Collects the JVM descriptors and enhancements of one function: each parameter and the return
 * type as (descriptor, enhancement); a parameter without one gets an empty enhancement. The
 * return type is "V" until returns is called.
 */
class FunctionBuilder(@JvmField val owner: Any?, @JvmField val name: String, @JvmField val descriptor: String?) {
    @JvmField
    val parameters: MutableList<Pair<String, TypeEnhancement>> = ArrayList()
    @JvmField
    var returnType: Pair<String, TypeEnhancement?> = Pair("V", null)
    @JvmField
    var options: Any? = null

    fun parameter(type: String, enhancement: TypeEnhancement = TypeEnhancement(emptyMap())) {
        parameters.add(Pair(type, enhancement))
    }

    fun returns(type: String, enhancement: TypeEnhancement? = null) {
        returnType = Pair(type, enhancement)
    }
}
