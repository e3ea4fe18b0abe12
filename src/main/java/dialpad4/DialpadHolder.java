package dialpad4;

/**
 * Holds one fragment reference, fixed at construction.
 */
public final class DialpadHolder {

    public final DialpadFragment fragment;

    public DialpadHolder(DialpadFragment fragment) {
        this.fragment = fragment;
    }
}
