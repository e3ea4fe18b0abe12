package app.feature

/**
 * The settings model as its holders see it (app.settings.SettingModel: the device and app settings that
 * the screens read and observe); released with the other models.
 */
interface CardListener : FeatureLifecycle
