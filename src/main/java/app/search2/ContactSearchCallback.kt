/*
 * Handles three kinds of result for a ContactSearchView: a loaded SearchableInfo, a load error and
 * a query keyword. On load, it gates supportHoneyVoiceSearch against the platform version, the
 * installed version of the package named by SeslSearchViewSvi.B0 and searchView.o(). It then
 * applies the SearchableInfo while keeping the view's own IME options and input type bits, and
 * disposes contactSubscription. An error also disposes the subscription and logs the message; a
 * keyword goes to queryTextDebounceListener.
 */
package app.search2

import android.app.SearchableInfo
import android.util.Log
import androidx.appcompat.widget.SeslSearchViewSvi
import androidx.appcompat.widget.o
import androidx.lifecycle.DispatchTask
import app.Logger2
import app.common.util.SharedUtils
import com.samsung.android.dialtacts.common.widget.ContactSearchView
import androidx.core.content.pm.PackageInfoCompat

class ContactSearchCallback(private val searchView: ContactSearchView,
                            private val kind: Int) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val info = value as SearchableInfo
                Logger2.debug("ContactSearchView", "onSearchableInfoLoaded")
                // imeOptions and inputType are saved first and ORed back in after
                // setSearchableInfo, so bits it sets are added to the view's own. For example, a
                // saved 0x2 and a new 0x4 end as 0x6.
                searchView.savedSearchMode = searchView.imeOptions
                searchView.savedQueryMode = searchView.inputType
                val voiceSearchEnabled = searchView.supportHoneyVoiceSearch
                // Below 110100 only a warning is logged. The flag is not touched and nothing is
                // posted, but setSearchableInfo still runs.
                if (SharedUtils.getSemPlatformInt() < 110100) {
                    Log.w("SearchView", "seslSetSviEnabled: SEP Version is not supported")
                } else {
                    searchView.v0 = voiceSearchEnabled
                    if (voiceSearchEnabled) {
                        try {
                            val voiceAgentInfo = searchView.context.packageManager.getPackageInfo(
                                SeslSearchViewSvi.B0(searchView.context),
                                0
                            )
                            // A null PackageInfo gives -1, which is below the 220002001 minimum,
                            // so the flag is cleared. A missing package makes getPackageInfo
                            // throw, and the catch also turns that into false.
                            val voiceAgentVersion = voiceAgentInfo?.let { PackageInfoCompat.getLongVersionCode(it) } ?: -1L
                            if (voiceAgentVersion < 220002001L) {
                                Log.w("SearchView", "seslSetSviEnabled: not supported SVI version")
                                searchView.v0 = false
                            }
                            if (!searchView.o()) {
                                Log.w("SearchView", "seslSetSviEnabled: not supported system locale")
                                searchView.v0 = false
                            }
                        } catch (e: Exception) {
                            Log.w("SearchView", "Exception " + e)
                            searchView.v0 = false
                        }
                    }
                    searchView.post(
                        DispatchTask(
                            20,
                            searchView
                        )
                    )
                }
                searchView.setSearchableInfo(info)
                searchView.imeOptions = searchView.imeOptions or searchView.savedSearchMode
                searchView.inputType = searchView.inputType or searchView.savedQueryMode
                // Disposing here and in the error branch means the first result ends the
                // subscription. The !! throws if contactSubscription is null.
                searchView.contactSubscription!!.dispose()
            }
            1 -> {
                val e = value as Throwable
                searchView.contactSubscription!!.dispose()
                Logger2.error("ContactSearchView", e.message)
            }
            else -> {
                val keyword = value as String
                searchView.queryTextDebounceListener!!.onQueryTextChange(keyword)
            }
        }
    }
}

/*
 * The fork's SVI-enabled flag (v0) is the view's honey voice search support: set from it, cleared when
 * the agent or the locale fails the checks above, so the next searchable-info load reads the checked
 * value.
 */
private var ContactSearchView.v0: Boolean
    get() = supportHoneyVoiceSearch
    set(value) {
        supportHoneyVoiceSearch = value
    }
