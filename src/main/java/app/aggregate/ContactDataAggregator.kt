package app.aggregate

/**
 * Gathers the sources the contact info model reads a contact from: the contact service, the
 * preference, account type, block, contact and group models, the profile repository, the contact
 * meta source and the feature flags. DependencyFactory kind 23 fills every field before it hands
 * the aggregator to the ContactInfoModel, so both share one set of instances.
 */
class ContactDataAggregator {
    @JvmField var contactService: Any? = null
    @JvmField var preferenceModel: Any? = null
    @JvmField var accountTypeSource: Any? = null
    @JvmField var blockModel: Any? = null
    @JvmField var contactModel: Any? = null
    @JvmField var groupModel: Any? = null
    @JvmField var profileRepository: Any? = null
    @JvmField var contactMetaSource: Any? = null
    @JvmField var featureFlags: Any? = null
}
