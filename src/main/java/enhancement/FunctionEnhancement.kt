package enhancement

/** Enhancements of one Java method: its return type, each parameter type, and any options. */
class FunctionEnhancement(
    @JvmField val returnEnhancement: TypeEnhancement?,
    @JvmField val parameterEnhancements: List<TypeEnhancement?>,
    @JvmField val options: Any?,
)
