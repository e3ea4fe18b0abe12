package reflect.call;

/**
 * Specifies that the call arguments are either to be passed as named or positional.
 */
public enum ArgumentMode {
    /**
     * Arguments are passed by name.
     */
    CALL_BY_NAME,

    /**
     * Arguments are passed by position.
     */
    POSITIONAL_CALL
}
