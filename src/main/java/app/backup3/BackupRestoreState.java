/*
 * Holds process-wide backup and restore status shared by all callers: an atomic current state that
 * starts at IDLE, plus a synchronized list of pending items.
 */
package app.backup3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class BackupRestoreState implements SyncRequest {
    public static final AtomicReference state = new AtomicReference(BackupState.IDLE);
    public static final List pending = Collections.synchronizedList(new ArrayList());
}
