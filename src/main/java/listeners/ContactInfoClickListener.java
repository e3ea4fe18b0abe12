package listeners;

/**
 * What the contact info card reports its row actions to: delegate is the contact detail screen
 * (the card's listeners read it as presenter.delegate). The presenter passes none while it is
 * busy, which makes the card read-only.
 */
public final class ContactInfoClickListener {
    public final Object delegate;

    public ContactInfoClickListener(Object delegate) {
        this.delegate = delegate;
    }
}
