/*
 * A dialog button handler that closes a voicemail player. When the player layout is showing, it
 * logs a screen event, releases the player's presenter and hides the layout. If the flag is set,
 * it also runs a voicemail update on the RxJava io scheduler. The single constructor stores its
 * four arguments in untyped fields and fixes kind at 1, and onClick casts them back to their
 * types.
 */
package app.callhistory.history

import android.content.DialogInterface
import android.view.View
import app.SaLogger
import app.views.VoicemailPlayerView
import app.calllog7.CallLogGroupModel as VoicemailDataModel
import calllog4.VoicemailUpdateTask as VoicemailUriAction
import com.samsung.android.dialer.R
import com.samsung.android.dialer.voicemail.VoicemailPlayerLayout

class ActionClickListener2 : DialogInterface.OnClickListener {

    val kind: Int
    val first: Any
    val second: Any
    val third: Any
    val flag: Boolean

    constructor(
        playerView: VoicemailPlayerView,
        playerLayout: VoicemailPlayerLayout,
        numberList: View,
        visible: Boolean
    ) {
        kind = 1
        first = playerView
        second = playerLayout
        third = numberList
        flag = visible
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Only an else branch exists, so every kind value takes the same path; the casts hold
        // because the constructor stored these exact types.
        when (kind) {
            else -> {
                val playerView = first as VoicemailPlayerView
                val playerLayout = second as VoicemailPlayerLayout
                val view = third as View
                // Nothing happens unless the player layout is visible, so a click after the layout
                // is gone neither logs nor releases again.
                if (playerLayout.getVisibility() == View.VISIBLE) {
                    SaLogger.sendScreenLog("110", "1868")
                    // The number-list view stays disabled while the presenter is released and the
                    // layout hidden, and is enabled again once both are done.
                    view.setEnabled(false)
                    playerView.presenter.release()
                    playerLayout.setVisibility(View.GONE)
                    view.setEnabled(true)
                    if (flag) {
                        val presenter = playerView.presenter
                        // The presenter's owner is cast to the call-log group model; an owner of
                        // any other type makes this cast throw.
                        val voicemailModel = presenter.components.owner as VoicemailDataModel
                        val uri = presenter.dataSourceUri
                        // The model and uri are read before the work is scheduled, and the update
                        // then runs off the calling thread; subscribe() does not block, so onClick
                        // returns without waiting.
                        io.reactivex.rxjava3.core.Completable.fromAction(VoicemailUriAction(voicemailModel, uri, 0))
                            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                            .subscribe()
                    }
                }
                return
            }
        }
    }
}
