/*
 * Converts FindVideosParams objects to and from GenericDocuments that carry a query string
 * property and a maxCount long property, and builds the schema declaring both. The writer, the
 * reader and getSchema use the same two property names. Neither property is a nested document, so
 * there are no dependency classes.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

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

import q.IllegalSchemaException;

import config.DocumentKey;
import config.PropertyConfig;
import config.PropertyIndexing;

public final class $$__AppSearch__FindVideosParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.FindVideosParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    return toGenericDocument((FindVideosParams) dataClass);
  }

  @Override
  public FindVideosParams fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    String[] repeated_query_copy = genericDoc.getPropertyStringArray("query");
    // The first query string is used, and a missing or empty array gives null. On the next line,
    // maxCount's (int) cast keeps only the low 32 bits of the stored long.
    String query = (repeated_query_copy == null || repeated_query_copy.length == 0) ? null : repeated_query_copy[0];
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");
    // The constructor takes maxCount before namespace, id and query, so the argument order here
    // differs from the order in which the values are read.
    return new FindVideosParams(maxCount, namespace, id, query);
  }

  public GenericDocument toGenericDocument(FindVideosParams dataClass) {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // query is written only when non-null, while maxCount is written on every call.
    if (dataClass.query != null) {
      builder.putStringArray("query", dataClass.query);
    }
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Optional string property, then a required long property.
    builder.addProperty(SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"));
    // Cardinality 3 lies within 1 to 3 and indexing type 0 within 0 to 1, so both checks pass;
    // out-of-range values would throw IllegalArgumentException.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCountConfig = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String maxCountName = maxCountConfig.name;
    // A name already in the set makes ArraySet.add return false and raises IllegalSchemaException
    // instead of adding the property twice.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountConfig);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
