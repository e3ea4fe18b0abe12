package app.facade.settings

/**
 * The settings facade DependencyFactory kind 11 builds over the feature repository, the device
 * source (kind 4), the preference model, the account repository and the contact provider source.
 */
class SettingsFacade(
    @JvmField val featureRepository: Any?,
    @JvmField val deviceSource: Any?,
    @JvmField val preferenceModel: Any?,
    @JvmField val accountRepository: Any?,
    @JvmField val contactProviderSource: Any?
)
