/*
 * Holds one document type's schema as a value: the constructor rejects a null type name and wraps
 * both lists read-only, and equality, hashing and the string form all come from the same three
 * fields.
 */
package o;

import config.PropertyConfig;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The schema of one document type: its name, its properties in the order they were added, and
 * the types it extends.
 */
public final class AppSearchSchema {
  public final String schemaType;
  public final List<PropertyConfig> properties;
  public final List<String> parentTypes;

  public AppSearchSchema(String schemaType, List<PropertyConfig> properties,
      List<String> parentTypes) {
    this.schemaType = Objects.requireNonNull(schemaType);
    // Wraps rather than copies, so later changes to the caller's list show through; a null list
    // throws NullPointerException here.
    this.properties = Collections.unmodifiableList(properties);
    this.parentTypes = Collections.unmodifiableList(parentTypes);
  }

  public String getSchemaType() {
    return schemaType;
  }

  public List<PropertyConfig> getProperties() {
    return properties;
  }

  public List<String> getParentTypes() {
    return parentTypes;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AppSearchSchema)) {
      return false;
    }
    AppSearchSchema that = (AppSearchSchema) other;
    // List equality is ordered, so the same properties in another order make the schemas unequal.
    return schemaType.equals(that.schemaType)
        && properties.equals(that.properties)
        && parentTypes.equals(that.parentTypes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(schemaType, properties, parentTypes);
  }

  @Override
  public String toString() {
    return "{schemaType: " + schemaType + ", properties: " + properties
        + ", parentTypes: " + parentTypes + "}";
  }
}
