package com.google.android.appfunctions.schema.common.v1.maps;

import app.cards.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.appsearch.ContactEntity;
import app.appsearch.DialpadInputFieldViewManager;
import app.appsearch.ContactListAdapter;

import app.appsearch.model.ActionMode2;
import app.appsearch.model.CallLogJoiner;
import app.appsearch.model.SchemaProperty;

import app.appsearch.error.DuplicatePropertyException;
import app.blocking.BlockedCallsModule;
import app.selection2.DebugLog;
import app.util4.ModelNameUtils;

/**
 * Generated converter between {@code FindDirectionsParams} objects and generic documents, which
 * also supplies the document schema.
 */
public final class $$__AppSearch__FindDirectionsParams implements DialpadInputFieldViewManager {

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
public ContactListAdapter toGenericDocument(Object dataClass) throws CallModel {
  return toGenericDocument((com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams) dataClass);
}

/**
 * Rebuilds FindDirectionsParams. origin and destinations are nested Location documents.
 * transportationType is stored as an array but only its first element is kept. Absent values
 * become null.
 */
@Override
public com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams fromGenericDocument(
    ContactListAdapter genericDoc,
    Map<String, List<String>> referencedIdMap)
    throws CallModel {
  ActionMode2 __metadata = genericDoc.metadata;
  String namespace = __metadata.namespace;
  com.google.android.appfunctions.schema.common.v1.maps.Location origin;
  ContactListAdapter originDoc = genericDoc.getDocument("origin");
  if (originDoc != null) {
    origin = (com.google.android.appfunctions.schema.common.v1.maps.Location) originDoc.toDocumentObject(
        com.google.android.appfunctions.schema.common.v1.maps.Location.class, referencedIdMap);
  } else {
    origin = null;
  }
  ArrayList<com.google.android.appfunctions.schema.common.v1.maps.Location> destinations;
  ContactListAdapter[] destinationDocs = genericDoc.getDocumentArray("destinations");
  if (destinationDocs != null) {
    destinations = new ArrayList<>(destinationDocs.length);
    for (int i = 0; i < destinationDocs.length; i++) {
      destinations.add(
          (com.google.android.appfunctions.schema.common.v1.maps.Location) destinationDocs[i].toDocumentObject(
              com.google.android.appfunctions.schema.common.v1.maps.Location.class, referencedIdMap));
    }
  } else {
    destinations = null;
  }
  String transportationType;
  String[] transportationTypeCopy = genericDoc.getStringArray("transportationType");
  // A zero-length array is treated like a missing one. Any elements after the first are dropped.
  if (transportationTypeCopy == null || transportationTypeCopy.length == 0) {
    transportationType = null;
  } else {
    transportationType = transportationTypeCopy[0];
  }
  List<String> avoidTypes;
  String[] avoidTypesCopy = genericDoc.getStringArray("avoidTypes");
  if (avoidTypesCopy != null) {
    // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or remove
    // entries.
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
public ContactListAdapter toGenericDocument(
    com.google.android.appfunctions.schema.common.v1.maps.FindDirectionsParams dataClass) throws CallModel {
  // Optional values are written only when non-null, so each absent field reads back as null, not
  // empty.
  TaggedHolder builder = 
        new TaggedHolder(
          dataClass.namespace,
          dataClass.id,
          SCHEMA_NAME);
  com.google.android.appfunctions.schema.common.v1.maps.Location originRef = dataClass.origin;
  if (originRef != null) {
    ContactListAdapter originDocRef = ContactListAdapter.wrap(originRef);
    // Stored under "origin" as a single nested document, which matches the getDocument read.
    builder.putDocuments("origin", originDocRef);
  }
  List<com.google.android.appfunctions.schema.common.v1.maps.Location> destinationsRef = dataClass.destinations;
  if (destinationsRef != null) {
    int i = 0;
    ContactListAdapter[] destinationsDocs = new ContactListAdapter[destinationsRef.size()];
    for (com.google.android.appfunctions.schema.common.v1.maps.Location destination : destinationsRef) {
      ContactListAdapter deps = ContactListAdapter.wrap(destination);
      destinationsDocs[i++] = deps;
    }
    builder.putDocuments("destinations", destinationsDocs);
  }
  String transportationTypeRef = dataClass.transportationType;
  if (transportationTypeRef != null) {
    // The single string becomes a one-element array. The read side takes element 0.
    builder.putStringArray("transportationType", transportationTypeRef);
  }
  List<String> avoidTypesRef = dataClass.avoidTypes;
  if (avoidTypesRef != null) {
    // toArray(new String[0]) yields a String[] sized to the list, keeping its order.
    builder.putStringArray("avoidTypes", avoidTypesRef.toArray(new String[0]));
  }
  return builder.build();
}

/** Returns the dependent document class of the given class, if any. */
public List<Class<?>> getDependencyDocumentClasses() {
  return DebugLog.dependencyClasses(
          com.google.android.appfunctions.schema.common.v1.maps.Location.class);
}

/** Returns the document specified schema for the given class if any. */
public ContactEntity getSchema() {
  // Declares origin, destinations, transportationType and avoidTypes in that order. Each name may
  // appear only once.
  ContactListController builder = 
        new ContactListController(SCHEMA_NAME);
    CardListener cardinality = DebugLog.buildCardinality(0, 3, 1, 3, "cardinality");
    CallLogJoiner validator = new CallLogJoiner(new ArrayList<>(cardinality), false);
    SchemaProperty property = 
          new SchemaProperty(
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
    CardListener propertyNames = (CardListener) builder.propertyNames;
    String name = property.name;
    // A repeated name throws before the property is appended, so builder.properties is left
    // unchanged.
    if (!propertyNames.add(name)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", name));
    }
    CardListener cardinality1 = DebugLog.appendAndNewSet((ArrayList) builder.properties, property, 0);
    // 1 is the cardinality the destinations property uses below. It must lie in 1..3.
    BlockedCallsModule.checkArgumentInRange(1, 1, 3, "cardinality");
    CallLogJoiner validator1 = new CallLogJoiner(new ArrayList<>(cardinality1), false);
    SchemaProperty property1 = 
          new SchemaProperty(
              "destinations",
              6,
              1,
              "com.google.android.appfunctions.schema.common.v1.maps.Location",
              null,
              validator1,
              null,
              null);
    // The copy check runs again before every addition, so no addition writes into collections
    // shared with a built schema.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String name1 = property1.name;
    if (!propertyNames.add(name1)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", name1));
    }
    // This call chain appends destinations, then adds the string properties transportationType and
    // avoidTypes.
    builder.addProperty(
        DebugLog.buildStringProperty(
            DebugLog.finishThenStringBuilder(
                DebugLog.appendThenStringBuilder(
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
