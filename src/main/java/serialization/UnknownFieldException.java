package serialization;

import app.regex.StringUtils;

/**
 * Serialization error for an unrecognized field, built either from a field index or from a ready
 * message.
 */
public class UnknownFieldException extends SerializationException {
    public UnknownFieldException(int index) {
        super(StringUtils.format(index, "An unknown field for index "));
    }

    public UnknownFieldException(String message) {
        super(message);
    }
}
