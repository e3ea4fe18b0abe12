package com.google.android.appfunctions.schema.common.v1.notes;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyIndexing;

/**
 * Converts FindFoldersParams to and from its AppSearch document and supplies its schema.
 */
public final class $$__AppSearch__FindFoldersParams implements DocumentConverter {
  /**
   * The schema type for {@link FindFoldersParams}.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.notes.FindFoldersParams";

  /**
   * Returns the {@link GenericDocument} representation of the given {@link FindFoldersParams} object.
   * @param dataClass The {@link FindFoldersParams} object being serialized.
   */
  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((FindFoldersParams) dataClass);
  }

  /**
   * Returns the full AppFunctions schema type name of the data class.
   */
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Creates a {@link FindFoldersParams} object from the given {@link GenericDocument}.
   * @param document The {@link GenericDocument} object being deserialized.
   * @param documentClassMap The document class map.
   */
  @Override
  public FindFoldersParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> documentClassMap) {
    DocumentKey properties = document.key;
    String namespace = properties.namespace;
    String id = properties.id;

    // An absent or empty query reads as null. If several values are stored, only the first is
    // kept.
    final String[] tmpArray1 = document.getPropertyStringArray("query");
    String query;
    if (tmpArray1 == null || tmpArray1.length == 0) {
      query = null;
    } else {
      query = tmpArray1[0];
    }

    // maxCount is read with no absent check because toGenericDocument always writes it. The
    // narrowing cast keeps only the low 32 bits of the stored long.
    int maxCount = (int) document.getPropertyLong("maxCount");

    // This constructor takes maxCount first, unlike the other params classes, so the argument
    // order must follow it.
    return new FindFoldersParams(maxCount, namespace, id, query);
  }

  /**
   * Returns the {@link GenericDocument} representation of the given {@link FindFoldersParams} object.
   * @param dataClass The {@link FindFoldersParams} object being serialized.
   */
  public GenericDocument toGenericDocument(FindFoldersParams dataClass) {
    GenericDocumentBuilder mTaggedHolder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);

    // A null query is left out, so it reads back as null.
    if (dataClass.query != null) {
      final String query = dataClass.query;
      mTaggedHolder.putStringArray("query", query);
    }

    // A primitive int has no null case, so maxCount is written on every call.
    mTaggedHolder.putLongArray("maxCount", dataClass.maxCount);

    return mTaggedHolder.build();
  }

  /**
   * Returns the schema of the {@link FindFoldersParams} type to be added into
   * AppSearch.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // query is added before maxCount, so it comes first in the schema.
    schemaBuilder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));

    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the builder's property list and set before changing them.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String maxCountName = maxCountProperty.name;
    // The name is registered before the property is appended, so a duplicate throws and leaves the
    // list unchanged.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.properties).add(maxCountProperty);

    return schemaBuilder.build();
  }

  /**
   * Returns the dependency document classes of the {@link FindFoldersParams} type. This is a
   * list of java classes corresponding to the data classes of the properties of {@link FindFoldersParams} type, excluding
   * the basic property types.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    // Both properties are basic types, so there are no nested document classes.
    return Collections.emptyList();
  }
}
