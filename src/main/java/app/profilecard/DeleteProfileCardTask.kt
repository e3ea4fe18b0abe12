/*
 * Deletes the profile-card data rows of one raw contact through the store's resolver and reports
 * the outcome as a string. An empty string means at least one row was removed; any other text is
 * the error message. When the feature flags say profile cards are unsupported, no delete is
 * attempted.
 */
package app.profilecard

import app.text.DebugLog
import app.util.ConstantNames
import app.util4.ModelNameUtils
import app.profilecard2.ProfileCardDataSource
import profilecard.ProfileCardContactStore
import feature.FeatureFlags
import java.util.concurrent.Callable

class DeleteProfileCardTask(private val rawContactId: Long, private val model: ProfileCardContactStore) : Callable<String> {
    private val forProfile: Boolean = true

    override fun call(): String {
        DebugLog.appendAndLog(StringBuilder("delete profile card:\nrawContactId: "), this.rawContactId, "ProfileCardEditorModel")
        // Runs before FeatureFlags.instance is read, so the support check sees initialized flags.
        FeatureFlags.ensureInitialized()
        val errorMessage = if (!FeatureFlags.instance.profileCardSupported) {
            "ContactsProvider doesn't support the profile card"
        } else {
            val dataSource = model.resolver
            // Bound in order to the two ? placeholders: raw_contact_id first, then the
            // profile-card MIME type.
            val selectionArgs = arrayOf(rawContactId.toString(), "vnd.sec.cursor.item/profile_card")
            var deletedRows = 0
            try {
                deletedRows = dataSource.resolver.delete(
                    ProfileCardDataSource.getDataUri(forProfile),
                    "raw_contact_id =? AND mimetype =?",
                    selectionArgs
                )
            } catch (e: Exception) {
                // A failed delete is reported as zero deleted rows
            }
            ModelNameUtils.logDebugWithInt(deletedRows, "Delete current profile card: (", ")", "ProfileCardEditorModel")
            // Zero rows, whether nothing matched or the delete threw, gives the error that names
            // rawContactId.
            if (deletedRows > 0) {
                ""
            } else {
                ConstantNames.concatLong(rawContactId, "Cannot delete the profile card: rawContactId = ")
            }
        }
        return errorMessage
    }
}
