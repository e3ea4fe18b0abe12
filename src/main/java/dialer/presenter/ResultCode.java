package dialer.presenter;

/**
 * The status of one mobile-service call as its result callbacks report it: 1 is success, -1 a
 * failure the service described in message (null when it gave none).
 */
public final class ResultCode {
    public final int code;
    public final String message;

    public ResultCode(int code) {
        this(code, null);
    }

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResultCode{code=" + code + ", message=" + message + "}";
    }
}
