/*
 * Enumerates call types as a protobuf lite enum, pairing each constant with its wire number.
 * forNumber maps numbers back to constants, and both the value map and the verifier delegate to
 * it. As a result, numbers 0 to 6 are accepted and any other number is treated as unknown.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum CallType implements Internal.EnumLite {
   CALL_TYPE_UNSPECIFIED(0),
   CALL_TYPE_INCOMING(1),
   CALL_TYPE_OUTGOING(2),
   CALL_TYPE_ANSWERED_EXTERNALLY(3),
   CALL_TYPE_MISSED(4),
   CALL_TYPE_CANCELLED(5),
   CALL_TYPE_BLOCKED(6),
   /**
    * Marks a number this enum does not define; it stores -1, but getNumber refuses to return it.
    */
   UNRECOGNIZED(-1);

   public static final int CALL_TYPE_ANSWERED_EXTERNALLY_VALUE = 3;
   public static final int CALL_TYPE_BLOCKED_VALUE = 6;
   public static final int CALL_TYPE_CANCELLED_VALUE = 5;
   public static final int CALL_TYPE_INCOMING_VALUE = 1;
   public static final int CALL_TYPE_MISSED_VALUE = 4;
   public static final int CALL_TYPE_OUTGOING_VALUE = 2;
   public static final int CALL_TYPE_UNSPECIFIED_VALUE = 0;
   /**
    * Lookup handed to the protobuf runtime; it only delegates to forNumber, so an unknown number
    * yields null.
    */
   private static final Internal.EnumLiteMap internalValueMap = new Internal.EnumLiteMap() {
      @Override
      public CallType findValueByNumber(int number) {
         return CallType.forNumber(number);
      }
   };
   private final int value;

   CallType(int value) {
      this.value = value;
   }

   /**
    * Tests 0 through 6 in turn, so 4 fails the first four checks and returns CALL_TYPE_MISSED; -1
    * or 7 returns null, not UNRECOGNIZED.
    */
   public static CallType forNumber(int value) {
      if (value != 0) {
         if (value != 1) {
            if (value != 2) {
               if (value != 3) {
                  if (value != 4) {
                     if (value != 5) {
                        if (value != 6) {
                           return null;
                        }

                        return CALL_TYPE_BLOCKED;
                     }

                     return CALL_TYPE_CANCELLED;
                  }

                  return CALL_TYPE_MISSED;
               }

               return CALL_TYPE_ANSWERED_EXTERNALLY;
            }

            return CALL_TYPE_OUTGOING;
         }

         return CALL_TYPE_INCOMING;
      } else {
         return CALL_TYPE_UNSPECIFIED;
      }
   }

   public static Internal.EnumLiteMap internalGetValueMap() {
      return internalValueMap;
   }

   public static Internal.EnumVerifier internalGetVerifier() {
      return CallType.CallTypeVerifier.INSTANCE;
   }

   @Deprecated
   public static CallType valueOf(int value) {
      return forNumber(value);
   }

   /**
    * Throws for UNRECOGNIZED, so callers must rule that constant out before asking for a wire
    * number.
    */
   public final int getNumber() {
      if (this != UNRECOGNIZED) {
         return this.value;
      } else {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      }
   }

   public static final class CallTypeVerifier implements Internal.EnumVerifier {
      static final Internal.EnumVerifier INSTANCE = new CallType.CallTypeVerifier();

      private CallTypeVerifier() {
      }

      @Override
      public boolean isInRange(int number) {
         boolean inRange;
         // A number is in range exactly when forNumber finds a constant, meaning 0 to 6 only.
         if (CallType.forNumber(number) != null) {
            inRange = true;
         } else {
            inRange = false;
         }

         return inRange;
      }
   }
}
