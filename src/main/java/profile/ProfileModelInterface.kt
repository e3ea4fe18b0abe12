package profile

import android.content.ContentValues
import android.os.Bundle
import android.os.CancellationSignal
import app.contact.data.LongDataItem
import com.samsung.android.dialtacts.model.data.CallLogCursor
import io.reactivex.rxjava3.core.Flowable

/**
 * What the profile model (ProfileModel) offers its readers: the "me" profile, kept either in the
 * Contacts Provider or, with a Samsung account, on the account side.
 */
interface ProfileModelInterface {

    /** Drops the cached default email; true when the delete went through. */
    fun clearDefaultEmail(): Boolean

    /** Drops the cached default phone number; true when the delete went through. */
    fun clearDefaultPhoneNumber(): Boolean

    /** The profile photo bytes. */
    fun getPhoto(): ByteArray

    /** The profile card row's values, or null when there is none. */
    fun getProfileCardData(): ContentValues?

    /** The profile's data rows. */
    fun getProfileDataCursor(signal: CancellationSignal?): CallLogCursor?

    /** The account-side profile as a bundle; null without an account. */
    fun getSAProfileBundle(): Bundle?

    /** The cached default phone number. */
    fun getDefaultPhoneNumber(): String?

    /** A Samsung account is signed in on the device. */
    fun isElsaNorInstalled(): Boolean

    /** The profile card values, emitted again on each change. */
    fun getProfileCardDataRx(): Flowable<*>

    /** Writes a backed-up profile card; true when it was stored. */
    fun restoreProfileCardData(pc: LongDataItem): Boolean

    /** Stores the profile card values. */
    fun saveProfileCardData(pc: ContentValues)
}
