package app.provider2

import app.feature.FeatureLifecycle

/**
 * The settings part of [app.dependency.Dependencies]: holds the settings model it is given
 * (app.feature.SettingsProvider.createSettingModel()). Nothing reads it yet beyond holding it.
 */
class SettingsProvider(val settingModel: FeatureLifecycle)
