/*
 * Read accessors for one call log entry. Each string field also comes as raw ByteString and each
 * enum field as both typed value and raw int. Every singular field has a has-method, so an unset
 * field can be told apart from its default. The repeated participants field instead offers a count
 * and indexed access.
 */
package elderix.v1;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface CallLogOrBuilder extends MessageLiteOrBuilder {
   String getCallAccountId();

   ByteString getCallAccountIdBytes();

   String getCallCountryCode();

   ByteString getCallCountryCodeBytes();

   long getCallDateMillisSinceEpoch();

   long getCallDurationSec();

   String getCallId();

   ByteString getCallIdBytes();

   boolean getCallIsRead();

   String getCallPhoneComponentName();

   ByteString getCallPhoneComponentNameBytes();

   CallType getCallType();

   /**
    * Returns the enum's wire number directly, which stays usable when it is not one of the
    * constants CallType defines.
    */
   int getCallTypeValue();

   @Override
   MessageLite getDefaultInstanceForType();

   MediaType getMediaType();

   int getMediaTypeValue();

   String getParticipants(int index);

   ByteString getParticipantsBytes(int index);

   int getParticipantsCount();

   List<String> getParticipantsList();

   TTYType getTtyType();

   int getTtyTypeValue();

   boolean hasCallAccountId();

   boolean hasCallCountryCode();

   boolean hasCallDateMillisSinceEpoch();

   boolean hasCallDurationSec();

   boolean hasCallId();

   boolean hasCallIsRead();

   boolean hasCallPhoneComponentName();

   boolean hasCallType();

   boolean hasMediaType();

   boolean hasTtyType();

   boolean isInitialized();
}
