package app.profile6

import android.content.ContentValues
import android.os.Bundle
import android.os.CancellationSignal
import app.contact.data.LongDataItem
import com.samsung.android.dialtacts.model.data.DataCursor

/**
 * The model sets' handle on the profile model (ServiceContainer.featureFlags, the usage report
 * and contact save models hold it under this type). Source is what the profile model itself
 * provides: ProfileModel implements it.
 */
interface ContactSync {
    interface Source : ContactSync {
        /** Drops the default email from the profile; true when the delete went through. */
        fun clearDefaultEmail(): Boolean

        /** Drops the default phone number from the profile; true when the delete went through. */
        fun clearDefaultPhoneNumber(): Boolean

        /** The account-side profile photo; empty without an account. */
        fun getPhoto(): ByteArray?

        /** One row (_id, display_name, photo_id, photo_uri, lookup) for the profile. */
        fun getProfileDataCursor(cancellationSignal: CancellationSignal?): DataCursor?

        /** The account-side profile as a bundle; null without an account. */
        fun getSAProfileBundle(): Bundle?

        fun hasProfileCard(): Boolean

        /** True while a Samsung account is signed in, which switches the profile to the account side. */
        fun hasElsaNor(): Boolean

        /** The stream of profile card changes. */
        fun getProfileCardObservable(): Any

        /** Writes a backed-up profile card to both the account side and the provider. */
        fun restoreProfileCardData(card: LongDataItem): Boolean

        /** Saves a profile card shared with this device. */
        fun saveSharedProfileCard(values: ContentValues)
    }
}
