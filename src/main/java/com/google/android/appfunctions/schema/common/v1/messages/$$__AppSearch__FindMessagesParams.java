/*
 * Converts FindMessagesParams search settings to and from a GenericDocument and describes the
 * schema for that document type. toGenericDocument writes each non-null field under its own
 * property name, and fromGenericDocument reads the same names back, turning a missing or empty
 * single value into null. getSchema declares those names, with DateTime named as the nested type
 * of the two time bounds. The three methods must use identical property name strings, so renaming
 * one means changing all three. getDependencyDocumentClasses reports the DateTime class that those
 * nested properties rely on.
 */
package com.google.android.appfunctions.schema.common.v1.messages;

import helpers.SchemaHelpers;
import builder.GenericDocumentBuilder;

import androidx.core.util.Preconditions;

import androidx.collection.ArraySet;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import dialpad.cmctoggle.IllegalDocumentException;

import appsearch.DocumentConverter;
import o.AppSearchSchema;
import appsearch.GenericDocument;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyIndexing;
import config.PropertyConfig;

import schema.SchemaBuilder;

import app.regex.StringUtils;

import q.IllegalSchemaException;

public final class $$__AppSearch__FindMessagesParams implements DocumentConverter {
  /**
   * Given as the schema type both to each GenericDocumentBuilder and to the SchemaBuilder, so
   * documents and schema share one type name.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.messages.FindMessagesParams";

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws IllegalDocumentException {
    // The cast is unchecked, so an object of any other class fails with ClassCastException before
    // any property is written.
    return toGenericDocument((FindMessagesParams) dataClass);
  }

  @Override
  public FindMessagesParams fromGenericDocument(GenericDocument genericDoc,
      Map<String, List<String>> referencedIdMap) throws IllegalDocumentException {
    // The document key's namespace and id pass unchanged into the new object, so a round trip
    // keeps the key.
    DocumentKey metadata = genericDoc.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String senderId;
    String[] senderIdCopyArray = genericDoc.getPropertyStringArray("senderId");
    // Only the first stored value is kept. A missing property or an empty array gives null, which
    // is the same state toGenericDocument uses to skip writing the property.
    if (senderIdCopyArray != null && senderIdCopyArray.length != 0) {
      senderId = senderIdCopyArray[0];
    } else {
      senderId = null;
    }
    List<String> recipientsIds;
    String[] recipientsIdsCopyArray = genericDoc.getPropertyStringArray("recipientsIds");
    if (recipientsIdsCopyArray != null) {
      // Arrays.asList wraps the returned array in a fixed-size list, so calling add or remove on
      // recipientsIds throws UnsupportedOperationException. An empty array gives an empty list,
      // not null.
      recipientsIds = Arrays.asList(recipientsIdsCopyArray);
    } else {
      recipientsIds = null;
    }
    DateTime startTime;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("startTime");
      if (genericDocument != null) {
        // The nested document is turned back into a DateTime, with referencedIdMap passed down to
        // that conversion. endTime below is read the same way.
        startTime =
            (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        startTime = null;
      }
    }
    DateTime endTime;
    {
      GenericDocument genericDocument = genericDoc.getPropertyDocument("endTime");
      if (genericDocument != null) {
        endTime =
            (DateTime) genericDocument.toDocumentClass(DateTime.class, referencedIdMap);
      } else {
        endTime = null;
      }
    }
    String query;
    String[] queryCopyArray = genericDoc.getPropertyStringArray("query");
    if (queryCopyArray != null && queryCopyArray.length != 0) {
      query = queryCopyArray[0];
    } else {
      query = null;
    }
    Boolean read;
    // read is a boxed Boolean so that an absent value stays null instead of becoming false.
    boolean[] readCopyArray = genericDoc.getPropertyBooleanArray("read");
    if (readCopyArray != null && readCopyArray.length != 0) {
      read = readCopyArray[0];
    } else {
      read = null;
    }
    // The stored long is narrowed to int and keeps only its low 32 bits: 5 stays 5, and 4294967301
    // (2^32 + 5) also becomes 5.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");
    return new FindMessagesParams(namespace, id, senderId, recipientsIds, startTime, endTime, query, read, maxCount);
  }

  /**
   * Builds the document under the object's own namespace and id. Each nullable field that is null
   * is left out, so fromGenericDocument reads it back as null.
   */
  public GenericDocument toGenericDocument(FindMessagesParams dataClass) throws IllegalDocumentException {
    String namespace = dataClass.namespace;
    String id = dataClass.id;
    GenericDocumentBuilder builder = new GenericDocumentBuilder(namespace, id, SCHEMA_NAME);
    if (dataClass.senderId != null) {
      builder.putStringArray("senderId", dataClass.senderId);
    }
    if (dataClass.recipientsIds != null) {
      // The list is copied into an array of exactly its size. An empty list is still written as a
      // zero-length array rather than skipped.
      String[] recipientsIdsConvertedCopyArray = new String[dataClass.recipientsIds.size()];
      dataClass.recipientsIds.toArray(recipientsIdsConvertedCopyArray);
      builder.putStringArray("recipientsIds", recipientsIdsConvertedCopyArray);
    }
    if (dataClass.startTime != null) {
      // Each DateTime becomes its own nested GenericDocument, matching the DateTime type that
      // getSchema declares for startTime and endTime.
      builder.putDocuments("startTime", GenericDocument.fromDocumentClass(dataClass.startTime));
    }
    if (dataClass.endTime != null) {
      builder.putDocuments("endTime", GenericDocument.fromDocumentClass(dataClass.endTime));
    }
    if (dataClass.query != null) {
      builder.putStringArray("query", dataClass.query);
    }
    if (dataClass.read != null) {
      builder.putBooleanArray("read", dataClass.read);
    }
    // maxCount is a primitive int, so it is written on every call without a null check, even when
    // it is 0.
    builder.putLongArray("maxCount", dataClass.maxCount);
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is listed because startTime and endTime hold DateTime documents.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // The nested helper calls take the senderId and recipientsIds definitions, innermost first,
    // and return the name set that becomes startTime's ParentTypeSet.
    ArraySet<String> startTimePaths = SchemaHelpers.finishAndCreateNameSet(SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.createStringProperty(2, 0, 0, 0, "senderId"), "recipientsIds", 1, 0), 0, 0, builder, 0);
    // The checked value must lie in 1..3 and equals the cardinality passed to the PropertyConfig
    // below, so change both together.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // new ArrayList copies the paths, so later changes to startTimePaths do not reach this group.
    ParentTypeSet startTimeGroup = new ParentTypeSet(new ArrayList<>(startTimePaths), false);
    PropertyConfig startTimeProperty = new PropertyConfig("startTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, startTimeGroup, null, null);
    // A builder that has already built copies its collections before changing them
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    // Holds every name registered so far in this schema. ArraySet.add returns false for a name
    // that is already present, and that case becomes an IllegalSchemaException naming the
    // property.
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String startTimeName = startTimeProperty.name;
    if (!propertyNames.add(startTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", startTimeName));
    }
    // startTimeProperty is handed to the helper together with builder.properties. The name set it
    // returns becomes endTime's group, so the two time properties are handled strictly one after
    // the other.
    ArraySet<String> endTimePaths = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, startTimeProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endTimeGroup = new ParentTypeSet(new ArrayList<>(endTimePaths), false);
    PropertyConfig endTimeProperty = new PropertyConfig("endTime", 6, 2,
        "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, endTimeGroup, null, null);
    // The same copy step is repeated before every registration, with the flag checked again each
    // time rather than once at the top.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String endTimeName = endTimeProperty.name;
    if (!propertyNames.add(endTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", endTimeName));
    }
    // endTimeProperty goes into builder.properties through this call chain along with the query
    // string definition. read and maxCount below are appended directly instead.
    SchemaHelpers.addStringProperty(
        SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, endTimeProperty, "query", 2, 0),
        0, 0, builder);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    // read has no nested type and no path group, unlike the DateTime properties, so those
    // arguments stay null.
    PropertyConfig readProperty = new PropertyConfig("read", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String readName = readProperty.name;
    if (!propertyNames.add(readName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", readName));
    }
    ((ArrayList) builder.properties).add(readProperty);
    // Both checks mirror the cardinality and the PropertyIndexing value given to maxCountProperty,
    // so keep them in step.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    // maxCount is the only property here that carries a PropertyIndexing. It is built from the
    // same 0 that the indexingType check above accepts.
    PropertyConfig maxCountProperty = new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    ((ArrayList) builder.properties).add(maxCountProperty);
    // build runs only after all names are registered. A duplicate name aborts earlier with the
    // exception above, so no schema is returned in that case.
    return builder.build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
