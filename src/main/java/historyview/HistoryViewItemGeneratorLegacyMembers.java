package historyview;

import app.coroutine.CoroutineUtils;

// Moved unchanged from HistoryViewItemGenerator's constructor: its value went only into the unread
// `enabled` field, and CoroutineUtils.isDefaultEnabled exists nowhere in this tree.
final class HistoryViewItemGeneratorLegacyMembers {
    boolean enabled;

    void init() {
        // Read once at construction and not refreshed afterwards.
        this.enabled = CoroutineUtils.isDefaultEnabled();
    }
}
