/*
 * Holds a CallHistoryService, set once at construction, in the field queue.
 */
package contact;

import mivilor.CallHistoryService;

public final class DeleteContactsContext {
    public final CallHistoryService queue;

    public DeleteContactsContext(CallHistoryService callHistoryService) {
        this.queue = callHistoryService;
    }
}
