/*
 * Converts a Location to and from a generic document and builds its schema. Its two parts, a
 * placeUri of the Uri type from the types package and a latLng, are each stored as a single nested
 * document converted through GenericDocument. Each part is skipped on write when null and set to
 * null on read when its nested document is null. getSchema declares placeUri and latLng with the
 * same cardinality, each typed by its nested class's schema name and given its own ParentTypeSet.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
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
import r.ParentTypeSet;
import config.PropertyConfig;

import q.IllegalSchemaException;
import androidx.core.util.Preconditions;
import app.regex.StringUtils;

/**
 * Generated converter between {@code Location} objects and generic documents, which also supplies
 * the document schema.
 */
public final class $$__AppSearch__Location implements DocumentConverter {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.Location} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.Location";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.Location} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.Location} to a generic document.
 */
@Override
public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
  return this.toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.Location) dataClass);
}

/**
 * Each nested document is converted only when present, and the same referencedIdMap is forwarded
 * to both conversions.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.Location fromGenericDocument(GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap) throws IllegalDocumentException {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  com.google.android.appfunctions.schema.common.v1.types.Uri placeUri;
  GenericDocument placeUriDoc = genericDoc.getPropertyDocument("placeUri");
  if (placeUriDoc != null) {
    placeUri = (com.google.android.appfunctions.schema.common.v1.types.Uri) placeUriDoc.toDocumentClass(
        com.google.android.appfunctions.schema.common.v1.types.Uri.class, referencedIdMap);
  } else {
    placeUri = null;
  }
  com.google.android.appfunctions.schema.common.v1.maps.LatLng latLng;
  GenericDocument latLngDoc = genericDoc.getPropertyDocument("latLng");
  if (latLngDoc != null) {
    latLng = (com.google.android.appfunctions.schema.common.v1.maps.LatLng) latLngDoc.toDocumentClass(
        com.google.android.appfunctions.schema.common.v1.maps.LatLng.class, referencedIdMap);
  } else {
    latLng = null;
  }
  return new com.google.android.appfunctions.schema.common.v1.maps.Location(
    namespace,
    id,
    placeUri,
    latLng
  );
}

/** Converts Location to a generic document. */
public GenericDocument toGenericDocument(com.google.android.appfunctions.schema.common.v1.maps.Location dataClass) throws IllegalDocumentException {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  // Uri comes from the types package rather than maps, so its schema name below differs in package
  // from LatLng's.
  com.google.android.appfunctions.schema.common.v1.types.Uri placeUriRef = dataClass.placeUri;
  if (placeUriRef != null) {
    GenericDocument placeUriDocRef = GenericDocument.fromDocumentClass(placeUriRef);
    builder.putDocuments("placeUri", placeUriDocRef);
  }
  com.google.android.appfunctions.schema.common.v1.maps.LatLng latLngRef = dataClass.latLng;
  if (latLngRef != null) {
    GenericDocument latLngDocRef = GenericDocument.fromDocumentClass(latLngRef);
    builder.putDocuments("latLng", latLngDocRef);
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  // Returns a new ArrayList on each call, listing Uri before LatLng, so a caller can modify it
  // without affecting later calls.
  List<Class<?>> dependencySet = new ArrayList<>();
  dependencySet.add(com.google.android.appfunctions.schema.common.v1.types.Uri.class);
  dependencySet.add(com.google.android.appfunctions.schema.common.v1.maps.LatLng.class);
  return dependencySet;
}

/** Returns the document specified schema for the given class if any. */
public AppSearchSchema getSchema() {
  SchemaBuilder builder = 
        new SchemaBuilder(SCHEMA_NAME);
    // The second argument, 2, matches placeUri's cardinality below and is checked against the
    // range 1 to 3.
    ArraySet<String> cardinality = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet validator = new ParentTypeSet(new ArrayList<>(cardinality), false);
    PropertyConfig property = 
          new PropertyConfig(
              "placeUri",
              6,
              2,
              "com.google.android.appfunctions.schema.common.v1.types.Uri",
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
    String name = property.name;
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    // The set returned here becomes the input to latLng's validator, in place of a fresh
    // newSetCheckingRange call.
    ArraySet<String> cardinality1 = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, property, 0);
    // Checks 2, latLng's cardinality, against the range 1 to 3.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet validator1 = new ParentTypeSet(new ArrayList<>(cardinality1), false);
    PropertyConfig property1 = 
          new PropertyConfig(
              "latLng",
              6,
              2,
              "com.google.android.appfunctions.schema.common.v1.maps.LatLng",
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
    if (!propertyNames.add(name1)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name1));
    }
    ((ArrayList) builder.properties).add(property1);
  return builder.build();
}

}
