package app.inject;

import android.content.Context;

import app.dialer.provider.ApplicationContextModule;
import app.dialer.provider.ComponentHolder;

import java.util.function.Supplier;

/**
 * Builds the component that kind selects, from owner. Kind 19 builds the application component
 * for the application passed as owner. Any other kind throws AssertionError.
 */
public final class ComponentDispatcher implements Supplier<Object> {
    public final int kind;
    public final Object owner;

    public ComponentDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 19:
                // The module takes the application itself, so the component's context is the
                // application context.
                return new ComponentHolder(new ApplicationContextModule((Context) owner));
            default:
                throw new AssertionError(kind);
        }
    }
}
