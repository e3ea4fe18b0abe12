/*
 * Collects a document's identity, metadata and typed properties in a RecordBuilder and wraps the
 * result in a GenericDocument on build. Every single-value put forwards to its array form, and
 * every array put checks the name and elements before the private put stores a PropertyValue keyed
 * by name. Arrays are cloned on the way in, and nested documents are kept only as their keys.
 * Setters return the builder so calls can be chained.
 */
package builder;

import appsearch.GenericDocument;

import config.DocumentKey;

import java.util.ArrayList;
import java.util.List;

import record.PropertyValue;
import record.RecordBuilder;

/**
 * Builds a {@link GenericDocument}. Each put replaces any earlier value of that name, of any type.
 * A property name must not be empty and no array element may be null; a failed put leaves the
 * builder unchanged. The first {@link #build()} stamps the creation time unless one was set.
 */
public class GenericDocumentBuilder {
  private final RecordBuilder record;

  public GenericDocumentBuilder(String namespace, String id, String schemaType) {
    // All three identity values are required before any RecordBuilder exists; a null among them
    // fails here.
    if (namespace == null || id == null || schemaType == null) {
      throw new NullPointerException("namespace, id and schemaType must not be null");
    }
    record = new RecordBuilder(namespace, id, schemaType);
  }

  public GenericDocumentBuilder setParentTypes(List<String> parentTypes) {
    // The list is copied, so later changes to the caller's list don't reach the document; null
    // clears the parent types.
    record.extras = parentTypes == null ? null : new ArrayList<>(parentTypes);
    return this;
  }

  /** Zero is allowed. */
  public GenericDocumentBuilder setScore(int score) {
    if (score < 0) {
      throw new IllegalArgumentException("Document score cannot be negative.");
    }
    record.score = score;
    return this;
  }

  public GenericDocumentBuilder setCreationTimestampMillis(long creationTimestampMillis) {
    record.creationTimestampMillis = creationTimestampMillis;
    return this;
  }

  /** 0 means the document never expires. */
  public GenericDocumentBuilder setTtlMillis(long ttlMillis) {
    if (ttlMillis < 0) {
      throw new IllegalArgumentException("Document ttlMillis cannot be negative.");
    }
    record.ttlMillis = ttlMillis;
    return this;
  }

  public GenericDocumentBuilder putStringArray(String name, String... values) {
    checkPropertyName(name);
    checkNoNulls(values, "String");
    // PropertyValue takes the name, then one slot per type in order: strings, longs, doubles,
    // booleans, bytes, document keys and a last slot left null here; only the slot for this put's
    // type is filled.
    put(new PropertyValue(name, values.clone(), null, null, null, null, null, null));
    return this;
  }

  public GenericDocumentBuilder putString(String name, String value) {
    return putStringArray(name, value);
  }

  public GenericDocumentBuilder putLongArray(String name, long... values) {
    // Primitive elements can't be null, so only the name is checked; a null array fails at clone
    // after that check.
    checkPropertyName(name);
    put(new PropertyValue(name, null, values.clone(), null, null, null, null, null));
    return this;
  }

  public GenericDocumentBuilder putLong(String name, long value) {
    return putLongArray(name, value);
  }

  public GenericDocumentBuilder putDoubleArray(String name, double... values) {
    checkPropertyName(name);
    put(new PropertyValue(name, null, null, values.clone(), null, null, null, null));
    return this;
  }

  public GenericDocumentBuilder putDouble(String name, double value) {
    return putDoubleArray(name, value);
  }

  /** Stored as a double: documents hold no float values. */
  public GenericDocumentBuilder putFloat(String name, float value) {
    // The float is widened, not rounded: putFloat("x", 0.1f) stores 0.10000000149011612.
    return putDoubleArray(name, value);
  }

  public GenericDocumentBuilder putBooleanArray(String name, boolean... values) {
    checkPropertyName(name);
    put(new PropertyValue(name, null, null, null, values.clone(), null, null, null));
    return this;
  }

  public GenericDocumentBuilder putBoolean(String name, boolean value) {
    return putBooleanArray(name, value);
  }

  public GenericDocumentBuilder putBytesArray(String name, byte[]... values) {
    checkPropertyName(name);
    checkNoNulls(values, "byte[]");
    // Each inner array is cloned too, so editing a caller's byte[] later leaves the document
    // unchanged; nulls were rejected above.
    byte[][] copy = new byte[values.length][];
    for (int i = 0; i < values.length; i++) {
      copy[i] = values[i].clone();
    }
    put(new PropertyValue(name, null, null, null, null, copy, null, null));
    return this;
  }

  public GenericDocumentBuilder putDocuments(String name, GenericDocument... values) {
    checkPropertyName(name);
    checkNoNulls(values, "document");
    DocumentKey[] keys = new DocumentKey[values.length];
    for (int i = 0; i < values.length; i++) {
      // Only each nested document's key is kept, not its properties.
      keys[i] = values[i].key;
    }
    put(new PropertyValue(name, null, null, null, null, null, keys, null));
    return this;
  }

  public GenericDocumentBuilder putDocument(String name, GenericDocument value) {
    return putDocuments(name, value);
  }

  public GenericDocument build() {
    // Each call wraps a fresh record.build(), so the builder can still be used afterwards.
    return new GenericDocument(record.build());
  }

  private void put(PropertyValue property) {
    record.properties.put(property.name, property);
  }

  private static void checkPropertyName(String name) {
    if (name.isEmpty()) {
      throw new IllegalArgumentException("Property name cannot be blank.");
    }
  }

  private static void checkNoNulls(Object[] values, String kind) {
    // All elements are checked before anything is stored; an empty array passes, and a null at
    // index 2 of putStringArray reports "The String at 2 is null."
    for (int i = 0; i < values.length; i++) {
      if (values[i] == null) {
        throw new IllegalArgumentException("The " + kind + " at " + i + " is null.");
      }
    }
  }
}
