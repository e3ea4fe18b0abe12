package settings

/**
 * Carries the stored settings values (key to value) to JsonMapper kind 7, which reads whether an
 * Exchange (EAS) account was saved by the contact editor ("ContactEditorUtils_EAS_account_saved").
 */
class AirplaneSettingsStoreHolder(@JvmField val preferences: Map<String, *>)
