/*
 * Describes one schema property and checks it when it is built: the data type must lie in 1..6,
 * and a document property (6) must name its nested schema type. Equality and hashing cover every
 * field, so two configs differ when any indexing option differs.
 */
package config;

import java.util.Objects;

import r.ParentTypeSet;

/**
 * One property of a schema type: its name, data type, cardinality and, by data type, how it is
 * indexed. The schema type names the nested type of a document property.
 */
public final class PropertyConfig {
  /**
   * The data type codes form a contiguous range. The constructor rejects anything outside
   * DATA_TYPE_STRING..DATA_TYPE_DOCUMENT, so a new code above 6 is refused until that upper bound
   * changes.
   */
  public static final int DATA_TYPE_STRING = 1;
  public static final int DATA_TYPE_LONG = 2;
  public static final int DATA_TYPE_DOUBLE = 3;
  public static final int DATA_TYPE_BOOLEAN = 4;
  public static final int DATA_TYPE_BYTES = 5;
  public static final int DATA_TYPE_DOCUMENT = 6;

  /**
   * Cardinality is stored as given; unlike dataType, the constructor does not check its range.
   */
  public static final int CARDINALITY_REPEATED = 1;
  public static final int CARDINALITY_OPTIONAL = 2;
  public static final int CARDINALITY_REQUIRED = 3;

  public final String name;
  public final int dataType;
  public final int cardinality;
  public final String schemaType;
  /**
   * Each indexing field may be null, which equals and hashCode handle through Objects.equals and
   * Objects.hash.
   */
  public final StringIndexing stringIndexing;
  public final ParentTypeSet documentIndexing;
  public final PropertyIndexing longIndexing;
  public final JoinableConfig joinableConfig;

  public PropertyConfig(String name, int dataType, int cardinality, String schemaType,
      StringIndexing stringIndexing, ParentTypeSet documentIndexing, PropertyIndexing longIndexing,
      JoinableConfig joinableConfig) {
    this.name = Objects.requireNonNull(name);
    // For example, dataType 0 or 7 throws here with the property name in the message, before any
    // field is assigned.
    if (dataType < DATA_TYPE_STRING || dataType > DATA_TYPE_DOCUMENT) {
      throw new IllegalArgumentException("Unknown data type " + dataType + " for " + name);
    }
    // A document property with a null schemaType fails here; any other data type may leave
    // schemaType null.
    if (dataType == DATA_TYPE_DOCUMENT && schemaType == null) {
      throw new IllegalArgumentException("Document property " + name + " needs a schema type");
    }
    this.dataType = dataType;
    this.cardinality = cardinality;
    this.schemaType = schemaType;
    this.stringIndexing = stringIndexing;
    this.documentIndexing = documentIndexing;
    this.longIndexing = longIndexing;
    this.joinableConfig = joinableConfig;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof PropertyConfig)) {
      return false;
    }
    PropertyConfig that = (PropertyConfig) other;
    return name.equals(that.name)
        && dataType == that.dataType
        && cardinality == that.cardinality
        && Objects.equals(schemaType, that.schemaType)
        && Objects.equals(stringIndexing, that.stringIndexing)
        && Objects.equals(documentIndexing, that.documentIndexing)
        && Objects.equals(longIndexing, that.longIndexing)
        && Objects.equals(joinableConfig, that.joinableConfig);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, dataType, cardinality, schemaType, stringIndexing, documentIndexing,
        longIndexing, joinableConfig);
  }

  @Override
  public String toString() {
    // Prints only the name, data type, cardinality and schema type. Indexing options are left out,
    // so two unequal configs can print alike.
    return "{name: " + name + ", dataType: " + dataType + ", cardinality: " + cardinality
        + (schemaType == null ? "" : ", schemaType: " + schemaType) + "}";
  }
}
