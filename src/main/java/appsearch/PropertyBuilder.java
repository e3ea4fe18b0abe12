/*
 * Collects a string property's settings in fields, each setter checking its range and returning
 * the builder for chaining, and build packs them into one PropertyConfig with a StringIndexing and
 * a JoinableConfig.
 */
package appsearch;

import androidx.core.util.Preconditions;

import config.JoinableConfig;
import config.PropertyConfig;
import config.StringIndexing;

/**
 * Builds the config of a string property. Defaults: optional, not indexed, no tokenizer, not
 * joinable.
 */
public final class PropertyBuilder {
  private final String name;
  private int cardinality = PropertyConfig.CARDINALITY_OPTIONAL;
  /**
   * These three start at Java's default 0, which each setter's range reads as none.
   */
  private int indexingType;
  private int tokenizerType;
  private int joinableValueType;

  public PropertyBuilder(String name) {
    if (name == null) {
      throw new NullPointerException("name must not be null");
    }
    this.name = name;
  }

  /** 1 repeated, 2 optional, 3 required. */
  public PropertyBuilder setCardinality(int cardinality) {
    // A value outside 1 to 3, such as 0, throws IllegalArgumentException before the field is
    // written, so the old cardinality stays.
    Preconditions.checkArgumentInRange(cardinality, 1, 3, "cardinality");
    this.cardinality = cardinality;
    return this;
  }

  /** 0 none, 1 exact terms, 2 prefixes. */
  public PropertyBuilder setIndexingType(int indexingType) {
    Preconditions.checkArgumentInRange(indexingType, 0, 2, "indexingType");
    this.indexingType = indexingType;
    return this;
  }

  /** 0 none, 1 plain, 2 verbatim, 3 RFC 822. */
  public PropertyBuilder setTokenizerType(int tokenizerType) {
    Preconditions.checkArgumentInRange(tokenizerType, 0, 3, "tokenizerType");
    this.tokenizerType = tokenizerType;
    return this;
  }

  /** 0 none, 1 qualified id. */
  public PropertyBuilder setJoinableValueType(int joinableValueType) {
    Preconditions.checkArgumentInRange(joinableValueType, 0, 1, "joinableValueType");
    this.joinableValueType = joinableValueType;
    return this;
  }

  public PropertyConfig build() {
    // Each call makes a new PropertyConfig from the current fields, so the builder can be changed
    // and built again.
    return new PropertyConfig(name, PropertyConfig.DATA_TYPE_STRING, cardinality, null,
        new StringIndexing(indexingType, tokenizerType), null, null,
        new JoinableConfig(joinableValueType));
  }
}
