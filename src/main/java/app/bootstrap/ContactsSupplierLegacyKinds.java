package app.bootstrap;

import app.common.CompositeCallback;

import com.bumptech.glide.c_2;

import app.dialer.data.PreferenceModel;

// ContactsSupplier's kind 0 and its network-backed default, built only by AppComponents' members that moved aside
// (AppComponentsLegacyMembers.kt; the audio router, dialer network, call recorder and settings backend they read stand
// nowhere in AppComponents now), moved here unchanged. Not in the build.
final class ContactsSupplierLegacyKinds {

    public final int mode;
    public final AppComponents owner;

    ContactsSupplierLegacyKinds(AppComponents owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final Object invoke() {
        switch (mode) {
            case 0:
                // The returned router is discarded. Only the call itself matters here.
                this.owner.getAudioRouter();
                return new CompositeCallback(10);
            default:
                AppComponents components = this.owner;
                // callRecorder's value must be a PreferenceModel, or the cast throws
                // ClassCastException.
                return c_2.i(components.getDialerNetwork(), (PreferenceModel) components.callRecorder.getValue(), components.getSettingsBackend());
        }
    }
}
