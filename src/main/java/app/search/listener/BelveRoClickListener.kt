package app.search.listener

import app.common.StatisticLogger
import belvero.BelveRoPresenter
import android.widget.PopupMenu
import com.samsung.android.dialer.R
import android.content.Intent
import android.view.View
import com.samsung.android.dialer.search.activity.BelveRoActivity
import com.samsung.android.dialtacts.common.widget.ContactSearchView

/**
 * Mode 0 only logs while the search is still running, mode 1 logs and goes back, mode 3 opens the
 * more-options menu under the clicked button, and any other mode starts voice input.
 */
class BelveRoClickListener(@JvmField val activity: BelveRoActivity, @JvmField val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val host = this.activity
        when (this.mode) {
            0 -> {
                val belveRoPresenter: BelveRoPresenter = host.belveRoPresenter
                if (!belveRoPresenter.searchStatus.isSearchMode) {
                    StatisticLogger.sendLog("104", "1505")
                }
                return
            }
            1 -> {
                StatisticLogger.sendLog("104", "1206")
                host.onBackPressed()
                return
            }
            3 -> {
                // The menu holds the search settings item; a pick goes to the activity's own
                // options handling.
                val popupMenu = PopupMenu(host, view)
                popupMenu.menuInflater.inflate(R.menu.recent_search_options, popupMenu.menu)
                host.onPrepareOptionsMenu(popupMenu.menu)
                popupMenu.setOnMenuItemClickListener { item -> host.onOptionsItemSelected(item) }
                popupMenu.show()
                return
            }
            else -> {
                val contactSearchView: ContactSearchView = host.searchView
                val voiceSearchFromHoneyboardIcon = contactSearchView.supportHoneyVoiceSearch
                val intent = Intent()
                // The keyboard's own voice action is used when the search view flags the request
                // as coming from its icon. Otherwise the generic speech intent is used with a
                // free-form model.
                if (voiceSearchFromHoneyboardIcon) {
                    intent.setAction("samsung.honeyboard.honeyvoice.action.RECOGNIZE_SPEECH")
                } else {
                    intent.setAction("android.speech.action.RECOGNIZE_SPEECH")
                    intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form")
                }
                // The launcher must be registered before a voice click, or this throws.
                host.voiceLauncher!!.launch(intent)
                return
            }
        }
    }
}
