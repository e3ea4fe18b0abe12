/*
 * Describes UpdateEventParams as an AppSearch document type and converts it to and from
 * GenericDocument. Apart from the string eventId, every property is a nested document of one of
 * the Set*Field wrapper types, so each update field is either absent or carries its own wrapper
 * document. getSchema registers the properties in a fixed order, eventId first and eventStatus
 * last, and rejects repeated names. Each property is handed on together with the properties list
 * before the next one is configured. toGenericDocument writes only non-null fields,
 * fromGenericDocument maps missing properties back to null, and getDependencyDocumentClasses names
 * the five wrapper classes.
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

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanField;
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import o.AppSearchSchema;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import config.DocumentKey;
import r.ParentTypeSet;
import config.PropertyConfig;

public final class $$__AppSearch__UpdateEventParams implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Assembles a new schema on each call. The name set returned by each helper call is wrapped in a
   * ParentTypeSet for the next nested property, so every block depends on the one before it.
   * Reordering the blocks changes which property each helper call receives.
   */
  public AppSearchSchema getSchema() {
    SchemaBuilder schemaBuilder = new SchemaBuilder(SCHEMA_NAME);
    // eventId is built first and handed to a helper that takes the whole builder, not only its
    // list; the returned set seeds the title config.
    ArraySet<String> titleNested =
        SchemaHelpers.addAndCreateNameSet(
            schemaBuilder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "eventId"), 0);
    // Checks the constant 2 against the inclusive range 1..3. It cannot fail as written, but a
    // value edited outside that range would throw IllegalArgumentException before title is
    // configured.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet titleConfig = new ParentTypeSet(new ArrayList<>(titleNested), false);
    PropertyConfig titleProperty =
        new PropertyConfig(
            "title",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
            null,
            titleConfig,
            null,
            null);
    // A builder that was already built gets fresh copies of its collections before it changes.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    // Read once and reused for each of the nine names checked below, since the unsharing blocks
    // replace properties and parentTypes but never propertyNames.
    ArraySet<String> propertyNames = (ArraySet<String>) schemaBuilder.propertyNames;
    String titleName = titleProperty.name;
    // A name already present makes add return false. For example, a second "title" would throw
    // IllegalSchemaException with "Property defined more than once: title" before that property
    // reaches the list.
    if (!propertyNames.add(titleName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", titleName));
    }
    // title is passed on only after its name is registered. The list is read from the builder
    // again because the unsharing block may have replaced it.
    ArraySet<String> descriptionNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, titleProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet descriptionConfig =
        new ParentTypeSet(new ArrayList<>(descriptionNested), false);
    // description uses SetStringNullableField, the same wrapper type as location and
    // recurrenceSchedule.
    PropertyConfig descriptionProperty =
        new PropertyConfig(
            "description",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
            null,
            descriptionConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String descriptionName = descriptionProperty.name;
    if (!propertyNames.add(descriptionName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", descriptionName));
    }
    // description joins the chain here, and the returned set configures startDate.
    ArraySet<String> startDateNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, descriptionProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet startDateConfig = new ParentTypeSet(new ArrayList<>(startDateNested), false);
    // startDate and endDate both use SetDateTimeField, so that class appears only once among the
    // dependencies.
    PropertyConfig startDateProperty =
        new PropertyConfig(
            "startDate",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField",
            null,
            startDateConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String startDateName = startDateProperty.name;
    if (!propertyNames.add(startDateName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", startDateName));
    }
    ArraySet<String> endDateNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, startDateProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet endDateConfig = new ParentTypeSet(new ArrayList<>(endDateNested), false);
    PropertyConfig endDateProperty =
        new PropertyConfig(
            "endDate",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField",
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
    // The attendee list is stored as one nested SetStringListField document, not as a plain string
    // array.
    ArraySet<String> attendeeIdsNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, endDateProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet attendeeIdsConfig =
        new ParentTypeSet(new ArrayList<>(attendeeIdsNested), false);
    PropertyConfig attendeeIdsProperty =
        new PropertyConfig(
            "attendeeIds",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringListField",
            null,
            attendeeIdsConfig,
            null,
            null);
    // Every block from title through eventStatus repeats the same sequence: unshare, register the
    // name, then hand off. A new property must follow it to get the duplicate-name check.
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String attendeeIdsName = attendeeIdsProperty.name;
    if (!propertyNames.add(attendeeIdsName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", attendeeIdsName));
    }
    ArraySet<String> allDayNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, attendeeIdsProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet allDayConfig = new ParentTypeSet(new ArrayList<>(allDayNested), false);
    // allDay is wrapped in SetBooleanField, so even a boolean update is a nested document.
    PropertyConfig allDayProperty =
        new PropertyConfig(
            "allDay",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetBooleanField",
            null,
            allDayConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String allDayName = allDayProperty.name;
    if (!propertyNames.add(allDayName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", allDayName));
    }
    ArraySet<String> locationNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, allDayProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet locationConfig = new ParentTypeSet(new ArrayList<>(locationNested), false);
    PropertyConfig locationProperty =
        new PropertyConfig(
            "location",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
            null,
            locationConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String locationName = locationProperty.name;
    if (!propertyNames.add(locationName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", locationName));
    }
    ArraySet<String> recurrenceScheduleNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, locationProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet recurrenceScheduleConfig =
        new ParentTypeSet(new ArrayList<>(recurrenceScheduleNested), false);
    PropertyConfig recurrenceScheduleProperty =
        new PropertyConfig(
            "recurrenceSchedule",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField",
            null,
            recurrenceScheduleConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String recurrenceScheduleName = recurrenceScheduleProperty.name;
    if (!propertyNames.add(recurrenceScheduleName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", recurrenceScheduleName));
    }
    // recurrenceSchedule joins the chain here, and its returned set configures eventStatus.
    ArraySet<String> eventStatusNested =
        SchemaHelpers.addToListAndCreateNameSet((ArrayList) schemaBuilder.properties, recurrenceScheduleProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet eventStatusConfig =
        new ParentTypeSet(new ArrayList<>(eventStatusNested), false);
    // eventStatus reuses SetStringField, the same wrapper type as title.
    PropertyConfig eventStatusProperty =
        new PropertyConfig(
            "eventStatus",
            6,
            2,
            "com.google.android.appfunctions.schema.common.v1.types.SetStringField",
            null,
            eventStatusConfig,
            null,
            null);
    if (schemaBuilder.built) {
      schemaBuilder.properties = new ArrayList<>((ArrayList) schemaBuilder.properties);
      schemaBuilder.parentTypes = new LinkedHashSet<>((LinkedHashSet) schemaBuilder.parentTypes);
      schemaBuilder.built = false;
    }
    String eventStatusName = eventStatusProperty.name;
    if (!propertyNames.add(eventStatusName)) {
      throw new IllegalSchemaException(
          StringUtils.concatTwo("Property defined more than once: ", eventStatusName));
    }
    ((ArrayList) schemaBuilder.properties).add(eventStatusProperty);
    // eventStatus, the last property, is appended to the list directly without a helper call, so
    // no name set is produced after it; build then turns the accumulated list into the schema.
    return schemaBuilder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object document) throws IllegalDocumentException {
    // The cast throws ClassCastException for anything that is not an UpdateEventParams.
    return toGenericDocument((UpdateEventParams) document);
  }

  @Override
  public UpdateEventParams fromGenericDocument(
      GenericDocument genericDoc, Map<String, List<String>> projections) throws IllegalDocumentException {
    // Namespace and id come from the document key; eventId is a separate string property, distinct
    // from the document id.
    DocumentKey documentMetadata = genericDoc.key;
    String namespace = documentMetadata.namespace;
    String id = documentMetadata.id;
    // Only the first stored eventId value is kept, and a null or empty array leaves eventId null.
    String[] propEventId = genericDoc.getPropertyStringArray("eventId");
    String propEventId1 = null;
    if (propEventId != null && propEventId.length != 0) {
      propEventId1 = propEventId[0];
    }
    GenericDocument propTitleGenericDocument = genericDoc.getPropertyDocument("title");

    // Each nested property follows one rule: when missing it gives null, and when present it is
    // converted to its wrapper class with the caller's projections map.
    SetStringField propTitle =
        propTitleGenericDocument != null
            ? propTitleGenericDocument.toDocumentClass(SetStringField.class, projections)
            : null;
    GenericDocument propDescriptionGenericDocument = genericDoc.getPropertyDocument("description");

    SetStringNullableField propDescription =
        propDescriptionGenericDocument != null
            ? propDescriptionGenericDocument.toDocumentClass(
                SetStringNullableField.class, projections)
            : null;
    GenericDocument propStartDateGenericDocument = genericDoc.getPropertyDocument("startDate");

    SetDateTimeField propStartDate =
        propStartDateGenericDocument != null
            ? propStartDateGenericDocument.toDocumentClass(SetDateTimeField.class, projections)
            : null;
    GenericDocument propEndDateGenericDocument = genericDoc.getPropertyDocument("endDate");

    SetDateTimeField propEndDate =
        propEndDateGenericDocument != null
            ? propEndDateGenericDocument.toDocumentClass(SetDateTimeField.class, projections)
            : null;
    GenericDocument propAttendeeIdsGenericDocument =
        genericDoc.getPropertyDocument("attendeeIds");

    // attendeeIds is read as a nested document, matching how toGenericDocument writes it, not as a
    // string array.
    SetStringListField propAttendeeIds =
        propAttendeeIdsGenericDocument != null
            ? propAttendeeIdsGenericDocument.toDocumentClass(SetStringListField.class, projections)
            : null;
    GenericDocument propAllDayGenericDocument = genericDoc.getPropertyDocument("allDay");

    SetBooleanField propAllDay =
        propAllDayGenericDocument != null
            ? propAllDayGenericDocument.toDocumentClass(SetBooleanField.class, projections)
            : null;
    GenericDocument propLocationGenericDocument = genericDoc.getPropertyDocument("location");

    SetStringNullableField propLocation =
        propLocationGenericDocument != null
            ? propLocationGenericDocument.toDocumentClass(SetStringNullableField.class, projections)
            : null;
    GenericDocument propRecurrenceScheduleGenericDocument =
        genericDoc.getPropertyDocument("recurrenceSchedule");

    SetStringNullableField propRecurrenceSchedule =
        propRecurrenceScheduleGenericDocument != null
            ? propRecurrenceScheduleGenericDocument.toDocumentClass(
                SetStringNullableField.class, projections)
            : null;
    GenericDocument propEventStatusGenericDocument = genericDoc.getPropertyDocument("eventStatus");

    SetStringField propEventStatus =
        propEventStatusGenericDocument != null
            ? propEventStatusGenericDocument.toDocumentClass(SetStringField.class, projections)
            : null;
    // Arguments go in by position, namespace and id first, then the properties in schema order.
    // Fields sharing a wrapper type, such as title and eventStatus, are told apart only by their
    // position.
    UpdateEventParams finalResult =
        new UpdateEventParams(
            namespace,
            id,
            propEventId1,
            propTitle,
            propDescription,
            propStartDate,
            propEndDate,
            propAttendeeIds,
            propAllDay,
            propLocation,
            propRecurrenceSchedule,
            propEventStatus);
    return finalResult;
  }

  /**
   * Each non-null field becomes one property and a null field is left out, which
   * fromGenericDocument reads back as null. A null therefore survives a round trip, while a
   * present wrapper is always written as a nested document.
   */
  public GenericDocument toGenericDocument(UpdateEventParams data) throws IllegalDocumentException {
    GenericDocumentBuilder builder =
        new GenericDocumentBuilder(
            data.namespace, data.id, SCHEMA_NAME);
    String eventId = data.eventId;
    if (eventId != null) {
      builder.putStringArray("eventId", eventId);
    }
    SetStringField title = data.title;
    if (title != null) {
      // fromDocumentClass turns the wrapper into its own GenericDocument, which putDocuments
      // stores under the property name.
      GenericDocument titleDocument = GenericDocument.fromDocumentClass(title);
      builder.putDocuments("title", titleDocument);
    }
    SetStringNullableField description = data.description;
    if (description != null) {
      GenericDocument descriptionDocument = GenericDocument.fromDocumentClass(description);
      builder.putDocuments("description", descriptionDocument);
    }
    SetDateTimeField startDate = data.startDate;
    if (startDate != null) {
      GenericDocument startDateDocument = GenericDocument.fromDocumentClass(startDate);
      builder.putDocuments("startDate", startDateDocument);
    }
    SetDateTimeField endDate = data.endDate;
    if (endDate != null) {
      GenericDocument endDateDocument = GenericDocument.fromDocumentClass(endDate);
      builder.putDocuments("endDate", endDateDocument);
    }
    SetStringListField attendeeIds = data.attendeeIds;
    // attendeeIds is written as a single nested document built from its SetStringListField
    // wrapper.
    if (attendeeIds != null) {
      GenericDocument attendeeIdsDocument = GenericDocument.fromDocumentClass(attendeeIds);
      builder.putDocuments("attendeeIds", attendeeIdsDocument);
    }
    SetBooleanField allDay = data.allDay;
    if (allDay != null) {
      GenericDocument allDayDocument = GenericDocument.fromDocumentClass(allDay);
      builder.putDocuments("allDay", allDayDocument);
    }
    SetStringNullableField location = data.location;
    if (location != null) {
      GenericDocument locationDocument = GenericDocument.fromDocumentClass(location);
      builder.putDocuments("location", locationDocument);
    }
    SetStringNullableField recurrenceSchedule = data.recurrenceSchedule;
    if (recurrenceSchedule != null) {
      GenericDocument recurrenceScheduleDocument =
          GenericDocument.fromDocumentClass(recurrenceSchedule);
      builder.putDocuments("recurrenceSchedule", recurrenceScheduleDocument);
    }
    SetStringField eventStatus = data.eventStatus;
    if (eventStatus != null) {
      GenericDocument eventStatusDocument = GenericDocument.fromDocumentClass(eventStatus);
      builder.putDocuments("eventStatus", eventStatusDocument);
    }
    // The builder is local, so each call starts from an empty document and cannot carry properties
    // over from an earlier call.
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // Builds a new list on each call with one entry per wrapper class. No class is repeated, even
    // though title and eventStatus share SetStringField and three properties share
    // SetStringNullableField.
    List<Class<?>> dependencies = new ArrayList<Class<?>>();
    dependencies.add(SetStringField.class);
    dependencies.add(SetStringNullableField.class);
    dependencies.add(SetDateTimeField.class);
    dependencies.add(SetStringListField.class);
    dependencies.add(SetBooleanField.class);
    return dependencies;
  }
}
