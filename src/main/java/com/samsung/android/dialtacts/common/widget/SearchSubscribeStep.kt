package com.samsung.android.dialtacts.common.widget

import android.app.Activity
import android.app.SearchManager
import android.app.SearchableInfo
import android.content.Context
import android.content.ContextWrapper
import app.Logger2
import java.util.concurrent.Callable

/**
 * The io-thread step of ContactSearchView.subscribeSearch. Kind 0 loads the SearchableInfo of the
 * activity that hosts [searchView] from the SearchManager; the result (handled on the main thread
 * by the search callback, kind 0) is applied with setSearchableInfo. A null result (no searchable
 * declared for the activity, or no activity behind [context]) completes the Maybe without a value.
 */
class SearchSubscribeStep(
    private val kind: Int,
    private val searchView: ContactSearchView,
    private val context: Context?,
    private val honeyVoiceSearch: Boolean
) : Callable<SearchableInfo?> {

    override fun call(): SearchableInfo? {
        return when (kind) {
            0 -> {
                val activity = findActivity(context ?: searchView.context) ?: return null
                val searchManager =
                    activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager? ?: return null
                Logger2.debug(
                    "ContactSearchView",
                    "getSearchableInfo, supportHoneyVoiceSearch : $honeyVoiceSearch"
                )
                searchManager.getSearchableInfo(activity.componentName)
            }
            else -> null
        }
    }

    private fun findActivity(start: Context?): Activity? {
        var current = start
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}
