/*
 * Holds one document's fields and indexes its properties by name when it is built. getProperty and
 * getPropertyMap answer from that index, and equals and hashCode compare the same index rather
 * than the list.
 */
package config;

import record.PropertyValue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The stored form of a generic document: namespace and id (its key), schema type, timing, score
 * and the property values. Immutable once built.
 */
public final class DocumentKey {
  public final String namespace;
  public final String id;
  public final String schemaType;
  public final long creationTimestampMillis;
  public final long ttlMillis;
  public final int score;
  public final List<PropertyValue> properties;
  /** Parent schema types, or null. */
  public final List<String> parentTypes;
  private final Map<String, PropertyValue> byName;

  public DocumentKey(String namespace, String id, String schemaType, long creationTimestampMillis,
      long ttlMillis, int score, List<PropertyValue> properties, List<String> parentTypes) {
    this.namespace = Objects.requireNonNull(namespace);
    this.id = Objects.requireNonNull(id);
    this.schemaType = Objects.requireNonNull(schemaType);
    this.creationTimestampMillis = creationTimestampMillis;
    this.ttlMillis = ttlMillis;
    this.score = score;
    this.properties = Collections.unmodifiableList(properties);
    this.parentTypes = parentTypes;
    // A LinkedHashMap keeps the list's order for getPropertyMap. When two properties share a name,
    // put keeps the later value at the first one's position, so [a, b, a'] maps a to a' while the
    // list still holds all three.
    Map<String, PropertyValue> map = new LinkedHashMap<>();
    for (PropertyValue property : properties) {
      map.put(property.name, property);
    }
    this.byName = map;
  }

  /** The property of that exact name, or null. */
  public PropertyValue getProperty(String name) {
    return byName.get(name);
  }

  public Map<String, PropertyValue> getPropertyMap() {
    return Collections.unmodifiableMap(byName);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof DocumentKey)) {
      return false;
    }
    DocumentKey that = (DocumentKey) other;
    // Properties are compared through byName, so two documents whose lists hold the same named
    // values in a different order are equal. parentTypes may be null on either side.
    return namespace.equals(that.namespace)
        && id.equals(that.id)
        && schemaType.equals(that.schemaType)
        && creationTimestampMillis == that.creationTimestampMillis
        && ttlMillis == that.ttlMillis
        && score == that.score
        && byName.equals(that.byName)
        && Objects.equals(parentTypes, that.parentTypes);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, byName included, so equal documents hash alike.
    return Objects.hash(namespace, id, schemaType, creationTimestampMillis, ttlMillis, score,
        byName, parentTypes);
  }
}
