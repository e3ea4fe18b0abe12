package app.block;

/**
 * Represents the blocked status.
 */
public enum BlockStatus {
    /**
     * NOT_APPLICABLE is a third state, separate from both blocked and unblocked.
     */
    BLOCKED, UNBLOCKED, NOT_APPLICABLE
}
