package app.profilecard2

import app.lifecycle.Disposable
import com.samsung.android.dialtacts.model.data.ProfileCardData

/**
 * The stored profile card history (profile_card_history.json under the app's ProfileCard
 * folder), as ProfileCardRepository reads it.
 */
interface ProfileCardHistoryDataSource : Disposable {
    fun loadHistory(): List<ProfileCardData>
}
