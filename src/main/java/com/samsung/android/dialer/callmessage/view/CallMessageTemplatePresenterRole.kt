package com.samsung.android.dialer.callmessage.view

import android.content.Context
import android.content.Intent
import app.Logger2
import app.callhistory.GroupCallMemberAdapter
import app.callmessage.CallMessageStore
import app.callmessagedata.CallHistoryItem
import app.delegate.DelegatingHolder

/*
 * The template role of app.delegate.DelegatingHolder, as CallMessageTemplateActivity builds it:
 * primary = this screen's fragment (the view), secondary = the host activity, tertiary = the
 * CallMessageStore. These are the presenter calls the fragment makes; the screen's click and
 * selection callbacks are callmessage.TemplateCallbacks.
 *
 * The rows are the user's phrases (the store's phrase1..phrase10, "phrase_count" of them): one
 * header (type 1, the recent title) and one type-2 row a phrase; with no phrase, the placeholder
 * header and row (type 5). The fragment appends the footer.
 */

private val DelegatingHolder.templateFragment: CallMessageTemplateFragment
    get() = primary as CallMessageTemplateFragment

/** Loads the phrases into the list and brings the options menu (once it exists) up to date. */
fun DelegatingHolder.start() {
    val fragment = templateFragment
    val phrases = readPhrases()
    Logger2.log("CallMessageTemplatePresenter", "start, phrases : ${phrases.size}")
    val rows = ArrayList<CallHistoryItem>()
    if (phrases.isEmpty()) {
        rows.add(CallHistoryItem(5, true))
        rows.add(CallHistoryItem(5, false))
    } else {
        rows.add(CallHistoryItem(1, true))
        for (phrase in phrases) {
            rows.add(CallHistoryItem(2, false).apply { text = phrase })
        }
    }
    fragment.updateDataList(rows)
    fragment.optionsMenu?.let { fragment.viewManager.updateMenu(it) }
}

/** A new configuration redraws the rows (their corners and checkboxes are bound per layout). */
fun DelegatingHolder.onConfigurationChanged() {
    templateFragment.viewManager.callMessageTemplateAdapter.notifyDataSetChanged()
}

/**
 * The editor's result. An edited phrase comes back as "message" with its "position" (the phrase's
 * index) and replaces that phrase in the store; a phrase the editor added is already stored. The
 * list is reloaded either way.
 */
fun DelegatingHolder.handleActivityResult(intent: Intent) {
    val message = intent.getStringExtra("message")
    val position = intent.getIntExtra("position", -1)
    if (message != null) {
        val phrases = readPhrases().toMutableList()
        if (position in phrases.indices) {
            phrases[position] = message
            (tertiary as CallMessageStore).savePhrases(phrases.toTypedArray())
        }
    }
    start()
}

/** What the fragment reads after a configuration change: the list's selection. */
val DelegatingHolder.startViewHolder: TemplateListHolder
    get() = TemplateListHolder(TemplateSelection(templateFragment.viewManager.callMessageTemplateAdapter))

class TemplateListHolder(val selectionManager: TemplateSelection)

/** The checked template rows of the list. */
class TemplateSelection(private val adapter: GroupCallMemberAdapter) {
    val checkedItemCount: Int
        get() = adapter.items.count { it is CallHistoryItem && !it.isHeader && !it.isFooter && it.isChecked }
}

private fun DelegatingHolder.readPhrases(): List<String> {
    val store = tertiary as CallMessageStore
    val preferences = store.context.getSharedPreferences("CallMessageData", Context.MODE_PRIVATE)
    val count = minOf(preferences.getInt("phrase_count", 0), CallMessageStore.PHRASE_KEY_ARRAY.size)
    return (0 until count).mapNotNull { preferences.getString(CallMessageStore.PHRASE_KEY_ARRAY[it], null) }
}
