/*
 * Converts FindMediaItemsParams objects to and from a GenericDocument and supplies the matching
 * AppSearchSchema. startTime and endTime are nested DateTime documents that go through DateTime's
 * own document conversion, which is why DateTime is the sole dependency class. query, location and
 * albumId are strings, starred is a boolean, and maxCount is an int stored as a long. getSchema
 * passes each PropertyConfig it makes to the next helper call, together with builder.properties,
 * instead of appending it directly. The exception is maxCount, which is added last with add.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import helpers.SchemaHelpers;

import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import r.ParentTypeSet;
import config.DocumentKey;
import config.PropertyIndexing;
import config.PropertyConfig;

import schema.SchemaBuilder;
import app.regex.StringUtils;
import androidx.core.util.Preconditions;
import q.IllegalSchemaException;

public final class $$__AppSearch__FindMediaItemsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.FindMediaItemsParams";

  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    return toGenericDocument((FindMediaItemsParams) document);
  }

  @Override
  public FindMediaItemsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> schemaMap) throws IllegalDocumentException {
    DocumentKey documentParcel = genericDoc.key;
    String namespace = documentParcel.namespace;
    String id = documentParcel.id;
    // A missing startTime leaves the field null, and endTime below does the same; a present one
    // becomes a DateTime using schemaMap.
    GenericDocument startTimeGenericDocument = genericDoc.getPropertyDocument("startTime");
    DateTime startTime = null;

    if (startTimeGenericDocument != null) {
      startTime = (DateTime) startTimeGenericDocument.toDocumentClass(DateTime.class, schemaMap);
    }

    GenericDocument endTimeGenericDocument = genericDoc.getPropertyDocument("endTime");
    DateTime endTime = null;

    if (endTimeGenericDocument != null) {
      endTime = (DateTime) endTimeGenericDocument.toDocumentClass(DateTime.class, schemaMap);
    }

    String[] queryPropertyArray = genericDoc.getPropertyStringArray("query");
    String query = null;

    // Each string property keeps its first value, or null when its array is absent or empty;
    // location and albumId follow the same rule.
    if (queryPropertyArray != null && queryPropertyArray.length != 0) {
      query = queryPropertyArray[0];
    }

    String[] locationPropertyArray = genericDoc.getPropertyStringArray("location");
    String location = null;

    if (locationPropertyArray != null && locationPropertyArray.length != 0) {
      location = locationPropertyArray[0];
    }

    boolean[] starredPropertyArray = genericDoc.getPropertyBooleanArray("starred");
    // The value is boxed so that an absent starred reads as null, not false.
    Boolean starred = null;

    if (starredPropertyArray != null && starredPropertyArray.length != 0) {
      starred = starredPropertyArray[0];
    }

    String[] albumIdPropertyArray = genericDoc.getPropertyStringArray("albumId");
    String albumId = null;

    if (albumIdPropertyArray != null && albumIdPropertyArray.length != 0) {
      albumId = albumIdPropertyArray[0];
    }

    // A plain cast narrows the long to int, so only the low 32 bits survive: 4294967298 (2^32 + 2)
    // becomes 2.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");

    // maxCount is the last constructor argument here, after albumId.
    return new FindMediaItemsParams(
        /* namespace= */ namespace,
        /* id= */ id,
        /* startTime= */ startTime,
        /* endTime= */ endTime,
        /* query= */ query,
        /* location= */ location,
        /* starred= */ starred,
        /* albumId= */ albumId,
        /* maxCount= */ maxCount
    );
  }

  public GenericDocument toGenericDocument(FindMediaItemsParams dataClass) throws IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(
        dataClass.namespace, dataClass.id, "com.google.android.appfunctions.schema.common.v1.photos.FindMediaItemsParams");

    DateTime startTime = dataClass.startTime;
    if (startTime != null) {
      builder.putDocuments("startTime", GenericDocument.fromDocumentClass(startTime));
    }

    DateTime endTime = dataClass.endTime;
    if (endTime != null) {
      builder.putDocuments("endTime", GenericDocument.fromDocumentClass(endTime));
    }

    String query = dataClass.query;
    if (query != null) {
      builder.putStringArray("query", query);
    }

    String location = dataClass.location;
    if (location != null) {
      builder.putStringArray("location", location);
    }

    Boolean starred = dataClass.starred;
    if (starred != null) {
      builder.putBooleanArray("starred", starred);
    }

    String albumId = dataClass.albumId;
    if (albumId != null) {
      builder.putStringArray("albumId", albumId);
    }

    // Always written, because maxCount is a primitive int and cannot be null.
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the nested type of both startTime and endTime.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder("com.google.android.appfunctions.schema.common.v1.photos.FindMediaItemsParams");
    // The helper receives the cardinality 2 together with its range of 1 to 3. The returned name
    // set becomes startTime's ParentTypeSet.
    ArraySet<String> startTimeNested = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet startTimeIndexing = new ParentTypeSet(new ArrayList<>(startTimeNested), false);
    PropertyConfig startTime = new PropertyConfig("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeIndexing, null, null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Captured once and reused for every later name check, because the copy guards only replace
    // properties and parentTypes.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String startTimeName = startTime.name;
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }

    // startTime is not appended here. It goes to the helper together with builder.properties, and
    // the call also returns the name set for endTime's ParentTypeSet.
    ArraySet<String> endTimeNested = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, startTime, 0);
    // Checks the value 2, which is used below as the cardinality of endTime.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endTimeIndexing = new ParentTypeSet(new ArrayList<>(endTimeNested), false);
    PropertyConfig endTime = new PropertyConfig("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeIndexing, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // A duplicate endTime name throws before endTime is handed to the next helper call.
    String endTimeName = endTime.name;
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
    }

    // String properties: query and location.
    builder.addProperty(SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, endTime, "query", 2, 0),
        0, 0, builder, "location"), 2, 0, 0, 0));

    // Checks the value 2, which the next line passes as the cardinality of starred.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig starred = new PropertyConfig("starred", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String starredName = starred.name;
    if (!propertyNames.add(starredName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", starredName));
    }

    // String property: albumId.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, starred, "albumId", 2, 0), 0, 0, builder);

    // These checks match the cardinality and the PropertyIndexing argument used for maxCount. Keep
    // them in step.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCount = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Unlike the earlier configs made here, which are handed to helpers, maxCount is appended
    // directly with add.
    String maxCountName = maxCount.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCount);

    return builder.build();
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.photos.FindMediaItemsParams";
  }
}
