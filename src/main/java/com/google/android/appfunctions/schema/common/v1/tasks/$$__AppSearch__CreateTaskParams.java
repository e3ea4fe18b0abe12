/*
 * Converts CreateTaskParams to and from AppSearch GenericDocuments and builds the matching schema.
 * Each field maps to a property of the same name: strings and booleans are stored as one-element
 * arrays, and dateTime is stored as a nested DateTime document, so DateTime is reported as a
 * dependency. Writing skips null fields and reading turns a missing property back into null, so a
 * round trip keeps nulls. getSchema adds the properties in field order on one SchemaBuilder and
 * checks each hand-built property's name against the builder's name set before appending it.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import helpers.SchemaHelpers;

import app.regex.StringUtils;

import androidx.core.util.Preconditions;

import config.PropertyConfig;

import q.IllegalSchemaException;

import schema.SchemaBuilder;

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
import appsearch.PropertyBuilder;

import config.DocumentKey;
import r.ParentTypeSet;

public final class $$__AppSearch__CreateTaskParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.CreateTaskParams";

  @Override
  public GenericDocument toGenericDocument(Object data) throws IllegalDocumentException {
    // Casts the untyped argument, so a different class fails with ClassCastException before any
    // property is written.
    return toGenericDocument((CreateTaskParams) data);
  }

  @Override
  public CreateTaskParams fromGenericDocument(GenericDocument document,
      Map<String, List<String>> visibilityForPackagesMap) throws IllegalDocumentException {
    DocumentKey metadata = document.key;
    String namespace = metadata.namespace;
    String id = metadata.id;
    String[] titleHidden = document.getPropertyStringArray("title");
    // Keeps only the first element, so a missing or empty "title" array both give null.
    String title = titleHidden != null && titleHidden.length != 0 ? titleHidden[0] : null;
    String[] descriptionHidden = document.getPropertyStringArray("description");
    String description = descriptionHidden != null && descriptionHidden.length != 0
        ? descriptionHidden[0] : null;
    boolean[] completedHidden = document.getPropertyBooleanArray("completed");
    // A boxed Boolean keeps "not set" apart from false: a missing "completed" array gives null,
    // while a stored false gives false.
    Boolean completed = completedHidden != null && completedHidden.length != 0
        ? completedHidden[0] : null;
    GenericDocument dateTimeHidden = document.getPropertyDocument("dateTime");
    // The nested document is turned back into a DateTime with the same visibility map passed to
    // this method, and an absent "dateTime" gives null.
    DateTime dateTime = dateTimeHidden != null ? (DateTime) dateTimeHidden.toDocumentClass(DateTime.class, visibilityForPackagesMap) : null;
    boolean[] allDayHidden = document.getPropertyBooleanArray("allDay");
    Boolean allDay = allDayHidden != null && allDayHidden.length != 0 ? allDayHidden[0] : null;
    String[] recurrenceScheduleHidden = document.getPropertyStringArray("recurrenceSchedule");
    String recurrenceSchedule = recurrenceScheduleHidden != null && recurrenceScheduleHidden.length != 0
        ? recurrenceScheduleHidden[0] : null;
    String[] externalIdHidden = document.getPropertyStringArray("externalId");
    String externalId = externalIdHidden != null && externalIdHidden.length != 0
        ? externalIdHidden[0] : null;
    String[] taskCategoryIdHidden = document.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = taskCategoryIdHidden != null && taskCategoryIdHidden.length != 0
        ? taskCategoryIdHidden[0] : null;
    // The argument order must match the CreateTaskParams constructor, with externalId before
    // taskCategoryId; the adjacent String arguments would not be caught by the compiler if
    // swapped.
    return new CreateTaskParams(namespace, id, title, description, completed, dateTime, allDay, recurrenceSchedule, externalId, taskCategoryId);
  }

  public GenericDocument toGenericDocument(CreateTaskParams data) throws
      IllegalDocumentException {
    GenericDocumentBuilder builder = new GenericDocumentBuilder(data.namespace, data.id, SCHEMA_NAME);
    String titleHidden = data.title;
    if (titleHidden != null) {
      builder.putStringArray("title", titleHidden);
    }
    String descriptionHidden = data.description;
    if (descriptionHidden != null) {
      builder.putStringArray("description", descriptionHidden);
    }
    Boolean completedHidden = data.completed;
    if (completedHidden != null) {
      // The Boolean is auto-unboxed here, so the null check above is required because unboxing
      // null throws NullPointerException.
      builder.putBooleanArray("completed", completedHidden);
    }
    DateTime dateTimeHidden = data.dateTime;
    if (dateTimeHidden != null) {
      // The DateTime becomes its own GenericDocument nested under "dateTime", which is why
      // getDependencyDocumentClasses lists DateTime.
      builder.putDocuments("dateTime", GenericDocument.fromDocumentClass(dateTimeHidden));
    }
    Boolean allDayHidden = data.allDay;
    if (allDayHidden != null) {
      builder.putBooleanArray("allDay", allDayHidden);
    }
    String recurrenceScheduleHidden = data.recurrenceSchedule;
    if (recurrenceScheduleHidden != null) {
      builder.putStringArray("recurrenceSchedule", recurrenceScheduleHidden);
    }
    String externalIdHidden = data.externalId;
    if (externalIdHidden != null) {
      builder.putStringArray("externalId", externalIdHidden);
    }
    String taskCategoryIdHidden = data.taskCategoryId;
    if (taskCategoryIdHidden != null) {
      builder.putStringArray("taskCategoryId", taskCategoryIdHidden);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() {
    // DateTime is the one nested type, used by "dateTime", so its schema has to be available
    // together with this one.
    return SchemaHelpers.listOf(DateTime.class);
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public AppSearchSchema getSchema() {
    SchemaBuilder builder = new SchemaBuilder(SCHEMA_NAME);
    // Adds the "title" and "description" string properties
    SchemaHelpers.addStringProperty(SchemaHelpers.addAndCreateStringProperty(builder, SchemaHelpers.createStringProperty(3, 0, 0, 0, "title"), "description", 2, 0), 0, 0, builder);
    // Checks that the cardinality constant 2 given to the "completed" PropertyConfig below lies
    // within 1 to 3; Preconditions throws IllegalArgumentException otherwise.
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig completedProperty = new PropertyConfig("completed", 4, 2, null, null, null, null, null);
    // A builder that was already built gets fresh copies of its collections
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    ArraySet<String> propertyNames = (ArraySet<String>) builder.propertyNames;
    String completedName = completedProperty.name;
    // ArraySet.add returns false when the name is already present, so a second "completed" makes
    // schema building fail with IllegalSchemaException before anything is appended to the property
    // list.
    if (!propertyNames.add(completedName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", completedName));
    }
    // completedProperty is appended to the property list inside this call, after its name has
    // passed the check, and the returned set is copied into the ParentTypeSet given to the
    // "dateTime" PropertyConfig.
    ArraySet<String> dateTimeNestedProperties = SchemaHelpers.addToListAndCreateNameSet((ArrayList) builder.properties, completedProperty, 0);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    ParentTypeSet dateTimeIndexing = new ParentTypeSet(new ArrayList<>(dateTimeNestedProperties), false);
    PropertyConfig dateTimeProperty = new PropertyConfig("dateTime", 6, 2, "com.google.android.appfunctions.schema.common.v1.types.DateTime", null, dateTimeIndexing,
        null, null);
    // This is repeated before every hand-built add, so none of them writes into the collections in
    // place while built is set.
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String dateTimeName = dateTimeProperty.name;
    // A repeated "dateTime" name throws here, before the property is appended to the list below.
    if (!propertyNames.add(dateTimeName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", dateTimeName));
    }
    ((ArrayList) builder.properties).add(dateTimeProperty);
    Preconditions.checkArgumentInRange(2, 1, 3, "cardinality");
    PropertyConfig allDayProperty = new PropertyConfig("allDay", 4, 2, null, null, null, null, null);
    if (builder.built) {
      builder.properties = new ArrayList<>((ArrayList) builder.properties);
      builder.parentTypes = new LinkedHashSet<>((LinkedHashSet) builder.parentTypes);
      builder.built = false;
    }
    String allDayName = allDayProperty.name;
    // A repeated "allDay" name throws here; the property itself is only appended inside the helper
    // chain below.
    if (!propertyNames.add(allDayName)) {
      throw new IllegalSchemaException(StringUtils.concatTwo("Property defined more than once: ", allDayName));
    }
    // Adds "allDay", "recurrenceSchedule" and "externalId", then starts "taskCategoryId"
    PropertyBuilder taskCategoryIdProperty = SchemaHelpers.addAndCreateStringProperty(builder,
        SchemaHelpers.buildStringProperty(SchemaHelpers.finishAndCreateStringProperty(SchemaHelpers.addToListAndCreateStringProperty((ArrayList) builder.properties, allDayProperty, "recurrenceSchedule", 2, 0), 0, 0, builder, "externalId"),
            2, 0, 0, 0), "taskCategoryId", 2, 0);
    taskCategoryIdProperty.setIndexingType(0);
    taskCategoryIdProperty.setJoinableValueType(0);
    builder.addProperty(taskCategoryIdProperty.build());
    // The schema lists title, description, completed, dateTime, allDay, recurrenceSchedule,
    // externalId and taskCategoryId in the order they were added.
    return builder.build();
  }
}
