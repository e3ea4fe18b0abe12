package app.dialer.support2

/**
 * The sharing policy MobileServiceModel picks once at construction: the account-based service
 * (AccountServiceLoader) or the older phone-number based one (LegacyServiceLoader). CapabilityCheck
 * kind 3 reports "Mobile service is not available" when the chosen policy is not enabled.
 */
interface AnimationLoader {
    fun isEnabled(): Boolean
}
