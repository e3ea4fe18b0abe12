/*
 * Call-list menu actions, each holding an explicit int code equal to its position, 0 through 13.
 */
package app.calls;

public enum CallMenuAction {
    FAVORITE(0),
    ADD(1),
    TAG(2),
    SHARE(3),
    BLOCK(4),
    DELETE(5),
    REPORT(6),
    ADD_TO_BLOCK_LIST(7),
    ADD_TO_ALLOW_LIST(8),
    REPORT_AS_SPAM(9),
    REPORT_NUMBER_AS_SPAM(10),
    CALL_PLUS_SHARED_CONTENTS(11),
    NEW_CALLING_MESSAGE_BOX(12),
    ACTION_MODE_DELETE(13);

    /**
     * The code is set in the constructor, so it stays fixed even if the constants are reordered.
     */
    public final int code;

    CallMenuAction(int code) {
        this.code = code;
    }
}
