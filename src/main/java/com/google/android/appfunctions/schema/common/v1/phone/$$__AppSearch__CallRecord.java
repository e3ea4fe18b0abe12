/*
 * Converts a call log entry to and from a generic document: contactId and callType strings, an
 * isVideoCall flag, a startTime held as a nested DateTime document, and a durationMillis long, all
 * optional on write. Conversion of startTime is handed to the DateTime document class in both
 * directions. That is why DateTime is reported as a dependency and why the receiver schema
 * hierarchy is passed down when reading. getSchema adds the two strings through helpers and the
 * rest by hand, each hand-added step repeating the same built check and duplicate-name guard.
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
 * Converts between {@link CallRecord} and its generic document form.
 */
public final class $$__AppSearch__CallRecord implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.phone.CallRecord";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // Casts to CallRecord, so another type throws ClassCastException, and a declared
    // IllegalDocumentException passes through to the caller.
    return toGenericDocument((CallRecord) dataClass);
  }

  @Override
  public CallRecord fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> expectedReceiverSchemaHierarchy) throws IllegalDocumentException {
    String namespace = genericDoc.key.namespace;
    String id = genericDoc.key.id;
    // Each scalar field keeps only the first array element, and a null or empty array leaves it
    // null.
    String[] contactIdArr = genericDoc.getPropertyStringArray("contactId");
    String contactId = null;
    if (contactIdArr != null && contactIdArr.length != 0) {
      contactId = contactIdArr[0];
    }
    String[] callTypeArr = genericDoc.getPropertyStringArray("callType");
    String callType = null;
    if (callTypeArr != null && callTypeArr.length != 0) {
      callType = callTypeArr[0];
    }
    boolean[] isVideoCallArr = genericDoc.getPropertyBooleanArray("isVideoCall");
    Boolean isVideoCall = null;
    if (isVideoCallArr != null && isVideoCallArr.length != 0) {
      isVideoCall = isVideoCallArr[0];
    }
    // A missing startTime document leaves startTime null. Otherwise the nested document becomes a
    // DateTime, using the same schema hierarchy map the caller supplied.
    GenericDocument startTimeDocument = genericDoc.getPropertyDocument("startTime");
    DateTime startTime = null;
    if (startTimeDocument != null) {
      startTime =
          (DateTime) startTimeDocument.toDocumentClass(DateTime.class, expectedReceiverSchemaHierarchy);
    }
    long[] durationMillisArr = genericDoc.getPropertyLongArray("durationMillis");
    // The value is boxed into a Long so that an absent duration stays null instead of becoming 0.
    Long durationMillis = null;
    if (durationMillisArr != null && durationMillisArr.length != 0) {
      durationMillis = durationMillisArr[0];
    }
    return new CallRecord(namespace, id, contactId, callType, isVideoCall, startTime, durationMillis);
  }

  public GenericDocument toGenericDocument(CallRecord dataClass) throws
      IllegalDocumentException {
    // Fields are written only when non-null. startTime is first converted into its own generic
    // document and then stored as a document property, so an exception while converting it aborts
    // the whole record.
    GenericDocumentBuilder builder = new GenericDocumentBuilder(dataClass.namespace, dataClass.id, SCHEMA_NAME);
    if (dataClass.contactId != null) {
      builder.putString("contactId", dataClass.contactId);
    }
    if (dataClass.callType != null) {
      builder.putString("callType", dataClass.callType);
    }
    if (dataClass.isVideoCall != null) {
      builder.putBoolean("isVideoCall", dataClass.isVideoCall);
    }
    if (dataClass.startTime != null) {
      builder.putDocument("startTime", GenericDocument.fromDocumentClass(dataClass.startTime));
    }
    if (dataClass.durationMillis != null) {
      builder.putLong("durationMillis", dataClass.durationMillis);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is listed because startTime is stored as a nested DateTime document, whose schema
    // is needed alongside this one.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // The nested helpers run innermost first: the contactId config is created, then the call
    // naming callType runs, then the outer call finishes with the builder.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addAndCreateStringProperty(schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "contactId"),
            "callType", 3, 0),
        0, 0, schemaBuilder);
    // Before each PropertyConfig is built, its cardinality is checked against 1..3, and for
    // durationMillis its indexing type against 0..1.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig isVideoCallProperty = new PropertyConfig("isVideoCall", 4, 2, null, null, null, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String isVideoCallName = isVideoCallProperty.name;
    if (!propertyNames.add(isVideoCallName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", isVideoCallName));
    }
    // This helper receives the property list and the isVideoCall config, and its returned name set
    // is copied into a list for the ParentTypeSet given to startTime.
    ArraySet<String> startTimeChildTypes =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, isVideoCallProperty, 0);
    // startTime passes 3 to the cardinality check while the other hand-added properties pass 2.
    // Both lie in 1..3, and the same 3 goes into its PropertyConfig.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    ParentTypeSet startTimeConfig = new ParentTypeSet(new ArrayList<>(startTimeChildTypes), false);
    // The fully qualified DateTime schema name ties this property to the nested type that the
    // converters write and read.
    PropertyConfig startTimeProperty = new PropertyConfig("startTime", 6, 3,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeConfig, null, null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String startTimeName = startTimeProperty.name;
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }
    ((ArrayList) schemaBuilder.properties).add(startTimeProperty);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // durationMillis carries an PropertyIndexing of type 0, which was checked against 0..1 just
    // above.
    PropertyConfig durationMillisProperty =
        new PropertyConfig("durationMillis", 2, 2, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String durationMillisName = durationMillisProperty.name;
    if (!propertyNames.add(durationMillisName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", durationMillisName));
    }
    ((ArrayList) schemaBuilder.properties).add(durationMillisProperty);
    // The schema is built only after every hand-added name has passed the duplicate check.
    return schemaBuilder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
