/*
 * Holds one named property as nullable arrays, one per value kind, and gives it value equality.
 * The constructor keeps the caller's arrays by reference, so later changes to them show through.
 * getValues returns the first non-null array in a fixed order. equals and hashCode compare array
 * contents, so two properties built from separate but equal arrays match.
 */
package record;

import config.DocumentKey;

import java.util.Arrays;
import java.util.Objects;

/**
 * One named property of a stored document. Exactly one of the value arrays is set; the others
 * stay null. Documents are held as their {@link DocumentKey} form.
 */
public final class PropertyValue {
  public final String name;
  public final String[] strings;
  public final long[] longs;
  public final double[] doubles;
  public final boolean[] booleans;
  public final byte[][] bytes;
  public final DocumentKey[] documents;
  public final float[][] embeddings;

  public PropertyValue(String name, String[] strings, long[] longs, double[] doubles,
      boolean[] booleans, byte[][] bytes, DocumentKey[] documents, float[][] embeddings) {
    // Only the name is checked: a null name throws NullPointerException here, while any of the
    // value arrays may be null.
    this.name = Objects.requireNonNull(name);
    this.strings = strings;
    this.longs = longs;
    this.doubles = doubles;
    this.booleans = booleans;
    this.bytes = bytes;
    this.documents = documents;
    this.embeddings = embeddings;
  }

  /** The array that holds this property's values, or null when none was set. */
  public Object getValues() {
    // If more than one array were set, the earliest in this order wins; with all of them null, the
    // last line returns the null embeddings.
    if (strings != null) {
      return strings;
    }
    if (longs != null) {
      return longs;
    }
    if (doubles != null) {
      return doubles;
    }
    if (booleans != null) {
      return booleans;
    }
    if (bytes != null) {
      return bytes;
    }
    if (documents != null) {
      return documents;
    }
    return embeddings;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PropertyValue)) {
      return false;
    }
    PropertyValue that = (PropertyValue) other;
    // bytes and embeddings are arrays of arrays and need deepEquals, since Arrays.equals would
    // compare their inner arrays by reference.
    return name.equals(that.name)
        && Arrays.equals(strings, that.strings)
        && Arrays.equals(longs, that.longs)
        && Arrays.equals(doubles, that.doubles)
        && Arrays.equals(booleans, that.booleans)
        && Arrays.deepEquals(bytes, that.bytes)
        && Arrays.equals(documents, that.documents)
        && Arrays.deepEquals(embeddings, that.embeddings);
  }

  @Override
  public int hashCode() {
    // Mixes the same fields with the same array rules as equals, so equal properties hash alike; a
    // null array adds 0.
    int result = name.hashCode();
    result = 31 * result + Arrays.hashCode(strings);
    result = 31 * result + Arrays.hashCode(longs);
    result = 31 * result + Arrays.hashCode(doubles);
    result = 31 * result + Arrays.hashCode(booleans);
    result = 31 * result + Arrays.deepHashCode(bytes);
    result = 31 * result + Arrays.hashCode(documents);
    result = 31 * result + Arrays.deepHashCode(embeddings);
    return result;
  }
}
