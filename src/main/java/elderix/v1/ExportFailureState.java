/*
 * Maps export failure states to fixed wire numbers for protobuf lite. Each constant carries its
 * number, and forNumber turns a number back into a constant or null. The value map and the
 * verifier both delegate to forNumber, so lookups during parsing and range checks always agree.
 * UNRECOGNIZED covers numbers outside 0 to 3 and has no usable number of its own.
 */
package elderix.v1;

import com.google.protobuf.Internal;

public enum ExportFailureState
    implements Internal.EnumLite {

  EXPORT_FAILURE_STATE_UNSPECIFIED(0),

  EXPORT_FAILURE_STATE_UNTRANSFERABLE(1),

  EXPORT_FAILURE_STATE_EXPORT_FAILED(2),

  EXPORT_FAILURE_STATE_CLOUD_FILE_CONTENT(3),

  UNRECOGNIZED(-1),
  ;

  public static final int EXPORT_FAILURE_STATE_CLOUD_FILE_CONTENT_VALUE = 3;

  public static final int EXPORT_FAILURE_STATE_EXPORT_FAILED_VALUE = 2;

  public static final int EXPORT_FAILURE_STATE_UNSPECIFIED_VALUE = 0;

  public static final int EXPORT_FAILURE_STATE_UNTRANSFERABLE_VALUE = 1;

  
  public final int getNumber() {
    // UNRECOGNIZED has no wire number, so asking for one throws instead of returning -1.
    if (this == UNRECOGNIZED) {
      throw new IllegalArgumentException(
          "Can't get the number of an unknown enum value.");
    }
    return value;
  }

  
  @Deprecated
  public static ExportFailureState valueOf(int value) {
    return forNumber(value);
  }

  
  public static ExportFailureState forNumber(int value) {
    // Any number outside 0 to 3, including -1, yields null; for example, forNumber(4) is null, not
    // UNRECOGNIZED.
    switch (value) {
      case 0: return EXPORT_FAILURE_STATE_UNSPECIFIED;
      case 1: return EXPORT_FAILURE_STATE_UNTRANSFERABLE;
      case 2: return EXPORT_FAILURE_STATE_EXPORT_FAILED;
      case 3: return EXPORT_FAILURE_STATE_CLOUD_FILE_CONTENT;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ExportFailureState> internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<ExportFailureState> internalValueMap =
      new Internal.EnumLiteMap<ExportFailureState>() {
        @Override
        public ExportFailureState findValueByNumber(int number) {
          return ExportFailureState.forNumber(number);
        }
      };

  public static Internal.EnumVerifier internalGetVerifier() {
    return ExportFailureStateVerifier.INSTANCE;
  }

  public static final class ExportFailureStateVerifier implements
       Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new ExportFailureStateVerifier();
    private ExportFailureStateVerifier(){}

    @Override
    public boolean isInRange(int number) {
      // True exactly for 0 through 3.
      return ExportFailureState.forNumber(number) != null;
    }
  };

  /**
   * The wire number set by each constant's declaration, read only through getNumber.
   */
  private final int value;

  ExportFailureState(int value) {
    this.value = value;
  }

  
}
