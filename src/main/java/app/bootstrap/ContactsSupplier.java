package app.bootstrap;

import app.common.CompositeCallback;

import com.bumptech.glide.c_2;

import kotlin.jvm.functions.Function0;

import app.dialer.data.PreferenceModel;

import app.Logger2;
import display.DisplayRepository;

public final class ContactsSupplier implements Function0 {

    public final int mode;
    public final AppComponents owner;

    public ContactsSupplier(AppComponents owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * The kinds built without the app components (ServiceFactory slot 23 asks for kind 12, the
     * display model).
     */
    public ContactsSupplier(int mode) {
        this(null, mode);
    }

    @Override
    public final Object invoke() {
        // Mode 0 builds a CompositeCallback of 10. Any other mode builds the network-backed object
        // from three components.
        switch (mode) {
            case 0:
                // The returned router is discarded. Only the call itself matters here.
                this.owner.getAudioRouter();
                return new CompositeCallback(10);
            case 12:
                // The display model the contacts model holds: the contact list's display settings.
                return new DisplayRepository(Logger2.getContext());
            default:
                AppComponents components = this.owner;
                // callRecorder's value must be a PreferenceModel, or the cast throws
                // ClassCastException.
                return c_2.i(components.getDialerNetwork(), (PreferenceModel) components.callRecorder.getValue(), components.getSettingsBackend());
        }
    }
}
