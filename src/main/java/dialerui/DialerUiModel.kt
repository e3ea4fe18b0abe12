package dialerui

/** The dialer UI model AppComponents keeps (ComponentSupplier slot 23); read by getDialerUiModel. */
// Only user AppComponents builds (through ComponentSupplier) and returns it; no member is called.
class DialerUiModel
