package app.clipboard.model;

/**
 * The clipboard the dialer copies numbers into; ClipboardModel holds one as its host.
 * ClipboardDataSource is the implementation (Samsung clipboard when enabled, else the platform's).
 */
public interface ClipboardStore {
    void copyText(CharSequence label, CharSequence text);
}
