package app.dialer;

import activity.t_2;

/**
 * The enabled flag goes unchanged to the superclass constructor.
 */
public final class ToggleStateFragment extends t_2 {
    @Override
    public final void b() {
    }

    public ToggleStateFragment(boolean enabled) {
        super(enabled);
    }
}
