package cp

import app.profile3.ProfileDataSource

/**
 * The Contacts Provider (CP) side of the profile model: the profile rows, profile cards and raw
 * contact id read from ContactsContract.Profile. ProfileModel uses it while no Samsung account is
 * signed in, and for the profile cards kept in the provider.
 */
class ProfileCpModel(val dataSource: ProfileDataSource)
