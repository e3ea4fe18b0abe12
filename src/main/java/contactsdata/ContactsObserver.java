package contactsdata;

/**
 * The search screen's contacts-change notice, which the screen pauses while it is in the background
 * (BelveRoActivity.onPause) and resumes in onResume, so the list stops refreshing while it is not shown.
 * A change that arrives while paused is remembered and handed on once at resume, so the list that comes
 * back is not stale.
 */
public final class ContactsObserver {

    private final Runnable onChange;
    private boolean paused;
    private boolean pendingChange;

    public ContactsObserver(Runnable onChange) {
        this.onChange = onChange;
    }

    /** The contacts changed: handed on at once, or held until resume while paused. */
    public void onChange() {
        synchronized (this) {
            if (paused) {
                pendingChange = true;
                return;
            }
        }
        onChange.run();
    }

    public void pause() {
        synchronized (this) {
            paused = true;
        }
    }

    /** Ends the pause; a change held meanwhile is handed on now, once. */
    public void resume() {
        boolean deliver;
        synchronized (this) {
            paused = false;
            deliver = pendingChange;
            pendingChange = false;
        }
        if (deliver) {
            onChange.run();
        }
    }

    public boolean isPaused() {
        synchronized (this) {
            return paused;
        }
    }
}
