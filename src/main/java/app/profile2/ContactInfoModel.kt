package app.profile2

import app.aggregate.ContactDataAggregator

/**
 * The contact info model DependencyFactory kind 23 builds: the account type source, the bitmap
 * listener, the label model and source, the preference, contact and block models, the profile
 * repository, the phone number model and the aggregator that shares those instances. The phone
 * lookup model (kind 21) receives it.
 */
class ContactInfoModel(
    @JvmField val accountTypeSource: Any?,
    @JvmField val bitmapListener: Any?,
    @JvmField val labelModel: Any?,
    @JvmField val labelSource: Any?,
    @JvmField val preferenceModel: Any?,
    @JvmField val contactModel: Any?,
    @JvmField val blockModel: Any?,
    @JvmField val profileRepository: Any?,
    @JvmField val phoneNumberModel: Any?,
    @JvmField val aggregator: ContactDataAggregator
)
