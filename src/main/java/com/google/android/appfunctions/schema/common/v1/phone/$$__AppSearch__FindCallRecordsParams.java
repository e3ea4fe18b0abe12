package com.google.android.appfunctions.schema.common.v1.phone;

import B.CardListener;

import dialpad.cmctoggle.CallModel;

import app.callbacks4.TaggedHolder;

import app.mapping.ContactListController;

import a.BlockedCallsModule;

import app.selection2.DebugLog;

import app.util4.ModelNameUtils;

import q.DuplicatePropertyException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.DocumentConverter;
import o.h;
import o.l_2;

import r.ChildTypeSet;
import r.IndexingConfig;
import r.PropertySchema;

/**
 * Converts between {@link FindCallRecordsParams} and its generic document form.
 */
public final class $$__AppSearch__FindCallRecordsParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.FindCallRecordsParams";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((FindCallRecordsParams) dataClass);
  }

  @Override
  public FindCallRecordsParams fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) throws CallModel {
    String namespace = genericDoc.a.namespace;
    String id = genericDoc.a.id;
    // Optional fields take the first stored value, or null when the property is absent or empty.
    String[] queryArr = genericDoc.l("query");
    String query = null;
    if (queryArr != null && queryArr.length != 0) {
      query = queryArr[0];
    }
    String[] contactIdArr = genericDoc.l("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    // startTime and endTime are nested DateTime documents, converted only when present, with the
    // receiver schema hierarchy passed along.
    l_2 startTimeDocument = genericDoc.f("startTime");
    DateTime startTime = null;
    if (startTimeDocument != null) {
      startTime =
          (DateTime) startTimeDocument.o(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    l_2 endTimeDocument = genericDoc.f("endTime");
    DateTime endTime = null;
    if (endTimeDocument != null) {
      endTime =
          (DateTime) endTimeDocument.o(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    String[] callTypeArr = genericDoc.l("callType");
    String callType = null;
    if (callTypeArr != null && callTypeArr.length != 0) {
      callType = callTypeArr[0];
    }
    // Unlike the other fields, maxCount is read with no null or empty check. A stored value
    // outside int range does not survive this cast unchanged.
    int maxCount = (int) genericDoc.j("maxCount");
    return new FindCallRecordsParams(namespace, id, query, contactId, startTime, endTime, callType, maxCount);
  }

  public l_2 toGenericDocument(FindCallRecordsParams dataClass) throws
      CallModel {
    TaggedHolder builder = new TaggedHolder(dataClass.a, dataClass.b, SCHEMA_NAME);
    if (dataClass.c != null) {
      builder.putString("query", dataClass.c);
    }
    if (dataClass.d != null) {
      builder.putString("contactId", dataClass.d);
    }
    if (dataClass.e != null) {
      builder.putDocument("startTime", l_2.b(dataClass.e));
    }
    if (dataClass.f != null) {
      builder.putDocument("endTime", l_2.b(dataClass.f));
    }
    if (dataClass.g != null) {
      builder.putString("callType", dataClass.g);
    }
    // maxCount is always written, with no null check. This matches its cardinality 3 in the
    // schema, while the optional fields use 2.
    builder.putLong("maxCount", dataClass.h);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Both startTime and endTime refer to DateTime, the only nested type.
    return DebugLog.listOf(DateTime.class);
  }

  public h getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    // Declares query and contactId as strings, then returns the child-type set that
    // startTimeConfig copies.
    CardListener startTimeChildTypes = DebugLog.finishAddAndNewSet(
        DebugLog.addAndBeginStringProperty(schemaBuilder, DebugLog.stringProperty(2, 0, 0, 0, "query"),
            "contactId", 2, 0),
        0, 0, schemaBuilder, 0);
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    // The set is copied into a new list before it goes into the config.
    ChildTypeSet startTimeConfig = new ChildTypeSet(new ArrayList<>(startTimeChildTypes), false);
    PropertySchema startTimeProperty = new PropertySchema("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeConfig, null, null);
    // Copy-on-write for a frozen builder, repeated before every add so collections handed out
    // earlier keep their contents.
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    CardListener propertyNames = (CardListener) schemaBuilder.propertyNames;
    String startTimeName = startTimeProperty.name;
    // The set fetched above collects every name added after this point, so a repeated name throws
    // DuplicatePropertyException.
    if (!propertyNames.add(startTimeName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", startTimeName));
    }
    // startTimeProperty is handed over with the property list instead of through a direct add. The
    // returned set feeds endTimeConfig.
    CardListener endTimeChildTypes =
        DebugLog.addAndNewSet((ArrayList) schemaBuilder.properties, startTimeProperty, 0);
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    ChildTypeSet endTimeConfig = new ChildTypeSet(new ArrayList<>(endTimeChildTypes), false);
    PropertySchema endTimeProperty = new PropertySchema("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeConfig, null, null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String endTimeName = endTimeProperty.name;
    if (!propertyNames.add(endTimeName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", endTimeName));
    }
    // endTimeProperty is handed over with the list, and callType is declared as a string after it.
    DebugLog.finishAndAddStringProperty(
        DebugLog.addToListAndBeginStringProperty((ArrayList) schemaBuilder.properties, endTimeProperty,
            "callType", 2, 0),
        0, 0, schemaBuilder);
    BlockedCallsModule.checkInRange(3, 1, 3, "cardinality");
    BlockedCallsModule.checkInRange(0, 0, 1, "indexingType");
    // maxCount, written with putLong, carries an IndexingConfig of type 0, checked against 0..1
    // just above.
    PropertySchema maxCountProperty =
        new PropertySchema("maxCount", 2, 3, null, null, null, new IndexingConfig(0), null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) schemaBuilder.properties).add(maxCountProperty);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
