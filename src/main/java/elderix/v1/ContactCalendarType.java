/*
 * Defines the calendar kinds a contact can use as a protobuf lite enum, mapping each constant to
 * its wire number and back. forNumber is the one lookup that the deprecated valueOf, the value map
 * and the verifier all call, so changing its switch changes all three. UNRECOGNIZED carries -1 and
 * is never returned by forNumber.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum ContactCalendarType
    implements Internal.EnumLite {
  /**
   * <pre>
   * デフォルト値
   *  </pre>
   *
   * <code>CONTACT_CALENDAR_TYPE_UNSPECIFIED = 0;</code>
   */
  CONTACT_CALENDAR_TYPE_UNSPECIFIED(0),
  /**
   * <code>CONTACT_CALENDAR_TYPE_GREGORIAN = 1;</code>
   */
  CONTACT_CALENDAR_TYPE_GREGORIAN(1),
  /**
   * <code>CONTACT_CALENDAR_TYPE_LUNISOLAR = 2;</code>
   */
  CONTACT_CALENDAR_TYPE_LUNISOLAR(2),
  /**
   * Holds -1 and has no matching case in forNumber, so forNumber(-1) gives null rather than this
   * constant.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * デフォルト値
   *  </pre>
   *
   * <code>CONTACT_CALENDAR_TYPE_UNSPECIFIED = 0;</code>
   */
  public static final int CONTACT_CALENDAR_TYPE_UNSPECIFIED_VALUE = 0;
  /**
   * <code>CONTACT_CALENDAR_TYPE_GREGORIAN = 1;</code>
   */
  public static final int CONTACT_CALENDAR_TYPE_GREGORIAN_VALUE = 1;
  /**
   * <code>CONTACT_CALENDAR_TYPE_LUNISOLAR = 2;</code>
   */
  public static final int CONTACT_CALENDAR_TYPE_LUNISOLAR_VALUE = 2;


  public final int getNumber() {
    // Guards UNRECOGNIZED because its -1 is not a real wire number; the three real constants
    // return the value passed to their constructor.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  /**
   * @param value The number of the enum to look for.
   * @return The enum associated with the given number.
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ContactCalendarType valueOf(int value) {
    return forNumber(value);
  }

  public static ContactCalendarType forNumber(int value) {
    switch (value) {
      case 0: return CONTACT_CALENDAR_TYPE_UNSPECIFIED;
      case 1: return CONTACT_CALENDAR_TYPE_GREGORIAN;
      case 2: return CONTACT_CALENDAR_TYPE_LUNISOLAR;
      // Any other number, such as 3 or -1, gives null, so callers must check the result.
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ContactCalendarType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ContactCalendarType> internalValueMap =
        new Internal.EnumLiteMap<ContactCalendarType>() {
          @Override
          public ContactCalendarType findValueByNumber(int number) {
            return ContactCalendarType.forNumber(number);
          }
        };

  public static Internal.EnumVerifier internalGetVerifier() {
    return ContactCalendarTypeVerifier.INSTANCE;
  }

  public static final class ContactCalendarTypeVerifier implements
       Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ContactCalendarTypeVerifier();
    private ContactCalendarTypeVerifier() {}
    @Override
    public boolean isInRange(int number) {
      // True only for 0, 1 and 2, since only those make forNumber return non-null.
      return ContactCalendarType.forNumber(number) != null;
    }
  };

  private final int value;

  private ContactCalendarType(int value) {
    this.value = value;
  }
}
