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
 * Converts between {@link CallRecord} and its generic document form.
 */
public final class $$__AppSearch__CallRecord implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.CallRecord";

  @Override
  public l_2 toGenericDocument(Object dataClass) throws CallModel {
    return toGenericDocument((CallRecord) dataClass);
  }

  @Override
  public CallRecord fromGenericDocument(l_2 genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) throws CallModel {
    String namespace = genericDoc.a.namespace;
    String id = genericDoc.a.id;
    // Each scalar field takes the first stored value. Absent or empty properties give null, and
    // extra values are ignored.
    String[] contactIdArr = genericDoc.l("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    String[] callTypeArr = genericDoc.l("callType");
    String callType = null;
    if (callTypeArr != null && callTypeArr.length != 0) {
      callType = callTypeArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.e("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    // startTime is a nested document. It is converted to DateTime only when present, and the
    // receiver schema hierarchy is passed on to that conversion.
    l_2 startTimeDocument = genericDoc.f("startTime");
    DateTime startTime = null;
    if (startTimeDocument != null) {
      startTime =
          (DateTime) startTimeDocument.o(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    long[] durationMillisArr = genericDoc.k("durationMillis");
    Long durationMillis = null;
    if (durationMillisArr != null && durationMillisArr.length != 0) {
      durationMillis = durationMillisArr[0];
    }
    return new CallRecord(namespace, id, contactId, callType, isVideoCall, startTime, durationMillis);
  }

  public l_2 toGenericDocument(CallRecord dataClass) throws
      CallModel {
    TaggedHolder builder = new TaggedHolder(dataClass.a, dataClass.b, SCHEMA_NAME);
    if (dataClass.c != null) {
      builder.putString("contactId", dataClass.c);
    }
    if (dataClass.d != null) {
      builder.putString("callType", dataClass.d);
    }
    if (dataClass.e != null) {
      builder.putBoolean("isVideoCall", dataClass.e);
    }
    if (dataClass.f != null) {
      // The DateTime is turned into its own document and stored as a nested property.
      builder.putDocument("startTime", l_2.b(dataClass.f));
    }
    if (dataClass.g != null) {
      builder.putLong("durationMillis", dataClass.g);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the only nested type, used by startTime.
    return DebugLog.listOf(DateTime.class);
  }

  public h getSchema() {
    ContactListController schemaBuilder = new ContactListController(SCHEMA_NAME);
    // Declares contactId and callType as string properties, with contactId first.
    DebugLog.finishAndAddStringProperty(
        DebugLog.addAndBeginStringProperty(schemaBuilder, DebugLog.stringProperty(3, 0, 0, 0, "contactId"),
            "callType", 3, 0),
        0, 0, schemaBuilder);
    // Before each PropertySchema is built, its cardinality is checked against 1..3, and for
    // durationMillis its indexing type against 0..1.
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    PropertySchema isVideoCallProperty = new PropertySchema("isVideoCall", 4, 2, null, null, null, null, null);
    // Copy-on-write for a frozen builder, repeated before every add so earlier holders of the
    // collections see no change.
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    CardListener propertyNames = (CardListener) schemaBuilder.propertyNames;
    String isVideoCallName = isVideoCallProperty.name;
    if (!propertyNames.add(isVideoCallName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", isVideoCallName));
    }
    CardListener startTimeChildTypes =
        DebugLog.addAndNewSet((ArrayList) schemaBuilder.properties, isVideoCallProperty, 0);
    BlockedCallsModule.checkInRange(3, 1, 3, "cardinality");
    ChildTypeSet startTimeConfig = new ChildTypeSet(new ArrayList<>(startTimeChildTypes), false);
    // startTime names the DateTime schema as its nested type and uses cardinality 3, while the
    // other fields here use 2.
    PropertySchema startTimeProperty = new PropertySchema("startTime", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeConfig, null, null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String startTimeName = startTimeProperty.name;
    // Any repeated name among the properties added to this builder throws rather than replacing
    // the earlier one.
    if (!propertyNames.add(startTimeName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", startTimeName));
    }
    ((ArrayList) schemaBuilder.properties).add(startTimeProperty);
    BlockedCallsModule.checkInRange(2, 1, 3, "cardinality");
    BlockedCallsModule.checkInRange(0, 0, 1, "indexingType");
    // durationMillis carries an IndexingConfig of type 0, which was checked against 0..1 just
    // above.
    PropertySchema durationMillisProperty =
        new PropertySchema("durationMillis", 2, 2, null, null, null, new IndexingConfig(0), null);
    if (schemaBuilder.frozen) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.linkedSet = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.linkedSet);
      schemaBuilder.frozen = false;
    }
    String durationMillisName = durationMillisProperty.name;
    if (!propertyNames.add(durationMillisName)) {
      throw new DuplicatePropertyException(ModelNameUtils.concat("Property defined more than once: ", durationMillisName));
    }
    ((ArrayList) schemaBuilder.properties).add(durationMillisProperty);
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
