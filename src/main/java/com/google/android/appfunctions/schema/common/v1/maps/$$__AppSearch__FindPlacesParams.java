/*
 * Converts FindPlacesParams to and from a generic document and builds its schema. query is stored
 * as a one-element string array, locationBias as a nested Location document and maxCount as a
 * long. query and locationBias are skipped when null, while maxCount is written unconditionally.
 * fromGenericDocument reverses each step and narrows maxCount back to int, and Location is the
 * only dependency class. getSchema declares query, locationBias and maxCount on one SchemaBuilder,
 * rejecting a repeated name for the last two through the builder's name set.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyIndexing;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;
import androidx.core.util.Preconditions;
import helpers.SchemaHelpers;
import app.regex.StringUtils;

/**
 * Generated converter between {@code FindPlacesParams} objects and generic documents, which also
 * supplies the document schema.
 */
public final class $$__AppSearch__FindPlacesParams implements DocumentConverter {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams} to a generic document.
 */
@Override
public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
  return toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams) dataClass);
}

/**
 * Builds the parameters from the document key and three properties; referencedIdMap is used only
 * by the locationBias conversion.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams fromGenericDocument(
    GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap)
    throws IllegalDocumentException {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  String query;
  String[] queryCopy = genericDoc.getPropertyStringArray("query");
  // A missing or empty query array yields null. Otherwise the first element is used, so ["a", "b"]
  // gives "a".
  if (queryCopy == null || queryCopy.length == 0) {
    query = null;
  } else {
    query = queryCopy[0];
  }
  com.google.android.appfunctions.schema.common.v1.maps.Location locationBias;
  GenericDocument locationBiasDoc = genericDoc.getPropertyDocument("locationBias");
  if (locationBiasDoc != null) {
    locationBias = (com.google.android.appfunctions.schema.common.v1.maps.Location) locationBiasDoc.toDocumentClass(
        com.google.android.appfunctions.schema.common.v1.maps.Location.class, referencedIdMap);
  } else {
    locationBias = null;
  }
  // The long is narrowed with a plain cast, which keeps its low 32 bits: 5 stays 5, but 4294967301
  // becomes 5.
  int maxCount = (int) genericDoc.getPropertyLong("maxCount");
  return new com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams(
    namespace,
    id,
    query,
    locationBias,
    maxCount
  );
}

/** Converts FindPlacesParams to a generic document. */
public GenericDocument toGenericDocument(
    com.google.android.appfunctions.schema.common.v1.maps.FindPlacesParams dataClass) throws IllegalDocumentException {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  String queryRef = dataClass.query;
  if (queryRef != null) {
    builder.putStringArray("query", queryRef);
  }
  com.google.android.appfunctions.schema.common.v1.maps.Location locationBiasRef = dataClass.locationBias;
  if (locationBiasRef != null) {
    GenericDocument locationBiasDocRef = GenericDocument.fromDocumentClass(locationBiasRef);
    builder.putDocuments("locationBias", locationBiasDocRef);
  }
  // The value is written through a (long) cast even when it is zero, so the property is present on
  // every document this method builds.
  builder.putLongArray("maxCount",
      (long) dataClass.maxCount);
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  return SchemaHelpers.listOf(
          com.google.android.appfunctions.schema.common.v1.maps.Location.class);
}

/** Returns the document specified schema for the given class if any. */
public AppSearchSchema getSchema() {
  SchemaBuilder builder = 
        new SchemaBuilder(SCHEMA_NAME);
    // The helper receives the builder and a string property config for "query". Its returned set
    // seeds the validator for locationBias below.
    ArraySet<String> cardinality =
        SchemaHelpers.addAndCreateNameSet(builder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"), 0);
    // Checks 2, the cardinality given to locationBias, against the range 1 to 3.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet validator = new ParentTypeSet(new ArrayList<>(cardinality), false);
    PropertyConfig property1 = 
          new PropertyConfig(
              "locationBias",
              6,
              2,
              "com.google.android.appfunctions.schema.common.v1.maps.Location",
              null,
              validator,
              null,
              null);
    // Copy the collections shared with an already built schema before changing them.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String name = property1.name;
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    ((ArrayList) builder.properties).add(property1);
    // Checks 3 and the 0 passed to PropertyIndexing before building maxCount's config, which
    // carries the same two values.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig property2 = new PropertyConfig("maxCount",
                      2, 3, null, null, null,
                      new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name1 = property2.name;
    if (!propertyNames.add(name1)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name1));
    }
    ((ArrayList) builder.properties).add(property2);
  return builder.build();
}

}
