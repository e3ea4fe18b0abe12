package enhancement

/**
 * Nullability and mutability to apply to one type of a Java signature, keyed by the index of the
 * type argument (0 is the type itself).
 */
class TypeEnhancement(@JvmField val qualifiers: Map<Int, Any?>)
