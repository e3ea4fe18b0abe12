/*
 * Read accessors shared by the ContactAddress message and its Builder, so either can be read the
 * same way: repeated address lines, string fields with UTF-8 byte forms, and the nested contact
 * type.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface ContactAddressOrBuilder
extends MessageLiteOrBuilder {
    public String getAddress(int index);

    public ByteString getAddressBytes(int index);

    public int getAddressCount();

    public List<String> getAddressList();

    public String getCity();

    public ByteString getCityBytes();

    public ContactType getContactType();

    public String getCountry();

    public ByteString getCountryBytes();

    @Override
    public MessageLite getDefaultInstanceForType();

    public String getState();

    public ByteString getStateBytes();

    public String getZip();

    public ByteString getZipBytes();

    /**
     * True once the field is set, even to an empty string, since ContactAddress tracks presence in
     * bit flags.
     */
    public boolean hasCity();

    public boolean hasContactType();

    public boolean hasCountry();

    public boolean hasState();

    public boolean hasZip();

    @Override
    public boolean isInitialized();
}
