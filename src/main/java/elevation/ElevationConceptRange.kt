/*
 * Pairs the minimum and maximum ElevationConcept values of one elevation range.
 */
package elevation

data class ElevationConceptRange(
    val minConcept: ElevationConcept,
    val maxConcept: ElevationConcept,
)
