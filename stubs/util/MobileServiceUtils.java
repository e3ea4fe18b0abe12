package util;

import android.content.Context;

/**
 * Stands in for the vendor Samsung mobile service SDK's MobileServiceUtils: questions about the
 * installed mobile service put to the service itself. getBirthdaySharingSupport answers whether the
 * service supports sharing the birthday (code 0 = answered, value the Boolean answer). This host
 * has no mobile service to ask, so the answer is code -1 (not available) with value false.
 */
public final class MobileServiceUtils {
    /** An answer of the service: code 0 when it answered, value the answer. */
    public static final class Result {
        public final int code;
        public final Object value;

        public Result(int code, Object value) {
            this.code = code;
            this.value = value;
        }
    }

    private MobileServiceUtils() {
    }

    public static Result getBirthdaySharingSupport(Context context) {
        return new Result(-1, Boolean.FALSE);
    }
}
