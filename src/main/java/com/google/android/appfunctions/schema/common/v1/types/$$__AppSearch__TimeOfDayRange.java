/*
 * Converts TimeOfDayRange objects to and from GenericDocuments whose startTime and endTime
 * properties hold nested TimeOfDay documents, and builds the schema for them. Each endpoint is
 * optional: a null field is left out when writing, and a missing property reads back as null.
 * Nested values are converted through GenericDocument's document-class calls. TimeOfDay is listed
 * as a dependency and is named as the nested schema type of both properties.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import androidx.core.util.Preconditions;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import dialpad.cmctoggle.IllegalDocumentException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import q.IllegalSchemaException;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__TimeOfDayRange implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    return toGenericDocument((TimeOfDayRange) dataClass);
  }

  @Override
  public TimeOfDayRange fromGenericDocument(GenericDocument genericDoc, Map<String, List<String>> documentDependencies) throws IllegalDocumentException {
    DocumentKey key = genericDoc.key;
    String namespace = key.namespace;
    String id = key.id;
    // A missing startTime document leaves start null instead of being converted, so a range may
    // come back with either end unset; documentDependencies is passed on to the nested conversion.
    GenericDocument start_GD = genericDoc.getPropertyDocument("startTime");
    TimeOfDay start = null;
    if (start_GD  != null) {
      start = start_GD.toDocumentClass(TimeOfDay.class, documentDependencies);
    }
    GenericDocument end_GD = genericDoc.getPropertyDocument("endTime");
    TimeOfDay end = null;
    if (end_GD  != null) {
      end = end_GD.toDocumentClass(TimeOfDay.class, documentDependencies);
    }
    return new TimeOfDayRange(namespace, id, start, end);
  }

  public GenericDocument toGenericDocument(TimeOfDayRange dataClass) throws IllegalDocumentException {
    final GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    // Only non-null endpoints are written, so a range with just an end produces a document with
    // only an endTime property.
    if (dataClass.start != null) {
      builder.putDocument("startTime", GenericDocument.fromDocumentClass(dataClass.start));
    }
    if (dataClass.end != null) {
      builder.putDocument("endTime", GenericDocument.fromDocumentClass(dataClass.end));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // TimeOfDay is returned because both properties in getSchema name its schema as their nested
    // type.
    return SchemaHelpers.listOf(TimeOfDay.class);
  }

  public AppSearchSchema getSchema() {
    // Data type 6 is a nested document; cardinality 2 is optional.
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> startIndexedPaths = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet startIndexing = new ParentTypeSet(new ArrayList<>(startIndexedPaths), false);
    // Type 6 with cardinality 2 makes startTime an optional nested document typed by the TimeOfDay
    // schema name. This matches the TimeOfDay class that fromGenericDocument converts into.
    PropertyConfig startConfig = new PropertyConfig("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, startIndexing, null, null);
    // Copy the collections if an earlier build handed them out.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String startName = startConfig.name;
    // ArraySet.add returns false for a name already present, so a repeated startTime would throw
    // IllegalSchemaException.
    if (!propertyNames.add(startName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startName));
    }
    // startConfig goes to the helper together with builder.properties rather than through the
    // direct add used for endTime below, and the set it returns seeds endTime's indexing config.
    ArraySet<String> endIndexedPaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, startConfig, 0);
    // Cardinality 2 falls inside 1 to 3, so the check passes before endTime is created with the
    // same shape as startTime.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endIndexing = new ParentTypeSet(new ArrayList<>(endIndexedPaths), false);
    PropertyConfig endConfig = new PropertyConfig("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay", null, endIndexing, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String endName = endConfig.name;
    if (!propertyNames.add(endName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endName));
    }
    ((ArrayList) builder.properties).add(endConfig);
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
