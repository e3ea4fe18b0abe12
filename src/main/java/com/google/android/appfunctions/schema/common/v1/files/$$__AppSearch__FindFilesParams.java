/*
 * Maps FindFilesParams to and from AppSearch GenericDocuments and declares its schema. The schema
 * has two optional strings, query and fileType, plus maxCount, an int that is widened to a long on
 * write and narrowed back on read. No property is a nested document, so the dependency list is
 * empty.
 */
package com.google.android.appfunctions.schema.common.v1.files;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import builder.GenericDocumentBuilder;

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
 * Converts FindFilesParams to and from GenericDocument. query and fileType are optional. maxCount is an int
 * that is always written, so it has no absent state.
 */
public final class $$__AppSearch__FindFilesParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.files.FindFilesParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) {
    // Casts and delegates to the typed overload; any other class fails with ClassCastException.
    return toGenericDocument((FindFilesParams) dataClass);
  }

  @Override
  public FindFilesParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) {
    DocumentKey esInternal = genericDoc.key;
    String namespace = esInternal.namespace;
    String id = esInternal.id;
    String getQuery = null;
    // Only element 0 is kept; a missing or empty array leaves query null, and fileType below works
    // the same way.
    String[] queryValues = genericDoc.getPropertyStringArray("query");
    if (queryValues != null && queryValues.length != 0) {
      getQuery = queryValues[0];
    }
    String getFileType = null;
    String[] fileTypeValues = genericDoc.getPropertyStringArray("fileType");
    if (fileTypeValues != null && fileTypeValues.length != 0) {
      getFileType = fileTypeValues[0];
    }
    // The long is narrowed with a plain cast that keeps only the low 32 bits, so 4294967297 (2^32
    // + 1) reads back as 1.
    int getMaxCount = (int) genericDoc.getPropertyLong("maxCount");
    // maxCount comes first here, matching the constructor's parameter order, unlike the position
    // of the other fields.
    return new FindFilesParams(getMaxCount, namespace, id, getQuery, getFileType);
  }

  public GenericDocument toGenericDocument(FindFilesParams dataClass) {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.files.FindFilesParams");
    if (dataClass.query != null) {
      builder.putStringArray("query", dataClass.query);
    }
    if (dataClass.fileType != null) {
      builder.putStringArray("fileType", dataClass.fileType);
    }
    // Written even when zero; widening int to long loses nothing.
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder appSearchSchemaBuilder = new SchemaBuilder(getSchemaName());
    // Innermost call runs first: query is created, fileType is built on top of it, and the outer
    // call finishes registering them on the builder, so both strings are in place before maxCount
    // is declared.
    SchemaHelpers.addStringProperty(SchemaHelpers.addAndCreateStringProperty(appSearchSchemaBuilder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), "fileType", 2, 0), 0, 0, appSearchSchemaBuilder);
    // Range checks on the constants used next: cardinality 3 for maxCount's config and 0 for its
    // PropertyIndexing; both lie inside their ranges.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    // Copy the builder's property lists if they were handed out by an earlier build
    if (appSearchSchemaBuilder.built) {
      // Copies shield lists handed out by an earlier build from the add below.
      appSearchSchemaBuilder.properties = new ArrayList<>((ArrayList) appSearchSchemaBuilder.properties);
      appSearchSchemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) appSearchSchemaBuilder.parentTypes);
      appSearchSchemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) appSearchSchemaBuilder.propertyNames;
    String maxCountName = maxCount.name;
    // A repeated property name fails here with IllegalSchemaException before maxCount is appended.
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) appSearchSchemaBuilder.properties).add(maxCount);
    return appSearchSchemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
