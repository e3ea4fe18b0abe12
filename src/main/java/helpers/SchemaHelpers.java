package helpers;

import androidx.collection.ArraySet;
import androidx.core.util.Preconditions;

import appsearch.PropertyBuilder;

import config.PropertyConfig;

import java.util.ArrayList;
import java.util.List;

import schema.SchemaBuilder;

/**
 * Steps shared by the generated document converters when they describe their schemas.
 */
public final class SchemaHelpers {
  private SchemaHelpers() {}

  /**
   * Checks {@code value} against [lower, upper] (named {@code name} in the error) and returns an
   * empty name set of that capacity, for the nested properties of a document property.
   */
  public static ArraySet<String> newSetCheckingRange(int capacity, int value, int lower, int upper,
      String name) {
    Preconditions.checkArgumentInRange(value, lower, upper, name);
    return new ArraySet<>(capacity);
  }

  /** The config of a string property. */
  public static PropertyConfig createStringProperty(int cardinality, int indexingType,
      int tokenizerType, int joinableValueType, String name) {
    return new PropertyBuilder(name)
        .setCardinality(cardinality)
        .setTokenizerType(tokenizerType)
        .setIndexingType(indexingType)
        .setJoinableValueType(joinableValueType)
        .build();
  }

  /** A new list that holds just {@code documentClass}. */
  public static List<Class<?>> listOf(Class<?> documentClass) {
    List<Class<?>> classes = new ArrayList<>();
    classes.add(documentClass);
    return classes;
  }

  /**
   * Adds {@code property} to {@code builder} and returns an empty name set of that capacity for
   * the next property.
   */
  public static ArraySet<String> addAndCreateNameSet(SchemaBuilder builder,
      PropertyConfig property, int capacity) {
    builder.addProperty(property);
    return new ArraySet<>(capacity);
  }

  /**
   * Appends {@code property} to a builder's property list (its name already registered) and
   * returns an empty name set of that capacity for the next property.
   */
  public static ArraySet<String> addToListAndCreateNameSet(List<PropertyConfig> properties,
      PropertyConfig property, int capacity) {
    properties.add(property);
    return new ArraySet<>(capacity);
  }

  /**
   * Adds {@code property} to {@code builder} and starts the next string property: {@code name}
   * with its cardinality and tokenizer type set.
   */
  public static PropertyBuilder addAndCreateStringProperty(SchemaBuilder builder,
      PropertyConfig property, String name, int cardinality, int tokenizerType) {
    builder.addProperty(property);
    return new PropertyBuilder(name).setCardinality(cardinality).setTokenizerType(tokenizerType);
  }

  /**
   * Appends {@code property} to a builder's property list (its name already registered) and
   * starts the next string property: {@code name} with its cardinality and tokenizer type set.
   */
  public static PropertyBuilder addToListAndCreateStringProperty(List<PropertyConfig> properties,
      PropertyConfig property, String name, int cardinality, int tokenizerType) {
    properties.add(property);
    return new PropertyBuilder(name).setCardinality(cardinality).setTokenizerType(tokenizerType);
  }

  /**
   * Finishes a started string property with its indexing and joinable types, adds it to
   * {@code builder} and starts the next string property {@code nextName}.
   */
  public static PropertyBuilder finishAndCreateStringProperty(PropertyBuilder started,
      int indexingType, int joinableValueType, SchemaBuilder builder, String nextName) {
    addStringProperty(started, indexingType, joinableValueType, builder);
    return new PropertyBuilder(nextName);
  }

  /** Sets all four options of a started string property and builds its config. */
  public static PropertyConfig buildStringProperty(PropertyBuilder started, int cardinality,
      int tokenizerType, int indexingType, int joinableValueType) {
    return started.setCardinality(cardinality)
        .setTokenizerType(tokenizerType)
        .setIndexingType(indexingType)
        .setJoinableValueType(joinableValueType)
        .build();
  }

  /**
   * Finishes a started string property, adds it to {@code builder} and returns an empty name set
   * of that capacity for the next property.
   */
  public static ArraySet<String> finishAndCreateNameSet(PropertyBuilder started, int indexingType,
      int joinableValueType, SchemaBuilder builder, int capacity) {
    addStringProperty(started, indexingType, joinableValueType, builder);
    return new ArraySet<>(capacity);
  }

  /** Finishes a started string property with its indexing and joinable types and adds it. */
  public static void addStringProperty(PropertyBuilder started, int indexingType,
      int joinableValueType, SchemaBuilder builder) {
    builder.addProperty(
        started.setIndexingType(indexingType).setJoinableValueType(joinableValueType).build());
  }
}
