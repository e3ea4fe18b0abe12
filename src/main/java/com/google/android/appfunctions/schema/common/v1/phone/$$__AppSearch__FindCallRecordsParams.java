/*
 * Converts a call log search request to and from a generic document. The request holds optional
 * query, contactId and callType strings, optional startTime and endTime bounds stored as nested
 * DateTime documents, and a maxCount integer that is always written. Both time bounds go through
 * the DateTime document class, so DateTime is the one dependency. getSchema declares the strings
 * through helpers and the time bounds and maxCount by hand. Configs and name sets pass from one
 * step to the next, so the statements must run in the order written.
 */
package com.google.android.appfunctions.schema.common.v1.phone;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;

import androidx.core.util.Preconditions;


import app.regex.StringUtils;

import q.IllegalSchemaException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;

import r.ParentTypeSet;
import config.PropertyIndexing;
import config.PropertyConfig;

/**
 * Converts between {@link FindCallRecordsParams} and its generic document form.
 */
public final class $$__AppSearch__FindCallRecordsParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // Casts to FindCallRecordsParams, so another type throws ClassCastException.
    return toGenericDocument((FindCallRecordsParams) dataClass);
  }

  @Override
  public FindCallRecordsParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) throws IllegalDocumentException {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // Only the first element is used, and null or empty arrays leave query, contactId and callType
    // null.
    String[] queryArr = genericDoc.getPropertyStringArray("query");
    String query = null;
    if (queryArr != null && queryArr.length != 0) {
      query = queryArr[0];
    }
    String[] contactIdArr = genericDoc.getPropertyStringArray("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    // A missing bound stays null, so a request may carry neither, one or both of startTime and
    // endTime. Bounds that are present are converted with the caller's schema hierarchy map.
    GenericDocument startTimeDocument = genericDoc.getPropertyDocument("startTime");
    DateTime startTime = null;
    if (startTimeDocument != null) {
      startTime =
          (DateTime) startTimeDocument.toDocumentClass(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    GenericDocument endTimeDocument = genericDoc.getPropertyDocument("endTime");
    DateTime endTime = null;
    if (endTimeDocument != null) {
      endTime =
          (DateTime) endTimeDocument.toDocumentClass(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    String[] callTypeArr = genericDoc.getPropertyStringArray("callType");
    String callType = null;
    if (callTypeArr != null && callTypeArr.length != 0) {
      callType = callTypeArr[0];
    }
    // maxCount is read as a long and narrowed to int, so a stored value beyond int range keeps
    // only its low 32 bits. A written 25 comes back as 25.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");
    return new FindCallRecordsParams(namespace, id, query, contactId, startTime, endTime, callType, maxCount);
  }

  public GenericDocument toGenericDocument(FindCallRecordsParams dataClass) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.query != null) {
      builder.putString("query", dataClass.query);
    }
    if (dataClass.contactId != null) {
      builder.putString("contactId", dataClass.contactId);
    }
    if (dataClass.startTime != null) {
      builder.putDocument("startTime", GenericDocument.fromDocumentClass(dataClass.startTime));
    }
    if (dataClass.endTime != null) {
      builder.putDocument("endTime", GenericDocument.fromDocumentClass(dataClass.endTime));
    }
    if (dataClass.callType != null) {
      builder.putString("callType", dataClass.callType);
    }
    // Unlike the other fields, maxCount is a primitive int and is written every time, with no null
    // check.
    builder.putLong("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is needed because both startTime and endTime are nested DateTime documents.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The innermost calls run first: the query config is created, then the call naming contactId
    // runs, then the outer call, whose returned name set becomes the parent-type list for
    // startTime.
    ArraySet<String> startTimeChildTypes = SchemaHelpers.finishAndCreateNameSet(
        SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(2, 0, 0, 0, "query"),
            "contactId", 2, 0),
        0, 0, schemaBuilder, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet startTimeConfig = new ParentTypeSet(new ArrayList<>(startTimeChildTypes), false);
    PropertyConfig startTimeProperty = new PropertyConfig("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeConfig, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // The name set is fetched once. The later copy steps swap only properties and parentTypes, so
    // this set keeps collecting the names endTime and maxCount as well.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String startTimeName = startTimeProperty.name;
    // The set fetched above collects every name added after this point, so a repeated name throws
    // IllegalSchemaException.
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }
    // This helper receives the property list and the startTime config. Its returned set is copied
    // into the ParentTypeSet for endTime.
    ArraySet<String> endTimeChildTypes =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, startTimeProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endTimeConfig = new ParentTypeSet(new ArrayList<>(endTimeChildTypes), false);
    PropertyConfig endTimeProperty = new PropertyConfig("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeConfig, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String endTimeName = endTimeProperty.name;
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
    }
    // The endTime config and the callType name go through nested helpers the same way, innermost
    // first.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) schemaBuilder.properties, endTimeProperty,
            "callType", 2, 0),
        0, 0, schemaBuilder);
    // maxCount passes 3 to the cardinality check while the other hand-added properties pass 2.
    // Both lie in 1..3, and the same 3 goes into its PropertyConfig.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // maxCount, written with putLong, carries an PropertyIndexing of type 0, checked against 0..1
    // just above.
    PropertyConfig maxCountProperty =
        new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.properties).add(maxCountProperty);
    // The schema is built and returned only after maxCount passes its duplicate check.
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
