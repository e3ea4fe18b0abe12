/*
 * Converts FindDirectionsParams to and from a generic document and builds its schema. origin is
 * stored as one nested Location document and destinations as an ordered array of Location
 * documents. transportationType is stored as a one-element string array and avoidTypes as a string
 * array. Null fields are left out on write, and null results on read give null fields. getSchema
 * adds origin and destinations to a SchemaBuilder, checking each against the builder's set of
 * names already used, then hands the two string properties to chained helpers.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;
import androidx.core.util.Preconditions;
import app.regex.StringUtils;

/**
 * Generated converter between {@code FindDirectionsParams} objects and generic documents, which
 * also supplies the document schema.
 */
public final class $$__AppSearch__FindDirectionsParams implements DocumentConverter {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams} to a generic document.
 */
@Override
public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
  return toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams) dataClass);
}

/**
 * Rebuilds the parameters field by field from the document. The key supplies namespace and id, and
 * referencedIdMap is forwarded to every nested Location conversion.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams fromGenericDocument(
    GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap)
    throws IllegalDocumentException {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  com.google.android.appfunctions.schema.common.v1.maps.Location origin;
  GenericDocument originDoc = genericDoc.getPropertyDocument("origin");
  if (originDoc != null) {
    origin = (com.google.android.appfunctions.schema.common.v1.maps.Location) originDoc.toDocumentClass(
        com.google.android.appfunctions.schema.common.v1.maps.Location.class, referencedIdMap);
  } else {
    origin = null;
  }
  ArrayList<com.google.android.appfunctions.schema.common.v1.maps.Location> destinations;
  GenericDocument[] destinationDocs = genericDoc.getPropertyDocumentArray("destinations");
  if (destinationDocs != null) {
    destinations = new ArrayList<>(destinationDocs.length);
    for (int i = 0; i < destinationDocs.length; i++) {
      destinations.add(
          (com.google.android.appfunctions.schema.common.v1.maps.Location) destinationDocs[i].toDocumentClass(
              com.google.android.appfunctions.schema.common.v1.maps.Location.class, referencedIdMap));
    }
  } else {
    destinations = null;
  }
  String transportationType;
  String[] transportationTypeCopy = genericDoc.getPropertyStringArray("transportationType");
  // Only the first string is kept, and a missing or empty array gives null, so ["a", "b"] reads
  // back as "a".
  if (transportationTypeCopy == null || transportationTypeCopy.length == 0) {
    transportationType = null;
  } else {
    transportationType = transportationTypeCopy[0];
  }
  List<String> avoidTypes;
  String[] avoidTypesCopy = genericDoc.getPropertyStringArray("avoidTypes");
  if (avoidTypesCopy != null) {
    // Arrays.asList wraps the returned array without copying, so the list is fixed-size. add or
    // remove on it throws UnsupportedOperationException, while set writes through to the array.
    avoidTypes = Arrays.asList(avoidTypesCopy);
  } else {
    avoidTypes = null;
  }
  return new com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams(
    namespace,
    __metadata.id,
    origin,
    destinations,
    transportationType,
    avoidTypes
  );
}

/** Converts FindDirectionsParams to a generic document. */
public GenericDocument toGenericDocument(
    com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams dataClass) throws IllegalDocumentException {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  com.google.android.appfunctions.schema.common.v1.maps.Location originRef = dataClass.origin;
  // A null origin adds no "origin" property. Otherwise the Location is first converted to its own
  // document and then stored as a single nested document.
  if (originRef != null) {
    GenericDocument originDocRef = GenericDocument.fromDocumentClass(originRef);
    builder.putDocuments("origin", originDocRef);
  }
  List<com.google.android.appfunctions.schema.common.v1.maps.Location> destinationsRef = dataClass.destinations;
  if (destinationsRef != null) {
    int i = 0;
    // The array is sized from the list so the for-each can fill it by position, in the order of
    // the list's iterator.
    GenericDocument[] destinationsDocs = new GenericDocument[destinationsRef.size()];
    for (com.google.android.appfunctions.schema.common.v1.maps.Location destination : destinationsRef) {
      GenericDocument deps = GenericDocument.fromDocumentClass(destination);
      destinationsDocs[i++] = deps;
    }
    builder.putDocuments("destinations", destinationsDocs);
  }
  String transportationTypeRef = dataClass.transportationType;
  if (transportationTypeRef != null) {
    // The single string is written as a string array property, which matches the first-element
    // read in fromGenericDocument.
    builder.putStringArray("transportationType", transportationTypeRef);
  }
  List<String> avoidTypesRef = dataClass.avoidTypes;
  if (avoidTypesRef != null) {
    // toArray with an empty array returns a new String[] of the list's size, in list order.
    builder.putStringArray("avoidTypes", avoidTypesRef.toArray(new String[0]));
  }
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
    // The second argument, 3, matches the cardinality given to "origin" below and is checked
    // against the range 1 to 3.
    ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 3, 1, 3, "cardinality");
    ParentTypeSet validator = new ParentTypeSet(new ArrayList<>(cardinality), false);
    PropertyConfig property = 
          new PropertyConfig(
              "origin",
              6,
              3,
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
    // This name set is reused by every later duplicate check in this method, so property names
    // must stay distinct across all of them.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String name = property.name;
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    // The helper receives the builder's property list and origin's config. Its returned set seeds
    // the validator for destinations, in the same way newSetCheckingRange seeded origin's.
    ArraySet<String> cardinality1 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, property, 0);
    // Checks 1, the cardinality used for "destinations" below, against the range 1 to 3.
    Preconditions.checkArgumentInRange(1, 1, 3, "cardinality");
    ParentTypeSet validator1 = new ParentTypeSet(new ArrayList<>(cardinality1), false);
    PropertyConfig property1 = 
          new PropertyConfig(
              "destinations",
              6,
              1,
              "com.google.android.appfunctions.schema.common.v1.maps.Location",
              null,
              validator1,
              null,
              null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name1 = property1.name;
    // destinations is recorded in the name set here, before the helper chain below receives its
    // config.
    if (!propertyNames.add(name1)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name1));
    }
    // The nested helpers run innermost first. The property list, destinations' config and the name
    // "transportationType" go in first, the result is carried outward with the builder and
    // "avoidTypes", and addProperty receives the outermost value.
    builder.addProperty(
        SchemaHelpers.buildStringProperty(
            SchemaHelpers.finishAndCreateStringProperty(
                SchemaHelpers.addToListAndCreateStringProperty(
                    (ArrayList) builder.properties, property1, "transportationType", 2, 0),
                0,
                0,
                builder,
                "avoidTypes"),
            1,
            0,
            0,
            0));
  return builder.build();
}

}
