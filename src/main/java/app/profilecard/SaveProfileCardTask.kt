/*
 * Replaces a raw contact's profile card when it differs from the stored one, and reports the
 * outcome as a string that is empty on success. The stored card is compared on jsonForData1 and
 * bgHash; when both match, nothing is written. Otherwise the old rows are deleted, a new row is
 * inserted, the background files are saved and the store's cache is cleared, in that order.
 */
package app.profilecard

import app.Logger2
import app.text.DebugLog
import com.samsung.android.dialtacts.model.data.ProfileCardData
import app.profilecard2.ProfileCardDataSource
import profilecard.ProfileCardContactStore
import feature.FeatureFlags
import java.util.concurrent.Callable

class SaveProfileCardTask(private val rawContactId: Long,
                          private val profileCardData: ProfileCardData,
                          private val model: ProfileCardContactStore,
                          private val existingDataId: Long?) : Callable<String> {
    /**
     * Always true, so every data-source call here gets the same true argument.
     */
    private val forProfile: Boolean = true

    override fun call(): String {
        Logger2.info(
            "ProfileCardEditorModel",
            "Save profile card:\nrawContactId: $rawContactId\nProfile card: $profileCardData"
        )
        var errorMessage = ""
        FeatureFlags.ensureInitialized()
        if (!FeatureFlags.instance.profileCardSupported) {
            errorMessage = "ContactsProvider doesn't support the profile card"
        } else {
            val dataSource = model.resolver
            val currentProfileCard = dataSource.getProfileCard(rawContactId, forProfile)?.first
            // A missing card or a change in either field triggers the rewrite. When both fields
            // are equal, errorMessage stays empty and the call returns success without touching
            // the provider.
            if (currentProfileCard == null
                || currentProfileCard.jsonForData1 != profileCardData.jsonForData1
                || currentProfileCard.bgHash != profileCardData.bgHash) {

                val selectionArgs = arrayOf(rawContactId.toString(), "vnd.sec.cursor.item/profile_card")
                var savedFileCount = 0
                var deletedRows = 0
                try {
                    // The delete runs before the insert so that only the new row remains. A thrown
                    // exception leaves deletedRows at 0, and the insert still runs.
                    deletedRows = dataSource.resolver.delete(
                        ProfileCardDataSource.getDataUri(forProfile),
                        "raw_contact_id =? AND mimetype =?",
                        selectionArgs
                    )
                } catch (e: Exception) {
                    // A failed delete is reported as zero deleted rows
                }
                Logger2.info(
                    "ProfileCardEditorModel",
                    "Delete current profile card: $deletedRows from rawContactId = $rawContactId"
                )

                val uri = dataSource.insertProfileCard(rawContactId, forProfile, profileCardData, true, existingDataId)
                if (uri != null) {
                    Logger2.info("ProfileCardEditorModel", "Insert profile card: dataId = ${uri.toLong()}")
                    // Only the data2 save sets savedFileCount. The data3 result is not kept, so it
                    // never affects the outcome.
                    profileCardData.bgUri?.let { savedFileCount = dataSource.saveMediaFile(rawContactId, "data2", it, forProfile) }
                    profileCardData.originalBgUri?.let { dataSource.saveMediaFile(rawContactId, "data3", it, forProfile) }

                    // Runs only after a successful insert, and logs what clearCache returns.
                    DebugLog.logWithPrefix(dataSource.clearCache(), "Delete cache files : ", "ProfileCardEditorModel")
                }

                // Success needs an inserted row and, when a bgUri is given, a saved background
                // file. With no bgUri the inserted row alone is success.
                errorMessage = if (uri != null && (profileCardData.bgUri == null || savedFileCount != 0)) {
                    ""
                } else {
                    "Inserting file is failed"
                }
            }
        }

        return errorMessage
    }
}
