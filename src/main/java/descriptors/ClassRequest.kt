/*
 * Request key of a class id and type parameter counts, innermost class first.
 */
package descriptors

data class ClassRequest(val classId: kotlin.reflect.jvm.internal.impl.name.ClassId, val typeParametersCount: List<Int>)
