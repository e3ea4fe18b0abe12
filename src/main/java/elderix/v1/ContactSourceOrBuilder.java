/*
 * Read-only accessors shared by ContactSource and its Builder, so either can be read the same way;
 * each string field also has a UTF-8 ByteString form.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ContactSourceOrBuilder extends MessageLiteOrBuilder {
    String getAccountName();

    ByteString getAccountNameBytes();

    String getAccountType();

    ByteString getAccountTypeBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    String getDataSet();

    ByteString getDataSetBytes();

    /**
     * True only after a setter has run, since an unset field still reads as an empty string.
     */
    boolean hasAccountName();

    boolean hasAccountType();

    boolean hasDataSet();

    boolean isInitialized();
}
