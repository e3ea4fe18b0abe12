package app.settings

/**
 * The model that streams changes of device settings by their app-side names (SettingsRepository:
 * observeSetting for one name, observeSettings for several). Callers take it from the component
 * and cast it to the repository for the streams.
 */
interface SettingListenerModel
