/*
 * Describes FindEventsParams as an AppSearch document type and converts such objects to and from
 * GenericDocument. getSchema registers startDate, endDate, query, attendeeIds, maxCount and
 * orderBy in that sequence and rejects repeated names, while toGenericDocument writes only
 * non-null fields plus maxCount. fromGenericDocument reads the same property names back and turns
 * absent ones into null. DateTime is the listed dependency because startDate and endDate are
 * nested DateTime documents.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import helpers.SchemaHelpers;
import androidx.collection.ArraySet;

import dialpad.cmctoggle.IllegalDocumentException;

import builder.GenericDocumentBuilder;

import schema.SchemaBuilder;


import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import q.IllegalSchemaException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;
import appsearch.PropertyBuilder;

import config.DocumentKey;
import config.PropertyIndexing;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__FindEventsParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Builds a new schema on every call. Each property is configured, its name is registered, and
   * then it is handed with the properties list to a helper. The name set that helper returns
   * becomes the ParentTypeSet of the next nested property, so the blocks must stay in this order.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    ArraySet<String> startDateNested = SchemaHelpers.newSetCheckingRange(0, 2, 1, 3, "cardinality");
    ParentTypeSet startDateConfig = new ParentTypeSet(new ArrayList<>(startDateNested), false);
    PropertyConfig startDateProperty =
        new PropertyConfig(
            "startDate",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.DateTime",
            null,
            startDateConfig,
            null,
            null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // Fetched once and reused for later names, since the unsharing blocks replace properties and
    // parentTypes but never propertyNames.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String startDateName = startDateProperty.name;
    // ArraySet.add returns false for a name already present, so a second "startDate" throws with
    // "Property defined more than once: startDate".
    if (!propertyNames.add(startDateName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", startDateName));
    }
    // The list is read from the builder again rather than cached, because the unsharing block may
    // have swapped in a new list.
    ArraySet<String> endDateNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, startDateProperty, 0);
    // Throws IllegalArgumentException if the value is outside the inclusive bounds; 2 lies in
    // 1..3, so it passes as written.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endDateConfig = new ParentTypeSet(new ArrayList<>(endDateNested), false);
    PropertyConfig endDateProperty =
        new PropertyConfig(
            "endDate",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.DateTime",
            null,
            endDateConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String endDateName = endDateProperty.name;
    if (!propertyNames.add(endDateName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", endDateName));
    }
    // The innermost call runs first: it receives endDate and starts "query". The next call
    // receives the builder and starts "attendeeIds", and addProperty takes the outer result, so
    // the nesting fixes the order in which these properties are set up.
    schemaBuilder.addProperty(
        SchemaHelpers.buildStringProperty(
            SchemaHelpers.finishAndCreateStringProperty(
                SchemaHelpers.addToListAndCreateStringProperty(
                    (ArrayList) schemaBuilder.properties, endDateProperty, "query", 2, 0),
                0,
                0,
                schemaBuilder,
                "attendeeIds"),
            1,
            0,
            0,
            0));
    // The constants pass both checks (3 in 1..3, 0 in 0..1); maxCount is the only property here
    // given a PropertyIndexing config.
    Preconditions.checkArgumentInRange(3, 1, 3, "cardinality");
    Preconditions.checkArgumentInRange(0, 0, 1, "indexingType");
    PropertyConfig maxCountProperty =
        new PropertyConfig("maxCount", 2, 3, null, null, null, new PropertyIndexing(0), null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String maxCountName = maxCountProperty.name;
    if (!propertyNames.add(maxCountName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", maxCountName));
    }
    PropertyBuilder orderByBuilder =
        SchemaHelpers.addToListAndCreateStringProperty(
            (ArrayList) schemaBuilder.properties, maxCountProperty, "orderBy", 2, 0);
    // orderBy gets explicit indexing and tokenizer types before build and is the last property
    // added before the schema is built.
    orderByBuilder.setIndexingType(0);
    orderByBuilder.setTokenizerType(0);
    schemaBuilder.addProperty(orderByBuilder.build());
    return schemaBuilder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    // The cast throws ClassCastException for anything that is not a FindEventsParams.
    return toGenericDocument((FindEventsParams) document);
  }

  @Override
  public FindEventsParams fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> projections) throws IllegalDocumentException {
    DocumentKey documentMetadata = genericDoc.key;
    String namespace = documentMetadata.namespace;
    String id = documentMetadata.id;
    GenericDocument propStartDateGenericDocument = genericDoc.getPropertyDocument("startDate");

    // A missing nested document gives a null startDate; otherwise it is converted with the
    // caller's projections map.
    DateTime propStartDate =
        propStartDateGenericDocument != null
            ? propStartDateGenericDocument.toDocumentClass(DateTime.class, projections)
            : null;
    GenericDocument propEndDateGenericDocument = genericDoc.getPropertyDocument("endDate");

    DateTime propEndDate =
        propEndDateGenericDocument != null
            ? propEndDateGenericDocument.toDocumentClass(DateTime.class, projections)
            : null;
    // Only element 0 is kept, and a null or empty array gives null. For ["a","b"], query becomes
    // "a".
    String[] propQuery = genericDoc.getPropertyStringArray("query");
    String propQuery1 = null;
    if (propQuery != null && propQuery.length != 0) {
      propQuery1 = propQuery[0];
    }
    String[] propAttendeeIds = genericDoc.getPropertyStringArray("attendeeIds");
    // Arrays.asList returns a fixed-size list, so adding or removing attendee ids on the result
    // throws UnsupportedOperationException.
    List<String> propAttendeeIds1 =
        propAttendeeIds != null ? Arrays.asList(propAttendeeIds) : null;
    // The cast narrows the stored long, so only values within int range come back unchanged.
    int propMaxCount = (int) genericDoc.getPropertyLong("maxCount");
    String[] propOrderBy = genericDoc.getPropertyStringArray("orderBy");
    String propOrderBy1 = null;
    if (propOrderBy != null && propOrderBy.length != 0) {
      propOrderBy1 = propOrderBy[0];
    }
    FindEventsParams finalResult =
        new FindEventsParams(
            namespace,
            id,
            propStartDate,
            propEndDate,
            propQuery1,
            propAttendeeIds1,
            propMaxCount,
            propOrderBy1);
    return finalResult;
  }

  public GenericDocument toGenericDocument(FindEventsParams data)
      throws IllegalDocumentException {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(
            data.namespace, data.id, SCHEMA_NAME);
    DateTime startDate = data.startDate;
    if (startDate != null) {
      GenericDocument startDateDocument = GenericDocument.fromDocumentClass(startDate);
      builder.putDocuments("startDate", startDateDocument);
    }
    DateTime endDate = data.endDate;
    if (endDate != null) {
      GenericDocument endDateDocument = GenericDocument.fromDocumentClass(endDate);
      builder.putDocuments("endDate", endDateDocument);
    }
    // Null fields are left out, and fromGenericDocument reads them back as null, so a null
    // survives a round trip.
    String query = data.query;
    if (query != null) {
      builder.putStringArray("query", query);
    }
    List<String> attendeeIds = data.attendeeIds;
    if (attendeeIds != null) {
      // An empty list is still written, as a zero-length array; only a null list skips the
      // property.
      String[] attendeeIdsArr = attendeeIds.toArray(new String[0]);
      builder.putStringArray("attendeeIds", attendeeIdsArr);
    }
    // maxCount has no null check and is written on every call, including when it is 0.
    builder.putLongArray("maxCount", data.maxCount);
    String orderBy = data.orderBy;
    if (orderBy != null) {
      builder.putStringArray("orderBy", orderBy);
    }
    return builder.build();
  }

  /**
   * DateTime is the type of both nested date documents.
   */
  public List<Class<?>> getDependencyDocumentClasses() {
    return SchemaHelpers.listOf(DateTime.class);
  }
}
