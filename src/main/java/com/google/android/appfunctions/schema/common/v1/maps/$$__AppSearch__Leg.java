/*
 * Converts a Leg to and from a generic document and builds its schema. Two long values,
 * durationInSecond and distanceInMeter, are written unconditionally. Four text fields, the two
 * display strings and the start and end addresses, are written as one-element string arrays only
 * when non-null and are read back from the first element. Nothing is nested, so the dependency
 * list is empty. getSchema adds the two long configs itself and hands the string properties to
 * chained SchemaHelpers calls, finishing endAddress on a PropertyBuilder.
 */
package com.google.android.appfunctions.schema.common.v1.maps;

import helpers.SchemaHelpers;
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
import appsearch.PropertyBuilder;

import config.DocumentKey;
import config.PropertyIndexing;
import config.PropertyConfig;

import builder.GenericDocumentBuilder;
import q.IllegalSchemaException;
import androidx.core.util.Preconditions;
import app.regex.StringUtils;

/**
 * Generated converter between {@code Leg} objects and generic documents, which also supplies the
 * document schema.
 */
public final class $$__AppSearch__Leg implements DocumentConverter {

/** The name of {@link com.google.android.appfunctions.schema.common.v1.maps.Leg} type. */
public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.maps.Leg";

/** Returns the name of {@link com.google.android.appfunctions.schema.common.v1.maps.Leg} type. */
public String getSchemaName() {
  return SCHEMA_NAME;
}

/**
 * Converts the given {@link com.google.android.appfunctions.schema.common.v1.maps.Leg} to a generic document.
 */
@Override
public GenericDocument toGenericDocument(Object dataClass) {
  return this.toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.Leg) dataClass);
}

/**
 * Rebuilds the leg from the key, two longs and four strings; referencedIdMap is unused because
 * nothing here is nested.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.Leg fromGenericDocument(GenericDocument genericDoc,
    Map<String, List<String>> referencedIdMap) {
  DocumentKey __metadata = genericDoc.key;
  String namespace = __metadata.namespace;
  String id = __metadata.id;
  long durationInSecond = genericDoc.getPropertyLong("durationInSecond");
  String durationDisplayString;
  String[] durationDisplayStringCopy = genericDoc.getPropertyStringArray("durationDisplayString");
  // Every string field below follows the same rule: a null or empty array gives null, otherwise
  // element 0 is used, so ["x", "y"] reads as "x".
  if (durationDisplayStringCopy == null || durationDisplayStringCopy.length == 0) {
    durationDisplayString = null;
  } else {
    durationDisplayString = durationDisplayStringCopy[0];
  }
  // Like durationInSecond, this is read as a single long with no presence check.
  long distanceInMeter = genericDoc.getPropertyLong("distanceInMeter");
  String distanceDisplayString;
  String[] distanceDisplayStringCopy = genericDoc.getPropertyStringArray("distanceDisplayString");
  if (distanceDisplayStringCopy == null || distanceDisplayStringCopy.length == 0) {
    distanceDisplayString = null;
  } else {
    distanceDisplayString = distanceDisplayStringCopy[0];
  }
  String startAddress;
  String[] startAddressCopy = genericDoc.getPropertyStringArray("startAddress");
  if (startAddressCopy == null || startAddressCopy.length == 0) {
    startAddress = null;
  } else {
    startAddress = startAddressCopy[0];
  }
  String endAddress;
  String[] endAddressCopy = genericDoc.getPropertyStringArray("endAddress");
  if (endAddressCopy == null || endAddressCopy.length == 0) {
    endAddress = null;
  } else {
    endAddress = endAddressCopy[0];
  }
  return new com.google.android.appfunctions.schema.common.v1.maps.Leg(
    namespace,
    id,
    durationInSecond,
    durationDisplayString,
    distanceInMeter,
    distanceDisplayString,
    startAddress,
    endAddress
  );
}

/** Converts Leg to a generic document. */
public GenericDocument toGenericDocument(com.google.android.appfunctions.schema.common.v1.maps.Leg dataClass) {
  GenericDocumentBuilder builder = 
        new GenericDocumentBuilder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  // Numeric fields are written unconditionally, so every document this method builds carries both
  // longs, even when they are zero.
  builder.putLongArray("durationInSecond",
      (long) dataClass.durationInSecond);
  String durationDisplayStringRef = dataClass.durationDisplayString;
  // A null string leaves its property unset, and the four string fields are each handled this way.
  if (durationDisplayStringRef != null) {
    builder.putStringArray("durationDisplayString", durationDisplayStringRef);
  }
  builder.putLongArray("distanceInMeter",
      (long) dataClass.distanceInMeter);
  String distanceDisplayStringRef = dataClass.distanceDisplayString;
  if (distanceDisplayStringRef != null) {
    builder.putStringArray("distanceDisplayString", distanceDisplayStringRef);
  }
  String startAddressRef = dataClass.startAddress;
  if (startAddressRef != null) {
    builder.putStringArray("startAddress", startAddressRef);
  }
  String endAddressRef = dataClass.endAddress;
  if (endAddressRef != null) {
    builder.putStringArray("endAddress", endAddressRef);
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  return Collections.emptyList();
}

/** Returns the document specified schema for the given class if any. */
public AppSearchSchema getSchema() {
  SchemaBuilder builder = 
        new SchemaBuilder(SCHEMA_NAME);
    // Checks 3 and indexing 0, the values durationInSecond's config uses; distanceInMeter repeats
    // both checks below.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig property = new PropertyConfig("durationInSecond",
                      2, 3, null, null, null,
                      new PropertyIndexing(0), null);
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
    // The helper receives the property list, durationInSecond's config and the name
    // "durationDisplayString", and its result goes with the builder into addStringProperty.
    // Nothing else in this method adds durationInSecond to the list directly.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty(
            (ArrayList) builder.properties, property, "durationDisplayString", 2, 0),
        0,
        0,
        builder);
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig property1 = new PropertyConfig("distanceInMeter",
                      2, 3, null, null, null,
                      new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // distanceInMeter is recorded in the shared name set before the helper chain below receives
    // its config.
    String name1 = property1.name;
    if (!propertyNames.add(name1)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", name1));
    }
    // The calls run innermost first. distanceInMeter's config goes in with
    // "distanceDisplayString", then the builder with "startAddress", then the outer call with
    // "endAddress". The returned PropertyBuilder is finished below.
    PropertyBuilder endAddressBuilder = SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(
            SchemaHelpers.finishAndCreateStringProperty(
                SchemaHelpers.addToListAndCreateStringProperty(
                    (ArrayList) builder.properties, property1, "distanceDisplayString", 2, 0),
                0,
                0,
                builder,
                "startAddress"),
            2,
            0,
            0,
            0),
        "endAddress", 2, 0);
    // Indexing and tokenizer types are set to 0 on the PropertyBuilder before build(), so they are
    // part of the config that addProperty receives.
    endAddressBuilder.setIndexingType(0);
    endAddressBuilder.setTokenizerType(0);
    builder.addProperty(endAddressBuilder.build());
  return builder.build();
}

}
