package app.repository.feature

import app.feature.FeatureFlags

/**
 * The feature repository: the app's feature set as the contact lookup and the settings facade take
 * it.
 */
class FeatureRepository(@JvmField val flags: FeatureFlags)
