/*
 * Reacts to four event sources for VoicemailPlayerPresenter, chosen by kind. Kind 0 is the
 * playback tick from updatePlayerView, kind 1 is a change in the content being fetched, and kind 2
 * is the prepare result from ContentResultConsumer. Any other kind is a package name for the fetch
 * broadcast. Each branch casts value to what its producer emits and reads or writes presenter
 * fields directly. So the tick shares lastPosition, resumePosition, isSeeking and
 * ignorePositionUpdates with stopPlaybackAtPosition, onSeekStop and updatePlayerView.
 */
package app.voicemail.player
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.disposables.DisposableHelper

import android.content.Intent
import android.widget.Toast
import app.calls.ui2.VoicemailPlayerView
import app.Logger2

// ── プレゼンター向けコンシューマ (kind で処理を切り替え) ─────────────────────
class VoicemailActionConsumer(
    val presenter: VoicemailPlayerPresenter,
    val kind: Int
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
            // ── 0. タイマーtick → プレーヤーview更新 (33ms毎) ──────
            0 -> {
                val presenter = presenter
                // Ticks can still arrive after stopPlaybackAtPosition has nulled clipSubscription
                // or after the player was released; such late ticks are dropped.
                if (presenter.clipSubscription == null || presenter.isReleased) return
                val view = presenter.view as VoicemailPlayerView
                val player = presenter.mediaPlayer
                // A stopped player, or one whose isPlaying throws, reads as position 0.
                val playing = if (presenter.isPlayingSafely()) player.currentPosition else 0
                // stopPlaybackAtPosition sets this flag, and ticks are skipped until a nonzero
                // position is read. That first nonzero tick only clears the flag; it does not move
                // the progress bar.
                if (presenter.ignorePositionUpdates) {
                    if (playing != 0) presenter.ignorePositionUpdates = false
                    return
                }
                // Reaching exactly the stored duration stops playback and shows position 0 against
                // the full duration.
                if (playing == presenter.durationMs.get()) {
                    Logger2.i("VoicemailPlayerPresenter", "PositionUpdater mDuration.get() ${presenter.durationMs.get()}")
                    Logger2.i("VoicemailPlayerPresenter", "PositionUpdater currentPosition=  $playing")
                    presenter.stopPlaybackAtPosition(0, presenter.durationMs.get())
                    return
                }
                // A position lower than the last one, outside a seek, is either a real backward
                // step or a stopped player. Example: lastPosition is 8000, resumePosition is 0,
                // and the player is no longer playing, so the position reads 0. Since 0 equals
                // resumePosition, playback stops at 0 and resumePosition is reset. With a position
                // of 3000 instead, the bar simply moves to 3000.
                if (presenter.lastPosition > playing && !presenter.isSeeking) {
                    if (playing != presenter.resumePosition) {
                        presenter.lastPosition = playing
                        view.updateProgress(playing, presenter.durationMs.get())
                        return
                    }
                    presenter.stopPlaybackAtPosition(0, presenter.durationMs.get())
                    presenter.resumePosition = 0
                    return
                }
                presenter.lastPosition = playing
                view.updateProgress(playing, presenter.durationMs.get())
                // onSeekStop sets isSeeking so the first tick after a backward seek is taken as a
                // normal update, and that tick clears it.
                if (presenter.isSeeking) presenter.isSeeking = false
                return
            }

            // ── 1. 取得中コンテンツの変化 → タイムアウト解除して再準備 ──
            1 -> {
                val presenter = presenter
                Logger2.d("VoicemailPlayerPresenter", "onChangeFetchingContent")
                val timeout = presenter.timeoutSubscription
                if (timeout != null) DisposableHelper.dispose(timeout)
                // Passing true makes ContentResultConsumer treat a still-missing result as final,
                // so this change handler does not start another fetch request.
                presenter.prepareContent(true)
                return
            }

            // ── 2. 準備完了 → コンテンツ更新 (UI有効化 + 再生制御) ─
            2 -> {
                // A false result from the prepare job leaves the controls disabled and only shows
                // the storage warning.
                val contentUpdated = value as Boolean
                val presenter = presenter
                val view = presenter.view as VoicemailPlayerView
                if (!contentUpdated) {
                    view.showStorageWarning()
                    return
                }
                // Nothing is set up while the player is playing or released, so a re-prepare
                // during playback leaves listeners and routing as they are.
                if (!presenter.isPlayingSafely() && !presenter.isReleased) {
                    view.deleteIcon.isEnabled = true
                    view.speakerIcon?.let { it.isEnabled = true }
                    view.seekBar.isEnabled = true
                    presenter.isContentUpdated = true
                    val deleteClick = VoicemailPlayerPresenterClick(presenter, 0)
                    view.deleteIcon.setOnClickListener(deleteClick)
                    val speakerClick = VoicemailPlayerPresenterClick(presenter, 1)
                    // The speaker button gets its click handler only when the view reports
                    // hasAudioReceiver, but its enabled state is set regardless.
                    if (view.hasAudioReceiver) {
                        view.speakerIcon?.let { it.setOnClickListener(speakerClick) }
                    }
                    presenter.mediaPlayer.setOnErrorListener(PlayerErrorListener(presenter))
                    presenter.mediaPlayer.setOnCompletionListener(PlayerCompletionListener(presenter))

                    // ── スピーカー/イヤピース検出 ───────────────
                    val callInProgress: Boolean = presenter.isCallInProgress && !view.speakerOn
                    val useSpeaker: Boolean
                    // The speaker is chosen only when all of these hold: no earpiece or Bluetooth
                    // route is set, no call is active with the speaker off, and no device from
                    // getDevices(2) has one of the listed types. For example, a single device of
                    // type 8 makes useSpeaker false. The scan ends at the first match.
                    useSpeaker = if (!presenter.isEarpieceRoute && !presenter.isBluetoothRoute && !callInProgress) {
                        var hasBluetooth = false
                        val devices = presenter.audioManager.getDevices(2)
                        if (devices != null) {
                            for (d in devices) {
                                val t = d.type
                                if (t == 3 || t == 4 || t == 7 || t == 8 ||
                                    t == 22 || t == 26 || t == 27) {
                                    hasBluetooth = true
                                }
                                if (hasBluetooth) break
                            }
                        }
                        // 外部出力デバイスがなければスピーカーを使う
                        !hasBluetooth
                    } else {
                        false
                    }
                    view.setSpeakerIconColor(useSpeaker)
                    view.setSpeakerphone(useSpeaker)

                    // ── 再生開始処理 ──────────────────────────
                    try {
                        // The catch covers an IllegalStateException from reading duration. The
                        // warning is shown, but setup continues with the lines below.
                        val dur = presenter.mediaPlayer.duration
                        view.updateProgress(0, dur)
                    } catch (ise: IllegalStateException) {
                        Logger2.e("VoicemailPlayerPresenter", "Could not play voicemail$ise")
                        view.showStorageWarning()
                    }
                    view.resetPlayer()
                    presenter.updateProximitySensor(false)
                    view.seekBar.setOnSeekBarChangeListener(view.seekBarListener)

                    // A start requested before content was ready runs here. During a call only a
                    // toast appears, and pendingStart stays set.
                    if (presenter.pendingStart) {
                        if (presenter.isCallInProgress) {
                            try {
                                Toast.makeText(view.context, 2131953418, 0).show()
                            } catch (t: Throwable) {
                                Logger2.e("VoicemailPlayerPresenter", t.message)
                            }
                        } else {
                            presenter.setVisualVoicemailMode(true)
                            // Unlike startPlaybackAt, this path sets up the seek to 0 and the tick
                            // before start() is called.
                            presenter.updatePlayerView(0)
                            presenter.mediaPlayer.start()
                            presenter.pendingStart = false
                            presenter.isStarted = true
                            presenter.startMetadataFetch()
                        }
                    }
                    return
                }
                return
            }

            // ── 3. ボイスメール取得アクション (broadcast) ─────────────
            else -> {
                val pkg = value as String
                val presenter = presenter
                Logger2.d("VoicemailPlayerPresenter", "Sending ACTION_FETCH_VOICEMAIL to $pkg")
                val uri = presenter.voicemailUri
                val view: VoicemailPlayerView = presenter.view as VoicemailPlayerView
                val intent = Intent("android.intent.action.FETCH_VOICEMAIL", uri)
                // With an empty package the broadcast names no target package and goes to every
                // receiver of the action.
                if (pkg.isNotEmpty()) intent.setPackage(pkg)
                view.context.sendBroadcast(intent)
                return
            }
        }
    }
}
