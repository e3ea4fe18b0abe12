package search

import android.content.Intent

/**
 * What the integrated search's detail pane reports to its activity (app.network.SearchTarget over
 * BelveRoActivity): a detail intent about to be shown, a contact detail to show, the detail done
 * (deleted) and the way back to the result list.
 */
interface DetailPaneListener {
    fun onIntentLaunch(intent: Intent)

    fun onIntentResult(intent: Intent, contactId: Long)

    fun onDone()

    fun onBackToList()
}
