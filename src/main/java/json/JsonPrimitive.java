package json;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;
import com.google.gson.JsonElement;
import com.google.gson.internal.LazilyParsedNumber;
import com.google.gson.internal.NumberLimits;

/**
 * A Json primitive value. A primitive value is either a String,
 * a Number or a Boolean.
 *
 * @see JsonElement
 */
public final class JsonPrimitive extends JsonElement {
  /**
   * Only the constructors assign this, each rejecting null, so it always holds a Boolean, Number
   * or String.
   */
  public final Serializable value;

  /**
   * Create a primitive containing a boolean value.
   *
   * @param bool the value to create the primitive with.
   */
  public JsonPrimitive(Boolean bool) {
    value = Objects.requireNonNull(bool);
  }

  /**
   * Create a primitive containing a Number.
   *
   * @param number the value to create the primitive with.
   */
  public JsonPrimitive(Number number) {
    value = Objects.requireNonNull(number);
  }

  /**
   * Create a primitive containing a String.
   *
   * @param string the value to create the primitive with.
   */
  public JsonPrimitive(String string) {
    value = Objects.requireNonNull(string);
  }

  /**
   * True only for BigInteger, Long, Integer, Short and Byte values; Double, Float, BigDecimal and
   * strings are not integral.
   */
  public static boolean isIntegral(JsonPrimitive primitive) {
    return primitive.value instanceof Number
        && primitive.value instanceof BigInteger
        || primitive.value instanceof Long
        || primitive.value instanceof Integer
        || primitive.value instanceof Short
        || primitive.value instanceof Byte;
  }

  /**
   * Returns the same instance rather than a copy; the value field is final and cannot be
   * reassigned.
   */
  @Override public JsonElement deepCopy() {
    return this;
  }

  /**
   * Returns this element as a {@link BigDecimal}, parsing the string form
   * if the value is not already a {@link BigDecimal}.
   */
  @Override public BigDecimal getAsBigDecimal() {
    // Non-BigDecimal values go through their string form, so a Boolean reaches the parser as
    // "true" or "false".
    return value instanceof BigDecimal
        ? (BigDecimal) value
        : NumberLimits.parseBigDecimal(getAsString());
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return other.value == null;
    }
    // Integral values compare exactly; other numbers compare as BigDecimal or as doubles
    if (isIntegral(this) && isIntegral(other)) {
      // A BigInteger may not fit in a long, so it is compared exactly; all other integral types do
      // fit.
      if (value instanceof BigInteger || other.value instanceof BigInteger) {
        return getAsBigInteger().equals(other.getAsBigInteger());
      }
      // Compares across boxed types, so Integer 5 equals Long 5.
      return getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    if (value instanceof Number && other.value instanceof Number) {
      // compareTo ignores scale, so 1.0 and 1.00 are equal here.
      if (value instanceof BigDecimal && other.value instanceof BigDecimal) {
        return getAsBigDecimal().compareTo(other.getAsBigDecimal()) == 0;
      }
      // Mixed numeric types meet as doubles, so Integer 1 equals Double 1.0.
      double thisAsDouble = getAsDouble();
      double otherAsDouble = other.getAsDouble();
      // NaN is treated as equal to NaN
      return thisAsDouble == otherAsDouble
          || (Double.isNaN(thisAsDouble) && Double.isNaN(otherAsDouble));
    }
    // Strings and Booleans compare by value only; the string "1" never equals the number 1.
    return value.equals(other.value);
  }

  /**
   * Returns this element as a boolean. A value that is not a {@link Boolean}
   * is parsed from its string form using {@link Boolean#parseBoolean(String)}.
   */
  @Override public boolean getAsBoolean() {
    // Any string other than "true", ignoring case, gives false, including numeric strings.
    return value instanceof Boolean
        ? (Boolean) value
        : Boolean.parseBoolean(getAsString());
  }

  /**
   * Returns this element as a float. A value that is not a {@link Number}
   * is parsed using {@link Float#parseFloat(String)}.
   *
   * @throws NumberFormatException if the value contained is not a valid float.
   */
  @Override public float getAsFloat() {
    // A String or Boolean that is not a valid float throws NumberFormatException.
    return value instanceof Number ? getAsNumber().floatValue() : Float.parseFloat(getAsString());
  }

  @Override public int hashCode() {
    if (value == null) {
      return 31;
    }

    if (isIntegral(this)) {
      // Integral values hash from their long value, so Integer 5 and Long 5 get the same hash.
      long value = getAsNumber().longValue();
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) (value ^ (value >>> 32));
    }
    return value.hashCode();
  }

  /**
   * Returns this element as a long. A value that is not a {@link Number}
   * is parsed using {@link Long#parseLong(String)}.
   *
   * @throws NumberFormatException if the value contained is not a valid long.
   */
  @Override public long getAsLong() {
    // Strings go through Long.parseLong, so "1.5" and "true" throw NumberFormatException.
    return value instanceof Number ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }

  /**
   * Returns the string form of the contained String, Number or Boolean.
   */
  @Override public String getAsString() {
    if (value instanceof String) {
      return (String) value;
    } else if (value instanceof Number) {
      return getAsNumber().toString();
    } else if (value instanceof Boolean) {
      return ((Boolean) value).toString();
    }
    // Only reachable if the value field held some other type.
    throw new AssertionError("Unexpected value type: " + value.getClass());
  }

  /**
   * Returns this element as a {@link BigInteger}. Integral numbers are widened;
   * other values are parsed from their string form.
   */
  public BigInteger getAsBigInteger() {
    if (value instanceof BigInteger) {
      return (BigInteger) value;
    }
    if (isIntegral(this)) {
      // Every non-BigInteger integral type fits in a long, so widening through longValue keeps the
      // value.
      return BigInteger.valueOf(getAsNumber().longValue());
    }
    String string = getAsString();
    return NumberLimits.parseBigInteger(string);
  }

  /**
   * Returns this element as a double. A value that is not a {@link Number}
   * is parsed using {@link Double#parseDouble(String)}.
   *
   * @throws NumberFormatException if the value contained is not a valid double.
   */
  public double getAsDouble() {
    return value instanceof Number ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }

  /**
   * Core implementation used for number related methods.
   *
   * @return A {@link Number} representing the value contained in this primitive, which may be a string.
   */
  public Number getAsNumber() {
    if (value instanceof Number) {
      return (Number) value;
    }
    if (value instanceof String) {
      // Strings are wrapped rather than parsed here; a Boolean falls through to the exception
      // below.
      return new LazilyParsedNumber((String) value);
    }
    throw new UnsupportedOperationException("Primitive is neither a number nor a string");
  }
}
