/*
 * Holds a single DialpadFragment reference, set once at construction.
 */
package dialpad4;

import app.dialpad5.DialpadFragment;

public final class DialpadHolder {

    public final DialpadFragment fragment;

    public DialpadHolder(DialpadFragment fragment) {
        this.fragment = fragment;
    }
}
