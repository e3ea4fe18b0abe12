package app.contacts.flow

import app.profilecard2.ProfileCardDataSource
import com.samsung.android.dialtacts.model.data.ProfileCardData
import com.samsung.android.dialtacts.model.data.ProfileCardFactory
import java.util.concurrent.Callable

/**
 * The usage report's profile card query, picked by kind. Kind 11 lists the user's own profile
 * cards: every profile_card row under the Profile data path, read with the card factory; rows the
 * factory cannot read are skipped. A failed query gives an empty list. [source] is the profile
 * card data source.
 */
class ProfileCardQuery(val kind: Int, val source: ProfileCardDataSource) : Callable<Any> {
    override fun call(): Any {
        return when (kind) {
            11 -> {
                val cards = ArrayList<ProfileCardData>()
                try {
                    source.resolver.query(ProfileCardDataSource.getDataUri(true), null, "mimetype =?",
                            arrayOf("vnd.sec.cursor.item/profile_card"), "is_primary DESC")?.use { cursor ->
                        while (cursor.moveToNext()) {
                            ProfileCardFactory.fromCursor(cursor, true)?.let { cards.add(it) }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                cards
            }
            else -> throw IllegalArgumentException("kind $kind is not written")
        }
    }
}
