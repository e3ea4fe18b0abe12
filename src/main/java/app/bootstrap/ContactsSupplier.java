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
        // Mode 12 builds the display model; mode 0 and the network-backed modes are aside (below).
        switch (mode) {
            case 12:
                // The display model the contacts model holds: the contact list's display settings.
                return new DisplayRepository(Logger2.getContext());
            default:
                // Kind 0 and the network-backed default stand in ContactsSupplierLegacyKinds.java: only
                // AppComponents' moved-aside members built them.
                throw new IllegalArgumentException("ContactsSupplier kind " + mode);
        }
    }
}
