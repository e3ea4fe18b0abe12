/*
 * Forwards audio device changes to the voicemail presenter and reports at most one route change
 * per callback. The first added or removed device that isExternalOutput accepts triggers
 * onAudioRouteDeviceChanged with "added" or "removed". A set skipDeviceCallback flag swallows one
 * additions callback and is cleared by it. Removals are never skipped.
 */
package voicemail

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo

class AudioDeviceListener(val presenter: VoicemailPlayerPresenter) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
        // A pending skip consumes this callback once.
        if (presenter.skipDeviceCallback) {
            presenter.skipDeviceCallback = false
            return
        }
        for (audioDeviceInfo in addedDevices) {
            if (VoicemailPlayerPresenter.isExternalOutput(presenter, audioDeviceInfo)) {
                presenter.onAudioRouteDeviceChanged("added")
                return
            }
        }
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
        for (audioDeviceInfo in removedDevices) {
            if (VoicemailPlayerPresenter.isExternalOutput(presenter, audioDeviceInfo)) {
                presenter.onAudioRouteDeviceChanged("removed")
                return
            }
        }
    }
}
