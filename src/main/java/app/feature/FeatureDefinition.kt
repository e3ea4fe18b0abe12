/*
 * Pairs a feature's support check with its optional badge helper.
 */
package app.feature

data class FeatureDefinition(
    val support: SupportChecker,
    val badge: BadgeHelper?,
)
