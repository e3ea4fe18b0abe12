package descriptors

/**
 * Equality and hashCode use both fields, so requests with the same id and counts are equal.
 */
data class ClassRequest(val classId: Vh.b_2, val typeParametersCount: List<Int>)
