/*
 * Runs one of two background jobs through Callable, picked by the constructor used. The public
 * constructors store their arguments in the untyped payload, context and extra fields and set
 * taskType. call() switches on taskType and casts those fields back to the types that constructor
 * took. Task 0 creates a person record and links the contact to it, then returns Unit. Task 1
 * saves a profile card by deleting the stored card rows, inserting the new card and writing
 * background URIs. It returns an empty string on success or when nothing changed, and a message
 * string otherwise.
 */
package pde

import android.net.Uri
import app.Logger2
import app.factory3.CommonUtils
import features.FeatureFlags
import app.pde.data.PdeDataSource
import app.profilecard2.ProfileCardDataSource
import com.samsung.android.dialtacts.model.data.ProfileCardData
import java.util.concurrent.Callable
import profilecard.ProfileCardContactStore

class PdeTask : Callable<Any> {
    val context: Any?
    val extra: Any?
    val payload: Any?
    val rawContactId: Long
    val taskType: Int

    /**
     * Only the two public constructors call this, so each field's runtime type always matches the
     * cast that call() applies for that taskType.
     */
    private constructor(taskType: Int, rawContactId: Long, payload: Any?, context: Any?, extra: Any?) {
        this.taskType = taskType
        this.rawContactId = rawContactId
        this.payload = payload
        this.context = context
        this.extra = extra
    }

    /**
     * Builds task 1, the profile card save. The data store goes into context, and dataId goes into
     * extra, which call() passes as the last argument of insertProfileCard.
     */
    constructor(rawContactId: Long, payload: ProfileCardData?, dataStore: ProfileCardContactStore?, dataId: Long?) :
        this(1, rawContactId, payload, dataStore, dataId)

    /**
     * Builds task 0, person creation. The contact id is kept in the rawContactId field, and the
     * editor Uri and name go into context and extra.
     */
    constructor(model: PersonDataSource?, editorUri: Uri?, contactId: Long, name: String?) :
        this(0, contactId, model, editorUri, name)

    override fun call(): Any {
        val any: Any
        var insertedId: String? = null
        // Any taskType other than 0 runs the profile card branch. The public constructors only
        // ever set 0 or 1.
        when (this.taskType) {
            0 -> {
                val model = this.payload as PersonDataSource
                val editorUri = this.context as Uri
                val contactId = this.rawContactId
                val name = this.extra as String
                try {
                    insertedId = model.dataSource.createPerson(contactId, name)
                    // A null or empty id from createPerson is logged and linking is skipped, so
                    // the contact is never tied to a person record.
                    if (insertedId == null || insertedId.length == 0) {
                        Logger2.e("PdeModel", "Cannot insert person info")
                    } else {
                        model.linkContactToPerson(editorUri, insertedId)
                    }
                } catch (exception: Throwable) {
                    CommonUtils.logError("Cannot link person data after inserting name: ", "PdeModel", exception)
                }
                any = Unit
            }
            else -> {
                val payload = this.payload as ProfileCardData
                val dataStore = this.context as ProfileCardContactStore
                val resolver = this.extra as Long?
                val rawContactId = this.rawContactId
                Logger2.d("ProfileCardEditorModel", "Save profile card:\nrawContactId: " + rawContactId + "\nProfile card: " + payload)
                // The shared FeatureFlags instance is set up first so that reading instance on the
                // next line is valid.
                FeatureFlags.ensureInstance()
                if (!FeatureFlags.instance.isProfileCardSupported) {
                    any = "ContactsProvider doesn't support the profile card"
                } else {
                    val profileCardSource = dataStore.resolver
                    // A missing stored card gives null here, which always leads to a fresh write.
                    val current = profileCardSource.getProfileCard(rawContactId, true)?.first
                    // Only rewrite the stored card when it differs from the edited one
                    if (current == null || current.jsonForData1 != payload.jsonForData1 || current.bgHash != payload.bgHash) {
                        // The values line up in order with the two placeholders of the delete
                        // selection: the raw contact id, then the profile card mimetype.
                        val selectionArgs = arrayOf(rawContactId.toString(), "vnd.sec.cursor.item/profile_card")
                        var fileResult = 0
                        var deletedCount = 0
                        try {
                            // Existing profile card rows for this raw contact are removed before
                            // the insert. An exception here leaves deletedCount at 0 and the
                            // insert still runs.
                            deletedCount = profileCardSource.resolver.delete(
                                ProfileCardDataSource.getDataUri(true),
                                "raw_contact_id =? AND mimetype =?",
                                selectionArgs
                            )
                        } catch (e: Exception) {
                            // A failed delete is reported as 0 deleted rows
                        }
                        Logger2.d("ProfileCardEditorModel", "Delete current profile card: " + deletedCount + " from rawContactId = " + rawContactId)
                        // A null dataId means the insert failed. The background fields are then
                        // left unwritten and the check below reports failure.
                        val dataId = profileCardSource.insertProfileCard(rawContactId, true, payload, true, resolver)
                        if (dataId != null) {
                            Logger2.d("ProfileCardEditorModel", "Insert profile card: dataId = " + dataId.toLong())
                            val bgUri = payload.bgUri
                            if (bgUri != null) {
                                // fileResult keeps the result of the data2 update. A result of 0
                                // is read as failure in the check below.
                                fileResult = profileCardSource.updateField(rawContactId, "data2", bgUri, true)
                            }
                            val originalBgUri = payload.originalBgUri
                            if (originalBgUri != null) {
                                // The result of the data3 update for the original background is
                                // not checked.
                                profileCardSource.updateField(rawContactId, "data3", originalBgUri, true)
                            }
                        }
                        // A failed insert, or a bgUri whose file was not saved, reports failure.
                        // With no bgUri the inserted row alone is success.
                        if (dataId == null || (payload.bgUri != null && fileResult == 0)) {
                            // Returning here skips the empty-string success value. Example: the
                            // insert succeeds and bgUri is set, but updateField returns 0, so the
                            // caller gets this message.
                            return "Inserting file is failed"
                        }
                    }
                    // An empty string means the card was saved or already matched the stored one.
                    any = ""
                }
            }
        }
        return any
    }
}
