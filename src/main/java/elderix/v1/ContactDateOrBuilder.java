/*
 * Read-only view of a date with year, month, day and calendar type, implemented by both the
 * message and its builder.
 */
package elderix.v1;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactDateOrBuilder extends MessageLiteOrBuilder {
    ContactCalendarType getCalendarType();

    /**
     * Raw stored number, returned even when the enum has no constant for it.
     */
    int getCalendarTypeValue();

    int getDay();

    @Override
    MessageLite getDefaultInstanceForType();

    int getMonth();

    int getYear();

    boolean hasCalendarType();

    boolean hasDay();

    boolean hasMonth();

    boolean hasYear();

    boolean isInitialized();
}
