package app.contacts.datasource

import app.Logger2
import app.calls.ui2.VoicemailPlayerView
import app.util4.ModelNameUtils
import app.voicemail.player.PlayerClickListener
import app.voicemail.player.VoicemailPlayerPresenter
import java.util.concurrent.atomic.AtomicBoolean
import app.voicemail.fetch.ContentFetcher
import app.reactive.disposables.DisposableUtils

// Kind 15 of TaskRunnable (the voicemail fetch timeout) is constructed only by src/app/voicemail/player/ContentResultConsumer, the lesser voicemail copy (ruling 45); nothing here constructs it.
internal class TaskRunnableLegacyKinds(val kind: Int, val target: Any) {
    fun run() {
        when (kind) {
            15 -> {
                val b = target as VoicemailPlayerPresenter
                Logger2.i("VoicemailPlayerPresenter", "voicemail fetch timed out")
                val i1 = b.timeoutSubscription
                // The timeout subscription is disposed first so it cannot fire again while this
                // handler runs.
                if (i1 != null) {
                    DisposableUtils.dispose(i1)
                }
                val q = b.serviceLocator.fetcher as ContentFetcher
                val n = q.registration
                // A missing registration or flag counts as false, and then nothing beyond
                // disposing the timeout happens.
                val get = (n?.flag as AtomicBoolean?)?.get() ?: false
                if (get) {
                    val q1 = b.view as VoicemailPlayerView
                    q.fetch(q1.context)
                    // The first timeout only marks the player started and refreshes audio
                    // attributes. Later timeouts switch the view to the error state and keep
                    // delete enabled.
                    if (!b.isStarted) {
                        b.isStarted = true
                        b.refreshAudioAttributes()
                    } else {
                        q1.disableControls()
                        val d1 = q1.viewHolder
                        val s1 = ModelNameUtils.getResourceString(q1.context, "getString(...)", 2131953522)
                        d1.labelView.setText(s1)
                        q1.deleteIcon.setEnabled(true)
                        q1.speakerChanged = true
                        val g_ = PlayerClickListener(b, 0)
                        q1.deleteIcon.setOnClickListener(g_)
                    }
                }
            }
        }
    }
}
