/*
 * Converts a LatLng to and from a generic document and builds its schema. latitude and longitude
 * are stored as double properties next to the namespace and id key. There are no nested documents,
 * so the dependency list is empty. getSchema registers both properties with the same cardinality
 * and no type name, checking each against the builder's name set before adding it.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import androidx.collection.ArraySet;

import schema.SchemaBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import config.PropertyConfig;

import builder.GenericDocumentBuilder;
import q.IllegalSchemaException;
import androidx.core.util.Preconditions;
import app.regex.StringUtils;

/**
 * Generated converter between {@code LatLng} objects and generic documents, which also supplies
 * the document schema.
 */
public final class $$__AppSearch__LatLng implements DocumentConverter {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.LatLng} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.LatLng";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.LatLng} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.LatLng} to a generic document.
 */
@Override
public GenericDocument toGenericDocument(Object dataClass) {
  // The cast runs first, so a non-LatLng argument raises ClassCastException. Unlike the converters
  // that hold nested documents, this path declares no checked exception.
  return this.toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.LatLng) dataClass);
}

/**
 * Reads both coordinates directly. referencedIdMap goes unused because LatLng holds no nested
 * documents.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.LatLng fromGenericDocument(GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap) {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  double latitude = genericDoc.getPropertyDouble("latitude");
  double longitude = genericDoc.getPropertyDouble("longitude");
  return new com.google.android.appfunctions.schema.common.v1.maps.LatLng(
    namespace,
    id,
    latitude,
    longitude
  );
}

/** Converts LatLng to a generic document. */
public GenericDocument toGenericDocument(com.google.android.appfunctions.schema.common.v1.maps.LatLng dataClass) {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
// Each coordinate is held in a double local and written as a double array property, with no
// presence check.
double __deserialized = dataClass.latitude;
builder.putDoubleArray("latitude", __deserialized);
  double __deserialized1 = dataClass.longitude;
  builder.putDoubleArray("longitude", __deserialized1);
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  // Collections.emptyList is immutable and shared, so callers cannot add to the returned list.
  return Collections.emptyList();
}

/** Returns the document specified schema for the given class if any. */
public AppSearchSchema getSchema() {
  SchemaBuilder builder = 
        new SchemaBuilder(SCHEMA_NAME);
    // Both coordinates pass the same check of 3 against the range 1 to 3 and get PropertyConfigs
    // with that value.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    PropertyConfig property = new PropertyConfig("latitude",
                      3, 3, null, null, null,
                      null, null);
    // Copy the collections shared with an already built schema before changing them.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // The name set is held in a local so the longitude check below reuses it. latitude is added
    // before longitude, which fixes their order in the property list.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String name = property.name;
    if (!propertyNames.add(name)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name));
    }
    ((ArrayList) builder.properties).add(property);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    PropertyConfig property1 = new PropertyConfig("longitude",
                      3, 3, null, null, null,
                      null, null);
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
